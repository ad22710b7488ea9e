/*
 * Handles the server's reply to the picture upload. Every reply first closes the retry dialog,
 * then msg is read from the JSON object. msg 2 means success: the uploaded paths replace the
 * grid's contents, the upload button is hidden, the shared selection is cleared and a result
 * dialog is shown. msg -10 and -2 show a dialog whose confirm and cancel both lead back to login,
 * while other values or a null object do nothing further.
 */
package com.synoren.activity.picturUpload;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.common.util.ResultDialog;
import com.synoren.activity.picturUpload.data.PictureItem;
import com.synoren.util.NetworkUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResponseHandler extends NetworkUtils.JsonHandler {

    UploadResponseHandler(UploadHandler handler) {
        super();
        this.handler = handler;
    }

    public void handleResponse(JSONObject obj) {
        if (handler.activity.retryDialog != null)
            handler.activity.retryDialog.dismiss();
        if (obj != null) {
            try {
                // getString throws JSONException when msg is absent; the catch then shows a toast
                // and re-enables the upload button.
                String msg = obj.getString("msg");
                if (msg.equals("2")) {

                    // uploadedUrls is rebuilt from the local paths of the selected pictures and
                    // must be filled before configureGrid receives its size.
                    handler.activity.uploadedUrls.clear();

                    for (PictureItem pi : (List<PictureItem>) UploadPictureActivity.selectedPictures) {
                        handler.activity.uploadedUrls.add(pi.getPath());
                    }
                    handler.activity.picGrid = handler.activity.configureGrid(handler.activity.picGrid, handler.activity.uploadedUrls.size());

                    // A new PictureGridAdapter over uploadedUrls replaces the grid's adapter, and
                    // item taps now open the preview.
                    PictureGridAdapter adapter = new PictureGridAdapter(
                            handler.activity, handler.activity, handler.activity.uploadedUrls, 1);
                    handler.activity.picGrid.setAdapter(adapter);

                    handler.activity.picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    handler.activity.picGrid.setOnItemClickListener(new PreviewItemClickListener(this));
                    adapter.notifyDataSetChanged();
                    handler.activity.uploadButton.setVisibility(View.GONE);

                    // The shared selection is cleared only after its paths were copied above, then
                    // nulled; CancelClickListener treats null as already empty.
                    UploadPictureActivity.selectedPictures.clear();
                    UploadPictureActivity.selectedPictures = null;

                    // On success the existing loadingDialog is reconfigured and shown; the two
                    // login branches instead replace it with a new ResultDialog.
                    handler.activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    handler.activity.loadingDialog.setCanceledOnTouchOutside(true);
                    handler.activity.loadingDialog.setMessage("截图上传成功！");
                    handler.activity.loadingDialog.setType(16);
                    handler.activity.loadingDialog.setupView();
                    handler.activity.loadingDialog.show();

                } else if (msg != null
                        && msg.equals("-10")) {

                    // This branch installs ForcedLoginCallback and ForcedLoginCancelListener, so
                    // confirming or cancelling both clear the session and open LoginActivity.
                    handler.activity.loadingDialog = new ResultDialog(
                            handler.activity,
                            "dialog", new ForcedLoginCallback(this));
                    handler.activity.loadingDialog
                            .setOnCancelListener(new ForcedLoginCancelListener(this));
                    handler.activity.loadingDialog
                            .requestWindowFeature(Window.FEATURE_NO_TITLE);
                    handler.activity.loadingDialog
                            .setCanceledOnTouchOutside(true);
                    handler.activity.loadingDialog
                            .setMessage("该账号已在其他设备登录,点击重新登录");
                    handler.activity.loadingDialog
                            .setType(2);
                    handler.activity.loadingDialog.setupView();
                    handler.activity.loadingDialog.show();
                } else if (msg != null
                        && msg
                        .equals("-2")) {

                    // Same shape as the -10 branch, with the ErrorLogin pair and a different
                    // message.
                    handler.activity.loadingDialog = new ResultDialog(
                            handler.activity,
                            "dialog", new ErrorLoginCallback(this));
                    handler.activity.loadingDialog
                            .setOnCancelListener(new ErrorLoginCancelListener(this));

                    handler.activity.loadingDialog
                            .requestWindowFeature(Window.FEATURE_NO_TITLE);
                    handler.activity.loadingDialog
                            .setCanceledOnTouchOutside(true);
                    handler.activity.loadingDialog
                            .setMessage("该账号存在异常,点击重新登录");
                    handler.activity.loadingDialog
                            .setType(2);
                    handler.activity.loadingDialog.setupView();
                    handler.activity.loadingDialog.show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(handler.activity.getBaseContext(), "提交失败,请稍后再试",
                        Toast.LENGTH_SHORT).show();
                handler.activity.uploadButton.setBackgroundColor(Color.parseColor("#007adf"));
                handler.activity.uploadButton.setClickable(true);
                handler.activity.uploadButton.setFocusable(true);
            }
        }
    }

    /**
     * An IOException from the request closes the retry dialog, shows a toast and restores the
     * upload button's colour, clickability and focus, so the user can try again.
     */
    @Override
    public void onFailure(IOException e) {
        if (handler.activity.retryDialog != null)
            handler.activity.retryDialog.dismiss();
        Toast.makeText(handler.activity.getBaseContext(), "处理失败,请稍后再试",
                Toast.LENGTH_SHORT).show();
        handler.activity.uploadButton.setBackgroundColor(Color.parseColor("#007adf"));
        handler.activity.uploadButton.setClickable(true);
        handler.activity.uploadButton.setFocusable(true);
    }

    @Override
    public void onSuccess(Object response) {
        // The reply is cast to JSONObject; a null response reaches handleResponse and only closes
        // the retry dialog.
        JSONObject obj = (JSONObject) response;
        handleResponse(obj);
    }

    final UploadHandler handler;
}
