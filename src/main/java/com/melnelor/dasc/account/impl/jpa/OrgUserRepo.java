/*
 * Repository for the links between organisations and users, stored as OrgUserEntity rows that hold
 * both the ids and the guids of each side. Queries reach UserEntity through userGuid, and reach
 * OrgEntity and RoleMemberEntity where the station-member queries need organisation order or role
 * membership. The two delete methods run bulk JPQL statements in a transaction and return how many
 * link rows were removed.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import java.util.Collection;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface OrgUserRepo extends GuidCrudRepository<OrgUserEntity, Integer> {
	
	/**
	 * Bulk delete: runs as a single statement and returns the removed row count. OrgUserEntity
	 * instances already loaded in the persistence context are not updated.
	 */
	@Modifying
	@Transactional
	@Query("delete from OrgUserEntity where userGuid = ?1")
	int deleteByUserGuid(String userGuid);
	
	List findByUserId(Integer userId);
	
	/**
	 * Matches on numeric orgId, while most other lookups here use orgGuid.
	 */
	@Query("Select ou from OrgUserEntity ou where orgId in (?1)")
	List findByOrgIds(Collection<Integer> orgIds);
	
	/**
	 * Removes the link between one organisation and one user; returns 0 when no such link exists.
	 */
	@Modifying
	@Transactional
	@Query("delete from OrgUserEntity where orgGuid = ?1 and userGuid = ?2")
	int deleteByOrgGuidAndUserGuid(String orgGuid, String userGuid);
	
	List findByOrgGuidAndUserGuid(String orgGuid, String userGuid);
	
	/**
	 * Because the return type is a List, paging limits the rows returned but no total count is
	 * produced.
	 */
	List findByOrgGuidAndUserGuid(String orgGuid, String userGuid, Pageable pageable);
	
	List findByUserGuid(String userGuid);
	
	List findByUserGuid(String userGuid, Sort sort);
	
	List findByOrgGuid(String orgGuid, Sort sort);
	
	List findByOrgGuidIn(List<String> orgGuids);
	
	List findByOrgGuidIn(List<String> orgGuids, Sort sort);
	
	/**
	 * Counts link rows for the organisation whatever the state of the linked users.
	 */
	@Query("select count(ou) from OrgUserEntity ou where ou.orgGuid = ?1")
	long countByOrg(String orgGuid);
	
	/**
	 * Multi-column select, so each element is an Object[] in the order id, guid, userName,
	 * loginName, orgId, orgGuid, sortNo. Distinct applies to the whole row, so a user linked to
	 * two of the organisations appears twice.
	 */
	@Query("select distinct u.id, u.guid,u.userName,u.loginName,ou.orgId,ou.orgGuid,ou.sortNo from OrgUserEntity ou,UserEntity u where ou.userGuid = u.guid and ou.orgGuid in ?1 order by ou.sortNo,u.userName")
	List findOrgUserExts(Collection<String> orgGuids);

	/**
	 * 返回组织机构中用户数量+1
	 * @param orgGuid
	 * @return
	 */
	@Query("select count(ou)+1 from OrgUserEntity ou where ou.orgGuid = ?1")
	long getDeptSortNo(String orgGuid);
	
	/**
	 * No distinct, so a user linked to several of the given organisations appears once per link.
	 * Rows are ordered by link sortNo, then user sortNo, then user name.
	 */
	@Query("select u from UserEntity u,OrgUserEntity  ou where  ou.orgGuid in ?1 and  ou.userGuid = u.guid order by ou.sortNo,u.sortNo,u.userName")
	List findUsersByOrgGuidInWithSort(List<String> orgGuids);
	
	/**
	 * Each user appears once, with no defined order.
	 */
	@Query("select distinct u from UserEntity u,OrgUserEntity  ou where  ou.orgGuid in ?1 and  ou.userGuid = u.guid")
	List findUsersByOrgGuidIn(List<String> orgGuids);

	/**
	 * Paged form without distinct, ordered by user sortNo and name instead of link order.
	 */
	@Query("select u from UserEntity u,OrgUserEntity  ou where  ou.orgGuid in ?1 and  ou.userGuid = u.guid order by u.sortNo, u.userName")
	Page findUsersByOrgGuidIn(List<String> orgGuids,Pageable pageable);

    /**
     * 根据组织用户关系的guid查询同一组织机构中的组织用户关系
     * @param orgUserGuid
     * @return
     */
	@Query("select ou from OrgUserEntity ou where ou.orgGuid = (select orgGuid from OrgUserEntity ou1 where ou1.guid = ?1)")
	List findColleagueInSameOrg(String orgUserGuid);
	
	/**
	 * Derived count; a result above 0 means the user is already linked to the organisation.
	 */
	long countByOrgGuidAndUserGuid(String orgGuid,String userGuid);

    /**
     * 分页获取域中尚未成为某个岗位成员的组织用户，按组织sortNo、ou中的sortNo、用户sortNo、用户姓名、登录名排序
     * @param realmGuid
     * @param roleGuid
     * @param pageable
     * @return
     */
	@Query("SELECT ou FROM OrgUserEntity ou,UserEntity u,OrgEntity o where ou.orgGuid = o.guid and ou.userGuid = u.guid and u.realmGuid = ?1 and not exists (SELECT 1 FROM RoleMemberEntity rm WHERE rm.roleGuid = ?2 and rm.memberGuid = u.guid) order by o.sortNo,ou.sortNo,u.sortNo,u.userName,u.loginName")
	Page prepareStationUserMemberByPage(String realmGuid, String roleGuid, Pageable pageable);

    /**
     * 按关键词（组织全称、简称、用户姓名、登录名）分页获取域中尚未成为某个岗位成员的组织用户，排序同上
     * @param realmGuid
     * @param roleGuid
     * @param keyword
     * @param pageable
     * @return
     */
    @Query("SELECT ou FROM OrgUserEntity ou,UserEntity u,OrgEntity o where (o.fullName like %?3% or o.shortName like %?3% or u.userName like %?3% or u.loginName like %?3%)and ou.orgGuid = o.guid and ou.userGuid = u.guid and u.realmGuid = ?1 and not exists (SELECT 1 FROM RoleMemberEntity rm WHERE rm.roleGuid = ?2 and rm.memberGuid = u.guid) order by o.sortNo,ou.sortNo,u.sortNo,u.userName,u.loginName")
    Page prepareStationUserMemberByPage(String realmGuid, String roleGuid, String keyword, Pageable pageable);

	/**
	 * Takes user guids straight from the link rows, without joining to UserEntity.
	 */
	@Query("SELECT ou.userGuid FROM OrgUserEntity ou WHERE ou.orgGuid = ?1")
	List<String> findUserGuidsByOrgGuid(String orgGuid);

	/**
	 * 查询orgGuids中的启用或停用状态的用户
	 * @param orgGuids
	 * @param states
	 * @param sort
	 * @return
	 */
	@Query("SELECT ou FROM OrgUserEntity ou, UserEntity u WHERE ou.userGuid = u.guid and ou.orgGuid in ?1 and u.state in ?2")
	List findByOrgGuidInAndUserStateIn(List<String> orgGuids, List<Integer> states, Sort sort);

	/**
	 * 在组织机构关系中查询启用或停用的用户
	 *
	 * @param states
	 * @param sort
	 * @return
	 */
	@Query("SELECT ou FROM OrgUserEntity ou, UserEntity u WHERE ou.userGuid = u.guid and u.state in ?1")
	List findByUserStateIn(List<Integer> states, Sort sort);
}
