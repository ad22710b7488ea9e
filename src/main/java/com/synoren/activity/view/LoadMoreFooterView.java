/*
 * Footer for a list that shows a load-more progress bar and hint text inflated from a layout.
 * Callers switch it between hidden, loading and no-more states with setLoadMoreState. They can
 * also change its hint text or bottom margin; the margin is written back into the container's
 * layout params.
 */
package com.synoren.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoren.activity.R;

public class LoadMoreFooterView extends LinearLayout{
	
	private RelativeLayout footerContainer;
	private ProgressBar loadMoreProgress;
	private TextView loadMoreHintView;
	private Context context;
	/**
	 * This hint is shown by showLoadMore and by state 2. setLoadMoreHint only affects those later
	 * calls, not text already on screen.
	 */
	private String loadMoreHint = "正在加载更多";

	public LoadMoreFooterView(Context context) {
		super(context);	
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// Inflating with a null parent drops the XML root's layout params, so the fill-width,
		// wrap-height params are set on it right after addView.
		RelativeLayout footerView = (RelativeLayout) LayoutInflater.from(this.context).inflate(
				R.layout.task_pull_to_refresh_listview_footer, null);
		this.addView(footerView);

		footerView.setLayoutParams(layoutParams);

		footerContainer = (RelativeLayout) footerView.findViewById(R.id.rlayout_footer_container);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.pgb_loadMore);
		loadMoreHintView = (TextView) footerView.findViewById(R.id.tv_loadMoreHint);


	}

	public void showLoadMore(){
		footerContainer.setVisibility(View.VISIBLE);
		loadMoreHintView.setVisibility(View.VISIBLE);
		loadMoreHintView.setText(loadMoreHint);
	}

	public void resetContainerHeight(){
		// LayoutParams here resolves to the LinearLayout nested class this view inherits, so the
		// cast needs the container's params to be of that kind.
		LayoutParams layoutParams = (LayoutParams) footerContainer
				.getLayoutParams();
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		footerContainer.setLayoutParams(layoutParams);
	}

	public int getLoadMoreBottomMargin(){
		LayoutParams layoutParams = (LayoutParams) footerContainer
				.getLayoutParams();
		return layoutParams.bottomMargin;
	}

	public String getLoadMoreHint(){
		return this.loadMoreHint;
	}

	public void setLoadMoreBottomMargin(int height){
		// A negative height is ignored and leaves the current margin in place.
		if (height < 0)
			return;
		LayoutParams layoutParams = (LayoutParams) footerContainer
				.getLayoutParams();
		layoutParams.bottomMargin = height;
		footerContainer.setLayoutParams(layoutParams);
	}

	public void setLoadMoreContainerVisible(int visible){
		footerContainer.setVisibility(visible);
	}

	public void setLoadMoreHint(String str){
		loadMoreHint = str;
	}

	public void setLoadMoreState(int state){
		// State 0 hides the footer, 2 shows the current hint and 3 shows the fixed no-more text.
		// Any other value, such as 1, changes nothing.
		if (state == 0) {
			footerContainer.setVisibility(View.GONE);
			loadMoreHintView.setVisibility(View.GONE);
		} else if (state == 2){
			footerContainer.setVisibility(View.VISIBLE);
			loadMoreHintView.setVisibility(View.VISIBLE);
			loadMoreHintView.setText(loadMoreHint);
		} else if (state == 3){
			footerContainer.setVisibility(View.VISIBLE);
			loadMoreHintView.setVisibility(View.VISIBLE);
			loadMoreHintView.setText("木有更多啦");
		}
	}

}
