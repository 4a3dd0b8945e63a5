package com.fc.tuple;

import com.fc.testObject.TestCase;

import java.util.ArrayList;
import java.util.List;

/**
 * degree positions of a test case; the values are read from the test case.
 */
public class Tuple {
	public int degree;
	public int[] paramIndex;// 组合包含的参数位置，升序
	public TestCase testCase;

	public Tuple(int degree, TestCase testCase) {
		this.degree = degree;
		this.testCase = testCase;
		this.paramIndex = new int[degree];
	}

	public void setParamIndex(int[] paramIndex) {
		this.paramIndex = paramIndex;
	}

	/**
	 * Every sub-tuple of d of this tuple's positions, on the same test case.
	 */
	public List<Tuple> getChildTuplesByDegree(int d) {
		List<Tuple> result = new ArrayList<Tuple>();
		addChildTuples(result, new int[d], 0, 0);
		return result;
	}

	private void addChildTuples(List<Tuple> result, int[] chosen, int count, int from) {
		if (count == chosen.length) {
			Tuple child = new Tuple(chosen.length, testCase);
			child.setParamIndex(chosen.clone());
			result.add(child);
			return;
		}
		for (int i = from; i <= degree - chosen.length + count; i++) {
			chosen[count] = paramIndex[i];
			addChildTuples(result, chosen, count + 1, i + 1);
		}
	}
}
