/*
 * Domain access to stations, the rows that tie a role to a user inside an organization. It checks,
 * adds, reads and removes one organization user's role, re-sorts a station, and deletes stations
 * by role and users, by organization and user, or by organization and roles. Its lookups go from
 * roles and organization types to organizations, from organizations to roles, and from an
 * organization user to role guids.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.StationEntity;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.Station;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.Collection;
import java.util.List;

public interface StationDmn extends GenericDmn<StationEntity, Integer> {

	boolean existByRoleGuidAndUserGuid(String roleGuid, String userGuid);

	void addRoleToOrgUser(String orgGuid, String userGuid, String roleGuid);

	void removeRoleFromOrgUser(String orgGuid, String userGuid, String roleGuid);

	Station getByRoleGuidAndOrgGuidAndUserGuid(String orgGuid, String userGuid, String roleGuid);

	void changeSort(String stationGuid, int newSort);

	void deleteByRoleGuidAndUserGuidIn(String roleGuid, List<String> userGuids);

	/**
	 * The element type is not declared, so callers must cast each element.
	 */
	List findRoleOrgInfo(List<String> orgGuids);

	List<Org> getOrgByRoleGuidAndOrgTypes(Collection<String> roleGuids, List<Integer> orgTypes);

	List<Org> getOrgByRoleGuidInAndOrgTypeInAndUserGuid(List<String> roleGuids, List<Integer> orgTypes, String userGuid);

	List<Role> getRoleByOrgGuids(Collection<String> orgGuids);

	List<String> getRoleGuidsByOrgUser(String orgGuid, String userGuid);

	Long removeByOrgGuidAndUserGuid(String orgGuid, String userGuid);

	Long deleteByOrgGuidAndRoleGuidIn(String orgGuid, List<String> roleGuids);

	/**
	 * Matches stations whose organization is in the first list or whose role is in the second.
	 */
	List<StationEntity> findByOrgGuidInOrRoleGuidIn(List<String> orgGuids, List<String> roleGuids);
}
