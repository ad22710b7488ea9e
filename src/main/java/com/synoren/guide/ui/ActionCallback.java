package com.synoren.guide.ui;

/**
 * Types used: onExec passes 2 or 4, onUnlock passes 1. taskId is empty unless the type is 4.
 */
public interface ActionCallback {

	/**
	 * 执行行为回调
	 * @param type 类型(常量)
	 * @param countExec 数量
	 */
	void onExec(int type, int countExec, int aduuid , String taskId);

	/**
	 * 解锁回调
	 * @param type 类型(常量)
	 * @param countUnlock 数量
	 */
	void onUnlock(int type, int countUnlock, int aduuid , String taskId);
}
