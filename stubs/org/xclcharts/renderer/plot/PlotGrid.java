package org.xclcharts.renderer.plot;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

/** Stand-in for XCL-Charts' plot grid: which grid lines show, their paints and styles. */
public class PlotGrid {
    private final Paint horizontalLinePaint = newLinePaint();
    private final Paint verticalLinePaint = newLinePaint();
    private boolean showHorizontalLines;
    private boolean showVerticalLines;

    private static Paint newLinePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        return paint;
    }

    private static void applyStyle(Paint paint, XEnum.LineStyle style) {
        paint.setPathEffect(style == XEnum.LineStyle.DOT ? new DashPathEffect(new float[] {2, 4}, 0) : null);
    }

    public void showHorizontalLines() {
        showHorizontalLines = true;
    }

    public void showVerticalLines() {
        showVerticalLines = true;
    }

    public boolean isShowHorizontalLines() {
        return showHorizontalLines;
    }

    public boolean isShowVerticalLines() {
        return showVerticalLines;
    }

    public Paint getHorizontalLinePaint() {
        return horizontalLinePaint;
    }

    public Paint getVerticalLinePaint() {
        return verticalLinePaint;
    }

    public void setHorizontalLineStyle(XEnum.LineStyle style) {
        applyStyle(horizontalLinePaint, style);
    }

    public void setVerticalLineStyle(XEnum.LineStyle style) {
        applyStyle(verticalLinePaint, style);
    }
}
