/*
 * Handles the server's reply for the current step and lays out the upload page from it. A "msg" of
 * -10 or -2 opens a result dialog whose callback and cancel listener both log the user out.
 * Otherwise the first "data" object gives the step's picture URLs, shown in stepGrid. The first
 * "dataud" object then decides whether the audit grid shows already submitted pictures or
 * showPopup is called to pick new ones. Every exception, including a missing JSON key, is caught
 * and printed, leaving the page as far as it got.
 */
package com.synoren.activity.picturUpload;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.common.config.AppConstants;
import com.common.util.CryptoUtil;
import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

class UploadListCallback extends JsonResponseHandler {

    final UploadPictureActivity activity;

    UploadListCallback(UploadPictureActivity activty1)
    {
        activity = activty1;
    }

    @Override
    public void onError(IOException ioexception)
    {
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        try
        {
            int i = 0;
            if (jsonobject != null)
            {
                // getString throws when "msg" is absent, so a reply without it goes straight to
                // the catch and nothing on the page changes.
                String s = jsonobject.getString("msg");
                if (s != null && s.equals("-10"))
                {
                    // account is signed in on another device
                    activity.loadingDialog = new ResultDialog(activity, "dialog", new ConflictLoginCallback(this));
                    activity.loadingDialog.setOnCancelListener(new ConflictLoginCancelListener(this));
                    // requestWindowFeature must run before the dialog is shown, so all setters
                    // come ahead of setupView and show; the same order holds in the -2 branch.
                    activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.loadingDialog.setCanceledOnTouchOutside(true);
                    activity.loadingDialog.setMessage("\u8BE5\u8D26\u53F7\u5DF2\u5728\u5176\u4ED6\u8BBE\u5907\u767B\u5F55,\u70B9\u51FB\u91CD\u65B0\u767B\u5F55");
                    activity.loadingDialog.setType(2);
                    activity.loadingDialog.setupView();
                    activity.loadingDialog.show();
                } else
                if (s != null && s.equals("-2"))
                {
                    // account is in an abnormal state
                    activity.loadingDialog = new ResultDialog(activity, "dialog", new AbnormalLoginCallback(this));
                    activity.loadingDialog.setOnCancelListener(new AbnormalLoginCancelListener(this));
                    activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.loadingDialog.setCanceledOnTouchOutside(true);
                    activity.loadingDialog.setMessage("\u8BE5\u8D26\u53F7\u5B58\u5728\u5F02\u5E38,\u70B9\u51FB\u91CD\u65B0\u767B\u5F55");
                    activity.loadingDialog.setType(2);
                    activity.loadingDialog.setupView();
                    activity.loadingDialog.show();
                } else
                if (jsonobject.has("data"))
                {
                    // picUrls is cleared first, so a repeated reply replaces the step pictures
                    // rather than adding to them.
                    activity.picUrls.clear();
                    JSONArray jsonarray = jsonobject.getJSONArray("data");
                    JSONArray jsonarray1;
                    if (jsonobject.has("dataud"))
                    {
                        jsonarray1 = jsonobject.getJSONArray("dataud");
                    } else
                    {
                        jsonarray1 = null;
                    }
                    // Only the first element of "data" is read; an empty array throws and ends the
                    // handling in the catch.
                    JSONObject jsonobject2 = jsonarray.getJSONObject(0);
                    // The decrypted tpuuid names the picture keys below and is later compared with
                    // the audit record's tpuuid.
                    String s1 = CryptoUtil.decrypt(jsonobject2.getString("tpuuid"));
                    // introSize arrives as a string and is parsed; a non-numeric value throws.
                    int j = Integer.parseInt(jsonobject2.getString("introSize"));
                    String s2;
                    if (!jsonobject2.has("sname"))
                    {
                        s2 = "\u6B65\u9AA4\u4E00";
                    } else
                    {
                        s2 = jsonobject2.getString("sname");
                    }

                    Log.i("UploadPictureActivity", (new StringBuilder(String.valueOf(j))).append("   ********   s").toString());
                    // Example: s1 "ab" and introSize 3 read keys pic_ab_1, pic_ab_2 and pic_ab_3,
                    // in that order, into picUrls; i starts at 0 from its declaration.
                    for (; i < j; i++)
                    {
                        activity.picUrls.add(jsonobject2.getString((new StringBuilder("pic_")).append(s1).append("_").append(i + 1).toString()));
                    }

                    // The label is the step name followed by the count j inside the fixed
                    // surrounding text.
                    if (activity.stepName != null)
                        activity.stepName.setText((new StringBuilder(String.valueOf(s2))).append("(\u5171").append(j).append("\u5F20)").toString());
                    if (activity.stepGrid != null)
                    {
                        activity.stepGrid.setSelector(new ColorDrawable(0));
                        // configureGrid receives the picture count and returns the grid that is
                        // then used, so the field is reassigned before the adapter is attached.
                        activity.stepGrid = activity.configureGrid(activity.stepGrid, activity.picUrls.size());
                        // Mode 1 makes the adapter list picUrls with no add cell; taps go to
                        // PhotoItemClickListener, which indexes the same list.
                        PictureGridAdapter pictureadapter = new PictureGridAdapter(activity, activity, activity.picUrls, 1);
                        activity.stepGrid.setAdapter(pictureadapter);
                        activity.stepGrid.setOnItemClickListener(new PhotoItemClickListener(this));
                        pictureadapter.notifyDataSetChanged();
                    }
                    // auditUrls is rebuilt on every reply, as picUrls is.
                    activity.auditUrls.clear();
                    if (jsonarray1 != null && jsonarray1.length() > 0)
                    {
                        JSONObject obj = jsonarray1.getJSONObject(0);
                        Log.i("UploadPictureActivity", (new StringBuilder("========= ")).append(obj.toString()).toString());
                        int status;
                        // A missing audstatus becomes -100, which is not 2, so such a record still
                        // counts as showing audited pictures when its tpuuid matches.
                        if (obj.has("audstatus"))
                            status = Integer.valueOf(CryptoUtil.decrypt(obj.getString("audstatus"))).intValue();
                        else
                            status = -100;
                        // an audit record for this step that is not in status 2: show its pictures
                        if (obj.has("tpuuid") && CryptoUtil.decrypt(obj.getString("tpuuid")).equals(s1) && status != 2)
                        {
                            // audsize is used only for the count in the label; the grid shows
                            // whichever of url1 to url5 exist, in that order, so the two numbers
                            // can differ.
                            int k = Integer.parseInt(obj.getString("audsize"));
                            if (obj.has("url1"))
                                activity.auditUrls.add(obj.getString("url1"));
                            if (obj.has("url2"))
                                activity.auditUrls.add(obj.getString("url2"));
                            if (obj.has("url3"))
                                activity.auditUrls.add(obj.getString("url3"));
                            if (obj.has("url4"))
                                activity.auditUrls.add(obj.getString("url4"));
                            if (obj.has("url5"))
                                activity.auditUrls.add(obj.getString("url5"));
                            activity.picGrid.setSelector(new ColorDrawable(0));
                            // Same setup as the step grid, with AuditPhotoClickListener opening
                            // the viewer on auditUrls.
                            activity.picGrid = activity.configureGrid(activity.picGrid, activity.auditUrls.size());
                            PictureGridAdapter auditadapter = new PictureGridAdapter(activity, activity, activity.auditUrls, 1);
                            activity.picGrid.setAdapter(auditadapter);
                            activity.picGrid.setOnItemClickListener(new AuditPhotoClickListener(this));
                            auditadapter.notifyDataSetChanged();
                            // The upload button is hidden while audited pictures are shown.
                            activity.uploadButton.setVisibility(View.GONE);
                            if (activity.stepArrow != null)
                                activity.stepArrow.setText((new StringBuilder(String.valueOf(s2))).append("(\u5171").append(k).append("\u5F20)").toString());
                        } else
                        {
                            // No matching record, or a matching one with status 2: the label shows
                            // fixed text after the step name, and new pictures are requested
                            // through showPopup.
                            if (activity.stepArrow != null)
                                activity.stepArrow.setText((new StringBuilder(String.valueOf(s2))).append("(\u8BF7\u5728\u89C4\u5B9A\u65F6\u95F4\u5185\u91CD\u65B0\u4E0A\u4F20)").toString());
                            if (activity.picGrid != null)
                            {
                                // The shared AppConstants.PAGE_SIZE is set to j before showPopup,
                                // which also receives the grid, s1 and j.
                                AppConstants.PAGE_SIZE = j;
                                activity.showPopup(activity.picGrid, s1, j);
                            }
                        }
                    } else
                    {
                        // Without any audit record, the label is just the step name, and the popup
                        // opens as in the branch above.
                        if (activity.stepArrow != null)
                            activity.stepArrow.setText(s2);
                        if (activity.picGrid != null)
                        {
                            AppConstants.PAGE_SIZE = j;
                            activity.showPopup(activity.picGrid, s1, j);
                        }
                    }
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
