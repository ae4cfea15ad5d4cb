package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

/**
 * Duplicate-name checks exclude the realm's own guid.
 */
public interface RealmRepo extends GuidCrudRepository<RealmEntity, Integer> {

	/**
	 * 查询 名称为name  guid 不为该guid
	 * @param name
	 * @param guid
	 * @return 查询到的数量， 不等于0即重复
	 */
  int countByNameAndGuidNot(String name,String guid);
    
}
