/*
 * Declares account operations that each take a CurrentAction beside their ordinary arguments. The
 * operations cover organization sorting, creation, hangup, recovery and deletion, user membership
 * in organizations, and user creation, modification, password change, hangup, dimission and
 * recovery. The add methods return the new Org or User, modify and password methods return a
 * Boolean, and the rest return nothing.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.dcc.security.api.account.BaseUserWithAgentAndNotification;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Collection;
import java.util.List;

/**
 * 账户操作（记录操作结果）
 */
public interface AccountAction {

	void changeOrgSortUp(String orgGuid, CurrentAction currentAction);

	void changeOrgSortDown(String orgGuid, CurrentAction currentAction);

	/**
	 * Accepts any Collection, unlike the List parameters elsewhere, so a Set of guids can be
	 * passed as is.
	 */
	void deleteOrgUsers(Collection<String> guids, CurrentAction currentAction);

	void addUsersToOrg(String orgGuid, List<String> userGuids, CurrentAction currentAction);

	/**
	 * Takes the same three leading arguments as OrgSvc.addOrg, plus the CurrentAction.
	 */
	Org addOrg(String realmGuid, String parentGuid, Org org, CurrentAction currentAction);

	BaseUserWithAgentAndNotification getCurrentUserWithNotification(CurrentAction currentAction);

	User addUser(User user, CurrentAction currentAction);

	Boolean modifyUser(User user, CurrentAction currentAction);

	Boolean changePwd(PwdChangeDTO pwdChangeDTO, boolean isEncrypted, CurrentAction currentAction);

	void hangupUser(List<String> userGuid, CurrentAction currentAction);

	void dimissionUser(List<String> userGuids, CurrentAction currentAction);

	void recoverUser(List<String> userGuids, CurrentAction currentAction);

	void hangupOrg(List<String> guids, CurrentAction currentAction);

	void recoverOrg(List<String> guids, CurrentAction currentAction);

	void deleteOrg(List<String> guids, CurrentAction currentAction);

	/**
	 * Same parameters as changePwd, but the signature declares a checked Exception that callers
	 * must handle or rethrow.
	 */
	Boolean decryptPwdAndChangePwd(PwdChangeDTO pwdChangeDTO, boolean isEncrypted, CurrentAction currentAction)
			throws Exception;

	/**
	 * Takes a UserDTO where addUser takes a User, and declares a checked Exception.
	 */
	User decryptAndAddUser(UserDTO user, CurrentAction currentAction) throws Exception;
}
