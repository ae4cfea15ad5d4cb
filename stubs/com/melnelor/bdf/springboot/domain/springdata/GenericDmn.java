/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.springboot.domain.springdata;

public interface GenericDmn<T, ID> {

	/**
	 * @return 找不到时返回null
	 */
	T getByGuid(String guid);

	/**
	 * @return 找不到时抛出BusinessException
	 */
	T loadByGuid(String guid);
}
