/*
 * Drives the agent REST endpoints through MockMvc, acting each time as the user named in the
 * X-Login-Name header. Each test creates its own users under prefix t. It links them through
 * UserAgentSvc or the endpoints, then lists, reads, changes and deletes the relations. Dates are
 * sent and expected as ISO yyyy-MM-dd strings built from today's LocalDate.
 */
package com.melnelor.dasc.account.restapi;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import com.melnelor.dasc.account.api.UserAgentSvc;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dasc.account.impl.jpa.UserRepo;

import java.time.LocalDate;
import java.util.UUID;

import javax.transaction.Transactional;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
@Transactional
class AgentControllerTest {
	@Autowired
	MockMvc mvc;
	@Autowired
	UserRepo userRepo;
	@Autowired
	UserAgentSvc userAgentSvc;

	/** 每个测试的用户名前缀，避免userCache取到别的测试的用户 */
	String t = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	/**
	 * The start date the endpoints report when a relation is added without a start time.
	 */
	String today = LocalDate.now().toString();

	/**
	 * Saves straight through the repository. Login name and user name are both the prefixed name,
	 * which is what the JSON assertions compare against.
	 */
	UserEntity user(String name, int state, boolean locked) {
		UserEntity u = new UserEntity();
		u.setLoginName(t + name);
		u.setUserName(t + name);
		u.setLoginPwd("secret");
		u.setState(state);
		u.setIsLocked(locked);
		return userRepo.save(u);
	}

	UserEntity user(String name) {
		return user(name, 1, false);
	}

	/**
	 * Every call must answer success true. Callers chain further expectations on the returned
	 * result.
	 */
	ResultActions call(MockHttpServletRequestBuilder request, UserEntity signedIn) throws Exception {
		return mvc.perform(request.header("X-Login-Name", signedIn.getLoginName()))
				.andExpect(jsonPath("$.success").value(true));
	}

	/**
	 * For example, offset 3 gives the ISO date three days from today.
	 */
	String day(int offset) {
		return LocalDate.now().plusDays(offset).toString();
	}

	@Test
	void listsClientsOfAgentAndAgentsOfClient() throws Exception {
		UserEntity client = user("c"), agent = user("a");
		// With a null start and an end three days ahead, the client's agent list and the agent's
		// client list return this same relation.
		userAgentSvc.add(client.getGuid(), agent.getGuid(), null, java.sql.Date.valueOf(day(3)));
		for (ResultActions r : new ResultActions[] { call(get("/u/listAgents"), client),
				call(get("/u/listClients"), agent) }) {
			r.andExpect(jsonPath("$.data[*].clientName", contains(t + "c")))
					.andExpect(jsonPath("$.data[0].agentName").value(t + "a"))
					.andExpect(jsonPath("$.data[0].agentLoginName").value(t + "a"))
					.andExpect(jsonPath("$.data[0].startTime").value(today))
					.andExpect(jsonPath("$.data[0].endTime").value(day(3)));
		}
		// The client is nobody's agent, so its client list is empty.
		call(get("/u/listClients"), client).andExpect(jsonPath("$.data", empty()));
	}

	@Test
	void preparesOtherNormalUsersNotYetAgents() throws Exception {
		UserEntity client = user("c"), agent = user("a");
		user("b1");
		user("b2");
		user("locked", 1, true);
		user("gone", 3, false);
		userAgentSvc.add(client.getGuid(), agent.getGuid(), null, null);
		// Candidates exclude the caller, the existing agent, the locked user and the user in state
		// 3, leaving b1 and b2. The password is not exposed.
		call(get("/u/prepareAgents?pageIndex=1&pageSize=10&searchContent=" + t), client)
				.andExpect(jsonPath("$.data.content[*].loginName", contains(t + "b1", t + "b2")))
				.andExpect(jsonPath("$.data.content[0].loginPwd").doesNotExist());
		// Page 2 of size 1 holds the second candidate, and the total still counts both.
		call(get("/u/prepareAgents?pageIndex=2&pageSize=1&searchContent=" + t), client)
				.andExpect(jsonPath("$.data.content[*].loginName", contains(t + "b2")))
				.andExpect(jsonPath("$.data.totalElements").value(2));
		call(get("/u/prepareAgents?pageIndex=1&pageSize=10&searchContent=" + t + "b1"), client)
				.andExpect(jsonPath("$.data.content[*].loginName", contains(t + "b1")));
	}

