/*
 * Handles the JSON reply to a task-detail request for TaskDetailActivity by writing the parsed
 * values into that activity's fields and then setting its buttons, download and progress handler.
 * A null, empty or failed reply requests the detail again through loadTaskDetail with the same
 * position, id and tag. The reply's "msg" picks the path: "2" applies the detail, "-10" and "-2"
 * open a re-login dialog, and any other value does nothing. The requestMode given at construction
 * decides whether a "2" reply fills the whole detail (0) or only checks the task status before
 * downloading (1).
 */
package com.synoren.activity.task;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;
import com.synoren.download.FileState;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

class TaskDetailLoadCallback extends JsonResponseHandler {

    final TaskDetailActivity activity;
    /**
     * 0 for a full detail load, 1 for a status check before starting the download; with any other
     * value a "2" reply does nothing.
     */
    final int requestMode;
    final int position;
    final int taskId;
    final String tag;
    /**
     * Only the first entry is read, as the prefix of the key that marks a task's reject reason as
     * already shown.
     */
    final String[] keyPrefixes;

    TaskDetailLoadCallback(TaskDetailActivity act, int fetchType, int pos, int id, String t, String[] prefixes) {
        this.activity = act;
        this.requestMode = fetchType;
        this.position = pos;
        this.taskId = id;
        this.tag = t;
        this.keyPrefixes = prefixes;
    }

    @Override
    public void onError(IOException e) {
        // A failed request is retried at once with the same position, id and tag, each time this
        // callback receives an error.
        this.activity.loadTaskDetail(this.position, this.taskId, this.tag);
        e.printStackTrace();
    }

