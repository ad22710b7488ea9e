/*
 * Log levels ordered by value, from 0 for Debug up to 4 for None, each with a display label.
 */
package com.synoren.newlock.base;

public enum LogLevel {
	Debug(0, "调试"), Info(1, "信息"), Warm(2, "警告"), Error(3, "错误"), None(4, "关闭");

	private int value;
	private String label;

	private LogLevel(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public int getValue() {
		return value;
	}
}
