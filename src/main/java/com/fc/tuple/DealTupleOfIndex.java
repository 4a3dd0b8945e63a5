package com.fc.tuple;

import interaction.DataCenter;

/**
 * Numbers the degree-way value combinations 0..coveringArrayNum-1: the first position, its value,
 * then the next position after it, its value, and so on.
 */
public class DealTupleOfIndex {
	public DataCenter dataCenter;

	public DealTupleOfIndex(DataCenter dataCenter) {
		this.dataCenter = dataCenter;
	}

	public int getIndexOfTuple(Tuple tuple) {
		int[] values = new int[tuple.degree];
		for (int k = 0; k < values.length; k++) {
			values[k] = tuple.testCase.getData()[tuple.paramIndex[k]];
		}
		return getIndex(tuple.paramIndex, values);
	}

	/**
	 * @param indexes 升序的参数位置
	 * @param values 各位置上的取值
	 */
	public int getIndex(int[] indexes, int[] values) {
		int[][] count = dataCenter.combinationNum;
		int index = 0;
		int start = 0;
		int rest = indexes.length;
		for (int k = 0; k < indexes.length; k++) {
			int p = indexes[k];
			// combinations whose k-th position lies in start..p-1, then those at p with a smaller value
			index += count[start][rest] - count[p][rest] + values[k] * count[p + 1][rest - 1];
			start = p + 1;
			rest--;
		}
		return index;
	}
}
