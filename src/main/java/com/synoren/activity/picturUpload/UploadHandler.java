/*
 * Builds and sends the picture upload request when a message arrives. Without an account or user
 * key it opens LoginActivity and finishes the upload activity. Otherwise, when the network is
 * connected and a task id is set, it collects account, key, version, task and folder parameters
 * and maps each picture path to a pic_ parameter. It then shows the retry dialog and calls
 * Core.uploadpic with an UploadResponseHandler for the reply; if that call throws, the dialog
 * closes, a toast appears and the upload button is re-enabled.
 */
package com.synoren.activity.picturUpload;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.common.core.Core;
import com.common.util.PhoneUtils;
import com.common.util.CryptoUtil;
import com.synoren.activity.account.LoginActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 处理拍摄提交图片
 */
class UploadHandler extends Handler {

    UploadHandler(UploadPictureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        /**
         * 判断用户信息是否为空
         */
        if (activity.account.isEmpty() || activity.useKey == null) {
            // Reached when account is empty or useKey is null; the user is sent to login and
            // nothing is uploaded.
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }

        // When offline or without a task id nothing is sent and the message only reaches
        // super.handleMessage; message.what is not read anywhere here.
        if (activity.networkMonitor.isConnected() && activity.taskId != null) {

            Map params = new HashMap();
            params.put("account", activity.accountKey);
            params.put("userkey", activity.useKey);
            params.put("versionCode", PhoneUtils.getVersionCode(activity.getBaseContext()));
            params.put("taskid", activity.taskId);
            params.put("tpids", activity.folderHistory.substring(1));

            // Paths joined by newlines are handled one at a time; a single path with no newline
            // takes the else branch.
            if (activity.picturePaths.indexOf("\n") > -1) {

                String[] picPaths = activity.picturePaths.split("\n");
                // One try covers the whole loop, so the first path that throws, such as one whose
                // base name is shorter than 13 characters, stops the mapping of the rest.
                try {
                    for (String picPath : picPaths) {
                        // Trace for /d/ab0123456789012.jpg: ss is ab0123456789012.jpg, the base
                        // before the first dot is ab0123456789012 and the postfix after it is jpg.
                        // Dropping the last 13 characters leaves ab, which is decrypted and
                        // rejoined with .jpg.
                        String ss = picPath.substring(picPath.lastIndexOf("/") + 1, picPath.length());
                        String fileName = ss.substring(0, ss.indexOf("."));
                        String fileNamePostfix = ss.substring(ss.indexOf(".") + 1, ss.length());
                        fileName = fileName.substring(0, fileName.length() - 13);
                        fileName = CryptoUtil.decrypt(fileName);
                        fileName = fileName + "." + fileNamePostfix;

                        // Every folder's list is searched. A match at index i in folder key adds
                        // pic_key_(i+1) with the full path, so key 3 and i 0 give pic_3_1, and a
                        // name found in several folders adds one parameter per match.
                        Set keys = activity.folderSelections.keySet();
                        Iterator<String> iter = keys.iterator();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            List groupPics = (List) activity.folderSelections.get(key);
                            for (int i = 0; i < groupPics.size(); i++) {

                                if (fileName.equals(groupPics.get(i))) {

                                    params.put("pic_" + key + "_" + (i + 1), picPath);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String ss = activity.picturePaths.substring(activity.picturePaths.lastIndexOf("/") + 1, activity.picturePaths.length());
                    String fileName = ss.substring(0, ss.indexOf("."));
                    String fileNamePostfix = ss.substring(ss.indexOf(".") + 1, ss.length());
                    fileName = fileName.substring(0, fileName.length() - 13);
                    fileName = CryptoUtil.decrypt(fileName);
                    fileName = fileName + "." + fileNamePostfix;

                    Set keys = activity.folderSelections.keySet();
                    Iterator<String> iter = keys.iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        List groupPics = (List) activity.folderSelections.get(key);
                        for (int i = 0; i < groupPics.size(); i++) {

                            if (fileName.equals(groupPics.get(i))) {

                                params.put("pic_" + key + "_" + (i + 1), activity.picturePaths);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The retry dialog serves as the progress notice; UploadResponseHandler or the catch
            // below closes it.
            activity.retryDialog.setType(1);
            activity.retryDialog.setMessage("正在提交..");
            activity.retryDialog.setupView();
            activity.retryDialog.setCanceledOnTouchOutside(false);
            if (activity.retryDialog != null)
                activity.retryDialog.show();

            try {
                Core.uploadpic(activity.getBaseContext(), activity.accountKey, params,
                        new UploadResponseHandler(this));
            } catch (Exception e) {
                e.printStackTrace();
                if (activity.retryDialog != null)
                    activity.retryDialog.dismiss();
                Toast.makeText(activity.getBaseContext(), "处理异常,请稍后再试",
                        Toast.LENGTH_SHORT).show();
                activity.uploadButton.setBackgroundColor(Color.parseColor("#007adf"));
                activity.uploadButton.setClickable(true);
                activity.uploadButton.setFocusable(true);
            }


        }
        super.handleMessage(message);
    }

    final UploadPictureActivity activity;
}
