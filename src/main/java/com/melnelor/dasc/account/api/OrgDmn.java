/*
 * Domain access to organization entities with Integer ids, adding to GenericDmn a lookup of an
 * organization's parent by guid.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.springboot.domain.springdata.GenericDmn;
import com.melnelor.dasc.account.impl.jpa.OrgEntity;
import com.melnelor.dcc.security.api.account.Org;

public interface OrgDmn extends GenericDmn<OrgEntity, Integer> {

	/**
	 * 查询机构的上级机构，没有时返回null
	 */
	Org getParentByGuid(String orgGuid);
}
