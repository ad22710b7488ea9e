package com.synoren.activity.game;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoren.activity.R;

public class PullToRefreshLayout extends RelativeLayout {
   private View contentView;
    private int touchState;
    private Context context;
    private PullMarker successListener;
    private PullListener refreshListener;
    private float downY;
    private float lastY;
    PullRefreshTimer refreshTimer;

    private RotateAnimation reverseAnimation;
    /**
     * 正在刷新的动画
     */
    private RotateAnimation rotateAnimation;

    private View headerView;

    View pullIcon;
    private TextView stateText;
    private View refreshingIcon;
    private View stateIcon;
    private View footerView;
    View pullupIcon;
    private TextView loadstateText;
    private View loadingIcon;
    private View loadstateIcon;
    int state;//状态
    public float headerPullOffset;
    float footerPullOffset;
    float refreshThreshold;//下拉距离
    float loadThreshold;//松开加载
    public float reboundSpeed;
    private boolean layoutInitialized;
    boolean hasTriggered;//是否已触发
    private float dampingFactor;//阻尼


    private boolean canPullDown;
    private boolean canPullUp;

    Handler reboundHandler;

    public PullToRefreshLayout(Context context) {
        super(context);
        this.state = 0;
        this.headerPullOffset = 0.0f;
        this.footerPullOffset = 0.0f;
        this.refreshThreshold = 200.0f;
        this.loadThreshold = 200.0f;
        this.reboundSpeed = 8.0f;
        this.layoutInitialized = false;
        this.hasTriggered = false;
        this.dampingFactor = 2.0f;
        this.canPullDown = true;
        this.canPullUp = true;
        this.reboundHandler = new RefreshHandler(this);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.state = 0;
        this.headerPullOffset = 0.0f;
        this.footerPullOffset = 0.0f;
        this.refreshThreshold = 200.0f;
        this.loadThreshold = 200.0f;
        this.reboundSpeed = 8.0f;
        this.layoutInitialized = false;
        this.hasTriggered = false;
        this.dampingFactor = 2.0f;
        this.canPullDown = true;
        this.canPullUp = true;
        this.reboundHandler = new RefreshHandler(this);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.state = 0;
        this.headerPullOffset = 0.0f;
        this.footerPullOffset = 0.0f;
        this.refreshThreshold = 200.0f;
        this.loadThreshold = 200.0f;
        this.reboundSpeed = 8.0f;
        this.layoutInitialized = false;
        this.hasTriggered = false;
        this.dampingFactor = 2.0f;
        this.canPullDown = true;
        this.canPullUp = true;
        this.reboundHandler = new RefreshHandler(this);
        init(context);
    }

    private void waitForNextFrame() {
        refreshTimer.startTask(5L);
    }


    void setState(int i) {
        this.state = i;
        switch (this.state) {
            case 0:
                this.stateIcon.setVisibility(View.GONE);
                this.stateText.setText(R.string.pull_to_refresh);
                this.pullIcon.clearAnimation();
                this.pullIcon.setVisibility(View.VISIBLE);
                this.loadstateIcon.setVisibility(View.GONE);
                this.loadstateText.setText(R.string.pullup_to_load);
                this.pullupIcon.clearAnimation();
                this.pullupIcon.setVisibility(View.VISIBLE);
                return;
            case 1:
                this.stateText.setText(R.string.release_to_refresh);
                this.pullIcon.startAnimation(this.reverseAnimation);
                return;
            case 2:
                this.pullIcon.clearAnimation();
                this.refreshingIcon.setVisibility(View.VISIBLE);
                this.pullIcon.setVisibility(View.INVISIBLE);
                this.refreshingIcon.startAnimation(this.rotateAnimation);
                this.stateText.setText(R.string.refreshing);
                return;
            case 3:
                this.loadstateText.setText(R.string.release_to_load);
                this.pullupIcon.startAnimation(this.reverseAnimation);
                return;
            case 4:
                this.pullupIcon.clearAnimation();
                this.loadingIcon.setVisibility(View.VISIBLE);
                this.pullupIcon.setVisibility(View.INVISIBLE);
                this.loadingIcon.startAnimation(this.rotateAnimation);
                this.loadstateText.setText(R.string.loading);
                return;
            default:
                return;
        }
    }


    private void init(Context context) {
        this.context = context;
        this.refreshTimer = new PullRefreshTimer(this, this.reboundHandler);
        this.reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
        this.rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        this.reverseAnimation.setInterpolator(linearInterpolator);
        this.rotateAnimation.setInterpolator(linearInterpolator);
    }

    private void resetPullFlags() {
        this.canPullDown = true;
        this.canPullUp = true;
    }

