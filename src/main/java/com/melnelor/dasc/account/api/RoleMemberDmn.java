/*
 * Declares the domain operations on role membership: adding, querying and deleting links between a
 * role guid and member guids of a given member type, optionally tagged with a mutex value, plus
 * per-role sort numbers. Extending GenericDmn over RoleMemberEntity keyed by Integer, and
 * SortModifier of the same entity, ties these operations to that entity's storage and ordering.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.SortModifier;
import com.melnelor.dasc.account.impl.jpa.RoleMemberEntity;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.Role;
import com.melnelor.dcc.security.api.authorization.RoleMember;

import java.util.Collection;
import java.util.List;

public interface RoleMemberDmn extends GenericDmn<RoleMemberEntity, Integer>, SortModifier<RoleMemberEntity> {

	public void checkMemberType(Integer memberType);

	/**
	 * The four-argument form also takes a mutex value; both forms return the created member as a
	 * RoleMember rather than as the entity.
	 */
	public RoleMember add(String roleGuid, String memberGuid, int memberType, int mutex);

	public RoleMember add(String roleGuid, String memberGuid, int memberType);

	public void deleteMembersFromRole(String roleGuid, Collection<String> memberGuids);

	public List<RoleMember> getMembersByType(String roleGuid, Integer memberType);

	public List<RoleMember> getMembers(String roleGuid);

	/**
	 * memberType and mutex are primitives and must be supplied, while disabled is a Boolean
	 * wrapper, so null can be passed.
	 */
	public List<RoleMember> getMutexMembersByType(String roleGuid, int memberType, int mutex, Boolean disabled);

	/**
	 * Collection form of the by-type query, covering several roles and several mutex values in one
	 * call.
	 */
	public List<RoleMember> getMembersByType(Collection<String> roleGuids, Integer memberType,
			Collection<Integer> mutex);

	public RoleMemberEntity getByRoleAndMember(String roleGuid, Integer memberType, String memberGuid);

	public List<RoleMember> getByRolesAndMember(Collection<String> roleGuids, Integer memberType, String memberGuid);

	public void deleteRolesFromMember(Collection<String> roleGuids, String memberGuid);

	public void changeMemberSort(String roleGuid, Integer memberType);

	/**
	 * The two-argument form addresses a role and member type as a whole; this form targets one
	 * member and takes an explicit sort number.
	 */
	public void changeMemberSort(String roleGuid, Integer memberType, String memberGuid, Integer sortNo);

	public Collection<Integer> getTypes(Collection<Integer> memberAllowType);

	public Integer genSortNo(String roleGuid, Integer memberType);

	public RoleMemberEntity getEntity(String roleGuid, String itemGuid, Integer memberType);

	public List<Role> getRoleOfMember(List<String> memberGuids, List<Integer> roleTypes);

	public List<String> getRolesHasMember();

	public int countByRoleGuid(String guid);

	public boolean existsByMemberGuid(String guid);

	public List<RoleMember> getByMemberGuid(String guid);

	public List<User> getUserByRoleMutexNot(List<Integer> mutexTypes);

	public void deleteByMembereGuid(String guid);

	public Collection<RoleMember> getByMemberGuidIn(Collection<String> memberGuids);

	public boolean existsByRoleGuidAndMemberGuid(String roleGuid, String userGuid);

	/**
	 * This and the other raw List return types below leave the element type unfixed by the
	 * signature.
	 */
	public List findUsersByRoleGuidIn(Collection<String> roleGuids);

	public List findMemberRolesByRoleGuidInAndRoleTypeIn(Collection<String> roleGuids, Collection<Integer> roleTypes);

	public RoleMemberEntity loadByRoleGuidAndMemberGuid(String roleGuid, String memberGuid);

	public List findByRoleGuidInAndMemberType(Collection<String> subRoleGuids, Integer memberType);
}
