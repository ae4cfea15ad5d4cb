/* Stand-in for the maker's framework (com.melnelor.bdf), written for this project from its callers. */
package com.melnelor.bdf.base.common.tree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 按key和parentKey组织的树；父节点不在列表中的节点为根。
 */
public class Tree<T extends TreeNode<K>, K> {
	private final List<T> roots = new ArrayList<>();
	private final Map<K, List<T>> children = new LinkedHashMap<>();

	public Tree(List<T> nodes) {
		Map<K, T> byKey = new LinkedHashMap<>();
		for (T node : nodes) {
			byKey.put(node.getKey(), node);
		}
		for (T node : nodes) {
			K parentKey = node.getParentKey();
			if (parentKey == null || !byKey.containsKey(parentKey)) {
				roots.add(node);
			} else {
				children.computeIfAbsent(parentKey, k -> new ArrayList<>()).add(node);
			}
		}
	}

	public List<T> getRoots() {
		return roots;
	}

	public List<T> getChildren(K key) {
		return children.getOrDefault(key, new ArrayList<>());
	}
}
