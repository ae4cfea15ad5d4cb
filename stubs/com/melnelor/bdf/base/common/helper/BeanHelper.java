/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.base.common.helper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * 同名属性复制。
 */
public class BeanHelper {

	public static <T> T copyProperties(Object source, Class<T> clazz) {
		T target = BeanUtils.instantiateClass(clazz);
		BeanUtils.copyProperties(source, target);
		return target;
	}

	public static <T> List copyProperties(List source, Class<T> clazz) {
		return convertList(source, clazz, true);
	}

	/**
	 * 复制列表中的每个对象，properties中的属性不复制。
	 */
	public static List convertList(List source, Class clazz, boolean ignore, String... properties) {
		List result = new ArrayList();
		for (Object item : source) {
			Object target = BeanUtils.instantiateClass(clazz);
			BeanUtils.copyProperties(item, target, ignore ? properties : new String[0]);
			result.add(target);
		}
		return result;
	}
}
