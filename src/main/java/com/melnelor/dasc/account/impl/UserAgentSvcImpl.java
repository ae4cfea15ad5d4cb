/*
 * Manages delegations in which an agent user acts for a client user during a period. Delegations
 * are saved through UserAgentDmn and UserAgentRepo, and user names are resolved through UserDmn.
 * The guid-based add paths and modifyAgentTime normalise the period in setPeriod before
 * UserAgentDmn.add saves the entity. Lookups pass an enabled flag to the domain, where true means
 * only delegations in force now; getIdentities and runas use it so a logged-in agent can see and
 * switch to its clients.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.helper.BeanHelper;
import com.melnelor.dasc.account.api.UserAgent;
import com.melnelor.dasc.account.api.UserAgentDTO;
import com.melnelor.dasc.account.api.UserAgentDmn;
import com.melnelor.dasc.account.api.UserAgentSvc;
import com.melnelor.dasc.account.api.UserDmn;
import com.melnelor.dasc.account.impl.jpa.UserAgentEntity;
import com.melnelor.dasc.account.impl.jpa.UserAgentRepo;
import com.melnelor.dcc.security.api.account.BaseUser;
import com.melnelor.dcc.security.api.account.SimpleUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.Transactional;

import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 用户代理服务：代理期间以天为单位，包含结束当天
 */
@Service
@Transactional
public class UserAgentSvcImpl implements UserAgentSvc {

	@Autowired
	UserAgentDmn userAgentDmn;

	@Autowired
	UserAgentRepo userAgentRepo;

	@Autowired
	UserDmn userDmn;

	@Override
	public UserAgent add(UserAgent userAgent) {
		return userAgentDmn.add(userAgent);
	}

	@Override
	public UserAgent add(String clientGuid, String agentGuid, Date beginTime, Date endTime) {
		UserAgentEntity userAgent = new UserAgentEntity();
		userAgent.setClientGuid(clientGuid);
		userAgent.setAgentGuid(agentGuid);
		setPeriod(userAgent, beginTime, endTime);
		return userAgentDmn.add(userAgent);
	}

	/**
	 * 没有开始时间时从现在开始，没有结束时间时不限，结束时间包含当天
	 */
	void setPeriod(UserAgent userAgent, Date beginTime, Date endTime) {
		userAgent.setStartTime(beginTime == null ? new Date() : beginTime);
		// An end time of 15:30 becomes 23:59:59.999 of the same day: it is truncated to midnight,
		// moved one day on, then moved one millisecond back, so the whole end day is covered.
		userAgent.setEndTime(endTime == null ? null
				: new Date(DateUtils.addDays(DateUtils.truncate(endTime, Calendar.DATE), 1).getTime() - 1));
	}

	@Override
	public List<UserAgent> add(String client, List<String> agents, Date beginTime, Date endTime,
			CurrentAction currentAction) {
		List<UserAgent> userAgents = new ArrayList<>();
		// A null list returns an empty list before any audit text is written to currentAction.
		if (agents == null) {
			return userAgents;
		}
		List<String> agentNames = new ArrayList<>();
		for (String agent : agents) {
			// Passing false checks every period, so a pair that already exists, even expired or
			// not yet started, is skipped rather than duplicated and its name is left out of the
			// audit text.
			if (userAgentDmn.getByClientGuidAndAgentGuid(client, agent, false) == null) {
				userAgents.add(add(client, agent, beginTime, endTime));
				agentNames.add(userDmn.loadByGuid(agent).getUserName());
			}
		}
		// Without a CurrentAction the delegations are still saved; only the result text is
		// skipped.
		if (currentAction != null) {
			User clientUser = userDmn.loadByGuid(client);
			currentAction.setResult("为用户[" + clientUser.getUserName() + "]:标识[" + client + "]添加了代理人" + agentNames);
		}
		return userAgents;
	}

	@Override
	public void delete(Collection<String> guids) {
		// Rows are looked up by guid first and the loaded entities deleted, so only rows found by
		// guid are removed.
		userAgentRepo.deleteAll(userAgentRepo.findByGuidIn(guids));
	}

	@Override
	public UserAgent add(User loginUser, User agent, Date beginTime, Date endTime) {
		return add(loginUser.getGuid(), agent.getGuid(), beginTime, endTime);
	}

	@Override
	public List<UserAgent> add(CurrentAction currentAction, List<String> agentsGuid, Date beginTime, Date endTime) {
		return add(currentAction.getUser().getGuid(), agentsGuid, beginTime, endTime, currentAction);
	}

	@Override
	public void delete(CurrentAction currentAction, List<String> agentsGuid) {
		userAgentDmn.delete(currentAction.getUser().getGuid(), agentsGuid);
	}

	@Override
	public List<UserAgentDTO> findAgentsOfClient(CurrentAction currentAction) {
		return findAgentsOfClientByGuid(currentAction.getUser().getGuid());
	}

	@Override
	public List<UserAgentDTO> findAgentsOfClientByGuid(String userGuid) {
		// false lists every delegation of the client regardless of period, including expired and
		// future ones.
		return convertToVo(findAgentsOfClient(userGuid, false));
	}

	@Override
	public List<BaseUser> getIdentities(CurrentAction currentAction) {
		List<BaseUser> identities = new ArrayList<>();
		// The current user is always the first identity, copied into a SimpleUserDTO.
		identities.add(BeanHelper.copyProperties(currentAction.getUser(), SimpleUserDTO.class));
		// Only delegations in force now are used; a client whose user row is not found is skipped.
		for (UserAgent userAgent : findClientsOfAgent(currentAction.getUser(), true)) {
			User client = userDmn.getUserByGuid(userAgent.getClientGuid());
			if (client != null) {
				identities.add(BeanHelper.copyProperties(client, SimpleUserDTO.class));
			}
		}
		return identities;
	}

