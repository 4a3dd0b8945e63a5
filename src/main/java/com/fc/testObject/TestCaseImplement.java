/*
 * Array-backed test row; set and getData act on the held array.
 */
package com.fc.testObject;

public class TestCaseImplement implements TestCase {
	public int[] data;

	/**
	 * n 个参数，取值全为 0
	 */
	public TestCaseImplement(int n) {
		data = new int[n];
	}

	public TestCaseImplement(int[] values) {
		// Keeps the caller's array itself, so writes through set show in it.
		data = values;
	}

	public void set(int index, int value) {
		data[index] = value;
	}

	public int[] getData() {
		return data;
	}
}
