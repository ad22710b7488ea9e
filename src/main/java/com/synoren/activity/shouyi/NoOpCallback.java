/*
 * Ignores the result code; ShouyiFragment gives it to its error dialog, which needs no follow-up.
 */
package com.synoren.activity.shouyi;

import com.common.util.ResultCallback;

	class NoOpCallback implements ResultCallback {
		final ShouyiFragment owner;

		NoOpCallback(ShouyiFragment mshouyi) {
			this.owner = mshouyi;
		}

		@Override
		public void onResult(String resultCode) {

		}
	}
