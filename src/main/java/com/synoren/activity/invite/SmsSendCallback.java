/*
 * Handles a dialog result for MsgInviteActivity given as a view id followed by "-m". The ivgo id
 * opens the SMS app, addressed to every selected contact, with a prefilled invite body. Any other
 * id just closes the activity. Both paths clear contactMap and finish the activity.
 */
package com.synoren.activity.invite;

import android.content.Intent;
import android.net.Uri;

import com.common.util.ResultCallback;
import com.synoren.activity.R;

class SmsSendCallback implements ResultCallback {
    final MsgInviteActivity activity;

    SmsSendCallback(MsgInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String r) {
        // A result without "-m" is ignored and leaves the selection untouched.
        if( r.indexOf("-m") > -1 ){
            Integer mvid = Integer.parseInt(r.split("-")[0]);
            switch(mvid){
                case R.id.ivgo:
                    String msgBody = "Hi,一起来玩有钱划吧！我试过了,解锁就能赚钱,收益可以实时兑换,小伙伴们都玩疯了!我的邀请码："+ activity.inviteCode +",注册时记得填上哦."+
                            "下载地址：http://www.invite.example/dl/dl.html";
                    String toSend = "";
                    Uri smsToUri;
                    // Example: contacts with numbers 111 and 222 build "111;222;", which is
                    // trimmed below to "111;222".
                    for(int id : activity.contactMap.keySet()){
                        toSend += (activity.queryContact(id).phoneNumber + ";");
                    }
                    // With no selected contact toSend stays empty, and the URI becomes "smsto:"
                    // with no recipient.
                    if( toSend.length() > 0 )
                        toSend = toSend.substring(0, toSend.length() - 1);

                    smsToUri = Uri.parse("smsto:" + toSend);
                    Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    mIntent.putExtra("sms_body", msgBody);
                    activity.startActivity(mIntent);
                    // The selection is cleared and the activity finished only after the SMS intent
                    // has been started.
                    activity.contactMap.clear();
                    activity.finish();
                    break;
                default:
                    activity.contactMap.clear();
                    activity.finish();
                    break;
            }
        }
    }
}
