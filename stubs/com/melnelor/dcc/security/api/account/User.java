/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.api.account;

public interface User extends BaseUser {

	Integer getId();

	String getEmail();

	String getIconUrl();

	String getMobilephone();

	String getPostcode();

	String getRemark();

	Integer getState();

	void setState(Integer state);

	Integer getUserType();

	Boolean getIsLocked();

	void setIsLocked(Boolean isLocked);

	void setLoginFailCount(Integer loginFailCount);
}
