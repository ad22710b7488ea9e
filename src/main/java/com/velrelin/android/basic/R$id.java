/*
 * Declares five public static int fields named after notification views. They are not final, so
 * they can be reassigned.
 */
package com.velrelin.android.basic;

public final class R$id {
		public static int mfupdate_notification_appname=0x7f030001;
		public static int mfupdate_notification_icon=0x7f030000;
		public static int mfupdate_notification_progressbar=0x7f030004;
		public static int mfupdate_notification_progressblock=0x7f030003;
		public static int mfupdate_notification_progresstext=0x7f030002;
}
