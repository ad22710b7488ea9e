/*
 * Dialog button handler that saves the account and name typed into AlipayActivity. It shows
 * resultDialog as a busy message, loads the stored login from adDao for userName, and posts
 * account, pwd and userkey, plus alipayAccount and alipayName when they are filled in.
 * SaveCallback handles the answer.
 */
package com.synoren.activity.more;

import android.content.DialogInterface;

import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

class SaveClickListener implements DialogInterface.OnClickListener {
    final AlipaySaveListener owner;

    SaveClickListener(AlipaySaveListener alipaySaveListener) {
        owner = alipaySaveListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.activity.resultDialog.setMessage("正在保存..");
        owner.activity.resultDialog.setType(1);
        owner.activity.resultDialog.setupView();
        owner.activity.resultDialog.show();
        // The result is read at indexes 0, 1 and 3 for account, pwd and userkey. The account is
        // encrypted with CryptoUtil; pwd and userkey are sent as stored.
        String acct[] = owner.activity.adDao.queryUserLog(owner.activity.userName);

        String pacct, pname;
        // An exception in this block is swallowed without any callback, so the saving dialog shown
        // above is not dismissed on that path.
        try {
            pacct = owner.activity.accountEdit.getText().toString();
            pname = owner.activity.nameEdit.getText().toString();
            Map args = new HashMap();
            args.put("account", CryptoUtil.encrypt(acct[0]));
            args.put("pwd", acct[1]);
            args.put("userkey", acct[3]);
            // Empty fields are left out of the request rather than sent blank.
            if (pacct != null && !com.common.util.StringUtils.isEmpty(pacct)) {
                args.put("alipayAccount", CryptoUtil.encrypt(pacct));
            }
            if (pname != null && !com.common.util.StringUtils.isEmpty(pname)) {
                args.put("alipayName", CryptoUtil.encrypt(pname));
            }
            HttpClient2.post("http://service.example/api?act=upuser", true, args,
                    new SaveCallback(this));
        } catch (Exception e) {
        }
    }
}
