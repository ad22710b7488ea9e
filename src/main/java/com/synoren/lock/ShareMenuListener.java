/*
 * Handles the choice made in the activity's share dialog. ResultDialog reports a string; only
 * strings containing "-s" are acted on, and the view id is parsed from the text before the first
 * '-'. The id picks a WeChat share on a background thread, a ShareHelper share, or opening
 * MsgInviteActivity.
 */
package com.synoren.lock;

import android.content.Intent;

import com.common.util.ResultCallback;
import com.synoren.activity.R;
import com.synoren.activity.invite.InviteShareContent;
import com.synoren.activity.invite.MsgInviteActivity;
import com.synoren.activity.invite.ShareHelper;

import java.util.Objects;

class ShareMenuListener implements ResultCallback {
	
	final FullScreenWebViewActivity activity;
	
	ShareMenuListener(FullScreenWebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(String paramStr) {
		if (paramStr.indexOf("-s") > -1) {
			// For example, a view id followed by "-s" splits on '-' and parses the leading part. A
			// non-numeric prefix throws NumberFormatException, which is not caught here.
			int id = Integer.parseInt(paramStr.split("-")[0]);
			// Ids not listed below are ignored.
			switch (id) {
				case R.id.yq_sharemsg: {
					// A new thread runs each WeChat share, because shareToWeChat downloads the
					// thumbnail with a blocking HTTP request.
					new Thread(new WeChatSessionTask(this)).start();
					break;
				}
				case R.id.yq_sharemsg2: {
					new Thread(new WeChatTimelineTask(this)).start();
					break;
				}
				case R.id.yq_sharemsg3: {
					// Each tap replaces the activity's previous ShareHelper; targets 1 and 2 match
					// ShareCallback's types 3 and 4.
					activity.shareHelper = new ShareHelper();
					activity.shareHelper.setListener(activity.tencentListener);
					
					activity.shareHelper.init(activity);
			
					InviteShareContent shareContent = new InviteShareContent(
							Objects.requireNonNull(activity.shareHelper), activity.shareTitle,
							activity.shareDescription, activity.currentUrl, activity.shareExtra);
					activity.shareHelper.share(activity, shareContent, 1);
					break;
				}
				case R.id.yq_sharemsg4:{
					activity.shareHelper = new ShareHelper();
					activity.shareHelper.setListener(activity.tencentListener);
					
					activity.shareHelper.init(activity);
			
					InviteShareContent shareContent = new InviteShareContent(
							Objects.requireNonNull(activity.shareHelper), activity.shareTitle,
							activity.shareDescription, activity.currentUrl, activity.shareExtra);
					activity.shareHelper.share(activity, shareContent, 2);
					break;
				}
				case R.id.yq_sharemsg5: {
					Intent shareIntent = new Intent();
					shareIntent.setClass(activity, MsgInviteActivity.class);
					activity.startActivity(shareIntent);
					break;
				}

			}
		}
	}


}
