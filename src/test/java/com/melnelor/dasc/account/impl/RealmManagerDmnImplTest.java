/*
 * Integration tests for RealmManagerDmn and RealmDmn in a rolled-back transaction: adding realm
 * managers without duplicates, listing candidates and managed realms, and counting and paging
 * realms by name.
 */
package com.melnelor.dasc.account.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.dasc.account.api.RealmDmn;
import com.melnelor.dasc.account.api.RealmManagerDmn;
import com.melnelor.dasc.account.impl.jpa.RealmEntity;
import com.melnelor.dasc.account.impl.jpa.RealmManagerEntity;
import com.melnelor.dasc.account.impl.jpa.RealmRepo;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.authorization.RealmDTO;

import java.util.List;

import javax.transaction.Transactional;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class RealmManagerDmnImplTest {

	@Autowired
	RealmManagerDmn realmManagerDmn;
	@Autowired
	RealmDmn realmDmn;
	@Autowired
	RealmRepo realmRepo;
	@Autowired
	UserRepo userRepo;

	String realm(String name) {
		RealmEntity realm = new RealmEntity();
		realm.setName(name);
		return realmRepo.save(realm).getGuid();
	}

	/**
	 * Saves a user in the given realm with the given state and returns its guid.
	 */
	String user(String loginName, String realmGuid, int state) {
		UserEntity u = new UserEntity();
		u.setLoginName(loginName);
		u.setRealmGuid(realmGuid);
		u.setState(state);
		return userRepo.save(u).getGuid();
	}

	@Test
	void managersAreAddedOnceOfferedAndListedWithPublicRoles() {
		String realm = realm("d5域");
		String a = user("d5a", realm, 1), b = user("d5b", realm, 1), d = user("d5d", realm, 1);
		user("d5c", realm, 2);
		RealmManagerEntity rm = new RealmManagerEntity();
		rm.setRealmGuid(realm);
		rm.setUserGuid(a);
		realmManagerDmn.add(rm);
		// a is added once as an entity and twice more by guid, yet stays a single manager.
		realmManagerDmn.add(realm, List.of(a, a));

		assertThat(realmManagerDmn.getRealmManagers(realm)).extracting(User::getGuid).containsExactly(a);
		// Candidates are the realm's state-1 users who are not yet managers: a is a manager and c
		// has state 2, which leaves b and d.
		assertThat(realmManagerDmn.getRealmManagerPrepare(0, 10, realm, null)).extracting(User::getGuid).containsExactlyInAnyOrder(b, d);
		assertThat(realmManagerDmn.getRealmManagerPrepare(0, 10, realm, "d5b")).extracting(User::getGuid).containsExactly(b);
		// A public-roles entry named 公共角色 comes before the realm d5域.
		assertThat(realmManagerDmn.getRealmsOfUserByLoginNameContainPublicRoles("d5a")).extracting("name")
				.containsExactly("公共角色", "d5域");
	}

	@Test
	void realmNamesAreCountedAndRealmsPaged() {
		String guid = realm("d5同名");

		// The given guid is left out of the count; a null guid counts every realm with that name.
		assertThat(realmDmn.countByNameAndGuidNot("d5同名", guid)).isZero();
		assertThat(realmDmn.countByNameAndGuidNot("d5同名", null)).isEqualTo(1);
		assertThatThrownBy(() -> realmDmn.countByNameAndGuidNot(" ", guid)).isInstanceOf(BusinessException.class)
				.hasMessage("域的名称为空，不能完成查询。");
		// Other realms may exist, so the page is filtered to this guid before the name is checked.
		assertThat(realmDmn.pageAll(0, 100).getContent()).filteredOn(r -> guid.equals(r.getGuid()))
				.extracting(RealmDTO::getName).containsExactly("d5同名");
	}
}
