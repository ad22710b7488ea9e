/*
 * Shows a search screen that fetches the user's search history and lists it as tappable tags, then
 * hands a keyword and filter values on to ClassifyActivity. initData reads an optional "keyword"
 * extra, sets up the helpers and calls loadHistory. loadHistory checks connectivity and sends a
 * GET with the stored phone and user key, and SearchEditCallback receives the reply. renderHistory
 * and renderHot each rebuild one FlowLayout from a list of ClassifyItemBean, giving every tag a
 * listener that holds the list and the index. The search button and the editor action lead to
 * startClassify, which launches the next screen and closes this one.
 */
package com.synoren.activity.search;

import com.common.util.StringUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 搜索记录
 * 
 */
public class SearchHistoryActivity extends BaseActivity implements View.OnClickListener {
    /** 搜索历史 */
    FlowLayout searchFlowLayout;
    /** 热门搜索 */
    FlowLayout hotFlowLayout;
    /** 清除历史 */
    private ImageView typeImageView;
    /** 展开/收起 */
    ImageView referImageView;
    /** 返回 */
    private ImageView backImageView;
    /** 搜索输入框 */
    EditText searchEditText;
    /** 搜索 */
    private TextView searchButtonText;
    /** 筛选栏 */
    TextView typeTextView;
    /** 搜索历史 */
    private FlowLayout historyFlowLayout;
    /** 热门搜索 */
    private FlowLayout hotFlowLayoutSecond;
    /** 列表适配器 */
    FilterAdapter historyAdapter;
    /** 是否展开 */
    private boolean expanded;
    /** 网络错误布局 */
    private RelativeLayout errorLayout;
    /** 网络判断 */
    private NetworkUtil internetUtil;
    /** 用户数据 */
    private AdDao userDataHelper;
    /** 搜索历史 */
    ArrayList historyList = new ArrayList();
    /** 热搜 */
    ArrayList hotList = new ArrayList();
    /** 布局加载器 */
    private LayoutInflater layoutInflater;
    /** 类别Id */
    private String typeId = "";
    /** 参照ID */
    private String referId = "";
    /** 标签ID */
    private String labelId = "";
    /** 需要关键字的页面-筛选界面所需要的字段 */
    String keyword = "";
    /** 选中的是几 */
    private int typePosition = -1;
    private AdDao dataHelperSecond = null;

    @Override
    protected void initLayout() {
        // Only sets the content view; initViews then looks up the views inside this layout.
        setContentView(R.layout.activity_search_history);

    }

    @Override
    protected void initViews() {
        // initListeners dereferences all of these fields, so it can only run after this method has
        // filled them.
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        searchFlowLayout = (FlowLayout) findViewById(R.id.fl_search);
        hotFlowLayout = (FlowLayout) findViewById(R.id.fl_hot);
        typeImageView = (ImageView) findViewById(R.id.iv_type);
        referImageView = (ImageView) findViewById(R.id.iv_refer);
        backImageView = (ImageView) findViewById(R.id.iv_back);
        searchEditText = (EditText) findViewById(R.id.et_search);
        searchButtonText = (TextView) findViewById(R.id.tv_search);
        typeTextView = (TextView) findViewById(R.id.tv_type);
        historyFlowLayout = (FlowLayout) findViewById(R.id.fl_history);
        // This is the same id as hotFlowLayout, so both fields hold the same view.
        hotFlowLayoutSecond = (FlowLayout) findViewById(R.id.fl_hot);

    }

