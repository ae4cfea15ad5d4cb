/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.common.jdbc;

import java.util.LinkedHashMap;

public class FieldMap extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
