/*
 * Help and feedback menu: onCreate inflates the layout, registers the activity with ActivityStack,
 * and binds the back view and seven entries each to its own click listener. What each entry does
 * lives entirely in those listener classes; this activity only wires them up and reports pause and
 * resume to Mofang.
 */
package com.synoren.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

public class MoreHelpActivity extends Activity {
	private TextView backButton;
	private TextView teacherView;
	TextView togetScoreView;
	TextView tousescoreView;
	TextView suggestView;
	TextView ensureView;
	TextView accountAppealView;
	TextView shouyiAppealView;

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_help_feedback);
		ActivityStack.getInstance().addActivity(this);
		this.backButton = ((TextView) findViewById(R.id.yq_back));
		this.teacherView = ((TextView) findViewById(R.id.yq_teacher));
		this.togetScoreView = ((TextView) findViewById(R.id.yq_togetscore));
		this.tousescoreView = ((TextView) findViewById(R.id.yq_tousescore));
		this.suggestView = ((TextView) findViewById(R.id.yq_suggest));
		this.ensureView = ((TextView) findViewById(R.id.yq_ensure));
		this.accountAppealView = ((TextView) findViewById(R.id.yq_accountappeal));
		this.shouyiAppealView = ((TextView) findViewById(R.id.yq_shouyiappeal));

		// Each listener is built with this activity as its only argument.
		this.backButton
				.setOnClickListener(new HelpCloseClickListener(this));
		this.teacherView.setOnClickListener(new GuideLockClickListener(this));
		this.togetScoreView
				.setOnClickListener(new TermsLinkClickListener(this));
		this.tousescoreView
				.setOnClickListener(new PolicyLinkClickListener(this));
		this.suggestView.setOnClickListener(new ContactLinkClickListener(this));
		this.ensureView.setOnClickListener(new FaqLinkClickListener(this));
		this.accountAppealView
				.setOnClickListener(new AboutLinkClickListener(this));
		this.shouyiAppealView
				.setOnClickListener(new FeedbackLinkClickListener(this));
	}

	/**
	 * Unregisters from ActivityStack, matching the addActivity call in onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * Mofang.onPause and Mofang.onResume are called from the matching lifecycle methods, so each
	 * resume is followed by a pause.
	 */
	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}
}
