/*
 * Integration tests for OrgUserDmn and StationDmn in a rolled-back transaction, using fixed guids
 * beginning with d4 and d6. Helpers save users, orgs and org-user links. Each test checks one
 * behaviour: link editing, reordering within an org, filtering by org and user state, station
 * candidates, and role stations with their sort order and queries.
 */
package com.melnelor.dasc.account.impl;

import static org.assertj.core.api.Assertions.assertThat;

import com.melnelor.bdf.spring.data.PageUtil;
import com.melnelor.dasc.account.api.OrgUserDmn;
import com.melnelor.dasc.account.api.StationDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRepo;
import com.melnelor.dasc.account.impl.jpa.OrgUserEntity;
import com.melnelor.dasc.account.impl.jpa.RoleEntity;
import com.melnelor.dasc.account.impl.jpa.RoleMemberEntity;
import com.melnelor.dasc.account.impl.jpa.RoleMemberRepo;
import com.melnelor.dasc.account.impl.jpa.RoleRepo;
import com.melnelor.dasc.account.impl.jpa.StationEntity;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgUser;
import com.melnelor.dcc.security.api.account.OrgUserDTO;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.transaction.Transactional;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Pageable;

/**
 * 机构用户关系，以及机构用户的岗位（StationDmnImpl）
 */
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class OrgUserDmnImplTest {

	@Autowired
	OrgUserDmn orgUserDmn;
	@Autowired
	StationDmn stationDmn;
	@Autowired
	UserRepo userRepo;
	@Autowired
	OrgRepo orgRepo;
	@Autowired
	RoleRepo roleRepo;
	@Autowired
	RoleMemberRepo roleMemberRepo;

	/**
	 * Saves a state-1 user in realm d4realm and links it to the org, giving the user and the link
	 * the same sort number; the returned link comes from orgUserDmn.add.
	 */
	OrgUser orgUser(String orgGuid, String loginName, int sortNo) {
		UserEntity u = new UserEntity();
		u.setLoginName(loginName);
		u.setUserName("用户" + loginName);
		u.setState(1);
		u.setSortNo(sortNo);
		u.setRealmGuid("d4realm");
		OrgUserEntity ou = new OrgUserEntity();
		ou.setOrgGuid(orgGuid);
		ou.setUserGuid(userRepo.save(u).getGuid());
		ou.setSortNo(sortNo);
		return orgUserDmn.add(ou);
	}

	String org(int orgType) {
		OrgEntity org = new OrgEntity();
		org.setFullName("d4全称");
		org.setShortName("d4简称");
		org.setOrgCode("d4");
		org.setSortNo(1);
		org.setOrgType(orgType);
		return orgRepo.save(org).getGuid();
	}

	/**
	 * Gives the role to user d6u in org d6org and returns the station guid; calling it again with
	 * the same role returns the same guid.
	 */
	String station(String roleGuid) {
		stationDmn.addRoleToOrgUser("d6org", "d6u", roleGuid);
		return ((StationEntity) stationDmn.getByRoleGuidAndOrgGuidAndUserGuid("d6org", "d6u", roleGuid)).getGuid();
	}

	@Test
	void orgUsersAreAddedListedUpdatedAndDeleted() {
		OrgUser a = orgUser("d4org", "d4a", 2);
		OrgUserDTO dto = new OrgUserDTO();
		dto.setOrgGuid("d4org");
		dto.setUserGuid("d4b");
		dto.setSortNo(1);
		OrgUser b = orgUserDmn.add(dto);

		// b has sort number 1 and a has 2, so b is listed first; b's user guid has no saved user.
		assertThat(orgUserDmn.listByOrgGuid("d4org")).containsExactly(b, a);
		assertThat(orgUserDmn.exists(dto)).isTrue();
		assertThat(orgUserDmn.convertOrgUser2DTO(a)).extracting("userName", "userLoginName").containsExactly("用户d4a", "d4a");
		OrgUserDTO edit = new OrgUserDTO();
		edit.setGuid(b.getGuid());
		edit.setOrgGuid("d4org");
		edit.setUserGuid("d4b");
		edit.setIsManager(true);
		edit.setSortNo(5);
		Integer id = ((OrgUserEntity) b).getId();
		orgUserDmn.modify(edit);
		// modify keeps the link's id and applies sort number 5 and the manager flag, which moves b
		// after a.
		assertThat(orgUserDmn.listByOrgGuid("d4org")).hasSize(2).last().extracting("id", "sortNo", "isManager")
				.containsExactly(id, 5, true);

		OrgUserDTO change = new OrgUserDTO();
		change.setGuid(a.getGuid());
		change.setOrgGuid("d4x");
		change.setIsManager(true);
		change.setSortNo(7);
		// updateOrgUser keeps the stored org guid d4org although the input says d4x, while taking
		// the new manager flag and sort number.
		assertThat(orgUserDmn.updateOrgUser(change)).extracting("orgGuid", "isManager", "sortNo").containsExactly("d4org", true, 7);
		orgUserDmn.deleteByOrgGuidAndUserGuid("d4org", a.getUserGuid());
		assertThat(orgUserDmn.exists(a)).isFalse();
	}

	@Test
	void colleaguesMoveUpAndDown() {
		// Starting numbers are a1, b2, c2, d3, e3, so some of the moves meet ties.
		OrgUser a = orgUser("d4m", "d4ma", 1), b = orgUser("d4m", "d4mb", 2), c = orgUser("d4m", "d4mc", 2);
		OrgUser d = orgUser("d4m", "d4md", 3), e = orgUser("d4m", "d4me", 3);

		orgUserDmn.downStationSort(b.getGuid()); // 与c同号：b加一，c之后的也加一
		orgUserDmn.downStationSort(e.getGuid()); // 已在最后
		orgUserDmn.upStationSort(a.getGuid()); // 已在最前
		orgUserDmn.upStationSort(e.getGuid()); // 与d同号：d加一
		orgUserDmn.upStationSort(c.getGuid()); // 与a交换

		// Trace: moving b down gives a1 c2 b3 d4 e4; moving e up past its tie gives d5; moving c
		// up swaps it with a, ending c1 a2 b3 e4 d5.
		assertThat(orgUserDmn.listByOrgGuid("d4m")).containsExactly(c, a, b, e, d)
				.extracting(OrgUser::getSortNo).containsExactly(1, 2, 3, 4, 5);
	}

	@Test
	void listsByOrgsAndUserStatesAndExtsInBatches() {
		OrgUser on = orgUser("d4s1", "d4on", 2), off = orgUser("d4s2", "d4off", 1);
		// The state change is made on the loaded entity without a save; the later queries in the
		// same transaction are expected to see it.
		userRepo.findByGuid(off.getUserGuid()).setState(2);
		List<String> orgs = List.of("d4s1", "d4s2");

		assertThat(orgUserDmn.listByOrgGuidsAndUserStates(orgs, List.of(1))).containsExactly(on);
		// A null state list drops the state filter, and the off user's link, sort number 1, comes
		// before on.
		assertThat(orgUserDmn.listByOrgGuidsAndUserStates(orgs, null)).containsExactly(off, on);
		assertThat(orgUserDmn.listByOrgGuidsAndUserStates(null, List.of(2))).contains(off).doesNotContain(on);
		assertThat(orgUserDmn.listByOrgGuidsAndUserStates(null, null)).contains(on, off);
		// A blank org guid drops the org filter.
		assertThat(orgUserDmn.listByOrgGuid(" ")).contains(on, off);
		// 1000 non-matching guids plus the two real ones make 1002 in all; row element 3 is
		// expected to be each user's login name.
		List<String> many = new ArrayList<>(Collections.nCopies(1000, "d4none"));
		many.addAll(orgs);
		assertThat(orgUserDmn.listOrgUserExts(many)).extracting(row -> ((Object[]) row)[3]).containsExactly("d4off", "d4on");
	}

	@Test
	void stationCandidatesAreRealmUsersNotYetMembers() {
		String orgGuid = org(1);
		OrgUser free = orgUser(orgGuid, "d4free", 1);
		RoleMemberEntity member = new RoleMemberEntity();
		member.setRoleGuid("d4role");
		member.setMemberGuid(orgUser(orgGuid, "d4member", 2).getUserGuid());
		roleMemberRepo.save(member);
		Pageable page = PageUtil.getPageRequest(0, 10);

		// Only free is a candidate: the member user already belongs to role d4role, although both
		// are in the same org and realm.
		assertThat(orgUserDmn.prepareStationUserMemberByPage(page, "d4realm", "d4role", null)).containsExactly(free);
		// d4简 matches only the org's short name d4简称, so the search reaches the org's short name;
		// d4无 matches nothing.
		assertThat(orgUserDmn.prepareStationUserMemberByPage(page, "d4realm", "d4role", "d4简")).containsExactly(free);
		assertThat(orgUserDmn.prepareStationUserMemberByPage(page, "d4realm", "d4role", "d4无")).isEmpty();
	}

	@Test
	void aRoleIsGivenToAnOrgUserOnceSortedAndRemoved() {
		String first = station("d6r1");
		assertThat(station("d6r1")).isEqualTo(first);
		// changeSort gives r1 number 2 and r2 number 1, so the role list comes back with r2 first.
		stationDmn.changeSort(first, 2);
		stationDmn.changeSort(station("d6r2"), 1);

		assertThat(stationDmn.getRoleGuidsByOrgUser("d6org", "d6u")).containsExactly("d6r2", "d6r1");
		stationDmn.removeRoleFromOrgUser("d6org", "d6u", "d6r1");
		assertThat(stationDmn.existByRoleGuidAndUserGuid("d6r1", "d6u")).isFalse();
		assertThat(stationDmn.existByRoleGuidAndUserGuid("d6r2", "d6u")).isTrue();
	}

	@Test
	void stationQueriesFindTheirRolesAndOrgs() {
		String unit = org(1), dept = org(2);
		RoleEntity role = new RoleEntity();
		role.setRealmGuid("d6realm");
		role.setRoleName("d6角色");
		role.setRoleType(1);
		role.setSortNo(1);
		List<String> roles = List.of(roleRepo.save(role).getGuid());
		// unit has org type 1 and dept has type 2; d6u holds the role in unit and d6v holds it in
		// dept.
		stationDmn.addRoleToOrgUser(unit, "d6u", role.getGuid());
		stationDmn.addRoleToOrgUser(dept, "d6v", role.getGuid());

		// findRoleOrgInfo rows are Object arrays holding the role entity and the org guid.
		assertThat((Object[]) stationDmn.findRoleOrgInfo(List.of(unit)).get(0)).containsExactly(role, unit);
		assertThat(stationDmn.getRoleByOrgGuids(List.of(unit, dept))).extracting(Role::getGuid).isEqualTo(roles);
		// Filtering by type 2 keeps only dept; adding user d6u to the filter keeps only unit.
		assertThat(stationDmn.getOrgByRoleGuidAndOrgTypes(roles, List.of(2))).extracting(Org::getGuid).containsExactly(dept);
		assertThat(stationDmn.getOrgByRoleGuidInAndOrgTypeInAndUserGuid(roles, List.of(1, 2), "d6u")).extracting(Org::getGuid)
				.containsExactly(unit);
	}
}
