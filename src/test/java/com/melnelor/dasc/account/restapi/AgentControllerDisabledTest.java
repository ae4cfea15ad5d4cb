/*
 * Starts a separate context with the agent feature switched off and checks the refusal message.
 * Both candidate endpoints, the user's own at /u and the administrative one at /users, answer with
 * success false and the same disabled message. The caller is identified by the X-Login-Name
 * header.
 */
package com.melnelor.dasc.account.restapi;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;

import java.util.UUID;

import javax.transaction.Transactional;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/** 代理功能关闭时（需要另一套配置，所以另起上下文） */
@SpringBootTest(properties = "dist.dasc.enableAgent=false")
@AutoConfigureMockMvc
@Transactional
class AgentControllerDisabledTest {
	@Autowired
	MockMvc mvc;
	@Autowired
	UserRepo userRepo;

	@Test
	void refusesCandidatesWhenAgentsAreDisabled() throws Exception {
		UserEntity user = new UserEntity();
		// A random suffix keeps the login name unique across runs and tests.
		user.setLoginName("off" + UUID.randomUUID());
		// A normal, unlocked user acts as the caller.
		user.setState(1);
		user.setIsLocked(false);
		userRepo.save(user);
		for (String url : new String[] { "/u/prepareAgents?pageIndex=1&pageSize=10",
				"/users/prepareUserAgent?pageIndex=1&pageSize=10&clientGuid=" + user.getGuid() }) {
			// Only the JSON body is checked, not the HTTP status.
			mvc.perform(get(url).header("X-Login-Name", user.getLoginName()))
					.andExpect(jsonPath("$.success").value(false))
					.andExpect(jsonPath("$.message").value("代理功能已禁用，不允许设置代理人"));
		}
	}
}
