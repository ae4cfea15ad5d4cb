/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.util.base;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/**
	 * 按分隔符拆分，不含空的部分；null或空白文本没有任何部分。
	 */
	public static String[] split(String text, String separator) {
		List<String> parts = new ArrayList<>();
		if (!isBlank(text)) {
			for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
				if (!part.isEmpty()) {
					parts.add(part);
				}
			}
		}
		return parts.toArray(new String[0]);
	}
}
