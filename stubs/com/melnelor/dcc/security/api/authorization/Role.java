/* Stand-in for the maker's security API (com.melnelor.dcc.security), written for this project from its callers. */
package com.melnelor.dcc.security.api.authorization;

import com.melnelor.bdf.base.common.tree.TreeNode;

public interface Role extends TreeNode<String> {

	String getGuid();

	String getRealmGuid();

	String getRoleName();

	Integer getRoleType();

	String getRemark();

	Integer getSortNo();

	String getParentGuid();

	Integer getMutexType();

	void setMutexType(Integer mutexType);
}
