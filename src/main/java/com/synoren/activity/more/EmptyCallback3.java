/*
 * Same shape for MyAccountActivity: onResult accepts any string, null included, and does nothing
 * with it.
 */
package com.synoren.activity.more;

class EmptyCallback3 implements com.common.util.ResultCallback
{
	final MyAccountActivity activity;

	EmptyCallback3(MyAccountActivity paramMyAccountActivity)
	{
		this.activity = paramMyAccountActivity;
	}

	@Override
	public void onResult(String paramString)
	{
	}
}
