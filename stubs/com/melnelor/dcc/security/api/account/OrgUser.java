/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.api.account;

public interface OrgUser {

	String getGuid();

	String getOrgGuid();

	String getUserGuid();

	Boolean getIsManager();

	Integer getSortNo();
}
