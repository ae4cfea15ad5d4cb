/*
 * Repository for stations, mixing derived queries with JPQL joins to RoleEntity and OrgEntity by
 * guid. The joins use distinct, so a role or organization reached through several stations appears
 * once.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface StationRepo extends GuidCrudRepository<StationEntity, Integer> {

	/**
	 * A nonzero result means the user holds the role in at least one organization.
	 */
	long countByRoleGuidAndUserGuid(String roleGuid, String userGuid);

	List<StationEntity> findByOrgGuidAndUserGuidAndRoleGuid(String orgGuid, String userGuid, String roleGuid);

	/**
	 * Derived delete: Spring Data loads the matching stations and removes each one, so a
	 * surrounding transaction is needed; when nothing matches, nothing is deleted.
	 */
	void deleteByOrgGuidAndUserGuidAndRoleGuid(String orgGuid, String userGuid, String roleGuid);

	void deleteByRoleGuidAndUserGuidIn(String roleGuid, List<String> userGuids);

	/**
	 * 机构中岗位的角色及机构guid：[RoleEntity, orgGuid]
	 */
	@Query("select distinct r, s.orgGuid from StationEntity s, RoleEntity r where s.roleGuid = r.guid and s.orgGuid in ?1")
	List findRoleOrgInfo(List<String> orgGuids);

	/**
	 * 有这些角色的岗位、且类型在orgTypes中的机构
	 */
	@Query("select distinct o from OrgEntity o, StationEntity s where s.orgGuid = o.guid and s.roleGuid in ?1 and o.orgType in ?2")
	List<Org> findOrgByRoleGuidAndOrgTypes(Collection<String> roleGuids, List<Integer> orgTypes);

	/**
	 * Narrows the query above to one user's stations.
	 */
	@Query("select distinct o from OrgEntity o, StationEntity s where s.orgGuid = o.guid and s.roleGuid in ?1 and o.orgType in ?2 and s.userGuid = ?3")
	List<Org> findOrgByRoleGuidInAndOrgTypeInAndUserGuid(List<String> roleGuids, List<Integer> orgTypes, String userGuid);

	@Query("select distinct r from RoleEntity r, StationEntity s where s.roleGuid = r.guid and s.orgGuid in ?1")
	List<Role> findRoleByOrgGuids(Collection<String> orgGuids);

	/**
	 * Role guids come back in station sortNo order, so the roles keep their arranged order.
	 */
	@Query("select s.roleGuid from StationEntity s where s.orgGuid = ?1 and s.userGuid = ?2 order by s.sortNo")
	List<String> findRoleGuidByOrgUser(String orgGuid, String userGuid);

	/**
	 * Derived remove that returns how many stations were deleted.
	 */
	Long removeByOrgGuidAndUserGuid(String orgGuid, String userGuid);

	Long deleteByOrgGuidAndRoleGuidIn(String orgGuid, List<String> roleGuids);

	List<StationEntity> findByOrgGuidInOrRoleGuidIn(List<String> orgGuids, List<String> roleGuids);
}
