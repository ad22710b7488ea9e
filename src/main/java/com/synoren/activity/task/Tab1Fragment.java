/*
 * Shows a paged task list in a pull-to-refresh view and fetches each page over HTTP for the stored
 * user account. onCreateView builds the list, adapter, item click listener and result dialog.
 * onActivityCreated then creates the user store and network checker, registers a receiver for
 * "addtaskuser" and starts the first load with mode 3. loadTasks either sends a GET whose reply
 * goes to Tab1TaskListCallback, or stops the pull indicators and updates the empty view. Because
 * loadTasks reads userInfoStore and networkChecker, it must not run before onActivityCreated;
 * onDestroy unregisters the receiver registered there.
 */
package com.synoren.activity.task;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import java.util.HashMap;

public class Tab1Fragment extends Fragment{
	PullToRefreshListView listView;
	Tab1TaskAdapter adapter;
	/**
	 * Page number and page size go into the page and pagesize query parameters of every list
	 * request.
	 */
	int page = 1;
	int pageSize = 10;
	ArrayList taskItems = new ArrayList(); 
	/**
	 * taskList, not taskItems, decides the empty state: updateEmptyView shows emptyView only while
	 * taskList has no entries.
	 */
	ArrayList taskList = new ArrayList();
	int loadMode = 0;
	private HashMap cache = new HashMap();
	private int requestCount = 0;
	/**
	 * While true, a mode 1 load sends no request; see loadTasks.
	 */
	boolean refreshing = false;
	private ResultDialog loadingDialog;
	private NetworkUtil networkChecker;
	private String parentTag;
	private int selectedPosition = -1;
	private TextView emptyView;
	ProgressBar loadProgress;
	private View rootView;
	AdDao userInfoStore;
	
	public Tab1Fragment() {

	}
	
	/**
	 * The receiver and the pull listener both hold this fragment, so they can reach its
	 * package-private fields and methods.
	 */
	private BroadcastReceiver taskUserReceiver = new Tab1RemoveTaskReceiver(this);

	PullRefreshListener pullListener = new Tab1RefreshListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {			
		// Inflated with a null root, so no layout params from container are applied to rootView.
		rootView = inflater.inflate(R.layout.task_pull_to_refresh, null);
		
		listView = (PullToRefreshListView) rootView.findViewById(R.id.weibolist);
		emptyView = (TextView) rootView.findViewById(R.id.pull_to_nodata);
		loadProgress = (ProgressBar) rootView.findViewById(R.id.pull_to_load_progress);
		listView.setPull2LoadMoreEnable(true);
		listView.setPullToRefreshListViewListener(pullListener);
		adapter = new Tab1TaskAdapter(this,getActivity());
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new TabItemClickListener(this));		 		
		
		listView.setVisibility(View.VISIBLE);
		loadProgress.setVisibility(View.GONE);
		// The dialog is created once per view and its title bar is removed here, before it is ever
		// shown.
		loadingDialog = new ResultDialog(getActivity(), "dialog", new Tab1DialogCallback(this));
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return rootView;
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // No request code is handled, so every result returns right after the superclass call.
        switch (requestCode) {  
        default:  
            return;  
        }  
    } 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	void updateEmptyView(){
		if(taskList.size() == 0){			
			emptyView.setVisibility(View.VISIBLE);	
		}else{			
			emptyView.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Opens TaskDetailActivity with status -1 and the task id and list position as extras.
	 */
	void openTaskDetail(final int taskid, final int position){	
		Intent intent = new Intent();
		intent.putExtra("taskid", taskid);
		intent.putExtra("status", -1);
		intent.putExtra("position", position);
		getActivity().toString();
		intent.setClass(getActivity(),TaskDetailActivity.class);		
		getActivity().startActivity(intent); 						
	}
		
	/**
	 * Returns true only when the package manager finds the package; false when it is missing, and
	 * also when the activity is detached or finishing, because packageInfo then stays null.
	 */
	boolean isPackageInstalled(String packageName) {                 
       PackageInfo packageInfo = null;                
       try { 
    	   if(getActivity() != null && !getActivity().isFinishing()){
    		   packageInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);   
    	   }   
       } catch (PackageManager.NameNotFoundException e) { 
           return false;   
       }                   
       if (packageInfo != null) {                
           return true;   
       }else{  
           return false;   
      }        
	}
	   
	
	/**
	 * Closes both the load-more footer and the pull-down header, so neither indicator keeps
	 * running once a load ends or fails.
	 */
	final void stopRefreshing(){
		listView.stopLoadMore();
		listView.stopRefresh(true);
	}
	
	void loadTasks (final int mode){
		
		// An empty stored account (userInfo[0]) ends the call with no request and no change to the
		// indicators. Indexes 1 and 3 are also read, so getUserInfo must return at least four
		// entries.
		if(networkChecker.isNetworkAvailable()){
			String[] userInfo = userInfoStore.getUserInfo(null);
			if(com.common.util.StringUtils.isEmpty(userInfo[0])){
				return;
			}
			
			try{
				// A mode 1 load arriving while refreshing is set is dropped: the footer is marked
				// as having no more data and both indicators stop.
				if(refreshing && mode == 1){
					listView.finishLoadMoreNoData();
					stopRefreshing();
				}else{
					// mode 3 is the first load: hide the empty view and show the progress bar
					if(mode == 3){
						emptyView.setVisibility(View.GONE);
						loadProgress.setVisibility(View.VISIBLE);
					}
					HttpClient2.get("http://api.host.example/taskapi?act=tasklist&account="+CryptoUtil.encrypt(userInfo[0])+"&pwd="+userInfo[1]
							+"&userkey="+userInfo[3]+"&versionCode="+PhoneUtils.getVersionCode(getActivity())+"&page="+page+"&pagesize="+pageSize, true,
							new Tab1TaskListCallback(this, mode));
				}
			}catch(Exception ex){
				// Any exception while building the URL or starting the request leaves the list as
				// it is, sets the empty view from taskList and stops both indicators.
				updateEmptyView();
				stopRefreshing();
			}
		}else{
			// Offline: the empty view follows taskList, the indicators stop and a toast asks the
			// user to check the network.
			updateEmptyView();
			stopRefreshing();
			Toast.makeText(getActivity(), "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
		}		
		
	}
	
	@Override
	public void onResume() {		
		super.onResume();		
	}
	
	@Override
	public void onDestroy() {	
		// Pairs with the registerReceiver call in onActivityCreated.
		getActivity().unregisterReceiver(taskUserReceiver);
		super.onDestroy();
	}
	
	@Override  
    public void onActivityCreated(Bundle savedInstanceState) {  
        super.onActivityCreated(savedInstanceState);  
        this.parentTag = MainFragementActivity.userName;
        // Both objects must exist before loadTasks(3) below, which reads them.
        userInfoStore = new AdDao(3,getActivity());
        networkChecker = new NetworkUtil(getActivity());
        getActivity().registerReceiver(taskUserReceiver, new IntentFilter("addtaskuser"));
        
        loadTasks(3);
    }
}
