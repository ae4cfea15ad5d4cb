/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.spring.data;

import org.springframework.data.domain.Sort;

/**
 * 分页请求，页码从0开始。
 */
public class PageRequest extends org.springframework.data.domain.PageRequest {
	private static final long serialVersionUID = 1L;

	public PageRequest(int page, int size, Sort sort) {
		super(page, size, sort);
	}
}
