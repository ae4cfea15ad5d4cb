/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.api.account;

import org.springframework.context.ApplicationEvent;

/**
 * 事件源为角色。
 */
public class RoleDeletedEvent extends ApplicationEvent {
	private static final long serialVersionUID = 1L;

	public RoleDeletedEvent(Object source) {
		super(source);
	}
}
