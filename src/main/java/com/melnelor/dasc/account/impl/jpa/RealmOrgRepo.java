/*
 * Repository for realm-to-organisation links. Links are found by realm guid, by organisation guid,
 * or by both, and joined to OrgEntity when organisations are needed in sortNo order.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.Org;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RealmOrgRepo extends GuidCrudRepository<RealmOrgEntity, Integer> {
	
	@Override
	Page<RealmOrgEntity> findAll(Pageable pageable);
	
	/**
	 * Single result; null when the pair is not linked.
	 */
	RealmOrgEntity findByRealmGuidAndOrgGuid(String realmGuid, String orgGuid);
	
	@Modifying
	void deleteByRealmGuidAndOrgGuid(String realmGuid, String orgGuid);
	
	List findByRealmGuid(String realmGuid);

    /**
     * 查询域下面的组织机构guid
     * @param realmGuid 域guid
     * @return
     */
	@Query("select ro.orgGuid from  RealmOrgEntity ro where ro.realmGuid = ?1")
	List<String> findOrgGuidsByRealmGuid(String realmGuid); 
	
	int countByRealmGuid(String realmGuid);
	
	@Query("select o from  OrgEntity o,RealmOrgEntity ro where o.guid = ro.orgGuid and ro.realmGuid = ?1 order by o.sortNo")
	List<Org> getOrgsByRealm(String realmGuid);

	/**
	 * Returns the organisation's links to every realm except the given one.
	 */
	List findByRealmGuidNotAndOrgGuid(String realmGuid, String orgGuid);
	
	/**
	 * The subquery must yield at most one realm for orgGuid. The result is every organisation guid
	 * in that realm, including orgGuid itself.
	 */
	@Query("SELECT ro.orgGuid FROM RealmOrgEntity ro where ro.realmGuid = (select realmGuid from RealmOrgEntity where orgGuid = ?1)")
	List<String> findOrgGuidByOrgGuid(String orgGuid);

	/**
	 * 根据组织机构guid查找域的guid
	 * @param orgGuid
	 * @return
     */
	@Query("select ro.realmGuid from RealmOrgEntity ro where ro.orgGuid = ?1")
	String getRealmGuidByOrgGuid(String orgGuid);
	
	long countByOrgGuid(String orgGuid);
	
	long countByRealmGuidAndOrgGuid(String realmGuid,String orgGuid);
	
	/**
	 * Derived delete removing every realm link of the organisation.
	 */
	void deleteByOrgGuid(String orgGuid);
}
