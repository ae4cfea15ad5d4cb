/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.api.account;

import java.util.List;

/**
 * 当前用户及其可以代理的身份。
 */
public class BaseUserWithAgentAndNotification extends SimpleUserDTO {
	private List<BaseUser> identities;

	public List<BaseUser> getIdentities() {
		return identities;
	}

	public void setIdentities(List<BaseUser> identities) {
		this.identities = identities;
	}
}
