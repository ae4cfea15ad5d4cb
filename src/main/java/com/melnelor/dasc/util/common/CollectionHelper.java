/*
 * Splits string lists into batches of at most BATCH_SIZE elements.
 */
package com.melnelor.dasc.util.common;

import java.util.ArrayList;
import java.util.List;

public class CollectionHelper {

	/**
	 * IN列表中元素的最大数量
	 */
	public static final int BATCH_SIZE = 1000;

	/**
	 * 把列表分成不超过BATCH_SIZE的若干批；空列表为一个空批
	 */
	public static List<List<String>> separate(List<String> list) {
		List<List<String>> batches = new ArrayList<>();
		for (int from = 0; from < list.size(); from += BATCH_SIZE) {
			// Each subList view is copied. For example, 2500 items give batches 0–999, 1000–1999
			// and 2000–2499.
			batches.add(new ArrayList<>(list.subList(from, Math.min(from + BATCH_SIZE, list.size()))));
		}
		// Empty input still yields one empty batch, so a loop over the result runs once.
		if (batches.isEmpty()) {
			batches.add(new ArrayList<>());
		}
		return batches;
	}
}
