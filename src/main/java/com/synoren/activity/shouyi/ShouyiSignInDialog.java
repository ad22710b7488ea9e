/*
 * Shows a sign-in dialog that, as soon as it is created, sends the stored account credentials plus
 * device details to Core.signin. While doing so it switches between a progress bar and an error
 * area. The signInKey travels through the fragment arguments, so onCreateDialog can read it back
 * after the system recreates the fragment with the empty constructor. The network reply is handed
 * to SignInCallback, and destroying the fragment broadcasts a "newsReceiver" intent.
 */
package com.synoren.activity.shouyi;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.Core;
import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.PhoneUtils;
import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShouyiSignInDialog extends DialogFragment {
    private String signInKey;
    private AlertDialog signInDialog;
    Context context;

    private LinearLayout errorLayout;
    ProgressBar progressBar;

    AdDao userInfoStore;

    private NetworkUtil internetUtil;
    private Button backButton;

    ArrayList items;

    AlertDialog alertDialog;

    RelativeLayout rootLayout;

    MyDialog loadingDialog;

    /**
     * true shows the error layout and hides the progress bar; false does the reverse while a
     * request is pending.
     */
    void setLoadingState(boolean paramBoolean) {
        if (paramBoolean) {
            this.progressBar.setVisibility(View.GONE);
            this.errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.errorLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    public void signIn() {
        setLoadingState(false);
        // Entries 0, 1 and 3 of the stored user info are sent as account, pwd and userkey, so the
        // array must hold at least four entries.
        String arrayOfString[] = userInfoStore.getUserInfo(null);
        Map params = new HashMap<>();
        String str2 = signInKey;
        params.put("account", arrayOfString[0]);
        params.put("pwd", arrayOfString[1]);
        params.put("userkey", arrayOfString[3]);
        params.put("mac", PhoneUtils.getUDID(this.context));
        params.put("networkType", PhoneUtils.getWifiStatus(this.context));
        params.put("versionCode", PhoneUtils.getVersionCode(this.context));
        // Without a connection no request is made, and the error layout is shown instead.
        if (this.internetUtil.isConnectingToInternet())
            Core.signin(getActivity(), str2, params, new SignInCallback(this));
        else
            setLoadingState(true);
    }

    /**
     * Sets the result text, which is a failure message for a null or empty value. The image block
     * then fades and scales in from 0 to 1 over 500 ms, with all three animators running together.
     * ShowAnimListener is given both image views.
     */
    public void showResultAnimation(View paramView, String paramString) {
        TextView localTextView = (TextView) paramView.findViewById(R.id.textView);
        ImageView imgv1 = (ImageView) paramView.findViewById(R.id.imageView1);
        ImageView imgv2 = (ImageView) paramView.findViewById(R.id.imageView2);
        RelativeLayout layout = (RelativeLayout) paramView.findViewById(R.id.rl_image);

        if (!TextUtils.isEmpty(paramString)) {
            localTextView.setText("积分+" + paramString + "分");
        } else {
            localTextView.setText("获取收益失败");
        }

        ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(layout, "alpha", new float[]{0.0F, 1.0F});
        ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(layout, "scaleX", new float[]{0.0F, 1.0F});
        ObjectAnimator localObjectAnimator3 = ObjectAnimator.ofFloat(layout, "scaleY", new float[]{0.0F, 1.0F});
        AnimatorSet localAnimatorSet = new AnimatorSet();
        localAnimatorSet.setDuration(500L);
        localAnimatorSet.playTogether(new Animator[]{localObjectAnimator1, localObjectAnimator2, localObjectAnimator3});
        localAnimatorSet.addListener(new ShowAnimListener(this, imgv2, imgv1));
        localAnimatorSet.start();
    }

    public ShouyiSignInDialog() {
    }

    /**
     * Stores the key in the arguments bundle as well as in the field, because only the arguments
     * survive when the system rebuilds the fragment.
     */
    public ShouyiSignInDialog(Context context, String signInKey) {
        this.context = context;
        this.signInKey = signInKey;
        Bundle args = new Bundle();
        args.putString("signInKey", signInKey);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle paramBundle) {
        // Context and key are re-read here because the constructor fields are unset after
        // recreation.
        context = getActivity();
        signInKey = getArguments().getString("signInKey");
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
        View localView = getActivity().getLayoutInflater().inflate(R.layout.shouyi_signin_activity, null);
        internetUtil = new NetworkUtil(context);
        rootLayout = (RelativeLayout) localView.findViewById(R.id.main_layout);
        progressBar = (ProgressBar) localView.findViewById(R.id.app_progressbar);
        backButton = (Button) localView.findViewById(R.id.yq_backbutton);
        backButton.setOnClickListener(new BackButtonClickListener(this));
        errorLayout = (LinearLayout) localView.findViewById(R.id.error_layout);
        errorLayout.setOnClickListener(new ErrorLayoutClickListener(this));
        userInfoStore = new AdDao(3, context);
        // signIn must run only after the store, the network helper and both status views exist,
        // since it uses all of them.
        signIn();
        signInDialog = localBuilder.create();
        signInDialog.show();
        // The content view is set after show(), replacing the layout AlertDialog installs when
        // first shown; setLayout(-1, -2) gives full width and wrapped height.
        signInDialog.getWindow().setContentView(localView);
        signInDialog.getWindow().setLayout(-1, -2);
        return signInDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies any receiver registered for the "newsReceiver" action each time the fragment is
        // destroyed.
        context.sendBroadcast(new Intent("newsReceiver"));
    }
}
