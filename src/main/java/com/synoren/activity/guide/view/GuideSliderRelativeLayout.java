/*
 * Lets the user drag a heart image from its resting spot toward a left ring, a right ring or a pig
 * icon, and reports where it was dropped as a Message on the Handler given to setMainHandler.
 * Touches reach onTouchEvent both directly and through SliderTouchListener on the heart view. A
 * press on the heart sets the static visible flag, moves update positionX/positionY and redraw,
 * and a release either sends a trigger message or lets SliderRunnable glide the drawn heart back.
 * onFinishInflate must run before any touch, and setMainHandler before any release.
 */
package com.synoren.activity.guide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoren.activity.R;

public class GuideSliderRelativeLayout extends RelativeLayout {

    private Bitmap loveBitmap = null;
    private Context context;
    /**
     * 10000 is the sentinel for "no drag in progress": drawLoveBitmap shows the real heart view
     * while it holds, and resetSlider restores it. It is package-private so SliderRunnable can
     * step it.
     */
    int positionX = 10000;
    private int positionY = 10000;
    /**
     * Serves twice: as the repost delay in milliseconds, and, times moveFactor, as the pixel step:
     * (int)(10 * 0.9f) = 9 px every 10 ms.
     */
    static int moveStep = 10;
    static float moveFactor = 0.9f;
    /**
     * Static, so it is shared by every instance; it is set true only by a press that lands on the
     * heart, and it gates all drawing in onDraw.
     */
    private static boolean visible = false;
    SliderCallback callback;
    /**
     * Sent as arg2 of every trigger message; it stays 21 until setAduuid is called.
     */
    private int aduuid = 21;
    Handler mainHandler = null;

    private static String TAG = "SliderRelativeLayout";
    /**
     * 小爱心imageView
     */
    ImageView loveView = null;

    /**
     * 左边icon
     */
    private ImageView leftRingView = null;

    /**
     * 右边icon
     */
    private ImageView rightRingView = null;

    /**
     * 猪icon
     */
    private ImageView pigView = null;

    /**
     * 左边钱数
     */
    private TextView leftTextView = null;

    /**
     * 右边钱数
     */
    private TextView rightTextView = null;

    private RelativeLayout rightLayout = null;
    private RelativeLayout leftLayout = null;




    /**
     * 点击的屏幕X坐标
     */
    private int startX = 0;

    /**
     * 点击的屏幕Y坐标
     */
    private int startY = 0;

    /**
     * 点击爱心后移动次数
     */
    private int moveCount = 0;

    /**
     * 抬起时的屏幕X坐标
     */
    private int endX = 0;

    /**
     * 抬起时的屏幕Y坐标
     */
    private int endY = 0;

    private boolean hasLeft = true;



    /**
     * One instance is reused, so each postDelayed call reschedules the same object that
     * SliderRunnable reposts.
     */
    Runnable slideRunnable = new SliderRunnable(this);

    public GuideSliderRelativeLayout(Context context) {
        super(context);
        this.context = context;
        loadBitmap();
    }

