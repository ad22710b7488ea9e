/*
 * Opens MoreWebViewActivity for the home fragment's noticeLink, tagged with type "game".
 */
package com.synoren.activity.shouyi;

import com.common.util.StringUtils;
import android.content.Intent;
import android.view.View;

import com.synoren.activity.common.MoreWebViewActivity;


class ShareClickListener implements View.OnClickListener {
	final ShouyiFragment owner;
	ShareClickListener(final ShouyiFragment parent) {
		this.owner = parent;
	}
	@Override
	public void onClick(View v) {
		Intent intentTg = new Intent(owner.getActivity(), MoreWebViewActivity.class);
		// A link of the form "page##Title" is split into url and title. With limit -1, trailing
		// empties are kept, so "page##" yields ["page", ""] and index 1 always exists. An empty
		// half is simply not passed on.
		if(owner.noticeLink.contains("##")){
			String[] noticeArray = owner.noticeLink.split("##", -1);
			if(!StringUtils.isEmpty(noticeArray[0])){
				intentTg.putExtra("url", noticeArray[0]);//分享领界面的网址
			}	
			if(!StringUtils.isEmpty(noticeArray[1])){
				intentTg.putExtra("title", noticeArray[1]);//分享领界面的标题
			}			
		} else {
			intentTg.putExtra("url", owner.noticeLink);//分享领界面的网址
			intentTg.putExtra("title", "\"分\"享领");//分享领界面的标题
		}						
		intentTg.putExtra("type", "game");
		owner.getActivity().startActivity(intentTg);
	}
}
