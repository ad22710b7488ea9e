/*
 * Another no-op ResultCallback for NoticePhoneActivity. Any string, including null, is accepted
 * and ignored.
 */
package com.synoren.activity.more;

class EmptyCallback6 implements com.common.util.ResultCallback
{
	final NoticePhoneActivity activity;

	EmptyCallback6(NoticePhoneActivity paramNoticePhoneActivity)
	{
		this.activity = paramNoticePhoneActivity;
	}

	@Override
	public void onResult(String paramString)
	{
	}
}
