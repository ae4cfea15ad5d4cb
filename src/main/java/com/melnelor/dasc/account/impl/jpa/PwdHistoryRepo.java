/*
 * Repository for password history, with a paged lookup by user guid and type.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface PwdHistoryRepo extends GuidCrudRepository<PwdHistoryEntity, Integer> {

	/**
	 * Raw Page, so its elements need casting.
	 */
	Page findByUserGuidAndType(String userGuid, int type, Pageable pageable);
}
