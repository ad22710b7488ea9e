/*
 * A ResultCallback for NickNameActivity whose onResult is empty, so every result string is
 * dropped.
 */
package com.synoren.activity.more;

class EmptyCallback4 implements com.common.util.ResultCallback
{
	final NickNameActivity activity;

	EmptyCallback4(NickNameActivity paramNickNameActivity)
	{
		this.activity = paramNickNameActivity;
	}

	@Override
	public void onResult(String paramString)
	{
	}
}
