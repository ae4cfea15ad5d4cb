/*
 * Declares the domain contract for links between organisations and users, stored as OrgUserEntity
 * with integer ids. It covers creating and editing links, listing them by org, user and user state
 * with an optional Sort, reordering a link within its org, paging station candidates, and
 * converting links to OrgUserDTO.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;
import com.melnelor.dcc.security.api.account.User;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface OrgUserDmn extends GenericDmn<OrgUserEntity, Integer> {

	String prepare(String orgGuid);

	OrgUser add(OrgUser dto);

	OrgUser modify(OrgUser dto);

	/**
	 * The tests show results ordered by sort number, and a blank guid such as a single space
	 * returns links of every org.
	 */
	List<OrgUser> listByOrgGuid(String orgGuid);

	List<OrgUser> listByOrgGuids(List<String> orgGuids);

	List<OrgUser> listByOrgGuids(List<String> orgGuids, Sort sort);

	/**
	 * In the tests a null org list or a null state list drops that filter.
	 */
	List<OrgUser> listByOrgGuidsAndUserStates(List<String> orgGuids, List<Integer> userStates);

	List<OrgUser> listByOrgGuidsAndUserStates(List<String> orgGuids, List<Integer> userStates, Sort sort);

	<T extends OrgUser> List<T> listByUserGuid(String userGuid);

	/**
	 * In the tests this swaps sort numbers with the link just above, bumps that link when the two
	 * share a number, and leaves the first link where it is.
	 */
	void upStationSort(String orgUserGuid);

	void downStationSort(String orgUserGuid);

	boolean exists(OrgUser orgUser);

	Page<OrgUser> prepareStationUserMemberByPage(Pageable pageable, String realmGuid, String roleGuid, String searchContent);

	long count(String guid, String userGuid);

	boolean setManager(String userGuid, String orgGuid, boolean isManager);

	User getUserOfOrgUser(String orgUserGuid);

	OrgUser getOrgUser(String userGuid, String orgGuid);

	List<OrgUser> getOrgUsers(String userGuid, String orgGuid);

	OrgUser updateOrgUser(OrgUser dto);

	void deleteByOrgGuidAndUserGuid(String orgGuid, String userGuid);

	List<String> listUserGuidsByOrgGuid(String orgGuid);

	List listOrgUserExts(List<String> orgGuids);

	Page<User> pageUsersByOrgGuidIn(Pageable pagable, List<String> orgGuids);

	List<User> listUsersByOrgGuidIn(List<String> orgGuids);

	List<User> listUsersByOrgGuidInWithSort(List<String> orgGuids);

	OrgUserDTO convertOrgUser2DTO(OrgUser orgUser);

	List<OrgUserDTO> convertOrgUser2DTO(List<OrgUser> orgUsers);
}
