/*
 * On click, shows a toast when no contact is selected; otherwise it builds the invite text from
 * the activity's inviteCode and inviteTitle and shows it in the activity's dialog with type 13.
 */
package com.synoren.activity.invite;

import android.view.View;
import android.widget.Toast;

// send invite code to contacts
class SendInviteClickListener implements View.OnClickListener {
    final MsgInviteActivity activity;

    SendInviteClickListener(MsgInviteActivity activity) {
        this.activity = activity;
    }

    @Override
  public void onClick(View v) {
    if ( activity.contactMap.isEmpty() ) {
        Toast.makeText(activity, "请选择要邀请的联系人！", Toast.LENGTH_LONG).show();
    }
    else {
        // The code and title are read at click time, so the message reflects their current values.
        String msgStr = "Hi,一起来玩有钱划吧！我试过了,\n\n解锁就能赚钱,收益可以实时兑换,小伙\n\n" +
                "伴们都玩疯了!注册时填写我的邀请码："+
                "\n\n" + activity.inviteCode +",我可获得" + activity.inviteTitle + "积分奖励!下载地址：\n\n"+
                "http://www.invite.example/dl/dl.html/";
        activity.dialog.setMessage(msgStr);
        activity.dialog.setType(13);
        activity.dialog.setupView();
        activity.dialog.show();
    }
}
}
