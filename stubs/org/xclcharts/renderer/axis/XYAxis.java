package org.xclcharts.renderer.axis;

import android.graphics.Color;
import android.graphics.Paint;

/** Stand-in for XCL-Charts' axis base: the axis line and tick label paints. */
public class XYAxis {
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    XYAxis() {
        axisPaint.setColor(Color.DKGRAY);
        tickLabelPaint.setColor(Color.DKGRAY);
        tickLabelPaint.setTextSize(18);
    }

    public Paint getAxisPaint() {
        return axisPaint;
    }

    public Paint getTickLabelPaint() {
        return tickLabelPaint;
    }
}
