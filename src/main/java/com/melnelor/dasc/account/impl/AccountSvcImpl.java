/*
 * Builds the current user's summary, that is guid, login name, user name and the identities it may
 * act as, by running the method body through an AroundClosure that carries this instance, the
 * CurrentAction and an empty JoinPoint slot.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.dasc.account.api.UserAgentSvc;
import com.melnelor.dcc.security.api.account.BaseUserWithAgentAndNotification;
import com.melnelor.dcc.security.api.account.User;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 账户服务
 */
@Service
public class AccountSvcImpl {

	@Autowired
	UserAgentSvc userAgentSvc;

	/**
	 * 当前用户及其可以代理的身份；方法体经AjcClosure1执行（这里没有织入切面，不传JoinPoint）
	 */
	public BaseUserWithAgentAndNotification getCurrentUserWithNotification(CurrentAction currentAction) {
		// The state array order (instance, action, JoinPoint) is what run unpacks by index; the
		// args passed to run are not read.
		return (BaseUserWithAgentAndNotification) new AjcClosure1(
				new Object[] { this, currentAction, null }).run(new Object[0]);
	}

	static final BaseUserWithAgentAndNotification getCurrentUserWithNotification_aroundBody0(AccountSvcImpl ajc$this,
			CurrentAction currentAction, JoinPoint joinPoint) {
		User user = currentAction.getUser();
		BaseUserWithAgentAndNotification result = new BaseUserWithAgentAndNotification();
		result.setGuid(user.getGuid());
		result.setLoginName(user.getLoginName());
		result.setUserName(user.getUserName());
		// Identities come from UserAgentSvc, which lists the user first and then each client it
		// currently acts for.
		result.setIdentities(ajc$this.userAgentSvc.getIdentities(currentAction));
		return result;
	}

	static class AjcClosure1 extends AroundClosure {
		public AjcClosure1(Object[] args) {super(args);}

		@Override
		public Object run(Object[] args) {
			// Indexes 0 to 2 must match the array built in getCurrentUserWithNotification; a
			// reordered array fails here with ClassCastException.
			Object[] state = (Object[]) this.state;
			AccountSvcImpl thisObject = (AccountSvcImpl) state[0];
			CurrentAction currentAction = (CurrentAction) state[1];
			JoinPoint thisJoinPoint = (JoinPoint) state[2];
			return AccountSvcImpl.getCurrentUserWithNotification_aroundBody0(thisObject,
			currentAction, thisJoinPoint);

		}
	}
}
