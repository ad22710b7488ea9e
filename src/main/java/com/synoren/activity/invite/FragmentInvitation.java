/*
 * Drives the invitation screen: it shows the user's invite code, a pull-to-refresh list of invitee
 * records under a banner header, a rules popup backed by a WebView, and share buttons for WeChat,
 * QQ, clipboard and dialogs. onCreateView builds the data stores and network helper, then
 * initViews wires every view and listener. onViewCreated starts the first page load, and onResume
 * schedules a delayed refresh. Paging and loading state live in package-private fields, so the
 * listener objects built with this fragment can reach them. loadInvitees fills the list through
 * ResultAnimatorListener, and reportShare posts share events through ShareResultCallback.
 */
package com.synoren.activity.invite;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.config.DisplayConfig;
import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.activity.wxapi.WXEntryActivity;
import com.synoren.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FragmentInvitation extends Fragment implements View.OnClickListener {
   private final String logTag = "FragmentInvite";
   private View rootView;
   AdDao shareDataStore;
   AdDao pageDataStore;
   AdDao inviteDataStore;
   AdDao successDataStore;
   private String phoneNumber = "";
   String inviteCode = "";
   private String userKey = "";
   private String macCode = "";
   private ImageView hyhMsgView;
   ImageView msgDotView;
   private NetworkUtil netUtil;
   PopupWindow rulePopup;
   private WebView ruleWebView;
   private TextView ruleFailureView;
   private IWXAPI wxApi;
   private MyDialog shareDialog;
   private MyDialog messageDialog;

   public void trackPageEvent() {
       
      // Sends page event 5773 through Mofang.onExtEvent, with empty strings, zero and null for the
      // remaining arguments.
      com.velrelin.android.basic.Mofang.onExtEvent(this.getActivity(), 5773, "page",  "", 0, null,"", "");
      } 
   @Override
   public void onClick(View v) {
       // Each case sets shareType before sharing, so that later callbacks can tell which channel
       // (1 to 4) started the share; cases 5 to 7 leave shareType unchanged.
       switch (v.getId()) {
       case R.id.yq_sharemsg:
           this.shareType = 1;
           shareToWeChat(0);
           break;
       case R.id.yq_sharemsg2:
           this.shareType = 2;
           shareToWeChat(1);
           break;
       case R.id.yq_sharemsg3:
           this.shareType = 3;
           //分享qq
           this.shareHelper = new ShareHelper();
           // A new ShareHelper is built and initialised on every click, using the application
           // context rather than the activity, and it reports results to the shared
           // tencentListener.
           this.shareHelper.init(this.getActivity().getApplicationContext());
           this.shareHelper.setListener(this.tencentListener);
           InviteShareContent shareMessage = new InviteShareContent(Objects.requireNonNull(this.shareHelper), "划优惠送您118元礼包",
                   "新用户可领118元礼包，和朋友一起去划优惠扫货吧！1元还包邮的商品等你带回家。", this.shareUrl,
                   "http://demo-app.example/image/app_icon.png");
           // The last argument picks the QQ target: this case passes 1 and the next case passes 2,
           // with the same title, text, link and icon.
           this.shareHelper.share(this.getActivity(), shareMessage, 1);
           break;
       case R.id.yq_sharemsg4:
           this.shareType = 4;
           //分享qq
           this.shareHelper = new ShareHelper();
           this.shareHelper.init(this.getActivity().getApplicationContext());
           this.shareHelper.setListener(this.tencentListener);
           InviteShareContent QZMessage = new InviteShareContent(Objects.requireNonNull(this.shareHelper), "划优惠送您118元礼包",
                   "新用户可领118元礼包，和朋友一起去划优惠扫货吧！1元还包邮的商品等你带回家。", this.shareUrl,
                   "http://demo-app.example/image/app_icon.png");
           this.shareHelper.share(this.getActivity(), QZMessage, 2);
           break;
       case R.id.yq_sharemsg5:
           com.velrelin.android.basic.Mofang.onExtEvent(this.getActivity(), 5901, "event",  "", 0, null,"", "");
           ClipboardManager clipboardManager = (ClipboardManager) this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
           // Copies shareUrl, the same link used by the share buttons, not the invite code.
           clipboardManager.setText(this.shareUrl);
           ToastUtils.show(this.getActivity(), "复制成功");
           break;
       case R.id.yq_sharemsg6:
           com.velrelin.android.basic.Mofang.onExtEvent(this.getActivity(), 5902, "event",  "", 0, null,"", "");
           shareDialog.setMsgText(shareUrl);
           // Dialog type 27 shows the share link; case 7 below reuses the same dialog with type 10
           // for the invite code.
           shareDialog.setType(27);
           shareDialog.setContentView();// 创建对话框
           shareDialog.show();
           break;
       case R.id.yq_sharemsg7:
           com.velrelin.android.basic.Mofang.onExtEvent(this.getActivity(), 5903, "event",  "", 0, null,"", "");
           ClipboardManager clipboard = (ClipboardManager) this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);//获取剪贴板管理对象
           // The invite code is copied to the clipboard and also shown in the dialog.
           clipboard.setText(inviteCode);
           shareDialog.setMsgText(inviteCode);
           shareDialog.setType(10);
           shareDialog.setContentView();// 创建对话框
           shareDialog.show();
           break;
       default:
           break;
       }
   }
   /**
    * flag 0 sends to a WeChat chat with the short title; any other value posts to the timeline and
    * uses the long text as the title.
    */
   public void shareToWeChat(int flag) {
       if (this.wxApi == null) {
           // The API object is created and registered only on the first call and is then reused
           // for later shares.
           this.wxApi = WXAPIFactory.createWXAPI(this.getActivity(), "YOUR_WECHAT_APP_ID");
           this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
       }
       //检查手机或者模拟器是否安装了微信
       if (!this.wxApi.isWXAppInstalled()) {
           // Returns before building a request, so no callback is registered when WeChat is not
           // installed.
           Toast.makeText(this.getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
           return;
       }

       WXWebpageObject webpage = new WXWebpageObject();
       webpage.webpageUrl = shareUrl;
       WXMediaMessage msg = new WXMediaMessage(webpage);
       if (flag == 0) {
           msg.title = "划优惠送您118元礼包";
       } else {
           msg.title = "新用户可领118元礼包，和朋友一起去划优惠扫货吧！1元还包邮的商品等你带回家。";
       }
       msg.description = "新用户可领118元礼包，和朋友一起去划优惠扫货吧！1元还包邮的商品等你带回家。";
       // If decoding the launcher icon fails, a toast is shown but the message is still sent
       // without a thumbnail.
       Bitmap thumb = BitmapFactory.decodeResource(this.getActivity().getResources(), R.mipmap.yq_ic_launcher);
       if (thumb == null) {
           Toast.makeText(this.getActivity(), "图片不能为空", Toast.LENGTH_SHORT).show();
       } else {
           msg.setThumbImage(thumb);
       }

       SendMessageToWX.Req req = new SendMessageToWX.Req();
       // The transaction string is "invitation" followed by the current millisecond time, for
       // example "invitation12345", which keeps separate requests apart.
       req.transaction = makeUniqueId("invitation");
       req.message = msg;
       req.scene = (flag != 0) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
       wxApi.sendReq(req);

       // The result callback is installed on WXEntryActivity through a static setter after the
       // request is sent, pointing back at this fragment.
       WXEntryActivity.setShareCallback(new WeChatResultCallback(this));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
       Log.d(logTag, "-->onActivityResult " + requestCode  + " resultCode=" + resultCode);
       // Every result is passed to the Tencent SDK with tencentListener so that QQ share results
       // reach SignInCallback.
       Tencent.onActivityResultData(requestCode,resultCode,data,tencentListener);
       // Only request code 10100 combined with one of the three listed result codes also gets
       // handleResultData.
       if(requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)){
           Tencent.handleResultData(data,tencentListener);
       }
   }
   @Override
   public void onCreate(Bundle bundle) {
       super.onCreate(bundle);
   }
   private TextView shareMsgView1;
   private TextView shareMsgView2;
   private TextView shareMsgView3;
   private TextView shareMsgView4;
   private TextView shareMsgView5;
   private TextView shareMsgView6;
   private TextView shareMsgView7;
   @Override
      public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
      // Root and header are inflated without a parent; the header is attached later as a list
      // header inside initViews.
      rootView = inflater.inflate(R.layout.invitation_activity,null);
      headerView = inflater.inflate(R.layout.invitation_activity_header,null);
      shareDataStore = new AdDao(3, this.getActivity());
      pageDataStore = new AdDao(2, this.getActivity());
      netUtil = new NetworkUtil(this.getActivity());
      // initViews reads headerView and netUtil, so both must be assigned before this call.
      initViews(rootView);
      return rootView;
      }
   private View headerView;
   /**
    * Must run after onCreateView has inflated headerView and created netUtil, because it reads
    * both of them.
    */
   public void initViews(View rootView) {
      hyhMsgView = (ImageView) rootView.findViewById(R.id.hyh_msg);
      /////////////invition banner///////////////
      bannerView1 = (ImageView) headerView.findViewById(R.id.invition_banner_1);
      bannerView2 = (ImageView) headerView.findViewById(R.id.invition_banner_2);
      bannerView3 = (ImageView) headerView.findViewById(R.id.invition_banner_3);
      bannerText1 = (TextView) headerView.findViewById(R.id.invition_banner_tv1);
      bannerText2 = (TextView) headerView.findViewById(R.id.invition_banner_tv2);
      bannerText3 = (TextView) headerView.findViewById(R.id.invition_banner_tv3);
      bannerText4 = (TextView) headerView.findViewById(R.id.invition_banner_tv4);
      ViewGroup.LayoutParams layoutParams = bannerView1.getLayoutParams();
      // Each banner icon is a square of 2/9 of the screen width; with a width of 1080 that is
      // 2160/9 = 240 pixels.
      layoutParams.width = (2 * DisplayConfig.screenWidth) / 9;
      layoutParams.height = (2 * DisplayConfig.screenWidth) / 9;
      // One LayoutParams object is applied to all three banner views, so any later change to it
      // affects all three.
      bannerView1.setLayoutParams(layoutParams);
      bannerView2.setLayoutParams(layoutParams);
      bannerView3.setLayoutParams(layoutParams);
      //////////////////////////////////////////////
      hyhMsgView = (ImageView) rootView.findViewById(R.id.hyh_msg);
      headerLayout = (RelativeLayout) rootView.findViewById(R.id.invitation_header_realyt);
      // A tap on the header layout is routed to an OnFooterRefreshListener that holds this
      // fragment.
      headerLayout.setOnClickListener(new OnFooterRefreshListener(this));
      msgDotView = (ImageView) rootView.findViewById(R.id.hyh_msg_dot);
      hyhMsgView.setOnClickListener(new HyhMsgClickListener(this));
      couponListView = (PullToRefreshListView) rootView.findViewById(R.id.invitation_couponlist);
      // The header must be added before setAdapter below, which is the order ListView accepts on
      // older Android releases.
      couponListView.addHeaderView(headerView);
      couponListView.setPull2RefreshEnable(true);
      // Both dialogs get no title, a transparent window background and full alpha, so only their
      // own content view is drawn.
      shareDialog = new MyDialog(this.getActivity(), "dialog", new ShareDialogCallback(this));
      shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      android.view.WindowManager.LayoutParams layoutParams1 = shareDialog.getWindow().getAttributes();
      shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      layoutParams1.alpha = 1.0f;
      shareDialog.getWindow().setAttributes(layoutParams1);

      messageDialog = new MyDialog(this.getActivity(), "dialog", new MessageDialogCallback(this));
      messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      android.view.WindowManager.LayoutParams layoutParams4 = messageDialog.getWindow().getAttributes();
      messageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      layoutParams4.alpha = 1.0f;
      messageDialog.getWindow().setAttributes(layoutParams4);
      noDataView = (TextView) rootView.findViewById(R.id.pull_to_nodata);
      loadProgress = (ProgressBar) rootView.findViewById(R.id.pull_to_load_progress);
      couponListView.setPull2LoadMoreEnable(true);
      couponListView.setPullToRefreshListViewListener(pullListener);
      // The adapter is bound to the inviteeItems instance itself, so loaders must change that same
      // list rather than replace it.
      inviteListAdapter = new InviteListAdapter(inviteeItems, this.getActivity());
      couponListView.setAdapter(inviteListAdapter);
      couponListView.setVisibility(View.VISIBLE);
      couponListView.setOnItemClickListener(new InviteeItemClickListener(this));
      //初始化规则popup window
      View ruleContentView = LayoutInflater.from(getActivity()).inflate(R.layout.webview_rule, null);
      // Long clicks on the rules page go to RuleLongClickListener, and RuleKeyListener below
      // receives its key events.
      ruleWebView = (WebView) ruleContentView.findViewById(R.id.wv_rule);
      ruleWebView.setOnLongClickListener(new RuleLongClickListener(this));
      ruleFailureView = (TextView) ruleContentView.findViewById(R.id.tv_failure_rull);
      // The rules page is loaded only when online; otherwise the failure text replaces the
      // WebView, and showRulePopup repeats this check each time it opens.
      if (netUtil.isConnectingToInternet()) {
          ruleWebView.loadUrl("http://www.demo-app.example/app/rules.html");
          ruleFailureView.setVisibility(View.GONE);
          ruleWebView.setVisibility(View.VISIBLE);
      } else {
          ruleFailureView.setVisibility(View.VISIBLE);
          ruleWebView.setVisibility(View.GONE);
      }
      ruleWebView.setOnKeyListener(new RuleKeyListener(this));
      ImageView closeView = (ImageView) ruleContentView.findViewById(R.id.iv_close);
      closeView.setOnClickListener(new RuleCloseListener(this));
       // The popup takes 4/5 of each screen dimension; with a 1080 by 1920 screen it is 864 by
       // 1536.
       rulePopup = new PopupWindow(ruleContentView,  DisplayConfig.screenWidth * 4 / 5, DisplayConfig.screenHeight * 4 / 5);
       rulePopup.setAnimationStyle(R.style.PopupWindowAnimation);
       rulePopup.setOutsideTouchable(true);
       // The popup is touchable from outside but not focusable, and it gets a fully transparent
       // background.
       rulePopup.setFocusable(false);
       ColorDrawable dw = new ColorDrawable(0x00000000);
       rulePopup.setBackgroundDrawable(dw);
      // The progress bar starts hidden; loadInvitees shows it only for the initial load (flag 3).
      loadProgress.setVisibility(View.GONE);
      dataButton = (RelativeLayout) rootView.findViewById(R.id.btn_invit_data);
      dataButton.setOnClickListener(new DataButtonClickListener(this));

      inviteCodeView = (TextView) rootView.findViewById(R.id.invitation_invitecode_tv);
      totalScoreView = (TextView) rootView.findViewById(R.id.invitation_totalscore);
      totalAmountView = (TextView) rootView.findViewById(R.id.invitation_totalamount);
      shareMsgView1 = (TextView) rootView.findViewById(R.id.yq_sharemsg);
      shareMsgView2 = (TextView) rootView.findViewById(R.id.yq_sharemsg2);
      shareMsgView3 = (TextView) rootView.findViewById(R.id.yq_sharemsg3);
      shareMsgView4 = (TextView) rootView.findViewById(R.id.yq_sharemsg4);
      shareMsgView5 = (TextView) rootView.findViewById(R.id.yq_sharemsg5);
      shareMsgView6 = (TextView) rootView.findViewById(R.id.yq_sharemsg6);
      shareMsgView7 = (TextView) rootView.findViewById(R.id.yq_sharemsg7);
      shareMsgView1.setOnClickListener(this);
      shareMsgView2.setOnClickListener(this);
      shareMsgView3.setOnClickListener(this);
      shareMsgView4.setOnClickListener(this);
      shareMsgView5.setOnClickListener(this);
      shareMsgView6.setOnClickListener(this);
      shareMsgView7.setOnClickListener(this);

   }
   private RelativeLayout dataButton;
   @Override
      public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.getActivity();
      // The invite code is copied from a static field of MainFragementActivity, so it holds
      // whatever that field contains when the view is created.
      inviteCode = MainFragementActivity.inviteCode;
      if (netUtil.isConnectingToInternet()) {
          // Resets to the first page before the initial load; flag 3 makes loadInvitees show the
          // progress bar instead of the empty view.
          pageNo = 1;//加载一面
          loadInvitees(3);
      } else {
          Toast.makeText(this.getActivity(), "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
      }
   }
   protected void showMessageDialog(String message) {
      messageDialog.setMsgText(message);
      messageDialog.setType(21);
      messageDialog.setContentView();// 创建对话框
      messageDialog.show();
      }  
   protected void showRulePopup() {
      messageDialog.setType(23);
      // The popup is shown centred over rootView before the rules page is reloaded, so the failure
      // text or the WebView appears in an open popup.
      rulePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
      if (netUtil.isConnectingToInternet()) {
          ruleWebView.loadUrl("http://www.demo-app.example/app/rules.html");
          ruleFailureView.setVisibility(View.GONE);
          ruleWebView.setVisibility(View.VISIBLE);
      } else {
          ruleFailureView.setVisibility(View.VISIBLE);
          ruleWebView.setVisibility(View.GONE);
      }
}
   protected void showErrorDialog(String message) {
      messageDialog.setMsgText(message);
      messageDialog.setType(22);
      messageDialog.setContentView();// 创建对话框
      messageDialog.show();
      }  
   PullRefreshListener pullListener = new OnHeaderRefreshListener(this);
   @Override
      public void onStop() {
      super.onStop();
      // Dismissing in onStop stops the popup from staying attached to the window after the
      // fragment is no longer visible.
      if (rulePopup != null) {
          rulePopup.dismiss();
      }
      }
   /**
    * Shows the empty-state text only while inviteeItems is empty, so it should be called after
    * each change to that list.
    */
   final void updateNoDataView() {
      if (inviteeItems.size() == 0) {
          noDataView.setVisibility(View.VISIBLE);
      } else {
          noDataView.setVisibility(View.GONE);
      }
   }
   @Override
      public void onResume() {
      super.onResume();
      try {
          // The Handler is created on the thread running onResume and runs DelayedRefreshTask 500
          // ms later; any exception from scheduling is ignored.
          Handler handler = new Handler();
          Runnable runnable = new DelayedRefreshTask(this);
          handler.postDelayed(runnable,500);
      } catch (Exception e) { }
      }
   @Override
      public void onPause() {
      super.onPause();
      }
   /**
    * Ends both pull-down refresh and load-more; when no items exist at all, the list is also told
    * that there is no more data to load.
    */
   final void stopRefreshing() {
      couponListView.stopRefresh(true);
      couponListView.stopLoadMore();
      if (inviteeItems.size() == 0) {
          couponListView.finishLoadMoreNoData();
      }
   }

   ArrayList inviteeList = new ArrayList();
   PullToRefreshListView couponListView;
   private TextView noDataView;
   ProgressBar loadProgress;
   TextView inviteCodeView;
   TextView totalScoreView;
   TextView totalAmountView;
   private RelativeLayout headerLayout;
   InviteListAdapter inviteListAdapter;
   /**
    * Backing data for inviteListAdapter; every row is a map from field name to value.
    */
   ArrayList<HashMap<String, Object>> inviteeItems = new ArrayList<HashMap<String, Object>>();
   /**
    * When true, a pull refresh (flag 1) does not start a new request in loadInvitees and only ends
    * the refresh animation.
    */
   boolean loading = false;
   /**
    * Page number sent as pageNo in the list request, starting at 1; onViewCreated resets it to 1
    * before the first load.
    */
   int pageNo = 1;
   int pageSize = 10;
   int totalCount = 0;
   int firstPage = 1;
   int refreshPage = 1;
   int shareType = 0;//分享类型
   /**
    * Final listener for Tencent results; it is given to every ShareHelper and to onActivityResult.
    */
   private final IUiListener tencentListener;

   public FragmentInvitation() {
      // Built in the constructor because the field is final and SignInCallback needs a reference
      // to this fragment.
      tencentListener = new SignInCallback(this);
      }

   TextView bannerText1,bannerText2,bannerText3,bannerText4;
   ImageView bannerView1,bannerView2,bannerView3;
   /**
    * Default link used by every share channel and by the copy-link button.
    */
   String shareUrl = "http://www.demo-app.example/dl/dl.html";
   private ShareHelper shareHelper;

   /**
    * flag 3 marks the initial load with the progress bar, and flag 1 marks a pull refresh that is
    * skipped while loading is true; any other value issues the request with no extra UI steps.
    */
   void loadInvitees(int flag) {
      if (netUtil.isConnectingToInternet()) {
        // Entry 0 of the user info is sent as phone and entry 3 as userkey, both here and in
        // reportShare.
        String[] userInfo = this.shareDataStore.getUserInfo(null);
          // Without a stored phone the method returns silently, leaving any refresh or progress
          // indicator as it is.
          if (com.common.util.StringUtils.isEmpty(userInfo[0])) {
              return;
              } else {
              try {
                  if (this.loading && (flag == 1)) {
                      couponListView.stopRefresh(false);
                      stopRefreshing();
                      } else {
                      if (flag == 3) {
                          noDataView.setVisibility(View.GONE);
                          loadProgress.setVisibility(View.VISIBLE);
                          }
                      
                        // The request goes out with pageNo from the field; ResultAnimatorListener
                        // receives the same flag to handle the response.
                        OkHttpUtils.getdata("http://api.demo-app.example/appapi?act=getinvitecplog"
                                               + "&phone=" + userInfo[0] 
                                               + "&userkey=" + userInfo[3] 
                                               + "&versionCode=" + PhoneUtils.getVersionCode(getActivity()) 
                                               + "&macCode=" + PhoneUtils.getUDID(getActivity()) 
                                               + "&pageNo=" + pageNo, true, 
                                               new ResultAnimatorListener(this, flag));
                      }
                  
                  } catch (Exception e) {
                  // If building or sending the request throws, the list is put back into a stable
                  // state: empty view updated and indicators stopped.
                  updateNoDataView();
                  stopRefreshing();
                  
              }
              return;
          }
          
          } else {
          // Offline path: hides the progress bar shown for an initial load, warns the user and
          // stops any refresh or load-more in progress.
          if (flag == 3) {
              loadProgress.setVisibility(View.GONE);
              }
          
          Toast.makeText(this.getActivity(), "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
          updateNoDataView();
          stopRefreshing();
      }
      }
   // 向服务器上报分享
   void reportShare(int flag){
       // Does nothing when offline or when no phone is stored; no error is shown in either case.
       if (netUtil.isConnectingToInternet()) {
           final String[] userInfo = this.shareDataStore.getUserInfo(null);
           if (!com.common.util.StringUtils.isEmpty(userInfo[0])) {
              // The share type is sent as a string form field next to the same identity fields
              // used by the list request.
              Map mData = new HashMap();
              mData.put("phone", userInfo[0]);
              mData.put("userkey", userInfo[3]);
              mData.put("versionCode", PhoneUtils.getVersionCode(this.getActivity()));
              mData.put("macCode", PhoneUtils.getUDID(this.getActivity()));
              mData.put("type", flag+"");
              try {
                  // Failures raised while posting are only printed; the response is handled by
                  // ShareResultCallback.
                  OkHttpUtils.postStringdata("http://api.demo-app.example/appapi?act=share", true, mData, new ShareResultCallback(this));
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      }
   }
   /**
    * 获取全新的uniquestid
    */
   private String makeUniqueId(String key) {
       // A null key gives only the millisecond time; any other key is used as a prefix.
       if (key == null) {
           return String.valueOf(System.currentTimeMillis());
       } else {
           return key + System.currentTimeMillis();
       }
   }
}
