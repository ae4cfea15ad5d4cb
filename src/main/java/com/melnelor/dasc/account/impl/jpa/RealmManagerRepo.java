/*
 * Repository for realm-manager links, with bulk JPQL deletes and queries that join the link to
 * UserEntity and RealmEntity by guid. Users come back ordered by sortNo, then userName. The
 * candidate queries keep only state-1 users of the realm who do not yet manage it.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Realm;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RealmManagerRepo extends GuidCrudRepository<RealmManagerEntity, Integer> {

	List<RealmManagerEntity> findByRealmGuidAndUserGuid(String realmGuid, String userGuid);

	/**
	 * Bulk JPQL delete: it runs in the database without loading entities, so instances already
	 * held in the persistence context are not updated. It returns the number of rows removed.
	 */
	@Modifying
	@Transactional
	@Query("delete from RealmManagerEntity where userGuid = ?1")
	int deleteByUserGuid(String userGuid);

	@Modifying
	@Transactional
	@Query("delete from RealmManagerEntity where realmGuid = ?1 and userGuid in ?2")
	int deleteByRealmGuidAndUserGuidIn(String realmGuid, List<String> userGuids);

	/**
	 * 域的管理员
	 */
	@Query("select u from UserEntity u, RealmManagerEntity rm where rm.userGuid = u.guid and rm.realmGuid = ?1 order by u.sortNo, u.userName")
	List<User> findUserByRealmGuid(String realmGuid);

	/**
	 * 域中不是该域管理员的正常用户
	 */
	@Query("select u from UserEntity u where u.realmGuid = ?1 and u.state = 1 and not exists (select 1 from RealmManagerEntity rm where rm.realmGuid = ?1 and rm.userGuid = u.guid) order by u.sortNo, u.userName")
	Page<User> findUserOfRealmNotManager(String realmGuid, Pageable pageable);

	/**
	 * Like the overload above, but it also requires the search text to appear in the user name or
	 * the login name. Spring Data wraps ?2 in wildcards, so searching "li" matches a login name
	 * such as "william".
	 */
	@Query("select u from UserEntity u where u.realmGuid = ?1 and u.state = 1 and (u.userName like %?2% or u.loginName like %?2%) and not exists (select 1 from RealmManagerEntity rm where rm.realmGuid = ?1 and rm.userGuid = u.guid) order by u.sortNo, u.userName")
	Page<User> findUserOfRealmNotManager(String realmGuid, String searchContent, Pageable pageable);

	/**
	 * 用户管理的域
	 */
	@Query("select r from RealmEntity r, RealmManagerEntity rm where rm.realmGuid = r.guid and rm.userGuid = ?1")
	List<Realm> getRealmByUserGuid(String userGuid);

	/**
	 * Same realms as getRealmByUserGuid, but the manager is identified by login name through a
	 * join on UserEntity.
	 */
	@Query("select r from RealmEntity r, RealmManagerEntity rm, UserEntity u where rm.realmGuid = r.guid and rm.userGuid = u.guid and u.loginName = ?1")
	List<Realm> getRealmByLoginName(String loginName);
}
