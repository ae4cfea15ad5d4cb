/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.springboot.dao.springdata;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;

/**
 * 在EntityManager上执行HQL和SQL查询，参数按?1、?2…的顺序绑定。
 */
@Component
public class GenericDao {

	@Autowired
	EntityManager em;

	public Page query(int page, int size, Class clazz, String hql, Object... args) {
		int orderBy = hql.toLowerCase().lastIndexOf(" order by ");
		String countHql = "select count(*) " + (orderBy < 0 ? hql : hql.substring(0, orderBy));
		long total = (Long) bind(em.createQuery(countHql), args).getSingleResult();
		List content = bind(em.createQuery(hql, clazz), args).setFirstResult(page * size).setMaxResults(size)
				.getResultList();
		return new PageImpl(content, PageRequest.of(page, size), total);
	}

	public List query(Class clazz, String hql, Object... args) {
		return bind(em.createQuery(hql, clazz), args).getResultList();
	}

	public List nativeQuery(Class clazz, String sql, Map<String, Object> args) {
		Query query = em.createNativeQuery(sql, clazz);
		if (args != null) {
			args.forEach(query::setParameter);
		}
		return query.getResultList();
	}

	private Query bind(Query query, Object... args) {
		for (int i = 0; i < args.length; i++) {
			query.setParameter(i + 1, args[i]);
		}
		return query;
	}
}
