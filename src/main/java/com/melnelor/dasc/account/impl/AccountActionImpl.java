/*
 * Spring service implementing AccountAction on top of the org domain, the org service and the
 * realm domain. addOrg hands creation to OrgSvc. When a CurrentAction is given, it then builds a
 * readable description of the new organization, its realm, type and parent, and stores it as the
 * action's result. The private helper supplies the type-and-parent tail of that text, so it runs
 * on the org returned by the service.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.dasc.account.api.AccountAction;
import com.melnelor.dasc.account.api.OrgDmn;
import com.melnelor.dasc.account.api.OrgSvc;
import com.melnelor.dasc.account.api.RealmDmn;
import com.melnelor.dasc.account.impl.jpa.RealmEntity;
import com.melnelor.dasc.util.BeanUtil;
import com.melnelor.dcc.security.api.account.BaseUserWithAgentAndNotification;
import com.melnelor.dcc.security.api.account.Org;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountActionImpl implements AccountAction {

	/**
	 * orgDmn is used only for the parent lookup in the helper.
	 */
	@Autowired
	private OrgDmn orgDmn;

	/**
	 * orgSvc performs the actual creation in addOrg.
	 */
	@Autowired
	private OrgSvc orgSvc;

	/**
	 * realmDmn only supplies the realm name for the description.
	 */
	@Autowired
	private RealmDmn realmDmn;

	@Override
	public void changeOrgSortUp(String orgGuid, CurrentAction currentAction) {
	}

	@Override
	public void changeOrgSortDown(String orgGuid, CurrentAction currentAction) {
	}

	@Override
	public void deleteOrgUsers(Collection<String> guids, CurrentAction currentAction) {

	}

	@Override
	public void addUsersToOrg(String orgGuid, List<String> userGuids, CurrentAction currentAction) {

	}

	/**
	 * Builds the tail of the description, which always starts with a comma: type name T and parent
	 * short name P give ",机构类型[T],上级机构[P]", or ",机构类型[T]" when no parent is found.
	 */
	private String orgTypeAndParentOrgToString(Org org) {
		StringBuilder builder = new StringBuilder();
		String orgTypeName = OrgDTO.getOrgTypeName(org.getOrgType());
		// The parent is looked up by the org's own guid, so the org passed in needs a guid.
		Org parent = orgDmn.getParentByGuid(org.getGuid());
		if (parent != null) {
			builder.append(",机构类型[").append(orgTypeName).append("],");
			builder.append("上级机构[").append(parent.getShortName()).append("]");
		} else {
			builder.append(",机构类型[").append(orgTypeName).append("]");
		}
		return builder.toString();
	}

	@Override
	public Org addOrg(String realmGuid, String parentGuid, Org org, CurrentAction currentAction) {
		// org is replaced by the service's return value, so the description below reads the guid
		// and names of that returned object.
		org = orgSvc.addOrg(realmGuid, parentGuid, org);
		// Without a CurrentAction, no description is built and no realm lookup happens; the org is
		// still returned.
		if (currentAction != null) {
			StringBuffer buffer = new StringBuffer();
			String orgTypeAndParent = orgTypeAndParentOrgToString(org);

			// Example: full name F, guid g1, change text C, realm R, type T and parent P give
			// "[F]:标识[g1],C,所属域[R],机构类型[T],上级机构[P]".
			buffer.append("[").append(org.getFullName()).append("]:");
			buffer.append("标识").append("[").append(org.getGuid()).append("],");
			// BeanUtil.toChangeString is called with the argument "3", and its text is followed by
			// a comma before the realm part.
			buffer.append(BeanUtil.toChangeString(org, "3")).append(",");
			// realmGuid must resolve to a realm here, since its name is read without a null check,
			// and this step runs after the org has already been created.
			RealmEntity realm = realmDmn.getByGuid(realmGuid);
			buffer.append("所属域[").append(realm.getName()).append("]").append(orgTypeAndParent);
			// The whole composed string is handed to the action as its result.
			currentAction.setResult(buffer.toString());
		}
		return org;
	}

	@Override
	public BaseUserWithAgentAndNotification getCurrentUserWithNotification(CurrentAction currentAction) {
		return null;
	}

	@Override
	public User addUser(User user, CurrentAction currentAction) {
		return null;
	}

	@Override
	public Boolean modifyUser(User user, CurrentAction currentAction) {
		return null;
	}

	@Override
	public Boolean changePwd(PwdChangeDTO pwdChangeDTO, boolean isEncrypted, CurrentAction currentAction) {
		return null;
	}

	@Override
	public void hangupUser(List<String> userGuid, CurrentAction currentAction) {

	}

	@Override
	public void dimissionUser(List<String> userGuids, CurrentAction currentAction) {

	}

	@Override
	public void recoverUser(List<String> userGuids, CurrentAction currentAction) {

	}

	@Override
	public void hangupOrg(List<String> guids, CurrentAction currentAction) {

	}

	@Override
	public void recoverOrg(List<String> guids, CurrentAction currentAction) {

	}

	@Override
	public void deleteOrg(List<String> guids, CurrentAction currentAction) {

	}

	@Override
	public Boolean decryptPwdAndChangePwd(PwdChangeDTO pwdChangeDTO, boolean isEncrypted, CurrentAction currentAction)
			throws Exception {
		return null;
	}

	@Override
	public User decryptAndAddUser(UserDTO user, CurrentAction currentAction) throws Exception {
		return null;
	}

}
