package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.axis.CategoryAxis;
import org.xclcharts.renderer.axis.DataAxis;
import org.xclcharts.renderer.plot.PlotGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for XCL-Charts' spline chart: a small renderer of the members the app calls. render
 * draws the grid, both axes with their labels, and each series as a smooth curve through its
 * points with a dot (and its value, when labels show) at every point; a click finds the nearest
 * point drawn within its dot radius plus the click range.
 */
public class SplineChart {
    private final DataAxis dataAxis = new DataAxis();
    private final CategoryAxis categoryAxis = new CategoryAxis();
    private final PlotGrid plotGrid = new PlotGrid();
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF plot = new RectF();
    /** Every point drawn by the last render: series index, point index, x, y, value. */
    private final List<double[]> drawnPoints = new ArrayList<double[]>();
    private float paddingLeft, paddingTop, paddingRight, paddingBottom, width, height;
    private List<String> categories = new ArrayList<String>();
    private List<SplineData> dataSet = new ArrayList<SplineData>();
    private double categoryMax = 1, categoryMin;
    private boolean axesClosed = true, applyBackgroundColor;
    private boolean listenClick, showFocus;
    private int clickRange;
    private double[] focused;
    private String title = "", subtitle = "";

    public SplineChart() {
        titlePaint.setColor(Color.DKGRAY);
        titlePaint.setTextSize(24);
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPadding(float left, float top, float right, float bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setChartRange(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** The chart keeps the list itself, so later changes to it show at the next render. */
    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setDataSource(List<SplineData> dataSet) {
        this.dataSet = dataSet;
    }

    public DataAxis dataAxis() {
        return dataAxis;
    }

    public CategoryAxis categoryAxis() {
        return categoryAxis;
    }

    public PlotGrid getPlotGrid() {
        return plotGrid;
    }

    public void setCategoryAxisMax(double max) {
        categoryMax = max;
    }

    public void setCategoryAxisMin(double min) {
        categoryMin = min;
    }

    /** True draws the top and right edges of the plot too. */
    public void setAxesClosed(boolean closed) {
        axesClosed = closed;
    }

    /** True fills the chart white before drawing. */
    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void ActiveListenItemClick() {
        listenClick = true;
    }

    public void extPointClickRange(int range) {
        clickRange = range;
    }

    public void showClikedFocus() {
        showFocus = true;
    }

    /** The point nearest (x, y) within its dot radius plus the click range, or null. */
    public PointPosition getPositionRecord(float x, float y) {
        if (!listenClick) {
            return null;
        }
        double[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (double[] point : drawnPoints) {
            double distance = Math.hypot(point[2] - x, point[3] - y);
            float reach = dataSet.get((int) point[0]).getDotRadius() + clickRange;
            if (distance <= reach && distance < bestDistance) {
                best = point;
                bestDistance = distance;
            }
        }
        if (best == null) {
            return null;
        }
        if (showFocus) {
            focused = best;
        }
        return new PointPosition((int) best[0], (int) best[1]);
    }

    public boolean render(Canvas canvas) {
        plot.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return false;
        }
        if (applyBackgroundColor) {
            canvas.drawColor(Color.WHITE);
        }
        if (title.length() > 0) {
            canvas.drawText(title, width / 2, titlePaint.getTextSize(), titlePaint);
        }
        if (subtitle.length() > 0) {
            canvas.drawText(subtitle, width / 2, titlePaint.getTextSize() * 2.2f, titlePaint);
        }
        drawDataAxis(canvas);
        drawCategoryAxis(canvas);
        drawSeries(canvas);
        return true;
    }

    private float xOf(double value) {
        return plot.left + (float) ((value - categoryMin) / (categoryMax - categoryMin)) * plot.width();
    }

    private float yOf(double value) {
        double min = dataAxis.getAxisMin();
        return plot.bottom - (float) ((value - min) / (dataAxis.getAxisMax() - min)) * plot.height();
    }

    private void drawDataAxis(Canvas canvas) {
        Paint label = dataAxis.getTickLabelPaint();
        label.setTextAlign(Paint.Align.RIGHT);
        double step = dataAxis.getAxisSteps();
        double max = dataAxis.getAxisMax();
        for (double v = dataAxis.getAxisMin(); step > 0 && v <= max + step / 1000; v += step) {
            float y = yOf(v);
            if (plotGrid.isShowHorizontalLines() && y < plot.bottom) {
                canvas.drawLine(plot.left, y, plot.right, y, plotGrid.getHorizontalLinePaint());
            }
            canvas.drawText(dataAxis.getFormatterLabel(v), plot.left - 6, y + label.getTextSize() / 3, label);
        }
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, dataAxis.getAxisPaint());
        if (axesClosed) {
            canvas.drawLine(plot.right, plot.top, plot.right, plot.bottom, dataAxis.getAxisPaint());
        }
    }

    private void drawCategoryAxis(Canvas canvas) {
        Paint label = categoryAxis.getTickLabelPaint();
        label.setTextAlign(Paint.Align.CENTER);
        int count = categories.size();
        for (int i = 0; i < count; i++) {
            float x = count > 1 ? plot.left + plot.width() * i / (count - 1) : plot.left;
            if (plotGrid.isShowVerticalLines() && x > plot.left) {
                canvas.drawLine(x, plot.top, x, plot.bottom, plotGrid.getVerticalLinePaint());
            }
            canvas.drawText(categories.get(i), x, plot.bottom + label.getTextSize() + 4, label);
        }
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, categoryAxis.getAxisPaint());
        if (axesClosed) {
            canvas.drawLine(plot.left, plot.top, plot.right, plot.top, categoryAxis.getAxisPaint());
        }
    }

    private void drawSeries(Canvas canvas) {
        drawnPoints.clear();
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint valueLabel = dataAxis.getTickLabelPaint();
        for (int id = 0; id < dataSet.size(); id++) {
            SplineData series = dataSet.get(id);
            Path path = new Path();
            int first = drawnPoints.size();
            float lastX = 0, lastY = 0;
            for (Map.Entry<Double, Double> entry : series.getLineDataSet().entrySet()) {
                float x = xOf(entry.getKey()), y = yOf(entry.getValue());
                if (drawnPoints.size() == first) {
                    path.moveTo(x, y);
                } else {
                    // Control points level with each end make a smooth curve that passes through
                    // every point and never overshoots between two of them.
                    float middle = (lastX + x) / 2;
                    path.cubicTo(middle, lastY, middle, y, x, y);
                }
                drawnPoints.add(new double[] {id, drawnPoints.size() - first, x, y, entry.getValue()});
                lastX = x;
                lastY = y;
            }
            canvas.drawPath(path, series.getLinePaint());
            dot.setColor(series.getLinePaint().getColor());
            valueLabel.setTextAlign(Paint.Align.CENTER);
            float radius = dotSize(series);
            for (int i = first; i < drawnPoints.size(); i++) {
                double[] point = drawnPoints.get(i);
                canvas.drawCircle((float) point[2], (float) point[3], radius, dot);
                if (series.getLabelVisible()) {
                    canvas.drawText(dataAxis.getFormatterLabel(point[4]), (float) point[2],
                            (float) point[3] - radius - 4, valueLabel);
                }
            }
        }
        if (focused != null && focused[0] < dataSet.size()) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(3);
            ring.setColor(dataSet.get((int) focused[0]).getLinePaint().getColor());
            canvas.drawCircle((float) focused[2], (float) focused[3], dotSize(dataSet.get((int) focused[0])) + 6, ring);
        }
    }

    /** Dots are drawn with a radius of at most twice the line's width; the full radius is the click area. */
    private static float dotSize(SplineData series) {
        return Math.min(series.getDotRadius(), series.getLinePaint().getStrokeWidth() * 2);
    }
}