	@Override
	public List<UserAgent> findAgentsOfClientByLoginname(String loginname, Boolean enabled) {
		return findAgentsOfClient(userDmn.getUserByLoginName(loginname).getGuid(), enabled);
	}

	@Override
	public List<UserAgent> findAgentsOfClient(String userGuid, Boolean enabled) {
		return userAgentDmn.findByClientGuid(userGuid, enabled);
	}

	@Override
	public List<UserAgentDTO> findClientsOfAgent(CurrentAction currentAction) {
		return convertToVo(findClientsOfAgent(currentAction.getUser(), true));
	}

	@Override
	public List<UserAgent> findClientsOfAgentByLoginname(String loginname, Boolean enabled) {
		return findClientsOfAgent(userDmn.getUserByLoginName(loginname), enabled);
	}

	@Override
	public List<UserAgent> findClientsOfAgent(User agent, Boolean enabled) {
		return userAgentDmn.findByAgentGuid(agent.getGuid(), enabled);
	}

	@Override
	public Page getAgentPrepare(CurrentAction currentAction, Integer pageNo, Integer pageSize, String searchContent) {
		return prepareUserAgent(pageNo, pageSize, currentAction.getUser().getGuid(), searchContent);
	}

	/**
	 * 可作为clientGuid代理人的正常用户：不含本人和已有的代理人，页码从1开始
	 */
	@Override
	public Page prepareUserAgent(Integer pageNo, Integer pageSize, String clientGuid, String searchContent) {
		// Copied into a new list so the client's own guid can be appended without changing the
		// list the domain returned.
		List<String> excludeGuids = new ArrayList<>(userAgentDmn.getAgentGuidByClientGuid(clientGuid));
		excludeGuids.add(clientGuid);
		return userDmn.convert2DTO(userDmn.searchUser(pageNo, pageSize, 1, 3, searchContent, null, excludeGuids));
	}

	@Override
	public String getSign(CurrentAction currentAction) {
		return currentAction.getUser().getUserName();
	}

	@Override
	public void runas(CurrentAction currentAction, String guid) {
		User agent = currentAction.getUser();
		// The check runs before the user is swapped: the current user must be an agent of guid
		// with a delegation in force now, otherwise a BusinessException leaves currentAction
		// unchanged.
		if (userAgentDmn.getByClientGuidAndAgentGuid(guid, agent.getGuid(), true) == null) {
			throw new BusinessException("用户[{0}]不是标识为[{1}]的用户的代理人", agent.getUserName(), guid);
		}
		currentAction.setUser(userDmn.loadByGuid(guid));
	}

	@Override
	public boolean existsAgentByLoginname(String clientGuid, String agentLoginName) {
		// The login name is matched ignoring case; an unknown name returns false, and only a
		// delegation in force now counts.
		User agent = userDmn.getUserByLoginNameIgnoreCase(agentLoginName);
		return agent != null && userAgentDmn.getByClientGuidAndAgentGuid(clientGuid, agent.getGuid(), true) != null;
	}

	@Override
	public List<UserAgentDTO> convertToVo(List<UserAgent> userAgents) {
		// A LinkedHashSet drops guids shared by several delegations so each user is requested
		// once; an empty input skips the user query.
		Set<String> userGuids = new LinkedHashSet<>();
		for (UserAgent userAgent : userAgents) {
			userGuids.add(userAgent.getClientGuid());
			userGuids.add(userAgent.getAgentGuid());
		}
		return convertToVo(userAgents, userGuids.isEmpty() ? new ArrayList<User>() : userDmn.getUserByGuids(userGuids));
	}

	@Override
	public List<UserAgentDTO> convertToVo(List<UserAgent> userAgents, Collection<? extends User> users) {
		// A user missing from the map leaves that DTO's names null instead of failing; if users
		// repeat a guid, the later one wins.
		Map<String, User> usersByGuid = new HashMap<>();
		for (User user : users) {
			usersByGuid.put(user.getGuid(), user);
		}
		List<UserAgentDTO> dtos = new ArrayList<>();
		for (UserAgent userAgent : userAgents) {
			UserAgentDTO dto = BeanHelper.copyProperties(userAgent, UserAgentDTO.class);
			User client = usersByGuid.get(userAgent.getClientGuid());
			User agent = usersByGuid.get(userAgent.getAgentGuid());
			if (client != null) {
				dto.setClientName(client.getUserName());
			}
			if (agent != null) {
				dto.setAgentName(agent.getUserName());
				dto.setAgentLoginName(agent.getLoginName());
			}
			dtos.add(dto);
		}
		return dtos;
	}

	@Override
	public UserAgentDTO getAgentInfo(String guid) {
		// Wraps the single loaded delegation in a list to reuse the batch conversion, so get(0) is
		// its only element.
		return convertToVo(Arrays.asList((UserAgent) userAgentDmn.loadByGuid(guid))).get(0);
	}

	@Override
	public void modifyAgentTime(Date beginTime, Date endTime, String guid) {
		UserAgentEntity userAgent = userAgentDmn.loadByGuid(guid);
		// A null beginTime here resets the start to now, not to the stored start; the entity is
		// then saved through userAgentDmn.add.
		setPeriod(userAgent, beginTime, endTime);
		userAgentDmn.add(userAgent);
	}
}
