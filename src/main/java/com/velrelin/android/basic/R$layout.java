/*
 * Declares one public static int field, mfupdate_notification, which is not final.
 */
package com.velrelin.android.basic;

public final class R$layout {
		public static int mfupdate_notification=0x7f020000;
}