    @Override
    public void onSuccess(JSONObject json) {
        if (json != null && json.length() > 0) {
            // Any exception inside, such as a JSONException from a missing key, is swallowed;
            // fields assigned before the failing read keep their new values and all later steps
            // are skipped.
            try {
                String msg;
                if (json.has("msg")) {
                    msg = json.getString("msg");
                } else {
                    // A reply without "msg" is handled like "-2" and ends in the account-abnormal
                    // re-login dialog.
                    msg = "-2";
                }


                if (msg.equals("2")) {
                    if (this.requestMode == 0) {
                        // The detail reload is requested before the fields below are assigned from
                        // this reply.
                        this.activity.loadTaskDetail(this.position, this.taskId, this.tag);
                        this.activity.retryCount = json.getInt("uppic");
                        this.activity.savePath = json.getString("stepname");
                        this.activity.downloadState = json.getInt("taskstatus");
                        this.activity.downloadUrl = json.getString("apkurl");
                        // Keeps the text after the last slash, e.g. ".../files/game.apk" gives
                        // "game.apk"; with no slash lastIndexOf gives -1, so the whole URL is
                        // kept.
                        this.activity.apkFileName = this.activity.downloadUrl.substring(this.activity.downloadUrl.lastIndexOf("/") + 1);
                        this.activity.experienceUrl = json.getString("packagename");
                        this.activity.costMb = json.getString("size");
                        this.activity.rewardPoints = json.getInt("tupId");
                        this.activity.rewardTime = json.getInt("exTime");
                        this.activity.trackMode = json.getInt("audit");
                        this.activity.taskFlags = json.getInt("remain");
                        this.activity.installState = json.getInt("isover");
                        this.activity.lastStatus = json.getInt("alex");
                        this.activity.errorCode = json.getInt("taskuserstatus");
                        if (this.activity.errorCode == 2) {
                            this.activity.taskTitle = json.getString("rejectMsg");
                            // The reject reason is shown only once per task
                            Object shownFlag = this.activity.taskRecordStore.get(this.keyPrefixes[0] + this.taskId);
                            // No record means the reason has not been shown yet; the record is
                            // written right after show(), so later replies for the same taskId
                            // skip the dialog.
                            if (shownFlag == null) {
                               this.activity.tipDialog = new ResultDialog(this.activity, "dialog", new RejectDialogNoopCallback(this));
                               this.activity.tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                               this.activity.tipDialog.setCanceledOnTouchOutside(true);
                               this.activity.tipDialog.setMessage(this.activity.taskTitle);
                               this.activity.tipDialog.setType(18);
                               this.activity.tipDialog.setupView();
                               this.activity.tipDialog.show();
                               this.activity.taskRecordStore.put(this.keyPrefixes[0] + this.taskId, "true",0,0.0F);

                            }
                        }

                        // With rewardPoints 0 only the get-task button is decided: it shows, with
                        // install, experience and download hidden, when taskFlags is nonzero and
                        // installState is not 1; otherwise only the get-task button is hidden and
                        // the others keep their visibility.
                        if (this.activity.rewardPoints == 0) {
                            if (this.activity.taskFlags != 0 && this.activity.installState != 1) {
                                this.activity.getTaskButton.setVisibility(View.VISIBLE);
                                this.activity.installButton.setVisibility(View.GONE);
                                this.activity.experienceButton.setVisibility(View.GONE);
                                this.activity.downloadButton.setVisibility(View.GONE);
                            } else {
                                this.activity.getTaskButton.setVisibility(View.GONE);
                            }

                        } else {
                            FileState fileState = this.activity.downloadManager.getTask(this.activity.downloadUrl);
                            // A known download for this URL that is not in state 6 is started
                            // again and its progress bar shown.
                            if (fileState != null && fileState.getState() != 6) {
                                this.activity.downloadProgressBar.setVisibility(View.VISIBLE);
                                this.activity.startDownload();
                            }

                            // The bar may also still be visible from an earlier reply; while it
                            // shows, all four action buttons are hidden.
                            if (this.activity.downloadProgressBar.getVisibility() == View.VISIBLE) {
                                this.activity.getTaskButton.setVisibility(View.GONE);
                                this.activity.downloadButton.setVisibility(View.GONE);
                                this.activity.installButton.setVisibility(View.GONE);
                                this.activity.experienceButton.setVisibility(View.GONE);
                            } else if (this.activity.apkFileName.endsWith(".apk")) {
                                File apkFile;
                                // The APK path is external storage plus saveDir when the card is
                                // mounted, otherwise directly under the root directory; below it
                                // is only checked with exists().
                                if (TaskDetailActivity.isSdCardMounted()) {
                                    apkFile = new File(Environment.getExternalStorageDirectory() + this.activity.saveDir, this.activity.apkFileName);
                                    apkFile.getParentFile().mkdirs();
                                } else {
                                    apkFile = new File("/", this.activity.apkFileName);
                                }

                                try {
                                    double sizeKb = Double.parseDouble(this.activity.costMb) * 1024.0D;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                PackageInfo info = null;

                                try {
                                    // experienceUrl is used as a package name; an empty one skips
                                    // the lookup and an unknown one leaves info null, and both
                                    // count as not installed.
                                    if (!this.activity.experienceUrl.equals(""))
                                        info = this.activity.getPackageManager().getPackageInfo(this.activity.experienceUrl, 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                }

                                Message msg2;
                                // Not installed: message 4 only when a download record exists, is
                                // in state 6 and its file is present; otherwise message 3, each
                                // with rewardPoints in arg1.
                                if (info == null) {
                                    if (fileState != null) {
                                        if (!apkFile.exists() || fileState.getState() != 6) {
                                            if (fileState.getState() != 6 || !apkFile.exists()) {
                                                msg2 = new Message();
                                                msg2.what = 3;
                                                msg2.arg1 = this.activity.rewardPoints;
                                                this.activity.progressHandler.sendMessage(msg2);
                                            }
                                        } else {
                                            msg2 = new Message();
                                            msg2.what = 4;
                                            msg2.arg1 = this.activity.rewardPoints;
                                            this.activity.progressHandler.sendMessage(msg2);
                                        }
                                    } else {
                                        msg2 = new Message();
                                        msg2.what = 3;
                                        msg2.arg1 = this.activity.rewardPoints;
                                        this.activity.progressHandler.sendMessage(msg2);
                                    }
                                } else {
                                    // An installed package is reported through the activity's
                                    // postMessage with 5 rather than a handler message.
                                    this.activity.postMessage(5);
                                }
                            } else {
                                // A download URL whose file name does not end in ".apk" sends
                                // message 6 with rewardPoints and errorCode.
                                Message msg2 = new Message();
                                msg2.what = 6;
                                msg2.arg1 = this.activity.rewardPoints;
                                msg2.arg2 = this.activity.errorCode;
                                this.activity.progressHandler.sendMessage(msg2);
                            }
                        }
                    } else if (this.requestMode == 1) {
                        this.activity.downloadState = json.getInt("taskstatus");
                        // taskstatus 5 or 6 blocks the download and shows a toast saying the task
                        // timed out and must be claimed again.
                        if (this.activity.downloadState != 5 && this.activity.downloadState != 6) {
                            this.activity.startDownload();
                        } else {
                            Toast.makeText(this.activity, "已超时，请返回重新领取", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (msg != null && msg.equals("-10")) {
                    // "-10" opens a re-login dialog saying the account is signed in on another
                    // device; "-2" below uses the same dialog setup with its own callbacks and an
                    // account-abnormal message.
                    this.activity.loginDialog = new ResultDialog(this.activity, "dialog", new ReloginCallbackForTask(this));
                    this.activity.loginDialog.setOnCancelListener(new ReloginCancelListenerForTask(this));
                    this.activity.loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    this.activity.loginDialog.setCanceledOnTouchOutside(true);
                    this.activity.loginDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                    this.activity.loginDialog.setType(2);
                    this.activity.loginDialog.setupView();
                    this.activity.loginDialog.show();

                } else if (msg != null && msg.equals("-2")) {
                    this.activity.loginDialog = new ResultDialog(this.activity, "dialog", new ReloginCallback(this));
                    this.activity.loginDialog.setOnCancelListener(new ReloginCancelListener(this));
                    this.activity.loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    this.activity.loginDialog.setCanceledOnTouchOutside(true);
                    this.activity.loginDialog.setMessage("该账号存在异常,点击重新登录");
                    this.activity.loginDialog.setType(2);
                    this.activity.loginDialog.setupView();
                    this.activity.loginDialog.show();
                }
            } catch (Exception e) {
            }

        } else {
            // A null or empty reply is handled like a failed request and requested again.
            this.activity.loadTaskDetail(this.position, this.taskId, this.tag);
        }
    }


}
