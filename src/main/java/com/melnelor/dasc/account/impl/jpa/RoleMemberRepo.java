/*
 * Repository for role membership rows, each linking a role guid to a member guid with a member
 * type and a sort number. The member guid is joined to UserEntity when the member is a user and to
 * RoleEntity when it is another role. The same rows therefore hold both user assignments and
 * nested roles. Bulk deletes use JPQL with the repository's entity name and run in a transaction.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleMember;

import java.util.Collection;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RoleMemberRepo extends GuidCrudRepository<RoleMemberEntity, Integer> {

    /**
     * 查询roleGuid下memberType类型的成员
     * @param roleGuid
     * @param memberType
     * @return
     */
    List findByRoleGuidAndMemberType(String roleGuid, Integer memberType);

    /**
     * 查询roleGuid下memberType类型的成员
     * @param roleGuid
     * @param memberType
     * @param sort 排序
     * @return
     */
    List findByRoleGuidAndMemberType(String roleGuid, Integer memberType,Sort sort);

    /**
     * 获取属于父roleGuid的成员
     * @param roleGuid
     * @param memberType
     * @return
     */
    List findByRoleGuidInAndMemberType(Collection<String> roleGuid, Integer memberType);

    /**
     * 查询内部子岗位
     * @param roleGuids
     * @param roleTypes
     * @return
     */
    @Query("SELECT rm from RoleMemberEntity rm,RoleEntity r where rm.memberGuid = r.guid and rm.roleGuid in ?1 and r.roleType in ?2" )
    List findByRoleGuidInAndChildRoleTypeIn(Collection<String> roleGuids, Collection<Integer>  roleTypes);
    
    /**
     * #{#entityName} resolves to the entity managed by this repository. The statement removes the
     * listed members from one role in one step and does not update instances already loaded.
     */
    @Transactional
    @Modifying
    @Query("delete from #{#entityName} m where m.roleGuid=?1 and m.memberGuid in ?2")
    void delete(String roleGuid, Collection<String> guids);
    
    /**
     * Returns null when the role has no members of that type, so callers must handle null before
     * adding to the result.
     */
    @Query("select max(sortNo) from #{#entityName} m where m.roleGuid = ?1 and m.memberType = ?2")
	Integer getMaxSortNo(String roleGuid, Integer memberType);
    
    /**
     * Single result: null when absent, and an exception when more than one row matches.
     */
    RoleMemberEntity findOneByRoleGuidAndMemberTypeAndMemberGuid(String roleGuid, Integer memberType,String memberGuid);
    /**
     * Despite the findOne prefix this returns a List, with one element for each matching role
     * among roleGuids.
     */
    List findOneByRoleGuidInAndMemberTypeAndMemberGuid(Collection<String> roleGuids, Integer memberType,String memberGuid);
    

    /**
     * 根据roleGuids和memberGuid删除用户的岗位
     * @param roleGuids
     * @param memberGuid
     */
    @Transactional
    @Modifying
    @Query("delete from #{#entityName} m where m.roleGuid in ?1 and m.memberGuid = ?2")
    void delete(Collection<String> roleGuids, String memberGuid);

    /**
     * 查询用户岗位中的某个岗位
     * @param roleGuid
     * @param memberGuid
     * @return
     */
    RoleMemberEntity getByRoleGuidAndMemberGuidAndMemberType(String roleGuid, String memberGuid,Integer memberType);

    /**
     * 查询这些用户的roleTypes的角色
     * @param memberGuids
     * @param roleTypes
     * @return
     */
    @Query("select r from RoleEntity r,RoleMemberEntity rm where rm.roleGuid = r.guid and rm.memberGuid in ?1 and r.roleType in ?2" )
    List<Role> getRoleByMemberIdAndRoleType(Collection<String> memberGuids,Collection<Integer> roleTypes);

    /**
     * 查询有成员类型为2的成员的岗位guid
     * @return
     */
    @Query("select rm.roleGuid from RoleMemberEntity rm where rm.memberType = 2")
    List<String> findRoleGuidHasRoleMember();

    /**
     * Counts the role's members of every member type.
     */
    int countByRoleGuid(String roleGuid);

    int countByMemberGuid(String memberGuid);
    
    List<RoleMember> findByMemberGuid(String memberGuid);
    
    /**
     * Roles whose mutexType is null are left out, because not in is not true for null. A user
     * appears once for each qualifying membership.
     */
    @Query("Select u from UserEntity u,RoleMemberEntity  rm,RoleEntity r where rm.memberGuid = u.guid and rm.roleGuid = r.guid and r.mutexType not in ?1")
    List getUserByRoleMutexNotIn(List<Integer> mutexType);

    /**
     * Derived delete that removes every membership of the member across all roles.
     */
    void deleteByMemberGuid(String memberGuid);

    /**
     * Returns all memberships of the given members across roles, with no ordering.
     */
    Collection findByMemberGuidIn(Collection<String> memberGuid);

    /**
     * Count returned as a Long; a value above 0 means the member already belongs to the role.
     */
    Long countByRoleGuidAndMemberGuid(String roleGuid, String memberGuid);

    /**
     * All members of the role, of every type, unordered.
     */
    List  findByRoleGuid(String roleGuid);

    /**
     * 查询成员中属于人员的记录
     * @param roleGuids
     * @return
     */
    @Query("SELECT u FROM UserEntity u,RoleMemberEntity rm WHERE u.guid = rm.memberGuid AND rm.roleGuid in ?1 order by rm.sortNo" )
    List findUsersByRoleGuidIn(Collection<String> roleGuids);

    /**
     * 查询成员中属于岗位的记录
     * @param roleGuids
     * @param roleTypes
     * @return
     */
    @Query("SELECT r FROM RoleEntity r,RoleMemberEntity rm,RoleEntity r2 WHERE r.guid = rm.memberGuid AND r2.guid = rm.roleGuid AND rm.roleGuid in ?1 AND r2.roleType in ?2 order by rm.sortNo" )
    List findMemberRolesByRoleGuidInAndRoleTypeIn(Collection<String> roleGuids, Collection<Integer> roleTypes);

    /**
     * 根据roleGuid和 memberGuid查询记录
     * @param roleGuid
     * @param memberGuid
     * @return
     */
    List<RoleMemberEntity> findByRoleGuidAndMemberGuid(String roleGuid, String memberGuid);

}
