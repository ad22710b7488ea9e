package org.xclcharts.renderer.axis;

import org.xclcharts.common.IFormatterTextCallBack;

/** Stand-in for XCL-Charts' data (y) axis: its range, step and label formatter. */
public class DataAxis extends XYAxis {
    private double axisMax = 100;
    private double axisMin;
    private double axisSteps = 10;
    private IFormatterTextCallBack labelFormatter;

    public void setAxisMax(double max) {
        axisMax = max;
    }

    public void setAxisMin(double min) {
        axisMin = min;
    }

    public void setAxisSteps(double steps) {
        axisSteps = steps;
    }

    public void setLabelFormatter(IFormatterTextCallBack formatter) {
        labelFormatter = formatter;
    }

    public double getAxisMax() {
        return axisMax;
    }

    public double getAxisMin() {
        return axisMin;
    }

    public double getAxisSteps() {
        return axisSteps;
    }

    /** The label for a value: the formatter's text when one is set. */
    public String getFormatterLabel(double value) {
        String text = Double.toString(value);
        return labelFormatter == null ? text : labelFormatter.textFormatter(text);
    }
}
