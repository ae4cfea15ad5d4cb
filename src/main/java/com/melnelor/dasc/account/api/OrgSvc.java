/*
 * Service for creating an organization in a realm under a parent.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.dcc.security.api.account.Org;

public interface OrgSvc {

	/**
	 * 在域中的上级机构下新建机构
	 */
	Org addOrg(String realmGuid, String parentGuid, Org org);
}
