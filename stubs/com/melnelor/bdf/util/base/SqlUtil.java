/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.util.base;

public class SqlUtil {

	/**
	 * 转义LIKE查询文本中的\、%和_；null保持null。
	 */
	public static String escapeParam(String text) {
		return text == null ? null : text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}
}
