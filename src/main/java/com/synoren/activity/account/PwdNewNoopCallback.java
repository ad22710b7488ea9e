/*
 * Gives PwdNewActivity a ResultCallback whose onResult ignores the value it receives and does
 * nothing.
 */
package com.synoren.activity.account;

import com.common.util.ResultCallback;

class PwdNewNoopCallback implements ResultCallback{

	final PwdNewActivity activity;

	PwdNewNoopCallback(PwdNewActivity activity){
		this.activity = activity;
	}

   @Override
   public void onResult(String value) {

   }
}
