/*
 * Spring Data repository whose derived query loads every dictionary item of one type, sorted by id
 * in ascending order.
 */
package com.melnelor.dasc.dictionary.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.List;

public interface DictionaryRepo extends GuidCrudRepository<DictionaryEntity, Integer> {

	List<DictionaryEntity> findByTypeOrderById(String type);
}
