/*
 * Declares the agent service, in which a client user grants other users agent rights for a
 * begin-to-end time window. The service adds, lists, pages, converts and removes those grants.
 * Many operations come in pairs: one resolves the user from a CurrentAction, and the other takes
 * explicit guids, login names or User objects.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.dcc.security.api.account.BaseUser;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;

public interface UserAgentSvc {

	/**
	 * 新建一个代理
	 * 
	 * @param userAgent
	 * @return
	 */
	UserAgent add(UserAgent userAgent);

	/**
	 * 新建一个代理
	 * 
	 * @param clientGuid
	 * @param agentGuid
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	UserAgent add(String clientGuid, String agentGuid, Date beginTime, Date endTime);

	/**
	 * 新建agents
	 * 
	 * @param client
	 * @param agents
	 * @param beginTime
	 * @param endTime
	 * @param currentAction
	 * @return
	 */
	List<UserAgent> add(String client, List<String> agents, Date beginTime, Date endTime, CurrentAction currentAction);

	/**
	 * Removes by grant guids; the overload below takes a CurrentAction together with agent guids
	 * instead.
	 */
	void delete(Collection<String> guids);

	public UserAgent add(User loginUser, User agent, Date beginTime, Date endTime);

	/**
	 * The client comes from the CurrentAction rather than from a guid; note that the agent list is
	 * the second argument here but the first after the client in the String-based overload.
	 */
	public List<UserAgent> add(CurrentAction currentAction, List<String> agentsGuid, Date beginTime, Date endTime);

	public void delete(CurrentAction currentAction, List<String> agentsGuid);

	List<UserAgentDTO> findAgentsOfClient(CurrentAction currentAction);

	// 查询某人的所有代理人
	public List<UserAgentDTO> findAgentsOfClientByGuid(String userGuid);

	List<BaseUser> getIdentities(CurrentAction currentAction);

	/**
	 * enabled is a Boolean wrapper, so callers may pass null as well as true or false.
	 */
	public List<UserAgent> findAgentsOfClientByLoginname(String loginname, Boolean enabled);

	public List<UserAgent> findAgentsOfClient(String userGuid, Boolean enabled);

	/**
	 * 被代理人 列表
	 */
	List<UserAgentDTO> findClientsOfAgent(CurrentAction currentAction);

	public List<UserAgent> findClientsOfAgentByLoginname(String loginname, Boolean enabled);

	public List<UserAgent> findClientsOfAgent(User agent, Boolean enabled);

	/**
	 * Both paging methods return a raw Page and take a page number, a page size and a free-text
	 * search string.
	 */
	public Page getAgentPrepare(CurrentAction currentAction, Integer pageNo, Integer pageSize, String searchContent);

	public Page prepareUserAgent(Integer pageNo, Integer pageSize, String clientGuid, String searchContent);

	public String getSign(CurrentAction currentAction);

	public void runas(CurrentAction currentAction, String guid);

	// 检查被代理人是否代理人，正确输入代理人登录名
	public boolean existsAgentByLoginname(String clientGuid, String agentLoginName);

	/**
	 * The second overload also receives the users to draw agent details from, alongside the
	 * grants.
	 */
	public List<UserAgentDTO> convertToVo(List<UserAgent> userAgents);

	public List<UserAgentDTO> convertToVo(List<UserAgent> userAgents, Collection<? extends User> users);

	public UserAgentDTO getAgentInfo(String guid);

	/**
	 * The time arguments come before the guid here, the reverse of the add overloads, so argument
	 * order needs care.
	 */
	void modifyAgentTime(Date beginTime, Date endTime, String guid);
}
