/*
 * Exposes cached roles both as a flat List and as a Tree with String keys.
 */
package com.melnelor.dasc.account.api;

import com.melnelor.bdf.base.common.tree.Tree;
import com.melnelor.dcc.security.api.authorization.Role;

import java.util.List;

/**
 * 角色仓库缓存
 */
public interface RoleRepoCache {

	List<Role> listAll();
	
	Tree<Role, String> treeAll();
}
