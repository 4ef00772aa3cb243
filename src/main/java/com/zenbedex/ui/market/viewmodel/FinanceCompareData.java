/*
 * Holds one finance comparison: a name, sort order, display precision, unit, index-keyed labels
 * and the graph entity, all fixed at construction.
 */
package com.zenbedex.ui.market.viewmodel;

import android.util.SparseArray;

import com.zenbedex.widget.graph.library.entity.FinanceCmpEntity;

public class FinanceCompareData {
	public final String name;
	public final int sortOrder;
	public final int precision;
	public final String unit;
	public final SparseArray<String> labels;
	public final FinanceCmpEntity entity;

	/**
	 * Stores the references as passed, so later changes to the labels array or the entity show
	 * through.
	 */
	public FinanceCompareData(String name, int sortOrder, int precision, String unit, SparseArray<String> labels, FinanceCmpEntity entity) {
		this.name = name;
		this.sortOrder = sortOrder;
		this.precision = precision;
		this.unit = unit;
		this.labels = labels;
		this.entity = entity;
	}
}
