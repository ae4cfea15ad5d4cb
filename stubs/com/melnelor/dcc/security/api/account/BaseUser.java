/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.api.account;

public interface BaseUser {

	String getGuid();

	String getLoginName();

	String getUserName();
}
