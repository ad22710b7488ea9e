/*
 * Zoomable image view whose displayed transform is baseMatrix, which fits the drawable centred in
 * the view, followed by zoomMatrix, which holds the user's scale and pan. applyMatrix combines the
 * two into drawMatrix and passes it to the ImageView. scale mirrors the zoom in zoomMatrix and is
 * kept between 1 and MAX_SCALE. It decides whether panning and flinging act and whether the parent
 * may intercept touches. Every touch goes both to a GestureDetector for confirmed single taps and
 * to a TouchHandler that calls back onPan, onScale and onFling. A new drawable or a new view size
 * resets the view to the fitted state.
 */
package com.synoren.activity.picturUpload.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.synoren.activity.picturUpload.photoview.PhotoTapListener;

/**
 * 可缩放的图片: 图片先按比例居中显示, 两指缩放(1到3倍), 放大后可拖动和滑动; 单击图片通知PhotoTapListener
 */
public class ZoomImageView extends ImageView implements TouchCallback {
    private static final float MAX_SCALE = 3.0f;

    BitmapCallback bitmapCallback;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Zoom relative to the fitted image; at 1, zoomMatrix is always identity.
     */
    private float scale = 1.0f;
    private final TouchHandler touchHandler;
    private final GestureDetector tapDetector;
    private PhotoTapListener photoTapListener;

    public ZoomImageView(Context context) {
        super(context);
        // setImageMatrix has an effect only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        touchHandler = TouchHandler.create(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps outside the image's displayed rect, such as on blank bars, are ignored;
                // with a rect from 100 to 300 across, a tap at x 150 reports 0.25.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(ZoomImageView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomMatrix != null) { // ImageView的构造函数中调用时字段尚未初始化
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base matrix depends on the view size, so it is rebuilt and any zoom is dropped.
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            // 放大后由本控件处理拖动, 不让外层ViewPager翻页
            getParent().requestDisallowInterceptTouchEvent(scale > 1.0f || touchHandler.isScaling());
        }
        // The tap detector sees every event but its result is ignored; the touch handler's result
        // decides whether the view keeps the gesture.
        tapDetector.onTouchEvent(event);
        return touchHandler.handleTouch(event);
    }

    @Override
    public void onPan(float deltaX, float deltaY) {
        // At scale 1 the image stays fitted, so drags are ignored, and the parent is free to
        // intercept them.
        if (scale > 1.0f) {
            zoomMatrix.postTranslate(deltaX, deltaY);
            applyMatrix();
        }
    }

    @Override
    public void onScale(float factor, float pivotX, float pivotY) {
        // With scale 2.5 and factor 1.6 the target is 4.0, clamped to 3, so zoomMatrix is scaled
        // by 3/2.5 = 1.2 around the pinch point; the ratio is used because zoomMatrix already
        // holds the old scale.
        float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(target / scale, target / scale, pivotX, pivotY);
        scale = target;
        // Returning to 1 also drops the accumulated pan, so the image snaps back to its fitted
        // place.
        if (scale == 1.0f) {
            zoomMatrix.reset();
        }
        applyMatrix();
    }

    @Override
    public void onFling(float pivotX, float pivotY, float velocityX, float velocityY) {
        if (scale <= 1.0f) {
            return;
        }
        // A new scroller is made for each fling, with open limits so it runs until its velocity
        // decays.
        final ScrollerCompat scroller = ScrollerCompat.create(getContext());
        scroller.fling(0, 0, (int) velocityX, (int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        ViewPoster.postOnNextFrame(this, new Runnable() {
            private int lastX;
            private int lastY;

            public void run() {
                // Each frame applies only the change since the previous frame, counted from 0,0:
                // currX going 0, 40, 70 translates by -40 and then -30; the runnable reposts
                // itself until the fling ends.
                if (scroller.computeScrollOffset()) {
                    // 滑动的速度为手指速度的相反数(见SingleTouchHandler), 平移方向与之相反
                    zoomMatrix.postTranslate(lastX - scroller.getCurrX(), lastY - scroller.getCurrY());
                    lastX = scroller.getCurrX();
                    lastY = scroller.getCurrY();
                    applyMatrix();
                    ViewPoster.postOnNextFrame(ZoomImageView.this, this);
                }
            }
        });
    }

    private void resetZoom() {
        Drawable drawable = getDrawable();
        scale = 1.0f;
        zoomMatrix.reset();
        baseMatrix.reset();
        // The base stays identity without a drawable, a laid-out size or a positive intrinsic
        // width; a 400x200 drawable in a 200x200 view is scaled by 0.5 and moved down 50 to centre
        // it.
        if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // The base is applied first and the zoom after it, so the zoom's pivot and pan act in view
        // coordinates on the fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    /** 图片当前在控件中显示的区域 */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Maps the intrinsic bounds through the current drawMatrix, so the rect matches what is on
        // screen after zoom and pan.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }
}
