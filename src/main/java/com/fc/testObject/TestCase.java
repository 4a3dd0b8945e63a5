/*
 * Abstracts a test row: values set by position, read back as one array.
 */
package com.fc.testObject;

/**
 * 一个测试用例：每个参数位置上的取值
 */
public interface TestCase {
	public void set(int index, int value);

	public int[] getData();
}
