/*
 * Spring Data JPA repository for role entities keyed by an Integer id, with lookups by guid, name,
 * realm, parent and type. Each finder narrows by one or more of these columns, and most also
 * filter on a collection of role types. Queries declared with @Query run their JPQL as written,
 * while the rest are derived by Spring Data from the method name. Roles whose realmGuid is null
 * match every realm in the queries that add an "IS NULL" branch, and only in those.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;

public interface RoleRepo extends GuidCrudRepository<RoleEntity, Integer> {
    List findByRealmGuid(String realmGuid);
    @Query(value = "from #{#entityName} e where e.roleName=?1 and guid in ?2  and roleType in ?3")
    List findByRoleName(String roleName, Collection<String> guids, Collection<Integer> roleType);
    @Query(value = "from #{#entityName} r where r.roleName = ?1 and r.roleType in ?2")
    List findByRoleName(String roleName, Collection<Integer> roleType);
    /**
     * A role matches only if its guid is in both the first and the second collection, so the
     * result lies in their intersection.
     */
    @Query(value = "from #{#entityName} e where e.guid in ?1 and guid in ?2  and roleType in ?3")
    List findByRoleGuid(Collection<String> guid, Collection<String> guids, Collection<Integer> roleType, Sort sort);
    @Query(value = "from #{#entityName} r where r.guid in ?1 and r.roleType in ?2")
    List findByRoleGuid(Collection<String> guids, Collection<Integer> roleType, Sort sort);
    List findByRoleTypeIn(Collection<Integer> roleTypes, Sort sort);
    List findByRealmGuidInAndRoleTypeIn(Collection<String> realmGuids, Collection<Integer> roleTypes, Sort sort);
    @Override
    Page findAll(Pageable pageable);
    Page findByRoleTypeIn(Collection<Integer> roleTypes, Pageable pageable);
    /**
     * The Sort argument is applied on top of the explicit JPQL, so callers control ordering even
     * though the query names no order.
     */
    @Query(value = "select r from RoleEntity r where r.roleName = ?1")
    List findByRoleName(String roleName, Sort sort);
    RoleEntity findOneByRoleName(String roleName);
    List findByRoleNameIn(Collection<String> roleNames, Sort sort);
    @Override
    List findAll(Sort sort);

    List findByGuidNotInAndRoleTypeIn(Collection<String> guids, Collection<Integer> roleTypes, Sort sort);
    Page findByRoleType(int roleType, Pageable pageable);
    Page findByRealmGuidInAndRoleType(Collection<String> realmGuids, int roleType, Pageable pageable);
    List findByParentGuidAndRoleTypeIn(String parentGuid, Collection<Integer> roleTypes, Sort sort);
    /**
     * Self-join: role a is the one with the given guid, and b is the role whose guid equals
     * a.parentGuid, so a role with no parent yields no row.
     */
    @Query(value = "select b from RoleEntity a,RoleEntity b where a.parentGuid = b.guid and a.guid = ?1")
    RoleEntity getParentByGuid(String guid);
    Page< RoleEntity > findByParentGuidAndRoleTypeIn(String parentGuid, Collection<Integer> roleTypes, Pageable pageable);
    int countByRealmGuid(String guid);
    /**
     * The "IS NULL" branch adds roles that belong to no realm, so for realms [r1] the result holds
     * roles of r1 plus roles with no realm, of the given types.
     */
    @Query(value = "SELECT r from RoleEntity r WHERE (r.realmGuid IN ?1 OR r.realmGuid IS NULL) AND r.roleType in ?2")
    List getRolesByRealmGuidAndRoleType(Collection< String > realmGuids, List< Integer > roleTypes, Sort sort);
    List findByParentGuidIsNullAndRoleTypeIn(Collection<Integer> roleTypes, Sort sort);
    Page findByRealmGuidInAndRoleTypeIn(Collection<String> realmGuids, List< Integer > roleTypes, Pageable pageable);
    List findByRealmGuidAndRoleTypeInAndGuidNotIn(String realmGuid, List<Integer> roleTypes,List<String> blackList);
    /**
     * Only a trailing wildcard is appended, so "adm" counts "admin" and "adm" but not "sysadm";
     * any % or _ inside the argument still acts as a pattern character.
     */
    @Query(value = "SELECT count(r) from RoleEntity r where r.roleName like ?1%")
    long countByRoleNamePrefix(String roleName);

    /**
     * Role names are matched as a substring because the name is wrapped in wildcards on both
     * sides, and roles with no realm are included alongside the given realm.
     */
    @Query(value = "SELECT r FROM RoleEntity r WHERE r.roleType = ?1 AND r.guid NOT IN ?2 AND (r.realmGuid = ?3 or r.realmGuid IS NULL) AND r.roleName like %?4%")
    Page findByRoleTypeAndGuidNotInAndRealmGuid(Integer roleType, Collection<String> guids,String realmGuid, String roleName, Pageable pageable);
    @Query(value = "SELECT r FROM RoleEntity r WHERE r.roleType = ?1 AND (r.realmGuid = ?2 or r.realmGuid IS NULL)")
    Page findByRoleTypeAndRealmGuid(Integer roleType,String realmGuid, Pageable pageable);
    List findByMutexTypeIn(List<Integer>mutexType);
    /**
     * Returns only roles that have no realm, of the given types.
     */
    @Query("SELECT r FROM  RoleEntity r WHERE r.roleType in ?1 and r.realmGuid is null")
    List findPublic(List<Integer> type);
    @Query(value = "SELECT r FROM RoleEntity r WHERE r.roleType = ?1 AND (r.realmGuid = ?2 or r.realmGuid IS NULL) AND r.roleName like %?3%")
    Page<Role> findByRoleTypeAndRealmGuid( int roleType,String realmGuid, Pageable pageable, String roleName);
    @Query("SELECT r FROM RoleEntity r WHERE r.roleType = ?1 AND r.guid NOT IN ?2 AND (r.realmGuid = ?3 or r.realmGuid IS NULL)")
    Page<Role> findByRoleTypeAndGuidNotInAndRealmGuid(Integer roleType, List<String> blackList,String realmGuid, Pageable pageable);
    /**
     * DISTINCT keeps each role once in the result.
     */
    @Query("SELECT DISTINCT r FROM RoleEntity r WHERE r.parentGuid in ?1 AND r.roleType in ?2")
    List<Role> findByParentGuidInAndRoleTypeIn( Collection<String > parentGuids, List<Integer> roleTypes);
}
