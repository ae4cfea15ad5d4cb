/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.api.account;

import com.melnelor.bdf.base.common.tree.TreeNode;

import java.util.Date;

public interface Org extends TreeNode<String> {

	String getGuid();

	void setCreateDate(Date createDate);

	String getFullName();

	Integer getOrgType();

	String getOrgType2();

	String getChargeLeaderGuid();

	void setChargeLeaderGuid(String userGuid);

	String getParentGuid();

	void setParentGuid(String parentGuid);

	Integer getParentId();

	void setParentId(Integer parentId);

	String getShortName();

	void setShortName(String shortName);

	Integer getSortNo();

	void setSortNo(Integer sortNo);

	Integer getState();

	void setState(Integer state);
}
