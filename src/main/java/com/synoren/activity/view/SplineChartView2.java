/*
 * Draws a winding board of icons. The data values are laid out columnCount - 1 per row (seven by
 * default), with rows rowHeight apart. A grey path joins the rows, and its vertical links
 * alternate between the right and left edge; a light rounded band lies under the path. onDraw
 * rebuilds the paints, then calls drawRoundRects for the band, drawGridLines for the path and
 * drawIcon for each value, so each layer covers the one before. drawRoundRects and drawGridLines
 * walk the rows in the same way, so a change to one's geometry must be mirrored in the other.
 */
package com.synoren.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.common.config.DisplayConfig;
import com.synoren.activity.R;

import java.util.ArrayList;

public class SplineChartView2 extends View {
	private Context context;
	/**
	 * Raw list of icon codes. drawIcon casts each non-null element to int, so the elements must be
	 * Integers; a null element leaves its cell empty.
	 */
	private ArrayList data;
	/**
	 * The canvas width is split into this many columns, and each row holds columnCount - 1 icons
	 * at columns 1 through columnCount - 1.
	 */
	private int columnCount;
	/**
	 * Vertical step in pixels between rows. Row n's centre line sits at n * rowHeight, so the
	 * first row is one rowHeight below the top.
	 */
	private int rowHeight;

	private Paint drawLinePaintS; // path line
	private Paint drawLinePaintW; // rounded background behind the path

	private float sLineWidth;
	private float wLineWidth;
	private int sLineColor;
	private int wLineColor;

	private Paint bitmapPaint;

	/**
	 * construct
	 * 
	 * @param context
	 * @param data
	 */
	public SplineChartView2(Context context, ArrayList data) {
		super(context);
		this.context = context;
		this.data = data;
		columnCount = 8;
		rowHeight = DisplayConfig.dpToPx(context, 60);
		sLineWidth = 20;
	}

	/**
	 * init paints
	 */
	private void initPaints() {
		// Runs at the start of every onDraw, so both paints are recreated each frame. The S paint
		// is a 20 px grey stroke with round caps. The W paint keeps the default fill style, so the
		// rounded rectangles drawn with it are filled.
		drawLinePaintS = new Paint(Paint.ANTI_ALIAS_FLAG);
		drawLinePaintS.setColor(Color.parseColor("#cccccc"));
		drawLinePaintS.setStrokeWidth(20);
		drawLinePaintS.setAntiAlias(true);
		drawLinePaintS.setStrokeCap(Paint.Cap.ROUND);
		drawLinePaintW = new Paint(Paint.ANTI_ALIAS_FLAG);
		drawLinePaintW.setColor(Color.parseColor("#f1f1f1"));
		drawLinePaintS.setAntiAlias(true);
		drawLinePaintW.setStrokeCap(Paint.Cap.SQUARE); // 值为正方形状CAP
		bitmapPaint = new Paint();
	}

	/**
	 * Draws the light band under the path. It uses the same row walk as drawGridLines, but each
	 * segment becomes a rounded rectangle padded 45 px on every side with 12 px corners. Example
	 * with width 800: cw is 100, so the first row's rectangle spans x 55 to 745 and y rowHeight -
	 * 45 to rowHeight + 45.
	 */
	private void drawRoundRects(Canvas canvas) {
		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		// One column width, which is also the x of each row's first icon.
		int left = canvasWidth / columnCount;
		int right = (canvasWidth / columnCount) * (columnCount - 1);
		int top = rowHeight;
		int currentLineRight = right;

		int startX = left;
		int startY = top;

		// The number of rows
		int lineNum = (int) Math.ceil((float) data.size()
				/ (float) (columnCount - 1));
		// Current row
		int currentLine = 1;
		// Whether the next vertical segment is on the right side
		boolean moveFlag = true;

		// Only indices that start a row (0, 7, 14 and so on for columnCount 8) do any work, so the
		// body effectively runs once per row.
		for (int i = 0; i < data.size(); i++) {

			if (i % (columnCount - 1) == 0) {

				// 画左上角到最右边的线
				canvas.drawRoundRect(new RectF(startX - 45, startY - 45,
						currentLineRight + 45, startY + 45), 12, 12,
						drawLinePaintW);

				// startY now points at the next row, which the last-row rectangle below uses.
				startY += rowHeight;
				// 移动位置，开始绘制不同的线
				if (currentLine < lineNum) {
					// The links alternate sides: the one after row 1 is at the right end, the one
					// after row 2 at the left, and so on. Each link spans from this row's y to the
					// next row's y, plus the 45 px padding.
					if (moveFlag) {
						// top to bottom

						// 画最右边到下面的线
						canvas.drawRoundRect(
								new RectF(currentLineRight - 45, rowHeight
										* currentLine - 45, currentLineRight
										+ 45, rowHeight * currentLine + rowHeight
										+ 45), 12, 12, drawLinePaintW);

						moveFlag = false;
					} else {
						// 画最左边到下面的线
						canvas.drawRoundRect(
								new RectF(left - 45, rowHeight * currentLine - 45,
										left + 45, rowHeight * currentLine
												+ rowHeight + 45), 12, 12,
								drawLinePaintW);

						moveFlag = true;
					}
				}
				currentLine++;

				// With two or more rows, this is reached once, right after the second-to-last row.
				// With a single row, lineNum is 1 and currentLine is already 2 here, so only the
				// first full-width segment is drawn.
				if (currentLine == lineNum) {
					// Right end of the last row is its item count times the column width. For 10
					// items with columnCount 8 this gives (10 - 1 - 7) % 7 + 1 = 3, so 3 * left;
					// a full last row gives 7.
					currentLineRight = ((data.size() - 1 - (columnCount - 1)
							* (currentLine - 1)) % (columnCount - 1) + 1) * left;

					// 画最后一行的线
					canvas.drawRoundRect(new RectF(startX - 45, startY - 45,
							currentLineRight + 45, startY + 45), 12, 12,
							drawLinePaintW);
				}
			}

		}
	}

