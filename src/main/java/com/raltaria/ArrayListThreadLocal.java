/*
 * Gives each thread its own empty ArrayList, created on that thread's first get.
 */
package com.raltaria;

import java.util.ArrayList;

final class ArrayListThreadLocal extends ThreadLocal {

	 protected ArrayList newList() {
	      return new ArrayList();
	 }

	protected Object initialValue() {
		return newList();
	}
}
