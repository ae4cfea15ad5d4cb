/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.spring.data;

import com.melnelor.bdf.base.common.helper.BeanHelper;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Sort;

public class PageUtil {

	public static PageRequest getPageRequest(int page, int size) {
		return getPageRequest(page, size, Sort.unsorted());
	}

	public static PageRequest getPageRequest(int page, int size, Sort sort) {
		return new PageRequest(page, size, sort);
	}

	public static Sort getSort(String... properties) {
		return getSort(Sort.Direction.ASC, properties);
	}

	public static Sort getSort(Sort.Direction direction, String... properties) {
		return Sort.by(direction, properties);
	}

	public static <T> Page<T> convertPage(Page page, Class<T> clazz) {
		return convertPage(page, clazz, true);
	}

	/**
	 * 同一页的副本，properties中的属性不复制。
	 */
	public static <T> Page<T> convertPage(Page page, Class<T> clazz, boolean ignore, String... properties) {
		return new PageImpl<T>(BeanHelper.convertList(page.getContent(), clazz, ignore, properties),
				page.getPageable(), page.getTotalElements());
	}
}
