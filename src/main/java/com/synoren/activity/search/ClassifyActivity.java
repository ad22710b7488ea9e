/*
 * Shows a paged, pull-to-refresh product search list filtered by category tab, sort, source, label
 * and keyword, and lets the user share the current search. onCreate reads the filter ids from the
 * intent, builds the views, then fetches the category options once and the first page of results.
 * Replies come back through listener objects built with this activity, which reach its
 * package-visible fields. typeId, labelId, referId, keyword and orderByField feed both the search
 * URL in loadData and the share URL built in onClick, while pageNo is reset to 1 by a refresh and
 * advanced by each load-more. The sort, source and label dropdowns share one PopupWindow around a
 * FilterMenu, and any touch while it is open closes it.
 */
package com.synoren.activity.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.common.util.models.ClassifyItemBean;
import com.velrelin.android.basic.Mofang;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.invite.ShareHelper;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.activity.wxapi.WXEntryActivity;
import com.synoren.lock.FullScreenWebViewActivity;
import com.synoren.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class ClassifyActivity extends FragmentActivity implements View.OnClickListener, PullRefreshListener {
    /**
     * The three filter captions double as dropdown triggers; their right-hand arrow drawable is
     * switched between up and down as the shared popup opens and closes.
     */
    TextView tvSort, tvRefer, tvLabel;
    PullToRefreshListView listView;
    private MyGridView gridView;
    private PopupWindow sortPopup;
    PopupWindow referPopup;
    FilterAdapter typeGridAdapter;
    private FilterMenu filterAdapter;
    private NetworkUtil internetUtil;
    ClassifyAdapter resultAdapter;
    /**
     * Records whether the last loadData call was a load-more, so the offline branch of
     * requestClassifyOptions can stop the matching list animation.
     */
    boolean isLoadMore;
    boolean noMoreData;
    private View typeGridLayout;
    private ImageView ivTypeUp;
    private RelativeLayout rlSearchTop;
    RelativeLayout rlType;
    private RelativeLayout llClassifyLabel;
    private RelativeLayout errorLayout;
    ImageView ivScrollTop;
    private ImageView ivTypeDown;
    private TextView tvSelfSupport;
    TextView tvSearchHint;
    private ImageView ivBack;
    private HorizontalScrollView hsvClassify;
    private LinearLayout llSearchEdit;
    private ImageView ivShare, ivHome;
    /**
     * Parallel arrays built by buildClassifyTabs, indexed like classifyItems: the caption TextView
     * and the whole clickable tab view for each category.
     */
    private TextView[] classifyTabs;
    private View[] classifyTabViews;
    private int typePosition;
    private LayoutInflater layoutInflater;
    // 顶部图片
    private ImageView focusImage;
    private View footerView;
    TextView tvFoot, tvFootNone;
    private View headerView;
    private String fromSource;
    int scrollStartY;
    int scrollEndY;
    ShareHelper inviteHelper;
    ArrayList labelItems = new ArrayList<>();
    ArrayList referItems = new ArrayList<>();
    ArrayList classifyItems = new ArrayList<>();
    ArrayList pendingItems = new ArrayList<>();
    ArrayList resultItems = new ArrayList<>();
    ArrayList cachedItems = new ArrayList<>();
    /**
     * Both widths are lazily measured caches; 0 means not yet measured, so they are recomputed
     * until the scroll view has a nonzero laid-out width.
     */
    private int scrollViewWidth = 0;
    private int halfScrollWidth = 0;
    /**
     * An empty string means no filter for that field; these values are sent as-is into the search
     * and share URLs.
     */
    String typeId = "", referId = "", labelId = "";
    String keyword = "", orderByField = "", selfSupportReferId = "", pendingKeyword = "";
    boolean selfSupportChecked = false;
    private AdDao dataCache = null;
    /**
     * One-based page index sent with each search request.
     */
    int pageNo = 1;
    int pageSize = 10;
    int largePageSize = 20;
    private MyDialog shareDialog;
    Bitmap shareThumb;
    private String activityUrl = "http://temai.m.taobao.com/search.htm?q=%E8%BF%9E%E8%A1%A3%E8%A3%99&pid=YOUR_TAOBAO_PID";
    String shareTitle = "划优惠商城";
    String shareDescription = "我发现了一大波超值商品分享给你，快来看看吧";
    String shareImageUrl = "http://www.mall.example/image/ic_launcher.png";

    private IWXAPI wxApi;
    private int lastFilterIndex;
    String shareUrl = "http://mall.example/list.html";
    Handler handler = new ClassifyHandler(this);
    LinearLayout searchResultLayout;
    ProgressBar loadingProgress;
    final IUiListener tencentListener = new TencentUiListener(this);
	/**
	 * One listener shared by every category tab; buildClassifyTabs sets each tab view's id to its
	 * index so a click can be tied back to a position.
	 */
	private View.OnClickListener tabClickListener=new TabClickListener(this);

    /**
     * Width from layout bounds, so it is 0 until the view has been laid out.
     */
    private int getViewWidth(View v) {
        return v.getRight() - v.getLeft();
    }

    /**
     * Blocking download on the caller's thread: reads the whole response into memory in 1 KB
     * buffered chunks, then decodes it. Any failure, including a bad URL, an I/O error or bytes
     * that BitmapFactory cannot decode, ends with null rather than an exception.
     */
    public static Bitmap downloadBitmap(String url) {
        URL ImageUrl;
        Bitmap bitmap = null;
        try {
            ImageUrl = new URL(url);
            BufferedInputStream bis = new BufferedInputStream(ImageUrl.openStream(), 1024);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(baos, 1024);
            copyStream(bis, bos);// 复制流
            // The buffered stream holds up to 1 KB that has not reached baos yet; without this
            // flush the final chunk would be missing from the decoded bytes.
            bos.flush();
            byte[] imageBytes = baos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
                    imageBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copies until read returns -1 (end of stream), writing only the count actually read so a
     * short final read is not padded.
     */
    private static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }

    }

    /**
     * Shows the first entry of a list of maps as a full-width banner above the results, or hides
     * the banner for a null or empty list. Only the "url" key of element 0 is read here; the whole
     * list goes to the click listener.
     */
    void showFocusBanner(ArrayList list) {
        if (list != null && list.size() > 0) {
            focusImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = focusImage.getLayoutParams();
            layoutParams.width = DisplayConfig.screenWidth;
            // Banner keeps a 10:3 aspect ratio, for example a 1080 px screen width gives a height
            // of 1080 * 3 / 10 = 324 px.
            layoutParams.height = DisplayConfig.screenWidth * 3 / 10;
            HashMap map = (HashMap) list.get(0);
            String url = (String) map.get("url");
            com.squareup.picasso.Picasso.with(this).load(url).placeholder(R.mipmap.yq_app_notify)
                    .error(R.mipmap.yq_app_notify).into(focusImage);
            focusImage.setOnClickListener(new FocusClickListener(this,list));
        } else {
            focusImage.setVisibility(View.GONE);
        }

    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality argument of 100 has no effect.
     * With needRecycle true the caller's bitmap is recycled and must not be drawn or encoded
     * again.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Makes a time-unique string, for example "goodsdetail" followed by the current millisecond
     * count; a null token yields just the digits.
     */
    private String appendTimestamp(String token) {
        if (token == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return token + System.currentTimeMillis();
    }

    /**
     * Paints every tab black except position, which turns red. Requires classifyTabs to hold at
     * least classifyItems.size() entries, which buildClassifyTabs guarantees by sizing it from the
     * same list.
     */
    private void highlightTab(int position) {
        for (int i = 0; i < classifyItems.size(); i++) {
            if (i != position) {
                classifyTabs[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
        classifyTabs[position].setTextColor(getResources().getColor(R.color.btn_red));
    }

    /**
     * Builds the search URL from the current filters and page and sends it through OkHttpUtils,
     * with the reply going to a SignInCallback bound to this activity. With b true the page number
     * advances first (2, 3, ...); with b false it resets to 1. When offline it shows a toast and
     * stops the list's load-more or refresh animation instead.
     */
    private void loadData(boolean b) {
        Log.i("hahah", "4564698");
        this.isLoadMore = b;
        if (internetUtil.isConnectingToInternet()) {
            errorLayout.setVisibility(View.GONE);
            if (this.isLoadMore) {
                pageNo++;
            } else {
                pageNo = 1;
            }
            try {
                // Entries 0 and 3 of the stored user info are sent as phone and userkey; any
                // exception here or while building the URL is printed and no request is sent.
                String[] userInfo = dataCache.readUserInfo(MainFragementActivity.userName);
                String url = "http://mall.example/appapi?act=dooptionsearch&pageNo="
                        + pageNo + "&labelId=" + labelId + "&typeId=" + typeId
                        + "&refererId=" + referId + "&keywords=" + keyword
                        + "&orderByField=" + orderByField
                        + "&phone="+ userInfo[0]
                        + "&userkey="+ userInfo[3]
                        + "&macCode=" + PhoneUtils.getUDID(this)
                        + "&versionCode=" + PhoneUtils.getVersionCode(this);
                OkHttpUtils.getdata(url, true, new SignInCallback(this));
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } else {
            if (this.isLoadMore) {
                ToastUtils.show(
                        this,
                        "连接网络失败，请检查你的网络！");
                listView.stopLoadMore();
            } else {
                ToastUtils.show(
                        this,
                        "连接网络失败，请检查你的网络！");
                listView.stopRefresh(true);

                // The error layout only replaces the list when nothing has been loaded yet, so a
                // failed refresh keeps existing results visible.
                if (resultItems.size() <= 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Scrolls the category strip relative to the chosen tab. For example, a tab with right edge
     * 500 and width 100 in a 400-wide strip scrolls to 500 - 200 + 50 = 350. Layout must have
     * happened, or every width reads as 0.
     */
    final void scrollToTab(int position) {
        int pos = classifyTabViews[position].getRight()
                - getHalfScrollWidth()
                + getViewWidth(classifyTabViews[position])
                / 2;
        hsvClassify.smoothScrollTo(pos, 0);
    }

    /**
     * Leaves exactly one item, the one at position, marked selected.
     */
    final void updateSelection(int position) {
        for (int i = 0; i < classifyItems.size(); i++) {
            if (i != position) {
                ((ClassifyItemBean) classifyItems.get(i)).setSelected(false);
            } else {
                ((ClassifyItemBean) classifyItems.get(i)).setSelected(true);
            }
        }
    }

    /**
     * Re-syncs all filter UI with typeId, labelId and referId: selects and highlights the matching
     * category tab, marks the matching label and source entries, updates the caption texts and
     * pushes the lists into the FilterMenu adapters. An id with no match leaves every item in that
     * list unselected.
     */
    final void refreshFilters() {
        for (int i = 0; i < classifyItems.size(); i++) {
            if (((ClassifyItemBean) classifyItems.get(i)).getItemId().equals(typeId)) {
                updateSelection(i);
                highlightTab(i);
                // The strip is touched again 50 ms later through a Handler on the calling thread's
                // looper, giving the tab row time to lay out after the colour change.
                new Handler().postDelayed(new OnFooterRefreshListener(this,i), 50L);
            }
        }
        for (int i = 0; i < labelItems.size(); i++) {
            if (((ClassifyItemBean) labelItems.get(i)).getItemId().equals(labelId)) {
                // An entry whose id is empty updates the selection but keeps the current caption
                // text.
                if (!((ClassifyItemBean) labelItems.get(i)).getItemId().equals("")) {
                    tvLabel.setText(((ClassifyItemBean) labelItems.get(i)).getItemName());
                }
                ((ClassifyItemBean) labelItems.get(i)).setSelected(true);
            } else {
                ((ClassifyItemBean) labelItems.get(i)).setSelected(false);
            }
        }
        filterAdapter.setLabelValue(labelItems);
        filterAdapter.labelListAdapter.setData(labelItems);
        filterAdapter.labelListAdapter.notifyDataSetChanged();
        for (int i = 0; i < referItems.size(); i++) {
            if (((ClassifyItemBean) referItems.get(i)).getItemId().equals(referId)) {
                if (!((ClassifyItemBean) referItems.get(i)).getItemId().equals("")) {
                    tvRefer.setText((((ClassifyItemBean) referItems.get(i)).getItemName()));
                }
                ((ClassifyItemBean) referItems.get(i)).setSelected(true);
            } else {
                ((ClassifyItemBean) referItems.get(i)).setSelected(false);
            }
        }
        // toggleSelfSupport draws the icon from this flag and then inverts it, so after this call
        // the flag holds the opposite of whether the selected icon is shown.
        if (referId.equals(selfSupportReferId)) {
            selfSupportChecked = true;
        } else
            selfSupportChecked = false;
        toggleSelfSupport();

        filterAdapter.setReferValue(referItems);
        filterAdapter.referListAdapter.setData(referItems);
        filterAdapter.referListAdapter.notifyDataSetChanged();
    }// refreshFilters

    /**
     * Copies filter values from the current intent, turning missing strings into "". When there
     * are no extras at all, the previous values stay; a missing int gives typePosition 0 by
     * Bundle's default.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            typeId = bundle.getString("typeId") == null ? "" : bundle
                    .getString("typeId");
            labelId = bundle.getString("labelId") == null ? "" : bundle
                    .getString("labelId");
            referId = bundle.getString("referId") == null ? "" : bundle
                    .getString("referId");
            keyword = bundle.getString("keyword") == null ? "" : bundle
                    .getString("keyword");
            typePosition = bundle.getInt("typePositon");
            fromSource = bundle.getString("from") == null ? "" : bundle
                    .getString("from");
        }
    }

    /**
     * Cached half of the strip width; an odd width rounds down, for example 401 gives 200.
     */
    private int getHalfScrollWidth() {
        if (halfScrollWidth == 0) {
            halfScrollWidth = getScrollViewWidth() / 2;
        }
        return halfScrollWidth;
    }

    private int getScrollViewWidth() {
        if (scrollViewWidth == 0) {
            scrollViewWidth = hsvClassify.getRight() - hsvClassify.getLeft();
        }
        return scrollViewWidth;
    }

    /**
     * The sort/source/label popup neither takes focus nor reacts to outside touches itself;
     * dispatchTouchEvent closes it instead.
     */
    private void initSortPopup() {
        sortPopup = new PopupWindow(filterAdapter, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        sortPopup.setOutsideTouchable(false);
        sortPopup.setFocusable(false);
    }

    /**
     * The category grid popup, opened from the down arrow and closed from the up arrow inside
     * typeGridLayout.
     */
    private void initReferPopup() {
        referPopup = new PopupWindow(typeGridLayout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        referPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        referPopup.setOutsideTouchable(true);
        referPopup.setFocusable(false);
    }

    /**
     * Fetches the category, source and label options only while classifyItems is still empty, so
     * repeated refreshes do not reload them; the reply goes to an OnHeaderRefreshListener bound to
     * this activity.
     */
    private void requestClassifyOptions() {
        if (internetUtil.isConnectingToInternet()) {
            errorLayout.setVisibility(View.GONE);
            if (classifyItems.size() <= 0) {
                try {
                    String url = "http://mall.example/appapi?act=searchoption"
                            + "&macCode=" + PhoneUtils.getUDID(this)
                            + "&versionCode=" + PhoneUtils.getVersionCode(this);
                    OkHttpUtils.getdata(url, true, new OnHeaderRefreshListener(this));
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        } else {
            // The offline branch mirrors loadData and uses the isLoadMore flag left by the most
            // recent loadData call to decide which list animation to stop.
            if (this.isLoadMore) {
                ToastUtils.show(
                        this,
                        "连接网络失败，请检查你的网络！");
                listView.stopLoadMore();
            } else {
                ToastUtils.show(
                        this,
                        "连接网络失败，请检查你的网络！");
                listView.stopRefresh(true);

                if (resultItems.size() <= 0) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Rebuilds the horizontal tab row from classifyItems, replacing any earlier tabs. Expects at
     * least one item, because highlightTab(0) indexes the freshly sized arrays.
     */
    final void buildClassifyTabs() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_classify);
        layout.removeAllViews();
        classifyTabs = new TextView[classifyItems.size()];
        classifyTabViews = new View[classifyItems.size()];
        for (int i = 0; i < classifyItems.size(); i++) {
            View convertView = layoutInflater.inflate(
                    R.layout.item_classify_tv, null);
            // The view id equals the tab index; it is what the shared tabClickListener receives
            // from each tab.
            convertView.setId(i);
            convertView.setOnClickListener(tabClickListener);
            TextView item = (TextView) convertView
                    .findViewById(R.id.tv_classify_type);
            item.setText(((ClassifyItemBean) classifyItems.get(i)).getItemName());
            layout.addView(convertView);
            classifyTabs[i] = item;
            classifyTabViews[i] = convertView;
        }
        this.highlightTab(0);
    }

    /**
     * Draws the self-support icon from the current flag (selected when true) and then flips the
     * flag, so each call alternates the state it will draw next.
     */
    final void toggleSelfSupport() {
        if (this.selfSupportChecked) {
            Drawable drawable = this.getResources().getDrawable(
                    R.mipmap.hyh_self_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            this.tvSelfSupport.setCompoundDrawables(drawable, null, null, null);
            selfSupportChecked = false;
        } else {
            Drawable drawable = this.getResources().getDrawable(
                    R.mipmap.hyh_self_notselect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            this.tvSelfSupport.setCompoundDrawables(drawable, null, null, null);
            selfSupportChecked = true;
        }
    }

    /**
     * Puts the down arrow back on all three filter captions; one Drawable instance with fixed
     * bounds is shared by all three.
     */
    private void resetArrows() {
        Drawable drawable = this.getResources().getDrawable(
                R.mipmap.hyh_search_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvSort.setCompoundDrawables(null, null, drawable, null);
        tvRefer.setCompoundDrawables(null, null, drawable, null);
        tvLabel.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Shares a web page link through the WeChat SDK, creating and registering the API client on
     * first use. shareTo 0 sends to a chat session, and any other value posts to the timeline.
     * Failures, including a recycled thumbnail, are printed and not rethrown.
     */
    public void shareToWeChat(int shareTo) {
        try {
            if (this.wxApi == null) {
                this.wxApi = WXAPIFactory.createWXAPI(this,
                        "YOUR_WECHAT_APP_ID");
                this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
            if (!this.wxApi.isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                wxWebpageObject.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
                msg.title = shareTitle;
                msg.description = shareDescription;
                if (shareThumb == null) {
                    msg.setThumbImage(BitmapFactory.decodeResource(
                            getResources(), R.mipmap.yq_ic_launcher));
                } else {
                    // The thumbnail is recycled while it is encoded, so shareThumb cannot be
                    // reused for a later share.
                    byte[] thumbData = bitmapToBytes(shareThumb, true);
                    msg.thumbData = thumbData;
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = appendTimestamp("goodsdetail");
                req.message = msg;
                req.scene = (shareTo == 0) ? SendMessageToWX.Req.WXSceneSession
                        : SendMessageToWX.Req.WXSceneTimeline;

                this.wxApi.sendReq(req);
                // The share result callback is installed on the static WXEntryActivity hook after
                // the request has been sent.
                WXEntryActivity.setShareCallback(new WxShareCallback(this));
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Acts on the shared dropdown. If it is open on the same type, it closes and shows the down
     * arrow. If it is open on another type, the content switches in place with the arrow up. If it
     * is closed, it opens below llClassifyLabel. resetArrows runs first so only the tapped caption
     * can show an up arrow.
     */
    public void toggleDropdown(int type, TextView view) {

        if (this.sortPopup.isShowing()) {
            this.resetArrows();
            if (FilterMenu.currentType == type) {
                Drawable drawable = this.getResources().getDrawable(
                        R.mipmap.hyh_search_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                view.setCompoundDrawables(null, null, drawable, null);
                this.sortPopup.dismiss();
            } else {
                Drawable drawable = this.getResources().getDrawable(
                        R.mipmap.hyh_search_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                view.setCompoundDrawables(null, null, drawable, null);
                this.filterAdapter.showFilter(type, 1);
            }
        } else {
            this.filterAdapter.showFilter(type, 1);
            Drawable drawable = this.getResources().getDrawable(
                    R.mipmap.hyh_search_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawable, null);
            this.sortPopup.showAsDropDown(this.llClassifyLabel);
        }// isShowing
    }

    @Override
    public void runInitSteps() {
        Log.i("onRefresh()", "2222222222222");
        loadData(false);
        this.requestClassifyOptions();
    }// onRefresh

    @Override
    public void onLoadMore() {
        if (noMoreData) {
            ToastUtils.show(
                    this,
                    "没有更多了");
            listView.stopLoadMore();
        } else {
            Log.i("onLoadMore()", "3333333333333");
            loadData(true);
        }
    }// onLoadMore

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (null != sortPopup && sortPopup.isShowing()) {
            this.sortPopup.dismiss();
            Drawable drawable = this.getResources().getDrawable(
                    R.mipmap.hyh_search_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            switch (this.lastFilterIndex) {
                case 1:
                    tvSort.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 2:
                    tvRefer.setCompoundDrawables(null, null, drawable, null);
                    break;
                case 3:
                    tvLabel.setCompoundDrawables(null, null, drawable, null);
                    break;
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Finds and builds the views. filterAdapter must exist before initSortPopup wraps it in the
     * popup and before bindFilterListeners attaches to it. Header and footer are added before the
     * adapter is set. The share dialog is given a transparent, fully opaque window with no title.
     */
    protected void initViews() {
        layoutInflater = LayoutInflater.from(this);
        llSearchEdit = (LinearLayout) findViewById(R.id.ll_search_edit);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivHome = (ImageView) findViewById(R.id.iv_home);
        tvSort = (TextView) findViewById(R.id.tv_sort);
        tvRefer = (TextView) findViewById(R.id.tv_refer);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvSelfSupport = (TextView) findViewById(R.id.tv_selfsupport);
        tvSearchHint = (TextView) findViewById(R.id.tv_searchhint);
        rlType = (RelativeLayout) findViewById(R.id.rl_type);
        hsvClassify = (HorizontalScrollView) findViewById(R.id.sclv_classify);
        ivTypeDown = (ImageView) findViewById(R.id.iv_type_down);
        filterAdapter = new FilterMenu(this, this.tvSort, this.tvRefer,
                this.tvLabel, null);
        llClassifyLabel = (RelativeLayout) findViewById(R.id.ll_classify_label);
        rlSearchTop = (RelativeLayout) findViewById(R.id.rl_search_top);
        typeGridLayout = layoutInflater.inflate(R.layout.view_typegrid, null);
        gridView = (MyGridView) typeGridLayout.findViewById(R.id.gv_typegrid);
        ivTypeUp = (ImageView) typeGridLayout.findViewById(R.id.iv_type_up);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        searchResultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        footerView = layoutInflater.inflate(R.layout.fragment_classify_foot,
                null);
        tvFoot = (TextView) footerView.findViewById(R.id.tv_foot);
        tvFootNone = (TextView) footerView.findViewById(R.id.tv_foot_none);
        headerView = layoutInflater.inflate(R.layout.fragment_classify_top,
                null);
        focusImage = (ImageView) headerView.findViewById(R.id.iv_classify_focus);
        ivScrollTop = (ImageView) findViewById(R.id.iv_scrolltop);
        listView = (PullToRefreshListView) findViewById(R.id.classifylist);
        ivScrollTop = (ImageView) findViewById(R.id.iv_scrolltop);
        ivScrollTop.setOnClickListener(this);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setTimeTag("ClassifyActivity");
        listView.setPull2RefreshEnable(true);
        listView.setPull2LoadMoreEnable(true);
        listView.setPullToRefreshListViewListener(this);
        resultAdapter = new ClassifyAdapter(this, resultItems, "ClassifyActivity");
        listView.setAdapter(resultAdapter);
        this.initSortPopup();
        this.initReferPopup();
        this.bindFilterListeners();

        this.shareDialog = new MyDialog(this,"dialog",new ShareDialogListener(this));
        this.shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attributes = this.shareDialog.getWindow().getAttributes();
        this.shareDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        attributes.alpha = 1f;
        this.shareDialog.getWindow().setAttributes(attributes);

    }

    /**
     * Must run after initData, because typeGridAdapter is created there and is dereferenced here.
     */
    protected void bindListeners() {
        ivBack.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        tvSort.setOnClickListener(this);
        tvRefer.setOnClickListener(this);
        tvLabel.setOnClickListener(this);
        llSearchEdit.setOnClickListener(this);
        tvSelfSupport.setOnClickListener(this);
        ivTypeDown.setOnClickListener(this);
        ivTypeUp.setOnClickListener(this);
        tvFoot.setOnClickListener(this);
        this.typeGridAdapter.setOnGridItemClickListener(new GridItemClickListener(this));
        listView.setOnScrollYListener(new ScrollYListener(this));
        // Touch, scroll-position and scroll-state listeners on the result list are separate
        // objects, each built with this activity.
        this.listView.setOnTouchListener(new InviteListAdapter(this));
        listView.setOnScrollListener(new ScrollStateListener(this));
    }

    /**
     * Builds the network helper, data cache and category grid adapter, then starts both requests.
     * The progress bar stays visible and the result layout hidden until a reply handler changes
     * them.
     */
    protected void initData() {
        internetUtil = new NetworkUtil(this);
        dataCache = new AdDao(3, this);
        tvSearchHint.setText(keyword);
        typeGridAdapter = new FilterAdapter(this, classifyItems, 2);
        gridView.setAdapter(typeGridAdapter);
        requestClassifyOptions();
        Log.i("init()", "1111111111111");
        loadData(false);
        loadingProgress.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.GONE);
    }// init

    /**
     * Registers the three FilterMenu selection callbacks, each as its own listener object bound to
     * this activity.
     */
    public void bindFilterListeners() {
        this.filterAdapter.setOnSortSelectListener(new SortSelectListener(this));
        this.filterAdapter.setOnReferSelectListener(new ReferSelectListener(this));
        this.filterAdapter.setOnLabelSelectListener(new LabelSelectListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("RecommendGoodsActivity", "-->onActivityResult " + requestCode
                + " resultCode=" + resultCode);
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode,
                data, this.tencentListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, this.tencentListener);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if ("LockView".equals(this.fromSource)) {
            Intent intent = new Intent(this, MainFragementActivity.class);
            this.startActivity(intent);
            this.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                // Builds the share text from the keyword, or uses the default text when it is
                // empty, and points the share link at the same filters as the current search.
                Mofang.onExtEvent(this, 5953, "event", "", 0, null, "", "");
                if (!com.common.util.StringUtils.isEmpty(this.keyword)) {
                    shareDescription = "上划优惠搜索\"" + keyword + "\"发现超值惊喜，赶快加入省钱吧";
                } else {
                    shareDescription = "我发现了一大波超值商品分享给你，快来看看吧";
                }
                shareUrl = "http://mall.example/list.html?goodsTypeId="
                        + typeId + "&labelId=" + labelId + "&refererId="
                        + referId + "&keywords=" + keyword;
                this.shareDialog.setType(24);
                this.shareDialog.setContentView();
                this.shareDialog.show();
                break;
            case R.id.iv_home:
                onBackPressed();
                break;
            case R.id.iv_scrolltop:
                listView.setSelection(0);
                new Handler().postDelayed(new ResultAnimatorListener(this), 50L);
                break;
            case R.id.error_layout:
                // Retry after an error: options are requested only if still missing, and page 1 is
                // reloaded.
                requestClassifyOptions();
                loadData(false);
                break;
            case R.id.ll_search_edit:
                Intent searchIntent = new Intent(this, SearchHistoryActivity.class);
                this.startActivity(searchIntent);
                break;
            case R.id.iv_type_down:
                referPopup.showAsDropDown(this.rlSearchTop);
                break;
            case R.id.tv_selfsupport:
                // Switches the source filter between selfSupportReferId and none, then re-syncs
                // the filter UI and starts a list refresh, which fetches page 1.
                if (referId.equals(selfSupportReferId)) {
                    referId = "";
                    tvRefer.setText("来源");
                } else
                    referId = selfSupportReferId;
                refreshFilters();
                Log.i("tv_selfsupport()", "000000000000000");
                this.listView.startRefresh();
                break;
            case R.id.tv_sort:
                this.toggleDropdown(1, tvSort);
                // lastFilterIndex is set after toggleDropdown and is later read by
                // dispatchTouchEvent to know which caption's arrow to reset.
                this.lastFilterIndex = 1;
                break;
            case R.id.tv_refer:
                this.toggleDropdown(2, tvRefer);
                this.lastFilterIndex = 2;
                break;
            case R.id.tv_label:
                this.toggleDropdown(3, tvLabel);
                this.lastFilterIndex = 3;
                break;
            case R.id.tv_foot:
                Mofang.onExtEvent(this, 5828, "event", "", 0, null, "", "");
                // Extra analytics events are sent only for label ids "12", "13" and "11"; the page
                // link itself is the same for every label.
                if (labelId.equals("12"))
                    Mofang.onExtEvent(this, 5840, "event", "", 0, null, "", "");
                if (labelId.equals("13"))
                    Mofang.onExtEvent(this, 5870, "event", "", 0, null, "", "");
                if (labelId.equals("11"))
                    Mofang.onExtEvent(this, 5874, "event", "", 0, null, "", "");
                Intent activityListIntent = new Intent(
                        this, FullScreenWebViewActivity.class);
                activityListIntent.putExtra("url", activityUrl);
                this.startActivity(activityListIntent);
                break;
            case R.id.iv_type_up:
                if (referPopup.isShowing())
                    referPopup.dismiss();
                break;
        }// switch
    }// onClick

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classifylist);
        internetUtil = new NetworkUtil(this);
        this.readIntentExtras();
        this.initViews();
        this.initData();
        this.bindListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes readIntentExtras read the new intent's extras rather than the original
        // ones.
        setIntent(intent);
        readIntentExtras();
        refreshFilters();
        // An empty keyword in the new intent falls back to pendingKeyword for both the hint text
        // and the search.
        if (com.common.util.StringUtils.isEmpty(keyword)) {
            tvSearchHint.setText(pendingKeyword);
            keyword = pendingKeyword;
        } else {
            tvSearchHint.setText(keyword);
        }
        listView.startRefresh();
    }// onNewIntent

    @Override
    protected void onResume() {
        super.onResume();
        // A page analytics event is logged on every resume, plus one more for label ids "12", "13"
        // and "11".
        Mofang.onExtEvent(this, 5748, "page", "", 0, null, "", "");
        if (labelId.equals("12"))
            Mofang.onExtEvent(this, 5753, "page", "", 0, null, "", "");
        if (labelId.equals("13"))
            Mofang.onExtEvent(this, 5761, "page", "", 0, null, "", "");
        if (labelId.equals("11"))
            Mofang.onExtEvent(this, 5762, "page", "", 0, null, "", "");
    }

}
