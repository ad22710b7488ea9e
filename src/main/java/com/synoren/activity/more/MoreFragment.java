/*
 * The "more" tab. onCreate copies the user name, invite code and update flag from
 * MainFragementActivity's static fields. onCreateView inflates the layout and makes the fragment
 * the click listener for each menu row, and onClick opens the screen for the tapped row. Every
 * launched intent carries the user name as "name". Because onCreate runs before onCreateView, the
 * flag read in onCreate decides whether the red dot is shown.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.config.AppConstants;
import com.common.util.NetworkUtil;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.invite.FragmentInvite;

public class MoreFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
	
	private LinearLayout lcsetLine, userLine, aboutLine, helpLine, announcementLine, inviteLine, inviteFragmentLine,stockLine;
	private View rootView;
	private ImageView redDot;
	private NetworkUtil networkUtil;
	
	/**
	 * Overwritten in onCreate with MainFragementActivity.userName, which is an empty string or
	 * null after a logout.
	 */
	private String greeting="亲";
	private String ivCode="";
	/**
	 * A value of 1 shows the red dot in onCreateView. The value is also passed to
	 * MoreAboutActivity as versionNew.
	 */
	private int newVersion = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so layout attributes on the XML root are not
		// applied.
		rootView = inflater.inflate(R.layout.more_activity, null);
		lcsetLine=(LinearLayout)rootView.findViewById(R.id.lcset_line);
		stockLine=(LinearLayout)rootView.findViewById(R.id.stock_line);
		userLine=(LinearLayout)rootView.findViewById(R.id.user_line);
		aboutLine=(LinearLayout)rootView.findViewById(R.id.about_line);
		helpLine = (LinearLayout) rootView
				.findViewById(R.id.help_line);
		 announcementLine = (LinearLayout) rootView
				.findViewById(R.id.yq_gonggao);
		 inviteLine = (LinearLayout) rootView
					.findViewById(R.id.invite_line);
		 inviteFragmentLine = (LinearLayout) rootView
					.findViewById(R.id.invite_fragment);
		// With any other value the dot is never looked up and keeps the visibility set in the
		// layout.
		if (newVersion == 1) {
			redDot = (ImageView) rootView.findViewById(R.id.yq_red_dot);
			redDot.setVisibility(View.VISIBLE);
		}

		lcsetLine.setOnClickListener(this);
		stockLine.setOnClickListener(this);
		userLine.setOnClickListener(this);
		aboutLine.setOnClickListener(this);
		helpLine.setOnClickListener(this);
		announcementLine.setOnClickListener(this);
		inviteLine.setOnClickListener(this);
		inviteFragmentLine.setOnClickListener(this);
		// The application context is passed here. networkUtil is checked only when the invite row
		// is tapped.
		networkUtil = new NetworkUtil(getActivity()
				.getApplicationContext());
		return rootView;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		greeting = MainFragementActivity.userName;
		ivCode = MainFragementActivity.inviteCode;
		newVersion = MainFragementActivity.updateFlag;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("name", greeting);
		switch (view.getId()) {
		case R.id.lcset_line:
			intent.setClass(getActivity(), MoreLcsetActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.about_line:
			intent.putExtra("versionNew", newVersion);
			intent.setClass(getActivity(), MoreAboutActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.yq_gonggao:
			// Any exception while starting the notice screen is swallowed, so a failure leaves the
			// user on this tab.
			try {
				intent.putExtra("title", "公告");
				intent.putExtra("url",
						AppConstants.NOTICE_URL);
				intent.setClass(getActivity(),
						GongGaoActivity.class);
				getActivity().startActivity(intent);
				

			} catch (Exception e) {

			}
			break;
		case R.id.user_line:
			intent.setClass(getActivity(), MyAccountActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.stock_line:
			intent.setClass(getActivity(), SelectStockActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.help_line:
			intent.setClass(getActivity(), MoreHelpActivityNew.class);
			getActivity().startActivity(intent);
			break;
		case R.id.invite_fragment:
			intent.setClass(getActivity(), FragmentInvite.class);
			getActivity().startActivity(intent);
			break;
		case R.id.invite_line:
			// The invite screen opens only when the network is connected; when offline, a short
			// toast is shown and nothing opens.
			if (networkUtil.isNetworkConnected()) {
				intent.putExtra("ivcode", ivCode);
				intent.setClass(getActivity(), MoreInviteActivity.class);
				getActivity().startActivity(intent);
				
			} else {
				Toast.makeText(getActivity(), "当前网络异常，请确认！", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume passes the page label to Mofang, paired with Mofang.onPause in onPause.
		Mofang.onResume(getActivity(), "更多");
	}

	@Override
	public void onPause() {
		super.onPause();
		Mofang.onPause(getActivity());
	}
	
}
