/*
 * Filter screen that loads type, refer and label options from the server into three grids, lets
 * the user choose in each group, and opens ClassifyActivity with the chosen ids. initData creates
 * the adapters over the three lists and starts the options request, whose SearchOptionsCallback
 * receives this activity. The selection listeners and the editor listener also receive the
 * activity and work on its package-visible state: the id strings and the selected indexes.
 * setListeners uses the adapters, so initData must run before it. Tapping the search box opens
 * SearchHistoryActivity instead, and both that path and the confirm button finish this screen.
 */
package com.synoren.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.common.util.models.ClassifyItemBean;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.BaseActivity;
import com.synoren.activity.R;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	FilterAdapter typeAdapter;
	FilterAdapter referAdapter;
	FilterAdapter labelAdapter;
	ArrayList labelList = new ArrayList();
	ArrayList referList = new ArrayList();
	ArrayList typeList = new ArrayList();
	ArrayList hotList = new ArrayList();
	String typeId = "";
	String referId = "";
	String labelId = "";
	String keyword = "";
	/**
	 * -1 means no type is chosen; startClassify sends typeIndex + 1, so no choice gives 0 and the
	 * first type gives 1.
	 */
	int typeIndex = -1;
	/**
	 * referIndex and labelIndex start at 0 and have no "none" value, so reset checks them against
	 * the list sizes.
	 */
	int referIndex;
	int labelIndex;
	private ImageView backButton;
	private TextView resetButton;
	private TextView sureButton;
	private MyGridView typeGrid;
	private RelativeLayout errorLayout;
	private MyGridView srcGrid;
	private MyGridView labelGrid;
	private LinearLayout searchEditLayout;
	TextView searchHint;
	EditText searchEdit;
	private LinearLayout bottomSearchLayout;
	private TextView cancelButton;
	private ScrollView scrollView;
	private boolean typeExpanded;
	private boolean referExpanded;
	ImageView typeIcon;
	ImageView referIcon;
	ImageView labelIcon;
	private boolean labelExpanded;
	private FlowLayout historyLayout;
	private FlowLayout hotLayout;
	private NetworkUtil internetUtil;
	private AdDao dialog = null;

	/**
	 * The keyword extra is always empty here, and finish removes the filter screen so back does
	 * not return to it.
	 */
	final void startClassify() {
		Intent intent = new Intent(this, ClassifyActivity.class);
		intent.putExtra("typeId", typeId);
		intent.putExtra("labelId", labelId);
		intent.putExtra("referId", referId);
		intent.putExtra("keyword", "");
		intent.putExtra("typePositon", typeIndex + 1);
		startActivity(intent);
		finish();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void findViews() {
		errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
		typeGrid = (MyGridView) findViewById(R.id.gv_type);
		srcGrid = (MyGridView) findViewById(R.id.gv_src);
		labelGrid = (MyGridView) findViewById(R.id.gv_label);
		typeIcon = (ImageView) findViewById(R.id.iv_type);
		labelIcon = (ImageView) findViewById(R.id.iv_label);
		referIcon = (ImageView) findViewById(R.id.iv_refer);
		resetButton = (TextView) findViewById(R.id.tv_bottom_reset);
		sureButton = (TextView) findViewById(R.id.tv_bottom_sure);
		searchEditLayout = (LinearLayout) findViewById(R.id.ll_search_edit);
		searchHint = (TextView) findViewById(R.id.tv_searchhint);
		searchEdit = (EditText) findViewById(R.id.et_search);
		backButton = (ImageView) findViewById(R.id.iv_back);
		scrollView = (ScrollView) findViewById(R.id.scrl_search_classify);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		bottomSearchLayout = (LinearLayout) findViewById(R.id.ll_bottom_search);
		historyLayout = (FlowLayout) findViewById(R.id.fl_history);
		hotLayout = (FlowLayout) findViewById(R.id.fl_hot);
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		searchEditLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		typeIcon.setOnClickListener(this);
		referIcon.setOnClickListener(this);
		labelIcon.setOnClickListener(this);
		errorLayout.setOnClickListener(this);

		// The adapters are created in initData, so that method must already have run.
		typeAdapter.setOnItemSelectListener(new TypeSelectListener(this));
		referAdapter.setOnItemSelectListener(new ReferSelectListener(this));
		labelAdapter.setOnItemSelectListener(new LabelSelectListener(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	@Override
	protected void initData() {
		internetUtil = new NetworkUtil(this);
		// All three lists start empty until the options response arrives.
		typeAdapter = new FilterAdapter(this, typeList, 1);
		referAdapter = new FilterAdapter(this, referList, 1);
		labelAdapter = new FilterAdapter(this, labelList, 1);
		typeGrid.setAdapter(typeAdapter);
		srcGrid.setAdapter(referAdapter);
		labelGrid.setAdapter(labelAdapter);
		loadSearchOptions();
	}

	private void loadSearchOptions() {
		// Without a connection no request is made and the error layout is shown; tapping it calls
		// this method again.
		if (internetUtil.isConnectingToInternet()) {
			errorLayout.setVisibility(View.GONE);
			try {
				OkHttpUtils.getdata("http://api.shop.example/appapi?act=searchoption" + "&macCode=" + PhoneUtils.getUDID(this)
				        + "&versionCode=" + PhoneUtils.getVersionCode(this), true, new SearchOptionsCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The event is reported after the default back handling has run.
		Mofang.onExtEvent(this, 5881, "event", "", 0, null, "", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.error_layout:
			loadSearchOptions();
			break;
		// Opens the history screen with the current keyword and closes this one.
		case R.id.ll_search_edit:
			Mofang.onExtEvent(this, 5878, "event", "", 0, null, "", "");
			Intent intent = new Intent(this, SearchHistoryActivity.class);
			intent.putExtra("keyword", keyword);
			startActivity(intent);
			finish();
			break;
		// Returns from the text-entry state to the filter view and clears the keyword.
		case R.id.tv_cancel:
			backButton.setVisibility(View.VISIBLE);
			searchHint.setVisibility(View.VISIBLE);
			searchEdit.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			bottomSearchLayout.setVisibility(View.VISIBLE);
			keyword = "";
			break;
		case R.id.iv_type:
			// Each of the three toggles flips its own flag, passes it to the adapter, refreshes
			// the grid and swaps the arrow icon.
			if (typeExpanded) {
				typeExpanded = false;
				typeAdapter.setExpanded(false);
				typeAdapter.notifyDataSetChanged();
				typeIcon.setImageResource(R.mipmap.hyh_search_type_down);
			} else {
				typeExpanded = true;
				typeAdapter.setExpanded(true);
				typeAdapter.notifyDataSetChanged();
				typeIcon.setImageResource(R.mipmap.hyh_search_type_up);
			}
			break;
		case R.id.iv_refer:
			if (referExpanded) {
				referExpanded = false;
				referAdapter.setExpanded(false);
				referAdapter.notifyDataSetChanged();
				referIcon.setImageResource(R.mipmap.hyh_search_type_down);
			} else {
				referExpanded = true;
				referAdapter.setExpanded(true);
				referAdapter.notifyDataSetChanged();
				referIcon.setImageResource(R.mipmap.hyh_search_type_up);
			}
			break;
		case R.id.iv_label:
			if (labelExpanded) {
				labelExpanded = false;
				labelAdapter.setExpanded(false);
				labelAdapter.notifyDataSetChanged();
				labelIcon.setImageResource(R.mipmap.hyh_search_type_down);
			} else {
				labelExpanded = true;
				labelAdapter.setExpanded(true);
				labelAdapter.notifyDataSetChanged();
				labelIcon.setImageResource(R.mipmap.hyh_search_type_up);
			}
			break;
		// Clears the selected flag only on the item at the remembered index, then clears the ids
		// and sets typeIndex back to -1; referIndex and labelIndex keep their values.
		case R.id.tv_bottom_reset:
			Mofang.onExtEvent(this, 5880, "event", "", 0, null, "", "");
			if (typeIndex != -1) {
				((ClassifyItemBean) typeList.get(typeIndex)).setSelected(false);
			}
			// Before the options load the list is empty, so index 0 is not below size 0 and the
			// item is skipped.
			if (referIndex < referList.size()) {
				((ClassifyItemBean) referList.get(referIndex)).setSelected(false);
			}
			if (labelIndex < labelList.size()) {
				((ClassifyItemBean) labelList.get(labelIndex)).setSelected(false);
			}
			typeAdapter.notifyDataSetChanged();
			referAdapter.notifyDataSetChanged();
			labelAdapter.notifyDataSetChanged();
			typeIndex = -1;
			typeId = "";
			referId = "";
			labelId = "";
			break;
		case R.id.tv_bottom_sure:
			// Reports an event, then launches the result screen with the current choices.
			Mofang.onExtEvent(this, 5879, "event", "", 0, null, "", "");
			startClassify();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A page event is reported on every resume, not only on the first start.
		Mofang.onExtEvent(this, 5767, "page", "", 0, null, "", "");
	}
}
