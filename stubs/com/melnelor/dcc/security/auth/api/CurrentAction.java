/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.auth.api;

import com.melnelor.dcc.security.api.account.User;

/**
 * 一次请求的当前操作：登录用户和操作结果的描述。
 */
public class CurrentAction {
	private User user;
	private String result;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