	@Test
	void addsReadsModifiesAndDeletesOwnAgent() throws Exception {
		UserEntity client = user("c"), agent = user("a");
		// addAgent returns the relations it created, and the guid of the first one is kept.
		String guid = JsonPath.read(call(post("/u/addAgent").param("agentGuid", agent.getGuid())
				.param("endTime", day(5)), client).andReturn().getResponse().getContentAsString(), "$.data[0].guid");
		// Adding the same agent again creates nothing and returns an empty list.
		call(post("/u/addAgent").param("agentGuid", agent.getGuid()), client).andExpect(jsonPath("$.data", empty()));
		call(get("/u/getAgentInfo?guid=" + guid), client).andExpect(jsonPath("$.data.clientName").value(t + "c"))
				.andExpect(jsonPath("$.data.agentName").value(t + "a"));
		call(post("/u/modifyAgentTime").param("guid", guid).param("beginTime", day(1)).param("endTime", day(9)), client);
		call(get("/u/listAgents"), client).andExpect(jsonPath("$.data[*].guid", contains(guid)))
				.andExpect(jsonPath("$.data[0].startTime").value(day(1)))
				.andExpect(jsonPath("$.data[0].endTime").value(day(9)));
		// deleteAgents takes a JSON array of agent guids, while deleteUserAgents below takes
		// relation guids.
		call(post("/u/deleteAgents").contentType(MediaType.APPLICATION_JSON).content("[\"" + agent.getGuid() + "\"]"),
				client);
		call(get("/u/listAgents"), client).andExpect(jsonPath("$.data", empty()));
		// Once deleted, the relation lookup fails with a not-found message that names the guid.
		mvc.perform(get("/u/getAgentInfo?guid=" + guid).header("X-Login-Name", client.getLoginName()))
				.andExpect(jsonPath("$.success").value(false))
				.andExpect(jsonPath("$.message").value("标识为[" + guid + "]的用户代理不存在"));
	}

	@Test
	void agentActsForClientOnlyWithinPeriodIncludingItsEndDay() throws Exception {
		UserEntity client = user("c"), agent = user("a");
		String guid = userAgentSvc.add(client.getGuid(), agent.getGuid(), null, null).getGuid();
		// Each row holds begin, end and the expected number of clients the agent sees. A period
		// ending today still counts, which shows that the end day is included, while future and
		// past periods do not count.
		String[][] periods = { { day(-3), day(0), "1" }, { day(1), day(4), "0" }, { day(-5), day(-1), "0" },
				{ day(-5), day(5), "1" } };
		for (String[] p : periods) {
			call(post("/u/modifyAgentTime").param("guid", guid).param("beginTime", p[0]).param("endTime", p[1]), client);
			// The client sees the relation whatever its period.
			call(get("/u/listAgents"), client).andExpect(jsonPath("$.data.length()").value(1));
			call(get("/u/listClients"), agent).andExpect(jsonPath("$.data.length()").value(Integer.parseInt(p[2])));
		}
	}

	@Test
	void managesAgentsOfAGivenUser() throws Exception {
		UserEntity admin = user("admin"), client = user("c"), agent = user("a");
		String c = client.getGuid();
		// Candidates for the client exclude the client and include the admin, listed a before
		// admin.
		call(get("/users/prepareUserAgent?pageIndex=1&pageSize=10&searchContent=" + t + "&clientGuid=" + c), admin)
				.andExpect(jsonPath("$.data.content[*].loginName", contains(t + "a", t + "admin")));
		// The admin sets an agent for another user through clientGuid.
		call(post("/users/addUserAgents").param("clientGuid", c).param("agentGuid", agent.getGuid())
				.param("beginTime", day(-1)).param("endTime", day(1)), admin);
		// A duplicate relation for the same pair is not created and the data is empty.
		call(post("/users/addUserAgents").param("clientGuid", c).param("agentGuid", agent.getGuid()), admin)
				.andExpect(jsonPath("$.data", empty()));
		// Once linked, the agent is no longer a candidate.
		call(get("/users/prepareUserAgent?pageIndex=1&pageSize=10&searchContent=" + t + "&clientGuid=" + c), admin)
				.andExpect(jsonPath("$.data.content[*].loginName", contains(t + "admin")));
		String guid = JsonPath.read(call(get("/users/listUserAgents?clientGuid=" + c), admin)
				.andExpect(jsonPath("$.data[0].agentName").value(t + "a"))
				.andExpect(jsonPath("$.data[0].startTime").value(day(-1)))
				.andReturn().getResponse().getContentAsString(), "$.data[0].guid");
		// This endpoint deletes by relation guid, taken from the list just read.
		call(post("/users/deleteUserAgents").contentType(MediaType.APPLICATION_JSON).content("[\"" + guid + "\"]"),
				admin);
		call(get("/users/listUserAgents?clientGuid=" + c), admin).andExpect(jsonPath("$.data", empty()));
	}
}
