/*
 * Integration tests for AccountAction.addOrg, run against the Spring context inside a rolled-back
 * transaction. They check parent linking, the next sort number, state, the realm link and the
 * audit text written to CurrentAction.
 */
package com.melnelor.dasc.account.impl;

import static org.assertj.core.api.Assertions.assertThat;

import com.melnelor.dasc.account.api.AccountAction;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dasc.account.impl.jpa.OrgRepo;
import com.melnelor.dasc.account.impl.jpa.RealmEntity;
import com.melnelor.dasc.account.impl.jpa.RealmOrgRepo;
import com.melnelor.dasc.account.impl.jpa.RealmRepo;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class AccountActionImplTest {

	@Autowired
	AccountAction accountAction;

	@Autowired
	OrgRepo orgRepo;

	@Autowired
	RealmRepo realmRepo;

	@Autowired
	RealmOrgRepo realmOrgRepo;

	RealmEntity realm(String name) {
		RealmEntity realm = new RealmEntity();
		realm.setName(name);
		return realmRepo.save(realm);
	}

	/**
	 * Builds the org without saving it, so a test can set parent and sort number first or hand it
	 * unsaved to addOrg.
	 */
	OrgEntity org(String name, Integer orgType) {
		OrgEntity org = new OrgEntity();
		org.setFullName(name + "全称");
		org.setShortName(name);
		org.setOrgCode(name);
		org.setOrgType(orgType);
		return org;
	}

	@Test
	void addOrgUnderParentWritesAuditText() {
		RealmEntity realm = realm("测试域");
		OrgEntity parent = org("总部", 1);
		parent.setSortNo(1);
		orgRepo.save(parent);
		OrgEntity sibling = org("办公室", 2);
		// The sibling's sort number 4 sets the expected value for the new child under the same
		// parent: 4 plus 1 gives 5.
		sibling.setParentId(parent.getId());
		sibling.setSortNo(4);
		orgRepo.save(sibling);
		CurrentAction action = new CurrentAction();

		OrgEntity org = (OrgEntity) accountAction.addOrg(realm.getGuid(), parent.getGuid(), org("财务部", 2), action);

		assertThat(org.getParentGuid()).isEqualTo(parent.getGuid());
		assertThat(org.getParentId()).isEqualTo(parent.getId());
		assertThat(org.getSortNo()).isEqualTo(5);
		assertThat(org.getState()).isEqualTo(1);
		assertThat(org.getCreateDate()).isNotNull();
		assertThat(realmOrgRepo.countByRealmGuidAndOrgGuid(realm.getGuid(), org.getGuid())).isEqualTo(1);
		// The audit text is expected to start with full name and guid, list the fields, and end
		// with the realm, type and parent names; type 2 is expected to read as 部门.
		assertThat(action.getResult()).startsWith("[财务部全称]:标识[" + org.getGuid() + "],")
				.contains("fullName[财务部全称]", "shortName[财务部]", "sortNo[5]", "state[1]")
				.endsWith(",所属域[测试域],机构类型[部门],上级机构[总部]");
	}

	@Test
	void addOrgWithoutParentOrCurrentAction() {
		RealmEntity realm = realm("无上级域");
		// Read before adding: with a top-level maximum m the new org gets m plus 1, or 1 when no
		// top-level org exists yet.
		Integer maxSortNo = orgRepo.getMaxSortNoWithoutParent();
		int next = maxSortNo == null ? 1 : maxSortNo + 1;
		CurrentAction action = new CurrentAction();

		OrgEntity org = (OrgEntity) accountAction.addOrg(realm.getGuid(), null, org("集团", 1), action);

		assertThat(org.getParentGuid()).isNull();
		assertThat(org.getParentId()).isNull();
		assertThat(org.getSortNo()).isEqualTo(next);
		assertThat(action.getResult()).endsWith(",所属域[无上级域],机构类型[单位]").doesNotContain("上级机构");

		// 没有CurrentAction时不写操作描述，机构照样保存
		OrgEntity second = (OrgEntity) accountAction.addOrg(realm.getGuid(), "", org("分公司", 1), null);
		// The empty parent guid passed above is expected to act like null, so the second org takes
		// the next top-level number.
		assertThat(second.getSortNo()).isEqualTo(next + 1);
		assertThat(second.getParentGuid()).isNull();
		assertThat(realmOrgRepo.countByRealmGuidAndOrgGuid(realm.getGuid(), second.getGuid())).isEqualTo(1);
	}
}
