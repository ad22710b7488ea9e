/*
 * Click handler for LockWebFragment's toolbar, error layout and share button, switching on the
 * clicked view id. Reload and error-layout taps share the same offline check, and both always
 * return to homeUrl rather than the current page. Back and forward move only when history allows,
 * then refresh the arrow icons.
 */
package com.synoren.newlock.module.lock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.common.util.NetworkUtil;
import com.common.util.ActivityStack;
import com.synoren.activity.R;
import com.synoren.newlock.LockActivity;

class WebToolbarClickListener implements View.OnClickListener {
    final LockWebFragment owner;

    WebToolbarClickListener(LockWebFragment lockWebFragment) {
        this.owner = lockWebFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_close_img:
                // Closes the whole LockActivity through ActivityStack, not just this page.
                ActivityStack.getInstance().finishActivity(LockActivity.class);
                return;
            case R.id.app_refresh_img:
                // Offline (type 0): show the error layout and do nothing else.
                if (NetworkUtil.getNetworkType(this.owner.activity) == 0) {
                    this.owner.errorLayout.setVisibility(View.VISIBLE);
                    this.owner.webView.setVisibility(View.GONE);
                    return;
                }
                this.owner.errorLayout.setVisibility(View.GONE);
                this.owner.webView.setVisibility(View.VISIBLE);
                // Reconfigured before loading so the new JavaScript bridge is injected into the
                // reloaded page; clearing the cache forces a fresh fetch.
                this.owner.configureWebView(this.owner.webView);
                this.owner.webView.clearCache(true);
                this.owner.webView.loadUrl(this.owner.homeUrl);
                return;
            case R.id.app_pre_img:
                if (this.owner.webView.canGoBack()) {
                    this.owner.webView.goBack();
                }
                // The icons are refreshed even when no move was possible.
                this.owner.updateNavButtons();
                return;
            case R.id.app_next_img:
                if (this.owner.webView.canGoForward()) {
                    this.owner.webView.goForward();
                }
                this.owner.updateNavButtons();
                return;
            case R.id.app_browser_img:
                try {
                    // sharing is set before launching and stays set until the next onShow. If no
                    // activity can handle the intent, startActivity throws and the toast is shown
                    // instead, with sharing still set.
                    this.owner.sharing = true;
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(this.owner.homeUrl));
                    this.owner.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this.owner.activity, "未发现系统浏览器", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.error_layout:
                if (NetworkUtil.getNetworkType(this.owner.activity) == 0) {
                    this.owner.errorLayout.setVisibility(View.VISIBLE);
                    this.owner.webView.setVisibility(View.GONE);
                    return;
                }
                this.owner.errorLayout.setVisibility(View.GONE);
                this.owner.webView.setVisibility(View.VISIBLE);
                // Same as reload, except the cache is kept.
                this.owner.configureWebView(this.owner.webView);
                this.owner.webView.loadUrl(this.owner.homeUrl);
                return;
            case R.id.iv_share:
                this.owner.shareDialog.setMessage("划优惠");
                // The dialog is set up again and shown on each tap; picks from it reach
                // ShareMenuListener.
                this.owner.shareDialog.setType(20);
                this.owner.shareDialog.setupView();
                this.owner.shareDialog.show();
                return;
            default:
                return;
        }
    }
}
