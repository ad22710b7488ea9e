/*
 * Dispatches a choice from the fragment's share menu, which arrives as a view id followed by "-s".
 * Two ids call shareToWeChat with 0 or 1. One opens MsgInviteActivity with name, code and reward
 * total as extras, and one reopens the invite dialog with type 12. The last two build a fresh
 * ShareHelper and share an InviteShareContent to QQ or Qzone. A result without "-s", or with an
 * unmatched id, does nothing.
 */
package com.synoren.activity.invite;

import android.content.Intent;

import com.common.util.ResultCallback;
import com.synoren.activity.R;

import java.util.Objects;

class ShareMenuCallback implements ResultCallback {
    final FragmentInvite fragment;

    ShareMenuCallback(FragmentInvite fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String r) {
        // Example: "123-s" passes and parses 123, while "123-x" is ignored; the text before the
        // first '-' must be an integer or parseInt throws.
        if( r.indexOf("-s") > -1 ){
            Integer mvid = Integer.parseInt(r.split("-")[0]);
            switch(mvid){
                case R.id.yq_sharemsg:
                    fragment.shareToWeChat(0);
                    break;
                case R.id.yq_sharemsg2:
                    fragment.shareToWeChat(1);
                    break;
                case R.id.yq_sharemsg5:
                    Intent intent = new Intent();
                    intent.putExtra("name", fragment.inviteeName);
                    intent.putExtra("ivcode", fragment.myInviteCode);
                    // invitTl carries yqMoney, the reward sum computed in InviteResponseCallback.
                    intent.putExtra("invitTl", fragment.yqMoney);
                    intent.setClass(fragment, MsgInviteActivity.class);
                    fragment.startActivity(intent);
                    break;
                case R.id.yq_sharemsg6:
                    fragment.inviteDialog.setMessage(fragment.myInviteCode);
                    fragment.inviteDialog.setType(12);
                    fragment.inviteDialog.setupView();
                    fragment.inviteDialog.show();
                    break;
                case R.id.yq_sharemsg3:
                    String msgStr = "解锁就能赚钱！我的邀请码："+ fragment.myInviteCode +",注册时记得填上哦,快来一起划钱吧!";
                    // Each QQ share replaces fragment.resultDispatcher with a new helper; the
                    // listener is set and init runs before share, so the SDK objects exist and the
                    // listener reaches the SDK.
                    fragment.resultDispatcher = new ShareHelper();
                    fragment.resultDispatcher.setListener(fragment.tencentListener);
                    fragment.resultDispatcher.init(fragment);

                    // requireNonNull only passes through the helper built just above.
                    final InviteShareContent content = new InviteShareContent(
                            Objects.<ShareHelper>requireNonNull(fragment.resultDispatcher), "有钱划锁屏app邀请您加入!解锁白赚话费！",
                            msgStr, fragment.inviteUrl,
                            "http://invite.example/image/yq_ic_launcher.png");
                    // Index 1 takes ShareHelper's QQ path, which sends the image URL as a single
                    // string.
                    fragment.resultDispatcher.share(fragment, content, 1);
                    break;
                case R.id.yq_sharemsg4:
                    String msgStrQZ = "解锁就能赚钱！我的邀请码："+ fragment.myInviteCode +",注册时记得填上哦,快来一起划钱吧!";
                    fragment.resultDispatcher = new ShareHelper();
                    fragment.resultDispatcher.setListener(fragment.tencentListener);
                    fragment.resultDispatcher.init(fragment);

                    final InviteShareContent content2 = new InviteShareContent(
                            Objects.<ShareHelper>requireNonNull(fragment.resultDispatcher), "有钱划锁屏app邀请您加入!解锁白赚话费!",
                            msgStrQZ, fragment.inviteUrl,
                            "http://invite.example/image/yq_ic_launcher.png");
                    // Index 2 takes the Qzone path, where the image URL goes in a one-element
                    // list.
                    fragment.resultDispatcher.share(fragment, content2, 2);
                    break;
            }
        }
    }
}