    private void initViews() {
        this.pullIcon = this.headerView.findViewById(com.synoren.activity.R.id.pull_icon);
       this.stateText = (TextView) this.headerView.findViewById(com.synoren.activity.R.id.state_tv);
        this.refreshingIcon = this.headerView.findViewById(com.synoren.activity.R.id.refreshing_icon);
       this.stateIcon = this.headerView.findViewById(com.synoren.activity.R.id.state_iv);
       this.pullupIcon = this.footerView.findViewById(com.synoren.activity.R.id.pullup_icon);
        this.loadstateText = (TextView) this.footerView.findViewById(com.synoren.activity.R.id.loadstate_tv);
        this.loadingIcon = this.footerView.findViewById(com.synoren.activity.R.id.loading_icon);
        this.loadstateIcon = this.footerView.findViewById(com.synoren.activity.R.id.loadstate_iv);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {

            case 0:
                this.downY = motionEvent.getY();
                this.lastY = this.downY;
                this.refreshTimer.cancelTask();
                this.touchState = 0;
                resetPullFlags();
                break;

            case 1:
                if (this.headerPullOffset > this.refreshThreshold || (-this.footerPullOffset) > this.loadThreshold) {
                    this.hasTriggered = false;
                }
                if (this.state == 1) {
                    setState(2);
                    if (this.refreshListener != null) {
                        this.refreshListener.onRefresh(this);
                    }
                } else if (this.state == 3) {
                    setState(4);
                    if (this.refreshListener != null) {
                        this.refreshListener.onLoadMore(this);
                    }
                }
                waitForNextFrame();
                break;
            case 2:
                if (this.touchState == 0) {
                    if (this.headerPullOffset > 0.0f || (((Pullable) this.contentView).canPullDown() && this.canPullDown && this.state != 4)) {
                        this.headerPullOffset += (motionEvent.getY() - this.lastY) / this.dampingFactor;
                        if (this.headerPullOffset < 0.0f) {
                            this.headerPullOffset = 0.0f;
                            this.canPullDown = false;
                            this.canPullUp = true;
                        }
                        if (this.headerPullOffset > ((float) getMeasuredHeight())) {
                            this.headerPullOffset = (float) getMeasuredHeight();
                        }
                        if (this.state == 2) {
                            this.hasTriggered = true;
                        }
                    } else if (this.footerPullOffset < 0.0f || (((Pullable) this.contentView).canPullUp() && this.canPullUp && this.state != 2)) {
                        this.footerPullOffset += (motionEvent.getY() - this.lastY) / this.dampingFactor;
                        if (this.footerPullOffset > 0.0f) {
                            this.footerPullOffset = 0.0f;
                            this.canPullDown = true;
                            this.canPullUp = false;
                        }
                        if (this.footerPullOffset < ((float) (-getMeasuredHeight()))) {
                            this.footerPullOffset = (float) (-getMeasuredHeight());
                        }
                        if (this.state == 4) {
                            this.hasTriggered = true;
                        }
                    } else {
                        resetPullFlags();
                    }
                } else {
                    this.touchState = 0;
                }
                this.lastY = motionEvent.getY();
                this.dampingFactor = (float) (2.0d + (2.0d * Math.tan((1.5707963267948966d / ((double) getMeasuredHeight())) * ((double) (this.headerPullOffset + Math.abs(this.footerPullOffset))))));
                if (this.headerPullOffset > 0.0f || this.footerPullOffset < 0.0f) {
                    requestLayout();
                }
                if (this.headerPullOffset > 0.0f) {
                    if (this.headerPullOffset <= this.refreshThreshold && (this.state == 1 || this.state == 5)) {
                        setState(0);
                    }
                    if (this.headerPullOffset >= this.refreshThreshold && this.state == 0) {
                        setState(1);
                    }
                } else if (this.footerPullOffset < 0.0f) {
                    if ((-this.footerPullOffset) <= this.loadThreshold && (this.state == 3 || this.state == 5)) {
                        setState(0);
                    }
                    if ((-this.footerPullOffset) >= this.loadThreshold && this.state == 0) {
                        setState(3);
                    }
                }
                if (this.headerPullOffset + Math.abs(this.footerPullOffset) > 8.0f) {
                    motionEvent.setAction(3);
                    break;
                }
                break;
            case 5:
            case 6:
                this.touchState = -1;
                break;
        }
        super.dispatchTouchEvent(motionEvent);
        return true;
    }


    @Override
    protected void onLayout(boolean b,int l, int t, int r, int b1) {
        Log.d("Test", "Test");
        if (!this.layoutInitialized) {
            this.headerView = getChildAt(0);
            this.contentView = getChildAt(1);
            this.footerView = getChildAt(2);
            this.layoutInitialized = true;
            initViews();
            this.refreshThreshold = ((float) ((ViewGroup) this.headerView).getChildAt(0).getMeasuredHeight());
            this.loadThreshold = ((float) ((ViewGroup) this.footerView).getChildAt(0).getMeasuredHeight());
        }
        this.headerView.layout(0, ((int) (this.headerPullOffset + this.footerPullOffset)) - this.headerView.getMeasuredHeight(), this.headerView.getMeasuredWidth(), (int) (this.headerPullOffset + this.footerPullOffset));
        this.contentView.layout(0, (int) (this.headerPullOffset + this.footerPullOffset), this.contentView.getMeasuredWidth(), ((int) (this.headerPullOffset + this.footerPullOffset)) + this.contentView.getMeasuredHeight());
        this.footerView.layout(0, ((int) (this.headerPullOffset + this.footerPullOffset)) + this.contentView.getMeasuredHeight(), this.footerView.getMeasuredWidth(), (((int) (this.headerPullOffset + this.footerPullOffset)) + this.contentView.getMeasuredHeight()) + this.footerView.getMeasuredHeight());
    }

    public void setOnRefreshListener(PullListener pullListener) {
        this.refreshListener = pullListener;
    }

    public void setOnSuccessRefresh(PullMarker pullMarker) {
        this.successListener = pullMarker;
    }
}