    public GuideSliderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        loadBitmap();
    }

    public GuideSliderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        loadBitmap();
    }



    /**
     * Centres the bitmap on the touch point. At the sentinel the real heart view is shown instead;
     * otherwise the view is hidden and the bitmap drawn, with a negative left edge clamped to 5
     * (positionX 20 with a 60 px bitmap gives x = -10, drawn at 5).
     */
    private void drawLoveBitmap(Canvas canvas) {
        int x = positionX - loveBitmap.getWidth() / 2;
        int y = positionY - loveBitmap.getHeight() / 2;
        if(positionX == 10000){
            loveView.setVisibility(VISIBLE);
        }else{
            loveView.setVisibility(GONE);
            if(x < 0){
                x = 5;
            }
            canvas.drawBitmap(loveBitmap, x, y, null);
        }
    }

    private void onSlideRelease(MotionEvent event) {
        int dstX = (int) event.getX();
        // Because of the short-circuit, checkSlideTrigger runs only after a press that hit the
        // heart. When it fires, nothing more happens here; otherwise a release at or right of the
        // heart view's right edge animates back, and one further left resets at once.
        if ((!visible)||(!checkSlideTrigger())) {
            visible = false;
            positionX = dstX;
            if (dstX - loveView.getRight() >= 0) {
                mainHandler.postDelayed(slideRunnable, moveStep);
                return;
            }
            resetSlider();
        }
    }

    /**
     * The hit rect is in this layout's coordinates, the same space as event.getX/getY here. A hit
     * swaps the heart view for the pig; a miss hides the pig.
     */
    private boolean checkTouchLove(MotionEvent event) {
        boolean tag = false;
        float x = event.getX();
        float y = event.getY();
        Rect rect = new Rect();
        this.loveView.getHitRect(rect);
        if (rect.contains((int) x, (int) y)) {
            this.loveView.setVisibility(GONE);
            this.pigView.setVisibility(VISIBLE);
            tag = true;
        } else {
            this.pigView.setVisibility(GONE);
        }
        return tag;
    }

    private void loadBitmap() {
        // The constructors call this, and the null check keeps the bitmap from being decoded a
        // second time.
        if (loveBitmap == null){
        	loveBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.yq_lock_mt);
        }
    }

    // 1: 滑到右边, 2: 滑到左边, 3: 放到猪上
    private boolean checkSlideTrigger() {
        // Zones are tested in order: right, then left (only when hasLeft), then pig, so the first
        // match wins. Right threshold example: screen 1080, right margin 30, ring 150, heart 120,
        // density 3 gives 1080 - 30 - 150 - 60 + 30 = 870, and positionX above 870 sends message
        // 1.
        boolean hasTrigger = false;
        int leftMargin = ((MarginLayoutParams)leftLayout.getLayoutParams()).leftMargin;
        int rightMargin = ((MarginLayoutParams)rightLayout.getLayoutParams()).rightMargin;
        Rect bounds = new Rect();
        this.pigView.getHitRect(bounds);
        if(positionX > getScreenWidth() - rightMargin - rightRingView.getWidth() - loveView.getWidth()/2 +dpToPx(getContext(), 10)){
            String leftNum = rightTextView.getText().toString();
            String subNum = "";

            int num = 0;
            // Takes the text after the first "+" and drops its last character, so "A+50B" yields
            // 50. Text without "+" sends 0; a non-numeric middle throws NumberFormatException out
            // of the touch handler.
            if(leftNum != null && leftNum.indexOf("+") > -1){
                subNum = leftNum.substring(leftNum.indexOf("+") + 1);
                subNum = subNum.substring(0, subNum.length()-1);
                num = Integer.parseInt(subNum);
            }
            // what = 1 marks the right zone, arg1 carries the parsed number and arg2 carries
            // aduuid.
            mainHandler.obtainMessage(1, num, aduuid).sendToTarget();
            hasTrigger = true;
        }else if(leftRingView.getWidth() + leftMargin + loveView.getWidth()/2 - dpToPx(getContext(), 10)> positionX  && hasLeft){
            String rightNum = leftTextView.getText().toString();
            String subNum = "";
            int num = 0;
            if(rightNum != null && rightNum.indexOf("+") > -1){
                subNum = rightNum.substring(rightNum.indexOf("+") + 1);
                subNum = subNum.substring(0, subNum.length()-1);
                num = Integer.parseInt(subNum);
            }
            mainHandler.obtainMessage(2, num, aduuid).sendToTarget();
            hasTrigger = true;
        }else if (bounds.contains(positionX, positionY)) {
            // The slider is reset before message 3 is sent, so the heart is already back when the
            // handler runs.
            resetSlider();
            mainHandler.obtainMessage(3, 0, aduuid).sendToTarget();
            hasTrigger = true;
        }
        return hasTrigger;
    }

    private int getScreenHeight() {
        return ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    private int getScreenWidth() {
        return ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Rounds to the nearest pixel: density 2.75 times 10 dp is 27.5, plus 0.5 truncates to 28.
     */
    public int dpToPx(Context context, float f) {
        return (int) (context.getResources().getDisplayMetrics().density * f + 0.5f);
    }

    public void resetSlider() {
        // Restoring the sentinel makes the next draw show the real heart view; the left ring is
        // shown again only when hasLeft.
        this.positionX = 10000;
        this.positionY = 10000;
        loveView.setVisibility(VISIBLE);
        if(hasLeft){
            leftRingView.setVisibility(VISIBLE);
        }
        rightRingView.setVisibility(VISIBLE);
        pigView.setVisibility(GONE);
        invalidate();
    }

    public int getAduuid() {
        return aduuid;
    }

    /**
     * Raw screen coordinates are recorded on press and release and joined as "x,y".
     */
    public String getCountEndXY() {
        return endX + "," + endY;
    }

    public int getCountMove() {
        return moveCount;
    }

    public String getCountStartXY() {
        return startX + "," + startY;
    }

    public String getLeftNum() {
        return leftTextView.getText().toString();
    }

    public ImageView getLeftView() {
        return leftRingView;
    }

    public String getRightNum() {
        return rightTextView.getText().toString();
    }

    public ImageView getRightView() {
        return rightRingView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While no drag is active, even the layout's own background drawing through super.onDraw
        // is skipped.
        if(visible){
            super.onDraw(canvas);
            drawLoveBitmap(canvas);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout, or the casts and the listener call below
        // fail.
        loveView = (ImageView) findViewById(R.id.loveView);
        leftRingView = (ImageView) findViewById(R.id.leftRingnew);
        rightRingView = (ImageView) findViewById(R.id.rightRing);
        pigView = (ImageView) findViewById(R.id.yq_pig);
        leftTextView = (TextView) findViewById(R.id.leftext);
        rightTextView = (TextView) findViewById(R.id.rightext);
        rightLayout = (RelativeLayout) findViewById(R.id.rightout);
        leftLayout = (RelativeLayout) findViewById(R.id.leftout);
        loveView.setOnTouchListener(new SliderTouchListener(this));
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean r0 = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touches with y outside 0..500, or in the strip above the heart's height but more than 3
        // px left or right of it, reset the slider and return false.
        if (( y > 500 || y < 0 ) ||(y < loveView.getHeight() - 3 && x < loveView.getLeft() - 3) || (y < loveView.getHeight()-3 && x > loveView.getRight() + 3))
        {
           resetSlider();
            return r0;
        }
        switch (event.getAction()) {
            // The ACTION_DOWN value; the method returns true only when the press hit the heart, so
            // this layout keeps receiving the rest of the gesture.
            case 0:
                this.positionX = (int) event.getX();
                this.positionY = (int) event.getY();
                visible = checkTouchLove(event);
                this.startX = (int) event.getRawX();
                this.startY = (int) event.getRawY();
                r0 = visible;
                break;
            case 1:
                this.endX = (int) event.getRawX();
                this.endY = (int) event.getRawY();
                onSlideRelease(event);
                break;
            case 2:
                this.positionX = x;
                this.positionY = y;
                // The count saturates at Integer.MAX_VALUE instead of wrapping, and nothing in
                // this class resets it between gestures.
                if (this.moveCount < Integer.MAX_VALUE) {
                    this.moveCount++;
                } else {
                    this.moveCount = Integer.MAX_VALUE;
                }
                invalidate();
                break;
            default:
                // Other actions, such as cancel, get RelativeLayout's default handling.
                r0 = super.onTouchEvent(event);
                break;
        }
        return r0;
    }

    public void setAduuid(int i) {
        this.aduuid = i;
    }

    public void setCallBack(SliderCallback sliderCallback) {
        this.callback = sliderCallback;
    }

    /**
     * false disables the left trigger zone and stops resetSlider from showing the left ring again.
     */
    public void setHasLeft(boolean z) {
        this.hasLeft = z;
    }

    public void setLeftNum(String str) {
        this.leftTextView.setText(str);
    }

    public void setMainHandler(Handler handler) {
        this.mainHandler = handler;
    }

    public void setRightNum(String str) {
        this.rightTextView.setText(str);
    }
}
