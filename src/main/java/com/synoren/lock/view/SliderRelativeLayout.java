/*
 * A relative layout for a lock screen where the user drags a bitmap from a centre view toward a
 * right ring, a left ring or a pig view. A touch down on the centre view makes the drag active,
 * moves update posX/posY and redraw the bitmap there, and a release either sends a coded message
 * (1 to 4) to mainHandler or returns the slider through SlideRunnable. posX and posY equal to
 * 10000 mean no drag is in progress. The child views come from onFinishInflate, and setMainHandler
 * must be called before any release reaches the handler code.
 */
package com.synoren.lock.view;

import com.common.util.StringUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.db.AdInfo;
import com.synoren.activity.R;

public class SliderRelativeLayout extends RelativeLayout
{
	private static String TAG = "SliderRelativeLayout";
	
	/**
	 * Read as a delay in milliseconds by postDelayed and, scaled by slideFactor, as the pixel step
	 * of the return animation.
	 */
	static int slideStep = 10;
	
	static float slideFactor = (float) 0.9;
	
	/**
	 * Static, so every instance of this layout shares one drag state.
	 */
	private static boolean active = false;

	private Bitmap sliderBitmap = null;
	
	/**
	 * 10000 is the idle value that drawSlider and resetSlider use to mean the centre view is shown
	 * instead of the bitmap.
	 */
	int posX = 10000;
	
	private int posY = 10000;
	
	ImageView loveView = null;
	
	private ImageView leftRing = null;
	
	private ImageView rightRing = null;
	
	private ImageView pigView = null;
	
	private TextView leftText = null;
	
	private TextView rightText = null;
	
	private RelativeLayout rightLayout = null;
	
	private RelativeLayout leftLayout = null;
	
	/**
	 * Sent as arg2 of every message; setAduuid replaces this default of 21.
	 */
	private int aduuid = 21;

	Handler mainHandler = null;
	
	private boolean hasLeft = true;
	
	private String leftLink = "";
		
	private Context context;
	
	private int startRawX = 0;
	
	private int startRawY = 0;
	
	/**
	 * Counts ACTION_MOVE events since construction; it is never cleared here.
	 */
	private int moveCount = 0;
	
	private int endRawX = 0;
	
	private int endRawY = 0;