	/**
	 * Draws the bitmap for code data[j] at (startX, startY). Codes 1 to 8 centre the image on the
	 * point. Codes 9 to 16 place three fifths of the height above the point: with h 50, the top is
	 * at startY - 30 and the bottom at startY + 20. Any other code falls back to the same image as
	 * code 1.
	 */
	private void drawIcon(Canvas canvas, int j, int startX, int startY) {

		if (data.get(j) != null) {
			// The cast unboxes the element, so an element that is not an Integer throws
			// ClassCastException here.
			switch ((int) data.get(j)) {
			case 1:

				// Each case decodes its resource on every call, so every frame decodes one bitmap
				// per icon.
				Bitmap mBitmap1 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.jb_h_1);
				int w1 = mBitmap1.getWidth();
				int h1 = mBitmap1.getHeight();
				canvas.drawBitmap(mBitmap1, startX - (w1 / 2), startY - (h1 / 2),
						bitmapPaint);

				break;

			case 2:

				Bitmap mBitmap2 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.jb_j_1);
				int w2 = mBitmap2.getWidth();
				int h2 = mBitmap2.getHeight();
				canvas.drawBitmap(mBitmap2, startX - (w2 / 2), startY - (h2 / 2),
						bitmapPaint);

				break;

			case 3:

				Bitmap mBitmap3 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.jb_h_2);
				int w3 = mBitmap3.getWidth();
				int h3 = mBitmap3.getHeight();
				canvas.drawBitmap(mBitmap3, startX - (w3 / 2), startY - (h3 / 2),
						bitmapPaint);

				break;

			case 4:

