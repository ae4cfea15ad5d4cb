/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.base.common.tree;

public interface TreeNode<K> {

	K getKey();

	K getParentKey();
}
