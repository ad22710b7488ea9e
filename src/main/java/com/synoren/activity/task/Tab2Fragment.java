/*
 * Shows a second paged task list, requested with act=utasklist, in a pull-to-refresh view, with
 * Tab2TaskListCallback handling each reply. onCreateView builds the list, adapter, item click
 * listener and two result dialogs. onActivityCreated creates the user store and network checker
 * and registers a receiver for "tabchangetotab2", but sends no request. onResume restarts at page
 * 1 and reloads with mode 3 once hasLoaded is true, and onDestroy unregisters the receiver.
 */
package com.synoren.activity.task;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.PhoneUtils;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.activity.view.PullToRefreshListView;

import java.util.ArrayList;

public class Tab2Fragment extends Fragment{
	/**
	 * Static, so every instance and any outside code share one reference, and each onCreateView
	 * overwrites it with the newest view's list.
	 */
	public static PullToRefreshListView listView;
	TaskListAdapter adapter;
	int page = 1;
	private ResultDialog dialog;
	private ResultDialog errorDialog;
	private final int pageSize = 10;
	ArrayList taskItems = new ArrayList(); 
	ArrayList taskList = new ArrayList();
	boolean refreshing = false;
	private NetworkUtil networkChecker;
	boolean hasLoaded = false;
	private String parentTag;
	private TextView emptyView;
	int requestCount = 0;
	ProgressBar loadProgress;
	private View rootView;
	AdDao userInfoStore;
	
	/**
	 * The empty view is driven by taskList size: shown at zero entries, hidden otherwise.
	 */
	void updateEmptyView(){
		if(taskList.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}		
		
	}
	private AlertDialog ad = null;
	public Tab2Fragment() {

	}
	
	PullRefreshListener pullListener = new Tab2RefreshListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		
		this.rootView = inflater.inflate(R.layout.task_pull_to_refresh, null);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.weibolist);		
		emptyView = (TextView) rootView.findViewById(R.id.pull_to_nodata);
		// Replaces the layout's empty-state text with this list's own message.
		emptyView.setText(getString(R.string.my_task_list_nodata));
		loadProgress = (ProgressBar) rootView.findViewById(R.id.pull_to_load_progress);
		listView.setPull2LoadMoreEnable(true);
		listView.setPullToRefreshListViewListener(pullListener);
		adapter = new TaskListAdapter(this, getActivity());

		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new Tab2ItemClickListener(this));
		loadProgress.setVisibility(View.GONE);
		
		dialog = new ResultDialog(getActivity(), "dialog", new Tab2ErrorCallback(this));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		// Second dialog, used by showMessageDialog; unlike dialog it is closed by a touch outside
		// it.
		errorDialog = new ResultDialog(getActivity(), "dialog",new Tab2ToastCallback(this));
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		errorDialog.setCanceledOnTouchOutside(true);
		
		return this.rootView;
	}		
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Reuses errorDialog: any showing copy is dismissed first, then the message and type 18 are
	 * set and setupView rebuilds the content before it is shown again. Dismiss and show only
	 * happen while the activity is not finishing.
	 */
	public void showMessageDialog(final String showinfo){
		if(!getActivity().isFinishing()){
			if(errorDialog.isShowing()){
				errorDialog.dismiss();
			}
		}
		errorDialog.setMessage(showinfo);
		errorDialog.setType(18);
		errorDialog.setupView();	
		if(!getActivity().isFinishing()){
			errorDialog.show();
		}
	}
	
	/**
	 * The second argument is stored as "usertaskid" and the third as "taskid"; status is always 3
	 * here.
	 */
	void openTaskDetail(final int position, final int taskid, final int task){
		Intent intent = new Intent();
		intent.putExtra("usertaskid", taskid);
		intent.putExtra("taskid", task);
		intent.putExtra("status", 3);
		intent.setClass(getActivity(),TaskDetailActivity.class);				
		getActivity().startActivity(intent); 			
	}

	
	final void stopRefreshing(){
		listView.stopLoadMore();
		listView.stopRefresh(true);
	}
	
	void loadTasks (final int mode){
		if(networkChecker.isNetworkAvailable()){
			String[] userInfo = userInfoStore.getUserInfo(null);
			
			if(com.common.util.StringUtils.isEmpty(userInfo[0])){
				return;
			}
			
			try{
				// A mode 1 load while refreshing is set is dropped: the footer is marked as having
				// no more data and both indicators stop.
				if(refreshing && mode == 1){
					listView.finishLoadMoreNoData();
					stopRefreshing();
				}else{
					// mode 3 is the first load: hide the empty view and show the progress bar
					if(mode == 3){
						emptyView.setVisibility(View.GONE);
						loadProgress.setVisibility(View.VISIBLE);
					}
					String url = "http://api.host.example/taskapi?act=utasklist&account="+CryptoUtil.encrypt(userInfo[0])
							+"&pwd="+userInfo[1]+"&userkey="+userInfo[3]+"&versionCode="+PhoneUtils.getVersionCode(getActivity())
							+"&page="+page+"&pagesize="+pageSize;
					// The request runs asynchronously; Tab2TaskListCallback receives this fragment
					// and the mode.
					HttpClient2.get(url, true,
							new Tab2TaskListCallback(this, mode));
				}
			}catch(Exception ex){
				// Any exception before the request starts shows the empty state from taskList and
				// stops both indicators.
				updateEmptyView();
				stopRefreshing();
			}
		}else{
			// Offline: a first load (mode 3) also hides the progress bar, then a toast is shown
			// and the indicators stop.
			if(mode == 3){
				loadProgress.setVisibility(View.GONE);
			}
			
			Toast.makeText(getActivity(), "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
			updateEmptyView();
			stopRefreshing();
		}		
		
	}
	
	/**
	 * tab变换的时候触发的事件
	 */
	private BroadcastReceiver taskUserReceiver = new Tab2RefreshReceiver(this);
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {  
        super.onActivityCreated(savedInstanceState);  
        this.parentTag = MainFragementActivity.userName;
        userInfoStore = new AdDao(3,getActivity());
        networkChecker = new NetworkUtil(getActivity());
        // Only sets up dependencies; unlike the first tab, no list request is made here.
        getActivity().registerReceiver(taskUserReceiver, new IntentFilter("tabchangetotab2"));
    }
	
	@Override
	public void onResume() {	
		// Every resume restarts paging at 1, but the reload runs only after hasLoaded has been
		// set.
		this.page = 1;
		if(hasLoaded){
			loadTasks(3);
		}		
		super.onResume();		
	}
	
	@Override
	public void onDestroy() {	
		// Pairs with the registerReceiver call in onActivityCreated.
		getActivity().unregisterReceiver(taskUserReceiver);
		super.onDestroy();
	}
}
