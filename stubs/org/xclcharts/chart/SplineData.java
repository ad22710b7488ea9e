package org.xclcharts.chart;

import android.graphics.Paint;

import java.util.LinkedHashMap;

/**
 * Stand-in for XCL-Charts' spline series: its points (x to y, in order), line paint, dot size and value labels
 * (its key names the series for a legend, which this stand-in does not draw).
 */
public class SplineData {
    private final LinkedHashMap<Double, Double> dataSet;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius;
    private boolean labelVisible;

    public SplineData(String key, LinkedHashMap<Double, Double> dataSeries, int color) {
        dataSet = dataSeries;
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public void setDotRadius(float radius) {
        dotRadius = radius;
    }

    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
    }

    public LinkedHashMap<Double, Double> getLineDataSet() {
        return dataSet;
    }

    public float getDotRadius() {
        return dotRadius;
    }

    public boolean getLabelVisible() {
        return labelVisible;
    }
}
