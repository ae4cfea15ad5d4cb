package com.melnelor.dasc.account.impl;

import com.melnelor.dcc.security.auth.api.CurrentAction;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AccountSvcImpl$AjcClosure1 extends AroundClosure {
    public AccountSvcImpl$AjcClosure1(Object[] args) {super(args);}
    
    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        AccountSvcImpl thisObject = (AccountSvcImpl) state[0];
        CurrentAction currentAction = (CurrentAction) state[1];
        JoinPoint thisJoinPoint = (JoinPoint) state[2];
        return AccountSvcImpl.getCurrentUserWithNotification_aroundBody0(thisObject, 
        currentAction, thisJoinPoint);
        
    }
}
