/*
 * Shows, in a separate activity, a paged list of invitation records fetched from the server for
 * the stored user, with an empty view and a progress bar. onCreate sets the layout, registers the
 * activity in ActivityStack, wires the views in initViews and then creates the data store and
 * network helper before the first load. loadInvitations sends the request, and
 * InvitationListCallback receives its result together with the flag.
 */
package com.synoren.activity.invite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.synoren.activity.R;

import java.util.ArrayList;

public class InvitationSuccessActivity extends Activity {
  private final String logTag = "InvitationSuccessActivity";
  AdDao pageDataStore;
  private String userPhone = "";
  private NetworkUtil netUtil;
  private MyDialog messageDialog;
  private ImageView backView;
  private ListView listView;
  private LinearLayout noDataView;
  InviteListAdapter successAdapter;
  ProgressBar loadProgress;
  private boolean loading = false;
  private int pageNo = 1;
  private int pageSize = 10;
  private int totalCount = 0;
  private ArrayList successItems;
  /**
   * Backing list for successAdapter; it must be changed in place because the adapter holds this
   * instance.
   */
  ArrayList<java.util.HashMap<String, Object>> successItemList;

  public InvitationSuccessActivity() {
    successItems = new ArrayList();
    successItemList = new ArrayList<java.util.HashMap<String, Object>>();
  }

  /**
   * Unlike the fragment version, there is no loading guard and no refresh to stop; flag 3 only
   * switches the progress bar and empty view for the first load.
   */
  private void loadInvitations(int flag) {
    if (netUtil.isConnectingToInternet()) {
      // Entry 0 is sent as phone and entry 3 as userkey; with an empty phone nothing is requested
      // and no message is shown.
      String[] perinfo = pageDataStore.getUserInfo(null);
      if (!com.common.util.StringUtils.isEmpty(perinfo[0])) {
        try {
          if (flag == 3) {
            noDataView.setVisibility(View.GONE);
            loadProgress.setVisibility(View.VISIBLE);
          }
            // The list is requested with the current pageNo, and InvitationListCallback gets the
            // flag along with this activity.
            OkHttpUtils.getdata("http://api.demo-app.example/appapi?act=invitlist"
                    + "&phone=" + perinfo[0] 
                    + "&userkey=" + perinfo[3] 
                    + "&versionCode=" + PhoneUtils.getVersionCode(this) 
                    + "&macCode=" + PhoneUtils.getUDID(this) 
                    + "&pageNo=" + pageNo, true, 
                    new InvitationListCallback(this, flag));
          } catch (Exception e) {
          // If the request cannot be built or sent, only the empty view is updated; the progress
          // bar stays as it was.
          updateNoDataView();
        }
      }
    } else {
      if (flag == 3) {
        loadProgress.setVisibility(View.GONE);
      }
      Toast.makeText(this, "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
      updateNoDataView();
    }
  }
  
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.invitation_success_list_activity);
    // Registering with ActivityStack lets shared code reach this activity through that stack.
    ActivityStack.getInstance().addActivity(this);
    initViews();
    // Created after initViews and before the first load, because loadInvitations reads both
    // pageDataStore and netUtil.
    pageDataStore = new AdDao(3, this);
    netUtil = new NetworkUtil(this);
    if (netUtil.isConnectingToInternet()) {
        pageNo = 1;//加载一面
        loadInvitations(3);
    } else {
        Toast.makeText(this, "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Shows the empty layout only while successItemList has no rows.
   */
  final void updateNoDataView() {
    if (successItemList.size() == 0) {
      noDataView.setVisibility(View.VISIBLE);
    } else {
      noDataView.setVisibility(View.GONE);
    }
  }

  public void initViews() {
    backView = (ImageView) findViewById(R.id.hyh_back);
    backView.setOnClickListener(new BackClickListener(this));
    listView = (ListView) findViewById(R.id.invitation_couponlist);
    // The dialog gets no title, a transparent window background and full alpha, the same setup
    // used in the invitation fragment.
    messageDialog = new MyDialog(this, "dialog", new ActivityDialogCallback(this));
    messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    android.view.WindowManager.LayoutParams layoutParams3 = messageDialog.getWindow().getAttributes();
    messageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    layoutParams3.alpha = 1.0f;
    messageDialog.getWindow().setAttributes(layoutParams3);
    noDataView = (LinearLayout) findViewById(R.id.pull_to_nodata);
    loadProgress = (ProgressBar) findViewById(R.id.pull_to_load_progress);
    successAdapter = new InviteListAdapter(successItemList, this);
    listView.setAdapter(successAdapter);
    listView.setVisibility(View.VISIBLE);
    listView.setOnItemClickListener(new InvitationItemClickListener(this));
    // The progress bar stays hidden until loadInvitations is called with flag 3.
    loadProgress.setVisibility(View.GONE);
  }
}
