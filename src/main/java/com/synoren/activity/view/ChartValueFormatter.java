/*
 * Turns a numeric label string into a whole-number string. It parses the string as a double and
 * formats it with pattern #0, so "12.6" becomes "13".
 */
package com.synoren.activity.view;

import java.text.DecimalFormat;

/**
 * Formats chart label values as whole numbers.
 */
class ChartValueFormatter implements org.xclcharts.common.IFormatterTextCallBack {

	final SplineChartView chartView;

	ChartValueFormatter(SplineChartView view) {
		this.chartView = view;
	}

	@Override
	public String textFormatter(final String amount) {
		// Text that is not a number throws NumberFormatException here.
		Double s = Double.parseDouble(amount);
		DecimalFormat format = new DecimalFormat("#0");
		return format.format(s).toString();
	}
}
