package com.melnelor.dasc;

/**
 * 可调整排序的对象
 */
public interface SortModifier<T> {
}
