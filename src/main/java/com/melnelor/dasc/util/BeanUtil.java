/*
 * Static helpers that check a value's length or format and throw a BusinessException with the
 * label, copy one property between beans through Spring BeanUtils, and list a bean's non-null
 * properties for a log.
 */
package com.melnelor.dasc.util;

import com.melnelor.bdf.base.common.exception.BusinessException;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class BeanUtil {

	/**
	 * 检查字段值的长度在min与max之间
	 */
	public static void checkFieldLength(String label, Object value, int min, int max) {
		// A null value counts as length 0, so any min above 0 rejects null. Other types are
		// measured by their String.valueOf, so 12345 has length 5.
		int length = value == null ? 0 : String.valueOf(value).length();
		if (length < min || length > max) {
			throw new BusinessException("{0}的长度应在{1}到{2}之间", label, min, max);
		}
	}

	/**
	 * 检查字段值符合正则表达式
	 */
	public static void checkFieldValue(String label, String value, String regex) {
		// String.matches requires the whole value to match the regex, and null always fails.
		if (value == null || !value.matches(regex)) {
			throw new BusinessException("{0}的格式不正确", label);
		}
	}

	/**
	 * 把dto的property属性复制到entity
	 */
	public static void updateEntity(Object entity, Object dto, String property)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// The property needs a getter on dto and a setter on entity. The value is passed through
		// without conversion, so its type must be assignable to the setter's parameter.
		PropertyDescriptor source = BeanUtils.getPropertyDescriptor(dto.getClass(), property);
		PropertyDescriptor target = BeanUtils.getPropertyDescriptor(entity.getClass(), property);
		target.getWriteMethod().invoke(entity, source.getReadMethod().invoke(dto));
	}

	/**
	 * 对象的非空属性（可读写的），形如name[value]，以逗号分隔，用于操作日志
	 *
	 * @param kind 变更类型（"3"为新增）
	 */
	public static String toChangeString(Object bean, String kind) {
		List<String> changes = new ArrayList<>();
		for (PropertyDescriptor descriptor : BeanUtils.getPropertyDescriptors(bean.getClass())) {
			// Only properties with both a getter and a setter are listed, which excludes read-only
			// ones such as "class".
			if (descriptor.getReadMethod() == null || descriptor.getWriteMethod() == null) {
				continue;
			}
			try {
				Object value = descriptor.getReadMethod().invoke(bean);
				if (value != null) {
					// For example, name "a" and a null age give "name[a]".
					changes.add(descriptor.getName() + "[" + value + "]");
				}
			} catch (IllegalAccessException | InvocationTargetException e) {
				throw new BusinessException(e, "读取属性" + descriptor.getName() + "失败");
			}
		}
		return String.join(",", changes);
	}
}