	public SliderRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		this.context = paramContext;
		loadBitmap();
	}

	public SliderRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet, 0);
		this.context = paramContext;
		loadBitmap();
	}

	public SliderRelativeLayout(Context paramContext)
	{
		super(paramContext);
		this.context = paramContext;
		loadBitmap();
	}


	Runnable slideRunnable = new SlideRunnable(this);

	

	private void drawSlider(Canvas paramCanvas)
	{
		// Centres the bitmap on the touch point, for example a 100 px wide bitmap at posX 300 is
		// drawn from x = 250.
		int drawX = posX - sliderBitmap.getWidth() / 2;
		int drawY = posY - sliderBitmap.getHeight() / 2;
		if (posX == 10000)
		{
			loveView.setVisibility(View.VISIBLE);
		} else
		{
			loveView.setVisibility(View.GONE);
			// A negative left edge is drawn at x = 5 so the bitmap never starts off screen.
			paramCanvas.drawBitmap(sliderBitmap, drawX < 0 ? 5 : drawX, drawY, null);
		}
	}

	private void handleRelease(MotionEvent paramMotionEvent)
	{
		int x = (int) paramMotionEvent.getX();
		// dispatchSlideResult runs only while active; when it sends a message the slider is left
		// where it is.
		if (((!active) || (!dispatchSlideResult())))
		{
			active = false;
			posX = x;
			// A release right of the centre view animates back through slideRunnable, while one at
			// or left of it resets at once.
			if (x - loveView.getRight() >= 0)
			{
				mainHandler.postDelayed(slideRunnable, slideStep);
			} else
			{
				resetSlider();
			}
		}
	}

	private boolean hitLoveView(MotionEvent paramMotionEvent)
	{
		Rect localRect = new Rect();
		loveView.getHitRect(localRect);
		boolean bool;
		if (localRect.contains((int) paramMotionEvent.getX(), (int) paramMotionEvent.getY()))
		{
			bool = true;
			// Swaps the centre view for the pig view as soon as the touch lands on it.
			loveView.setVisibility(View.GONE);
			pigView.setVisibility(View.VISIBLE);
		} else
		{
			bool = false;
			pigView.setVisibility(View.GONE);
		}
		return bool;
	}

	private void loadBitmap()
	{
		// Decodes the resource only once per instance.
		if(sliderBitmap == null) {
			sliderBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.mipmap.yq_lock_mt);
		}
	}

	final void resetSlider()
	{
		posX = 10000;
		posY = 10000;
		loveView.setVisibility(View.VISIBLE);
		// The left ring is shown again only while hasLeft is set.
		if (hasLeft)
		{
			leftRing.setVisibility(View.VISIBLE);
		}
		rightRing.setVisibility(View.VISIBLE);
		pigView.setVisibility(View.GONE);
		invalidate();
	}
	
	// Decides whether the slider was released on the right ring, the left ring or the pig view and notifies the handler
	private boolean dispatchSlideResult()
	{
		// Both containers need MarginLayoutParams, or these casts throw ClassCastException.
		int leftMargin = ((ViewGroup.MarginLayoutParams)(leftLayout.getLayoutParams())).leftMargin;
		int rightMargin = ((ViewGroup.MarginLayoutParams)(rightLayout.getLayoutParams())).rightMargin;
		Rect localRect = new Rect();
		pigView.getHitRect(localRect);
		int type = 0;
		// Right zone threshold, for example: screen 1080, rightMargin 40, ring 120, half centre
		// view 50, 10 dp at density 3 = 30, so 1080 - 40 - 120 - 50 + 30 = 900 and posX must
		// exceed 900.
		if( posX > (getScreenWidth()-rightMargin - rightRing.getWidth() - loveView.getWidth()/2 + dpToPx(getContext(),10) )){
			
			String valueText = rightText.getText().toString();
			int value = 0;
			// Keeps the text after the first '+' and drops its last character, so "+25x" gives 25;
			// text with no '+' gives 0, and non-digits there throw NumberFormatException.
			if(valueText != null && valueText.indexOf("+") > -1){
				valueText = valueText.substring(valueText.indexOf("+")+1);
				valueText = valueText.substring(0,valueText.length() - 1);			
				value = Integer.parseInt(valueText);
			}
			mainHandler.obtainMessage(1, value,	aduuid).sendToTarget();
			type = 1;
		}else if( (leftMargin + leftRing.getWidth() + loveView.getWidth()/2 - dpToPx(getContext(),10)) > posX && hasLeft ){	
			
			String valueText = leftText.getText().toString();
			int value = 0;
			if(valueText != null && valueText.indexOf("+") > -1){
				valueText = valueText.substring(valueText.indexOf("+")+1);
				valueText = valueText.substring(0,valueText.length() - 1);			
				value = Integer.parseInt(valueText);
			}
			
			// A task-type left link sends code 4, with the task id as obj when it is non-empty and
			// not "0"; any other link sends code 2.
			if(!StringUtils.isEmpty(leftLink) && AdInfo.isTaskAd(leftLink)){
				if(!StringUtils.isEmpty(AdInfo.getTaskId(leftLink)) && !AdInfo.getTaskId(leftLink).equals("0")){
					mainHandler.obtainMessage(4, value, aduuid,AdInfo.getTaskId(leftLink)).sendToTarget();
				}else{
					mainHandler.obtainMessage(4, value,	aduuid).sendToTarget();
				}		
			}else{
				mainHandler.obtainMessage(2, value,	aduuid).sendToTarget();
			}		
				
			type = 1;
		}else if (localRect.contains(posX, posY))
		{
			resetSlider();	
			mainHandler.obtainMessage(3, 0,
					aduuid).sendToTarget();
			type = 1;
		}
		// True only when one of the three zones matched and a message was sent.
		return type == 1;
	}

	private int getScreenHeight()
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int  height = wm.getDefaultDisplay().getHeight();  // 屏幕高（像素）
		return height;
	}
	
	private int getScreenWidth()
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int  width = wm.getDefaultDisplay().getWidth();  // 屏幕宽（像素）
		return width;
	}

	public int dpToPx(Context context, float dp){
        float density = context.getResources().getDisplayMetrics().density;  
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int)(dp * density + 0.5f);
    }

	public int getAduuid()
	{
		return aduuid;
	}
	
	/**
	 * Raw screen coordinates of the last ACTION_UP, as "x,y".
	 */
	public String getCountEndXY()
	{
		return endRawX + "," + endRawY;
	}

	public int getCountMove()
	{
		return moveCount;
	}
	
	public String getCountStartXY()
	{
		return startRawX + "," + startRawY;
	}

	public String getLeftLink() {
		return leftLink;
	}
	
	public String getLeftNum()
	{
		return leftText.getText().toString();
	}

	public ImageView getLeftView()
	{
		return leftRing;
	}


	public ImageView getPigView()
	{
		return pigView;
	}
	
	public String getRightNum()
	{
		return rightText.getText().toString();
	}
	
	public ImageView getRightView()
	{
		return rightRing;
	}

	protected void onDraw(Canvas paramCanvas)
	{
		// While no drag is active, neither the parent drawing nor the slider is done.
		if (active)
		{
			super.onDraw(paramCanvas);
			drawSlider(paramCanvas);
		}
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// These views must exist in the inflated layout; the touch, draw and reset code uses them
		// without null checks.
		loveView = (ImageView) findViewById(R.id.loveView);
		leftRing = (ImageView) findViewById(R.id.leftRingnew);
		rightRing = (ImageView) findViewById(R.id.rightRing);
		pigView = (ImageView) findViewById(R.id.yq_pig);
		leftText = (TextView) findViewById(R.id.leftext);
		rightText = (TextView) findViewById(R.id.rightext);
		rightLayout = (RelativeLayout) findViewById(R.id.rightout);
		leftLayout = (RelativeLayout) findViewById(R.id.leftout);
	}
	
	public boolean onTouchEvent(MotionEvent paramMotionEvent)
	{
		boolean isHit = true;
		int x = (int) paramMotionEvent.getX();
		int y = (int) paramMotionEvent.getY();
		// Touches below y = 500, above 0, or in the strip as tall as the centre view beside it
		// with a 3 px margin reset the slider and are consumed; for example y = 20 with x < left -
		// 3 resets.
		if(y > 500 || y < 0 || (y < loveView.getHeight() - 3 && x < loveView.getLeft() - 3) 
				|| (y < loveView.getHeight() - 3 && x > loveView.getRight() + 3)){
			resetSlider();
			return isHit;
		}
			
		switch (paramMotionEvent.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				posX = x;
				posY = y;
				// Stops counting at Integer.MAX_VALUE instead of wrapping to a negative value.
				if(moveCount < Integer.MAX_VALUE){
					moveCount ++;
				}else{
					moveCount = Integer.MAX_VALUE;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_DOWN:
				posX = (int) paramMotionEvent.getX();
				posY = (int) paramMotionEvent.getY();
				// Returning false when the down misses the centre view means Android sends no
				// further events of that gesture here.
				active = hitLoveView(paramMotionEvent);
				startRawX = (int) paramMotionEvent.getRawX();
				startRawY = (int) paramMotionEvent.getRawY();
				isHit = active;
				break;
			case MotionEvent.ACTION_UP:
				endRawX = (int) paramMotionEvent.getRawX();
				endRawY = (int) paramMotionEvent.getRawY();
				handleRelease(paramMotionEvent);
				break;
			default:
				// Other actions, such as cancel, fall through to the parent handling.
				isHit = super.onTouchEvent(paramMotionEvent);
				break;
		}
		return isHit;
	}

	
	public void setAduuid(int aduuid)
	{
		this.aduuid = aduuid;
	}
	
	public void setHasLeft(boolean hasLeft)
	{
		this.hasLeft = hasLeft;
	}
	
	public void setLeftLink(String leftLink)
	{
		this.leftLink = leftLink;
	}
	
	/**
	 * Supplies the text that dispatchSlideResult parses after its '+'.
	 */
	public void setLeftNum(String num)
	{
		leftText.setText(num);
	}

	public void setMainHandler(Handler mainHandler)
	{
		this.mainHandler = mainHandler;
	}
	
	public void setRightNum(String num)
	{
		rightText.setText(num);
	}
}
