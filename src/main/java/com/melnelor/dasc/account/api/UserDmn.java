/*
 * Declares the user domain operations over UserEntity records keyed by Integer. These cover
 * lookups by guid, login name, mobile phone or fuzzy identity, and paged searches with state,
 * lock, realm and exclusion filters. They also cover password checks, lock and login-failure
 * handling, and moving users into and out of realms. The remaining operations change a user's
 * state (leave, hang-up, recovery) and convert users to UserDTO and SimpleUserDTO.
 */
package com.melnelor.dasc.account.api;

import com.alibaba.fastjson.JSONObject;
import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.UserEntity;
import com.melnelor.dcc.security.api.account.SimpleUserDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Page;

/**
 * 用户行为接口定义。
 */
public interface UserDmn extends GenericDmn<UserEntity, Integer> {

	public JSONObject prepare();

	List<UserDTO> getAllUsers();

	public Page<User> pageUsers(int pageNo, int pageSize);

	boolean isNormal(User user);

	/**
	 * 用户离职。
	 * 
	 * @param user
	 */
	User leave(UserEntity user);

	/**
	 * 用户停用。
	 * 
	 * @param userGuid
	 */
	void hangup(String userGuid);

	/**
	 * 找到非dimissed状态的用户。
	 * 
	 * @param guid 用户标识
	 * @return 找到则返回用户、否则null；
	 */
	User getUserByGuid(String guid);

	List<User> getUserByGuids(Collection<String> guids);

	/**
	 * Varargs companion of the collection lookup above.
	 */
	List<User> getUserByGuids(String... guids);

	/**
	 * 加载登录用户（包括用户的跟踪信息trackInfo、域和默认机构）。
	 * 
	 * @param loginName 用户登录名
	 * @return 用户信息
	 */
	User getUserByLoginName(String loginName);

	/**
	 * Case-insensitive counterpart of the login-name lookup; loadUserByLoginName below is a
	 * separate lookup by the same key.
	 */
	User getUserByLoginNameIgnoreCase(String loginName);

	User loadUserByLoginName(String loginName);

	User save(User user);

	String getUserName(String loginName);

	public Page<User> searchUser(int pageNo, int pageSize, Integer state, Integer isLocked, String condition,
			Collection<String> realmGuids, Collection<String> excludeUserGuids);

	/**
	 * Runs caller-supplied sql, with args mapping parameter names to their values.
	 */
	List<User> getUserList(String sql, Map<String, Object> args);

	boolean isUserAvailable(String loginName);

	List<User> findNormal();

	List<User> findByGuidNotInAndState(List<String> memberGuid, int state);

	boolean verifyLoginPwd(String loginName, String password);

	boolean verifySignPwd(String loginName, String signPwd);

	List<User> listUsersOfRealms(String realmGuid);

	/**
	 * Sorting is given as a Set of property names plus a plain String direction rather than a
	 * typed direction.
	 */
	Page<UserDTO> pageUsersOfRealms(int pageNo, int pageSize, Set<String> sortProperties, String sortdirection,
			String realmGuid, String searchContent, Collection<String> excludeGuids);

	public String getUserLoginPwdByLoginName(String loginName);

	public String getUserSignPwdByLoginName(String loginName);

	void unlockUser(String userGuid);

	void lockUser(String loginName);

	/**
	 * Two forms, with and without a CurrentAction.
	 */
	void leaveUserFromRealm(String userGuid, CurrentAction currentAction);

	void leaveUserFromRealm(String userGuid);

	Page pageUsersWithoutRealm(Integer pageNo, Integer pageSize, Integer userType, String condition);

	void addUserToRealm(String userGuid, String realmGuid);

	public String prepareSearchBar();

	public void setLoginFailCount(String loginName, int loginFailCount);

	public SimpleUserDTO getSimpleInfo(String loginName);

	boolean exists(User user);

	boolean existsByLoginName(String loginName);

	/**
	 * Three conversion forms: a single user, a raw List and a raw Page; the element types of the
	 * latter two are unfixed by the signature.
	 */
	public UserDTO convert2DTO(User user);

	public List<UserDTO> convert2DTO(List users);

	public Page<UserDTO> convert2DTO(Page page);

	/**
	 * 通过手机号查询用户
	 * 
	 * @param mobilephone 手机号
	 * 
	 * @return
	 */
	User getUserByMobilephone(String mobilephone);

	/**
	 * 通过手机号和用户guid查询用户
	 * 
	 * @param mobilephone 手机号
	 * 
	 * @param guid        用户guid
	 * 
	 * @return
	 */
	User getUserByMobilephoneAndGuidNot(String mobilephone, String guid);


	/**
	 * Same filters as the first searchUser, with a CurrentAction added.
	 */
	public Page<User> searchUser(int pageNo, int pageSize, Integer state, Integer isLocked, String condition,
			Collection<String> realmGuids, Collection<String> excludeUserGuids, CurrentAction currentAction);

	/**
	 * Takes a guid, while leave above takes the entity; both return the resulting User.
	 */
	public User leaveUser(String guid);

	public User recover(String guid);

	/**
	 * Fuzzy lookup by identity; one overload also takes a userGuid, and another ignores case.
	 */
	public User getUserFuzzily(String userIdentity);

	public User getUserFuzzily(String userIdentity, String userGuid);

	public User getUserFuzzilyIgnoreCase(String userIdentity);
}
