/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.util.base;

import java.lang.reflect.Field;

import org.springframework.util.ReflectionUtils;

public class BeanUtil {

	/**
	 * 读取对象（含父类）中字段的值。
	 */
	public static Object getFieldValue(Object bean, String fieldName) {
		Field field = ReflectionUtils.findField(bean.getClass(), fieldName);
		if (field == null) {
			throw new IllegalArgumentException(bean.getClass().getName() + " has no field " + fieldName);
		}
		ReflectionUtils.makeAccessible(field);
		return ReflectionUtils.getField(field, bean);
	}
}
