/*
 * Opens ViewPictrueActivity on the tapped uploaded picture, passing every uploaded URL and the
 * tapped index.
 */
package com.synoren.activity.picturUpload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片
 */
class PreviewItemClickListener implements AdapterView.OnItemClickListener {

    PreviewItemClickListener(UploadResponseHandler handler) {
        this.responseHandler = handler;

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                            long arg3) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        ArrayList<String> urls = new ArrayList<String>();

        // Copies into a new ArrayList<String> because Bundle.putStringArrayList needs that type.
        // The cast is unchecked, so a non-String element would throw ClassCastException here.
        for (String url : (List<String>) responseHandler.handler.activity.uploadedUrls) {
            urls.add(url);
        }

        bundle.putStringArrayList("urls", urls);
        // ViewPictrueActivity.onCreate reads these same keys, urls and idx.
        bundle.putInt("idx", index);
        intent.putExtras(bundle);
        intent.setClass(responseHandler.handler.activity, ViewPictrueActivity.class);
        responseHandler.handler.activity.startActivity(intent);

    }

    final UploadResponseHandler responseHandler;
}
