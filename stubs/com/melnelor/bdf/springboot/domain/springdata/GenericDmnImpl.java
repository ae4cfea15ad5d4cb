/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.springboot.domain.springdata;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Sort;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public abstract class GenericDmnImpl<T, ID> implements GenericDmn<T, ID> {

	protected Logger logger = LoggerFactory.getLogger(getClass());

	public abstract String getEntityName();

	public abstract GuidCrudRepository<T, ID> getRepository();

	@Override
	public T getByGuid(String guid) {
		return getRepository().findByGuid(guid);
	}

	@Override
	public T loadByGuid(String guid) {
		T entity = getByGuid(guid);
		if (entity == null) {
			throw new BusinessException("标识为[{0}]的{1}不存在", guid, getEntityName());
		}
		return entity;
	}

	public T save(T entity) {
		return getRepository().save(entity);
	}

	public List findAll() {
		return getRepository().findAll();
	}

	public List findAll(Sort sort) {
		return getRepository().findAll(sort);
	}

	public List findByGuids(Collection<String> guids) {
		return getRepository().findByGuidIn(guids);
	}

	public boolean existsByGuid(String guid) {
		return getRepository().existsByGuid(guid);
	}

	public boolean existsById(ID id) {
		return getRepository().existsById(id);
	}
}
