/*
 * Chart view that draws one spline series on an xclcharts SplineChart, with an hour axis from 0 to
 * 23 and a value axis from 0 to 70. updateData rebuilds the series from a map of x to y and
 * invalidates the view. render draws through the chart. Lifting a finger shows a toast for the
 * point recorded at that position.
 */
package com.synoren.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.common.config.AppConstants;
import com.common.config.DisplayConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SplineChartView extends BaseChartView {
	private String logTag = "SplineChartView";
	private org.xclcharts.chart.SplineChart chart;
	private LinkedList xLabels;
	private LinkedList series;
	private Context context;
	/**
	 * Cleared once any map key has integer part 0. No code sets it true again, so later series no
	 * longer get a prepended (0.0, 0.0) point.
	 */
	private boolean zeroIncluded = true;
	private double axisOffset = 0;

	public SplineChartView(Context context) {
		super(context);
		chart = new org.xclcharts.chart.SplineChart();
		xLabels = new LinkedList();
		series = new LinkedList();
		this.context = context;
		initChart();
	}

	public SplineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		chart = new org.xclcharts.chart.SplineChart();
		xLabels = new LinkedList();
		series = new LinkedList();
		this.context = context;
		initChart();
	}

	public SplineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		chart = new org.xclcharts.chart.SplineChart();
		xLabels = new LinkedList();
		series = new LinkedList();
		this.context = context;
		initChart();
	}

	private void showPointToast(float x, float y) {
		// When no point record comes back for the tap, nothing is shown.
		org.xclcharts.event.click.PointPosition point = chart.getPositionRecord(x, y);
		if (point != null) {
			// getDataID picks the series and getDataChildID gives the point's position in its map.
			// The loop walks the LinkedHashMap in insertion order until it reaches that position.
			LinkedHashMap series_data = ((org.xclcharts.chart.SplineData) series
					.get(point.getDataID())).getLineDataSet();
			int pointIndex = point.getDataChildID();
			int i = 0;
			for (Map.Entry entry : (Set<Map.Entry>) series_data.entrySet()) {
				if (pointIndex == i) {
					Double ts = (Double) entry.getKey();
					Double r = (Double) entry.getValue();
					BigDecimal b1 = new BigDecimal(r);
					// The key is shown as its text before the decimal point and the value is
					// truncated to int, so key 8.0 with value 35.7 toasts (8点,35分).
					String d = Double.toString(ts);
					int sub_index = d.indexOf(".");
					String sub = d.substring(0, sub_index);
					Toast.makeText(getContext(),
							"(" + sub + "点," + (int) b1.doubleValue() + "分)",
							Toast.LENGTH_SHORT).show();
					return;
				}
				i++;
			}
		}

	}

	@Override
	public List getCharts() {

		// Builds a new one-element list holding this view's chart on each call.
		List charts = new ArrayList();
		charts.add(this.chart);
		return charts;
	}

	private void initChart() {
		fillXLabels();
		configureChart();
	}

	private void buildSeries(LinkedHashMap data) {
		series.clear();
		// A null map becomes a single point at (0.0, 0.0), so a series is still built.
		if(data==null) {
			data = new LinkedHashMap();
			data.put(0.0, 0.0);
		}
		// A key whose text before the decimal point is 0, such as 0.0 or 0.5, means the data
		// already starts at x 0.
		for (Double key : (Set<Double>) data.keySet()) {
			String skey = key.toString();
			int sub_index = skey.indexOf(".");
			if(skey.substring(0, sub_index).equals("0")){
				zeroIncluded=false;
			}
		}
		LinkedHashMap data1 = new LinkedHashMap();
		// When no such key was seen, a (0.0, 0.0) point is put ahead of the caller's entries, so
		// {3.0=20.0} becomes {0.0=0.0, 3.0=20.0}.
		if(zeroIncluded){
			data1.put(0.0, 0.0);
			for (Double key : (Set<Double>) data.keySet()) {
				data1.put(key,data.get(key));

			}
			data = data1;
		}
		org.xclcharts.chart.SplineData s = new org.xclcharts.chart.SplineData(
				"", data, AppConstants.ORANGE);
		s.getLinePaint().setStrokeWidth(5);
		// The size passed to s.setDotRadius() steps with screen width: 12 dp below 720, 20 dp at exactly 720,
		// 40 dp above.
		if (getScreenWidth() < 720) {
			s.setDotRadius(DisplayConfig.dpToPx(context, 12.0F));
		} else if (getScreenWidth() == 720) {
			s.setDotRadius(DisplayConfig.dpToPx(context, 20.0F));
		} else {
			s.setDotRadius(DisplayConfig.dpToPx(context, 40.0F));
		}
		s.setLabelVisible(true);
		series.add(s);
	}

	private void configureChart() {
		try {
			int[] twst = getBarLnDefaultSpadding();
			this.chart.setPadding(twst[0], twst[1], twst[2], twst[3]);
			this.chart.setCategories(this.xLabels);
			this.chart.setDataSource(this.series);

			// The value axis is fixed at 0 to 70 in steps of 10, giving 7 intervals. The category
			// axis is fixed at 0 to 23 to match the 24 labels from fillXLabels.
			chart.dataAxis().setAxisMax(70.0);
			chart.dataAxis().setAxisMin(0.0);
			chart.dataAxis().setAxisSteps(10.0);
			chart.setCategoryAxisMax(23.0);
			chart.setCategoryAxisMin(0.0);
			chart.setApplyBackgroundColor(false);
			chart.setAxesClosed(false);
			org.xclcharts.renderer.plot.PlotGrid renderer = chart.getPlotGrid();
			renderer.showHorizontalLines();
			renderer.showVerticalLines();

			renderer.getHorizontalLinePaint().setStrokeWidth(1);
			renderer.getHorizontalLinePaint().setColor(
					Color.rgb(100, 100, 100));
			renderer.setHorizontalLineStyle(org.xclcharts.renderer.XEnum.LineStyle.DOT);
			renderer.getVerticalLinePaint().setStrokeWidth(1);
			renderer.getVerticalLinePaint().setColor(
					Color.rgb(100, 100, 100));
			renderer.setVerticalLineStyle(org.xclcharts.renderer.XEnum.LineStyle.DOT);

			// Axis paints copy renderer.getHorizontalLinePaint()'s width and color, so these lines must stay after its
			// setup above.
			this.chart.dataAxis().getTickLabelPaint().setStrokeWidth(
					renderer.getHorizontalLinePaint().getStrokeWidth());
			this.chart.categoryAxis().getTickLabelPaint().setStrokeWidth(
					renderer.getHorizontalLinePaint().getStrokeWidth());

			this.chart.dataAxis().getTickLabelPaint()
					.setColor(renderer.getHorizontalLinePaint().getColor());
			this.chart.categoryAxis().getTickLabelPaint()
					.setColor(renderer.getHorizontalLinePaint().getColor());
			this.chart.dataAxis().getAxisPaint()
					.setColor(renderer.getHorizontalLinePaint().getColor());
			this.chart.categoryAxis().getAxisPaint()
					.setColor(renderer.getHorizontalLinePaint().getColor());
			// Paint text size is in pixels, so 20 is not scaled by screen density.
			this.chart.dataAxis().getTickLabelPaint().setTextSize(20);
			this.chart.categoryAxis().getTickLabelPaint().setTextSize(20);
			chart.dataAxis().setLabelFormatter(new ChartValueFormatter(this));
			this.chart.setTitle("");
			// This 320 by 200 range is only a starting size; onSizeChanged replaces it with the
			// view's real width and height.
			this.chart.setChartRange(320.0F, 200.0F);
			this.chart.addSubtitle("");
			// Click listening must be on for showPointToast to get point records, and 30 is passed
			// as the extra point click range.
			this.chart.ActiveListenItemClick();
			this.chart.extPointClickRange(30);

			this.chart.showClikedFocus();
		} catch (Exception e) {
			Log.e(logTag, e.toString());
		}
	}

	private void fillXLabels() {
		this.xLabels.add("0");
		this.xLabels.add("1");
		this.xLabels.add("2");
		this.xLabels.add("3");
		this.xLabels.add("4");
		this.xLabels.add("5");
		this.xLabels.add("6");
		this.xLabels.add("7");
		this.xLabels.add("8");
		this.xLabels.add("9");
		this.xLabels.add("10");
		this.xLabels.add("11");
		this.xLabels.add("12");
		this.xLabels.add("13");
		this.xLabels.add("14");
		this.xLabels.add("15");
		this.xLabels.add("16");
		this.xLabels.add("17");
		this.xLabels.add("18");
		this.xLabels.add("19");
		this.xLabels.add("20");
		this.xLabels.add("21");
		this.xLabels.add("22");
		this.xLabels.add("23");
	}

	public void updateData(LinkedHashMap data) {
		// Mutates the same series list that configureChart handed to setDataSource, then
		// invalidates to request a redraw.
		buildSeries(data);
		invalidate();
	}

	@Override
	public void render(Canvas canvas) {

		try {
			this.chart.render(canvas);

		} catch (Exception e) {
			Log.e(logTag, e.toString());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		chart.setChartRange(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger-up action shows a point. Returning true consumes every event, so the
		// rest of the gesture keeps arriving here.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			showPointToast(event.getX(), event.getY());
		}
		return true;
	}
}
