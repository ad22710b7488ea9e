/*
 * Base activity that runs a fixed setup sequence from onCreate and offers helpers for AlertDialogs
 * and toasts. The dialog helpers chain down to two builders: showTitledDialog for one positive
 * button, and showTwoButtonDialog for positive and negative buttons. Each builder wraps the
 * Runnable callbacks in this package's listener classes. Subclasses supply initViews, initData,
 * bindListeners and setupTitle, and init calls them in that order.
 */
package com.synoren.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

public abstract class BaseDialogActivity extends Activity {
    protected abstract void bindListeners();

    protected abstract void initData();

    protected abstract void initViews();

    /**
     * @param msg          要显示的提示信息
     * @param okClickable  可执行
     */
    protected void showDialog(int iconResId, String msg,
            final Runnable okClickable) {
        // Passes null as the cancel action, so the negative button runs nothing;
        // NegativeClickListener skips a null Runnable.
        showConfirmDialog(android.R.drawable.ic_dialog_info,
                msg, okClickable, null);
    }

    protected void showConfirmDialog(int iconResId, String msg,
            final Runnable okClickable, final Runnable cancelClickable) {
        // The title and both button labels come from the string resources dialog_title,
        // dialog_positive and dialog_negative.
        showTwoButtonDialog(android.R.drawable.ic_dialog_info,
                getString(R.string.dialog_title), msg, getString(R.string.dialog_positive), okClickable,
                getString(R.string.dialog_negative), cancelClickable);
    }

    protected void showTitledDialog(int iconResId, String title, String msg,
            String okText, final Runnable okClickable) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this)
                .setIcon(iconResId).setTitle(title).setMessage(msg)
                .setPositiveButton(okText, new PositiveClickListener(this,okClickable));

        ad.create().show();
    }

    protected void showTwoButtonDialog(int iconResId, String title,String msg,String okText,
    		final Runnable okClickable, String noText, final Runnable cancelClickable) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this)
                .setIcon(iconResId).setTitle(title).setMessage(msg)
                .setPositiveButton(okText, new ConfirmClickListener(this,okClickable))
                .setNegativeButton(noText, new NegativeClickListener(this,cancelClickable));
        ad.create().show();
    }

    /**
     * 提示信息
     */
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showMessageDialog(String msg, Runnable okClickable) {
        // Uses the shared dialog_title resource as the title, so this message dialog looks like
        // the confirm dialogs.
        showMessageDialog(getString(R.string.dialog_title), msg, okClickable);
    }

    protected void showIconDialog(String msg, Runnable okClickable) {
        showDialog(android.R.drawable.ic_dialog_info, msg, okClickable);
    }

    protected void showMessageDialog(String title, String msg,
            Runnable okClickable) {
        showTitledDialog(android.R.drawable.ic_dialog_info, title, msg,
                getString(R.string.dialog_positive), okClickable);
    }

    protected abstract void setupTitle();

    /**
     * Order matters: views exist before initData fills them, listeners bind only once data is
     * loaded, and the title is set last.
     */
    private void init() {
        // 初始化组件
        initViews();
        // 初始化数据
        initData();
        // 绑定事件监听器
        bindListeners();
        // 根据条件设置标题
        setupTitle();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup runs once per onCreate, after the framework has restored any saved state.
        init();
    }
}
