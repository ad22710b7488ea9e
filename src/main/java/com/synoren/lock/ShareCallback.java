/*
 * Receives share requests from the page's JsObject. It posts shareType to the activity's handler
 * to toggle the share button and stores title, description and token on the activity. For types 1
 * to 4 it then shares at once; any other type only updates the button and the fields.
 */
package com.synoren.lock;

import com.synoren.activity.invite.InviteShareContent;
import com.synoren.activity.invite.ShareHelper;
import com.synoren.util.JsObject;

import java.util.Objects;

/**
* Shares to some platform when a user wants to. 
*/
class ShareCallback implements JsObject.ShareListen {
	final FullScreenWebViewActivity activity;

	ShareCallback(FullScreenWebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void OnShare(int shareType, String title, String description, String token) {
		// 根据类型显示或隐藏分享按钮
		activity.handler.obtainMessage(shareType).sendToTarget();
		activity.shareTitle	=	title;
		activity.shareDescription = description;
		activity.shareExtra = token;
		
		// Types 1 and 2 call shareToWeChat for a chat (0) or the timeline (1). Types 3 and 4 build
		// a fresh ShareHelper with the activity's shared IUiListener and pass target 1 or 2, using
		// the fields just stored.
		switch (shareType) {
		case 1:
			activity.shareToWeChat(0);
			break;
		case 2:
			activity.shareToWeChat(1);
			break;
		case 3: {
			activity.shareHelper = new ShareHelper();
			activity.shareHelper.setListener(activity.tencentListener);
			
			activity.shareHelper.init(activity);
	
			InviteShareContent shareContent = new InviteShareContent(
					Objects.requireNonNull(activity.shareHelper), activity.shareTitle,
					activity.shareDescription, activity.currentUrl, activity.shareExtra);
			activity.shareHelper.share(activity, shareContent, 1);
			break;
		}
		case 4: {
			activity.shareHelper = new ShareHelper();
			activity.shareHelper.setListener(activity.tencentListener);
			
			activity.shareHelper.init(activity);
		
			InviteShareContent shareContent = new InviteShareContent(
					Objects.requireNonNull(activity.shareHelper), activity.shareTitle, activity.shareDescription,
					activity.currentUrl, activity.shareExtra);
			activity.shareHelper.share(activity, shareContent, 2);
			break;
		}
		}
		return;
	}
	
}
