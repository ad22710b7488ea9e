/*
 * Shares a paging position, a page limit and a scale factor as mutable statics, all starting at
 * zero.
 */
package com.common.config;

public class DisplayState {

	public static int pageIndex = 0;
	public static int maxPage = 0;
	public static float scale  = 0;
}