    @Override
    protected void initListeners() {
        backImageView.setOnClickListener(this);
        searchButtonText.setOnClickListener(this);
        typeImageView.setOnClickListener(this);
        referImageView.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        // historyAdapter is only assigned in initData, so this line depends on initData having run
        // before initListeners.
        historyAdapter.setToggleListener(new AdapterToggleListener(this));
        searchEditText.setOnEditorActionListener(new EditorActionListener(this));

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Extras are null when the screen is started without any, and keyword then stays "".
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // getString returns null for a missing key, so it is mapped to "" and keyword is never
            // null when startClassify forwards it.
            keyword = ((extras.getString("keyword") == null) ? ""
                    : extras.getString("keyword"));
        }
        internetUtil = new NetworkUtil(this);
        userDataHelper = new AdDao(3, this);
        layoutInflater = LayoutInflater.from(this);
        // The adapter is built over the field hotList, which is still empty here, so it only sees
        // items that are later added to that same list object.
        historyAdapter = new FilterAdapter(this, hotList, 1);
        // Runs last because loadHistory needs internetUtil and userDataHelper from the lines
        // above.
        loadHistory();

    }

    /** 加载历史记录 */
    final void loadHistory() {
        // When offline, errorLayout is shown, and tapping it calls this method again, which is the
        // retry path.
        if (internetUtil.isConnectingToInternet()) {
            errorLayout.setVisibility(View.GONE);
            // Index 0 is sent as phone and index 3 as userkey, so the returned array must have at
            // least four entries.
            String[] userInfo = userDataHelper.readUserInfo(null);
            String url = "http://api.shop.example/appapi?act=searchedit&phone="
                    + userInfo[0] + "&userkey=" + userInfo[3] + "&macCode="
                    + PhoneUtils.getUDID(this) + "&versionCode="
                    + PhoneUtils.getVersionCode(this);
            try {
                // The reply arrives later in SearchEditCallback; an exception thrown while sending
                // is only printed and the screen stays as it was.
                OkHttpUtils.getdata(url, true, new SearchEditCallback(this));
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 
     * 先显示搜索历史
     * 
     */
    final void renderHistory(ArrayList hotList) {
        // Clearing first means a repeated call replaces the tags instead of appending to them;
        // this list passes 2 to setRowNum, while renderHot passes 3.
        searchFlowLayout.removeAllViews();
        searchFlowLayout.setRowNum(2);
        // For a null or empty list the layout is left blank.
        if (hotList != null && hotList.size() > 0) {

            for (int i = 0; i < hotList.size(); i++) {
                // Inflating with attachToRoot false takes layout params from the parent without
                // attaching the view; addView at the end of the loop attaches it.
                View flInflater = layoutInflater.inflate(
                        R.layout.item_searchhistory, searchFlowLayout, false);
                TextView viewWeight = (TextView) (flInflater
                        .findViewById(R.id.tv_item));
                flInflater.setTag(hotList.get(i));
                // The parameter shadows the field of the same name, so the listener gets the list
                // passed in here. Every element must be a ClassifyItemBean, or the cast below
                // throws.
                viewWeight.setOnClickListener(new HistoryItemClickListener(
                        this, hotList, i));
                viewWeight.setText(((ClassifyItemBean) hotList.get(i))
                        .getItemName());
                searchFlowLayout.addView(flInflater);
            }
        }
    }

    /**
     * 显示热门搜索
     * */
    final void renderHot(ArrayList hotListSecond) {
        // Same steps as renderHistory, but for hotFlowLayout with a row number of 3.
        hotFlowLayout.removeAllViews();
        hotFlowLayout.setRowNum(3);
        if (hotListSecond != null && hotListSecond.size() > 0) {
            for (int i = 0; i < hotListSecond.size(); i++) {
                View flInflater = layoutInflater.inflate(
                        R.layout.item_searchhistory, this.hotFlowLayout, false);
                TextView viewWeight = (TextView) (flInflater
                        .findViewById(R.id.tv_item));
                flInflater.setTag(hotListSecond.get(i));
                viewWeight.setOnClickListener(new HotItemClickListener(this,
                        hotListSecond, i));
                viewWeight.setText(((ClassifyItemBean) hotListSecond.get(i))
                        .getItemName());
                this.hotFlowLayout.addView(flInflater);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // 输入框不为空时以输入内容作为关键字
                if (!StringUtils.isEmpty(searchEditText.getText().toString())) {
                    keyword = searchEditText.getText().toString();
                }
                // With an empty box, the keyword read from the launch extras is forwarded
                // unchanged.
                startClassify();
                break;
            case R.id.error_layout:
                loadHistory();
                break;
            case R.id.iv_type:
                // The iv_type icon clears the history through the server.
                deleteHistory();
                break;
            case R.id.iv_refer:
                // Flips expanded, passes the new state to the adapter and redraws it, then swaps
                // the arrow icon: down when collapsed, up when expanded.
                if (expanded) {
                    expanded = false;
                    historyAdapter.setExpanded(false);
                    historyAdapter.notifyDataSetChanged();
                    referImageView
                            .setImageResource(R.mipmap.hyh_search_type_down);
                } else {
                    expanded = true;
                    historyAdapter.setExpanded(true);
                    historyAdapter.notifyDataSetChanged();
                    referImageView
                            .setImageResource(R.mipmap.hyh_search_type_up);
                }

                break;
            default:
                break;
        }

    }

    /** 清除历史记录的方法 */
    private void deleteHistory() {
        if (internetUtil.isConnectingToInternet()) {
            errorLayout.setVisibility(View.GONE);
            String[] userInfo = userDataHelper.readUserInfo(null);
            try {
                String url = "http://api.shop.example/appapi?act=delusl";
                // Sends the same credentials as loadHistory (stored indexes 0 and 3), but as POST
                // fields.
                Map tMap = new HashMap<String, String>();
                tMap.put("phone", userInfo[0]);
                tMap.put("userkey", userInfo[3]);
                tMap.put("versionCode", PhoneUtils.getVersionCode(this));
                tMap.put("macCode", PhoneUtils.getUDID(this));
                // This method does not remove the tags on screen itself; DeleteHistoryCallback
                // gets the reply.
                OkHttpUtils.postStringdata(url, true, tMap, new DeleteHistoryCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /** 跳转到筛选页面 */
    final void startClassify() {
        Intent intent = new Intent(this, ClassifyActivity.class);
        // typeId, labelId and referId are never changed in this class, so they are always sent as
        // "".
        intent.putExtra("typeId", typeId);
        intent.putExtra("labelId", labelId);
        intent.putExtra("referId", referId);
        intent.putExtra("keyword", keyword);
        // The key is spelled "typePositon", and the receiving screen must read that exact key.
        // typePosition starts at -1, so the value sent is 0 unless the field is changed.
        intent.putExtra("typePositon", typePosition + 1);
        startActivity(intent);
        // Finishing here means pressing back from ClassifyActivity does not return to this screen.
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first time the page is shown.
        Mofang.onExtEvent(this, 5768, "page", "", 0, null, "", "");
    }
    
}
