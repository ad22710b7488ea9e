/*
 * Holds the views of one child progress row: the text area and remainder layout that share the
 * label's width, plus the blue and transparent bar segments.
 */
package com.synoren.activity.shouyi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ExpendChildHolder {
	
	View textArea;
	View blueBar;
	View transBar;
	TextView label;
	LinearLayout weightLayout;
	final ShouyiToActExpendActivity activity;
	
	ExpendChildHolder(ShouyiToActExpendActivity shouyiToActExpendActivity) {
		this.activity = shouyiToActExpendActivity;
	}
}
