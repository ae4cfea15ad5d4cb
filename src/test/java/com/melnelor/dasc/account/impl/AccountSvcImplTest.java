/*
 * Integration test for AccountSvcImpl.getCurrentUserWithNotification. It saves users and
 * delegations in a rolled-back transaction and checks that the result copies the current user and
 * lists only the identities it can act as now.
 */
package com.melnelor.dasc.account.impl;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.jpa.UserAgentEntity;
import com.melnelor.dasc.account.impl.jpa.UserAgentRepo;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dcc.security.api.account.BaseUserWithAgentAndNotification;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.time.DateUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class AccountSvcImplTest {

	@Autowired
	AccountSvcImpl accountSvc;

	@Autowired
	UserDmn userDmn;

	@Autowired
	UserAgentRepo userAgentRepo;

	UserEntity user(String name) {
		UserEntity user = new UserEntity();
		// A random suffix keeps login names from colliding with rows already in the database.
		user.setLoginName(name + UUID.randomUUID());
		user.setUserName(name);
		user.setState(1);
		return (UserEntity) userDmn.save(user);
	}

	/**
	 * Saves a delegation running from now plus fromDays to now plus toDays; negative days reach
	 * into the past.
	 */
	void agent(UserEntity client, UserEntity agent, int fromDays, int toDays) {
		UserAgentEntity relation = new UserAgentEntity();
		relation.setClientGuid(client.getGuid());
		relation.setAgentGuid(agent.getGuid());
		relation.setStartTime(DateUtils.addDays(new Date(), fromDays));
		relation.setEndTime(DateUtils.addDays(new Date(), toDays));
		userAgentRepo.save(relation);
	}

	@Test
	void currentUserWithIdentitiesActedForNow() {
		UserEntity me = user("我");
		UserEntity client = user("委托人");
		// Only this delegation is in force now with me as agent: the next two are expired or not
		// yet started, and the fourth has me as client.
		agent(client, me, -1, 1);
		agent(user("已过期"), me, -3, -1);
		agent(user("未开始"), me, 1, 3);
		agent(me, user("我的代理人"), -1, 1);
		CurrentAction action = new CurrentAction();
		action.setUser(userDmn.getUserByLoginName(me.getLoginName()));

		BaseUserWithAgentAndNotification result = accountSvc.getCurrentUserWithNotification(action);

		assertThat(result.getGuid()).isEqualTo(me.getGuid());
		assertThat(result.getLoginName()).isEqualTo(me.getLoginName());
		assertThat(result.getUserName()).isEqualTo("我");
		// containsExactly also fixes the order: the user itself comes first, then the client.
		assertThat(result.getIdentities()).extracting("guid", "loginName", "userName").containsExactly(
				tuple(me.getGuid(), me.getLoginName(), "我"),
				tuple(client.getGuid(), client.getLoginName(), "委托人"));
	}
}