				Bitmap mBitmap4 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.jb_j_2);
				int w4 = mBitmap4.getWidth();
				int h4 = mBitmap4.getHeight();
				canvas.drawBitmap(mBitmap4, startX - (w4 / 2), startY - (h4 / 2),
						bitmapPaint);

				break;

			case 5:

				Bitmap mBitmap5 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.jb_h_3);
				int w5 = mBitmap5.getWidth();
				int h5 = mBitmap5.getHeight();
				canvas.drawBitmap(mBitmap5, startX - (w5 / 2), startY - (h5 / 2),
						bitmapPaint);

				break;

			case 6:

				Bitmap mBitmap6 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.jb_j_3);
				int w6 = mBitmap6.getWidth();
				int h6 = mBitmap6.getHeight();
				canvas.drawBitmap(mBitmap6, startX - (w6 / 2), startY - (h6 / 2),
						bitmapPaint);

				break;

			case 7:

				Bitmap mBitmap7 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.jb_h_4);
				int w7 = mBitmap7.getWidth();
				int h7 = mBitmap7.getHeight();
				canvas.drawBitmap(mBitmap7, startX - (w7 / 2), startY - (h7 / 2),
						bitmapPaint);

				break;

			case 8:

				Bitmap mBitmap8 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.jb_j_4);
				int w8 = mBitmap8.getWidth();
				int h8 = mBitmap8.getHeight();
				canvas.drawBitmap(mBitmap8, startX - (w8 / 2), startY - (h8 / 2),
						bitmapPaint);

				break;

			case 9:

				Bitmap mBitmap9 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.box_close_10);
				int w9 = mBitmap9.getWidth();
				int h9 = mBitmap9.getHeight();
				canvas.drawBitmap(mBitmap9, startX - (w9 / 2), startY - (h9 * 3 / 5),
						bitmapPaint);

				break;

			case 10:

				Bitmap mBitmap10 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.box_open_10);
				int w10 = mBitmap10.getWidth();
				int h10 = mBitmap10.getHeight();
				canvas.drawBitmap(mBitmap10, startX - (w10 / 2), startY - (h10 * 3 / 5),
						bitmapPaint);

				break;

			case 11:

				Bitmap mBitmap11 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.box_close_15);
				int w11 = mBitmap11.getWidth();
				int h11 = mBitmap11.getHeight();
				canvas.drawBitmap(mBitmap11, startX - (w11 / 2), startY - (h11 * 3 / 5),
						bitmapPaint);

				break;

			case 12:

				Bitmap mBitmap12 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.box_open_15);
				int w12 = mBitmap12.getWidth();
				int h12 = mBitmap12.getHeight();
				canvas.drawBitmap(mBitmap12, startX - (w12 / 2), startY - (h12 * 3 / 5),
						bitmapPaint);

				break;

			case 13:

				Bitmap mBitmap13 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.box_close_20);
				int w13 = mBitmap13.getWidth();
				int h13 = mBitmap13.getHeight();
				canvas.drawBitmap(mBitmap13, startX - (w13 / 2), startY - (h13 * 3 / 5),
						bitmapPaint);

				break;

			case 14:

				Bitmap mBitmap14 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.box_open_20);
				int w14 = mBitmap14.getWidth();
				int h14 = mBitmap14.getHeight();
				canvas.drawBitmap(mBitmap14, startX - (w14 / 2), startY - (h14 * 3 / 5),
						bitmapPaint);

				break;

			case 15:

				Bitmap mBitmap15 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.box_close_30);
				int w15 = mBitmap15.getWidth();
				int h15 = mBitmap15.getHeight();
				canvas.drawBitmap(mBitmap15, startX - (w15 / 2), startY - (h15 * 3 / 5),
						bitmapPaint);

				break;

			case 16:

				Bitmap mBitmap16 = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.box_open_30);
				int w16 = mBitmap16.getWidth();
				int h16 = mBitmap16.getHeight();
				canvas.drawBitmap(mBitmap16, startX - (w16 / 2), startY - (h16 * 3 / 5),
						bitmapPaint);

				break;

			default:

				Bitmap mBitmap = BitmapFactory.decodeResource(
						context.getResources(), R.mipmap.jb_h_1);
				int w = mBitmap.getWidth();
				int h = mBitmap.getHeight();
				canvas.drawBitmap(mBitmap, startX - (w / 2), startY - (h / 2),
						bitmapPaint);

				break;
			}

		}
	}

	/**
	 * Draws the path with the S paint: one horizontal line per row from the first column to the
	 * right end, and one vertical link between consecutive rows. Example with 10 items,
	 * columnCount 8 and cw 100: row 1 runs from x 100 to 700 at y = rowHeight, a link at x 700
	 * drops to 2 * rowHeight, and row 2 runs from 100 to 300.
	 */
	private void drawGridLines(Canvas canvas) {
		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		int left = canvasWidth / columnCount;
		int right = (canvasWidth / columnCount) * (columnCount - 1);
		int top = rowHeight;
		int currentLineRight = right;

		int startX = left;
		int startY = top;

		// The number of rows
		int lineNum = (int) Math.ceil((float) data.size()
				/ (float) (columnCount - 1));
		// Current row
		int currentLine = 1;
		// Whether the next vertical segment is on the right side
		boolean moveFlag = true;

		// Row starts come every columnCount - 1 indices; the other indices pass through without
		// drawing.
		for (int i = 0; i < data.size(); i++) {

			if (i % (columnCount - 1) == 0) {

				// 画左上角到最右边的线
				canvas.drawLine(startX, startY, currentLineRight, startY,
						drawLinePaintS);

				startY += rowHeight;
				// 移动位置，开始绘制不同的线
				if (currentLine < lineNum) {
					if (moveFlag) {
						// top to bottom

						// 画最右边到下面的线
						canvas.drawLine(currentLineRight, rowHeight
								* currentLine, currentLineRight, rowHeight
								* currentLine + rowHeight, drawLinePaintS);

						moveFlag = false;
					} else {
						// 画最左边到下面的线
						canvas.drawLine(left, rowHeight * currentLine, left,
								rowHeight * currentLine + rowHeight,
								drawLinePaintS);

						moveFlag = true;
					}
				}
				currentLine++;

				// The last row is shortened to end above its final icon, using the same formula as
				// drawRoundRects, so the band and the line stay aligned.
				if (currentLine == lineNum) {
					currentLineRight = ((data.size() - 1 - (columnCount - 1)
							* (currentLine - 1)) % (columnCount - 1) + 1) * left;

					// 画最后一行的线
					canvas.drawLine(startX, startY, currentLineRight, startY,
							drawLinePaintS);
				}
			}

		}

	}

	/**
	 * get the column count
	 */
	public int getCloumCount() {
		return columnCount;
	}

	/**
	 * get the s linepaint
	 */
	public Paint getDrawLinePaint_s() {
		return drawLinePaintS;
	}

	/**
	 * get the w linepaint
	 */
	public Paint getDrawLinePaint_w() {
		return drawLinePaintW;
	}

	/**
	 * get the s_linecolor
	 */
	public int getSlineColor() {
		return sLineColor;
	}

	/**
	 * get the s line width
	 */
	public float getSlineWidth() {
		return sLineWidth;
	}

	/**
	 * get the w line color
	 */
	public int getWlineColor() {
		return wLineColor;
	}

	/**
	 * get the w line width
	 */
	public float getWlineWidth() {
		return wLineWidth;
	}

	/**
	 * when drawing,this method will be invoked
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// A null or empty list draws nothing. Otherwise initPaints runs before any drawing, so
		// bitmapPaint exists by the time drawIcon uses it.
		if (data != null && data.size() > 0) {
			initPaints(); // 初始化画笔参数
			int canvasWidth = canvas.getWidth();
			@SuppressWarnings("unused")
			int canvasHeight = canvas.getHeight();
			// 算出列宽
			int cw = (canvasWidth) / columnCount;
			// 算出起始点(即第一个点的坐标)
			int startX = canvasWidth / columnCount;
			int startY = rowHeight;

			// This order sets the layering: the band first, then the path, then the icons on top.
			drawRoundRects(canvas);
			drawGridLines(canvas);
			// Icon j lands at x = (j % (columnCount - 1) + 1) * cw and y = (j / (columnCount - 1)
			// + 1) * rowHeight. For example, j 9 with columnCount 8 gives x 3cw and y 2 *
			// rowHeight, the end of the shortened last row. Icons run left to right on every row,
			// whichever side the path link is on.
			for (int j = 0; j < data.size(); j++) {

				// 换行处理
				if (j % (columnCount - 1) == 0) {

					// The first row already sits at rowHeight, so only later row starts move down.
					if (j != 0) {
						startY += rowHeight;
					}
					// A row's first icon uses cw directly, and startX is reset so the else branch
					// steps right from the first column.
					drawIcon(canvas, j, cw, startY);
					startX = cw;
				} else {
					startX += cw;
					drawIcon(canvas, j, startX, startY);
				}

			}

		}
	}

	/**
	 * set the column count
	 * 
	 * @param columnCount
	 */
	public void setCloumCount(int columnCount) {
		// Must be at least 2: 0 divides the width by zero and 1 makes the row modulus zero, and
		// both throw ArithmeticException in onDraw. This setter does not request a redraw; the new
		// count applies at the next onDraw.
		this.columnCount = columnCount;
	}

	/**
	 * set the draw line paint
	 * 
	 * @param mDrawLinePaint_s
	 */
	public void setDrawLinePaint_s(Paint mDrawLinePaint_s) {
		// initPaints overwrites this field at the start of every onDraw.
		this.drawLinePaintS = mDrawLinePaint_s;
	}

	/**
	 * set the draw line paint
	 * 
	 * @param mDrawLinePaint_w
	 */
	public void setDrawLinePaint_w(Paint mDrawLinePaint_w) {
		// initPaints overwrites this field at the start of every onDraw as well.
		this.drawLinePaintW = mDrawLinePaint_w;
	}

	/**
	 * set the s line color
	 * 
	 * @param mSlineColor
	 */
	public void setSlineColor(int mSlineColor) {
		this.sLineColor = mSlineColor;
	}

	/**
	 * set the s line width
	 * 
	 * @param mSlineWidth
	 */
	public void setSlineWidth(float mSlineWidth) {
		this.sLineWidth = mSlineWidth;
	}

	/**
	 * set the w line color
	 * 
	 * @param mWlineColor
	 */
	public void setWlineColor(int mWlineColor) {
		this.wLineColor = mWlineColor;
	}

	/**
	 * set the w line width
	 * 
	 * @param mWlineWidth
	 */
	public void setWlineWidth(float mWlineWidth) {
		this.wLineWidth = mWlineWidth;
	}

}
