/*
 * Covers the search screens against the LiveServer rule. SearchActivity picks type and label
 * options and hands them to ClassifyActivity. SearchHistoryActivity shows past and hot words and
 * clears them. ClassifyActivity narrows its results by tab, sort, label and self-run and shares
 * its filtered link. FragmentClassify pages through one category, and ClassifyNoSearchActivity
 * shows the preset list that its extras select. The helpers build a grid cell from its adapter and
 * click it, read a row's name from a HashMap list, and take the Intent a screen last started;
 * WXAPIFactory.wxAppInstalled is switched back off at the end of the test that turns it on.
 */
package com.synoren.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.recommend.RecommendGoodsActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import server.LiveServer;

/**
 * Search (act=searchoption), past and hot words (act=searchedit, delusl), the results
 * (act=dooptionsearch: tabs, sort, source, label, self-run, share) and the preset lists
 * (act=listtimes, isNewUser, todaySale).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Requests from every screen in these tests go to this rule's server.
     */
    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Builds the cell from the adapter instead of the laid-out grid, so no layout pass is needed.
     * The click reaches only a listener set on the cell itself, not the grid's item listener.
     */
    private static void tap(android.app.Activity activity, int grid, int position) {
        GridView view = activity.findViewById(grid);
        view.getAdapter().getView(position, null, view).performClick();
    }

    /**
     * Rows are raw HashMaps; a row without a name key gives null, which the cast passes through
     * unchanged.
     */
    private static String name(java.util.List rows, int i) {
        return (String) ((HashMap) rows.get(i)).get("name");
    }

    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks an option of the drop-down ClassifyActivity shows. */
    private static void pick(int position) {
        // The application shadow's latest popup window is the drop-down just opened by tvSort or
        // tvLabel, and its gv_label grid holds the options.
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_label);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void filtersPickedAreSearched() {
        // The active network is marked disconnected first, so a reset on a screen with nothing
        // loaded is exercised. The network is reconnected before the real screen is built.
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        SearchActivity offline = Robolectric.buildActivity(SearchActivity.class).setup().get();
        offline.findViewById(R.id.tv_bottom_reset).performClick(); // no options to clear
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        LiveServer.await(() -> search.typeAdapter.getCount() == 3 && search.labelAdapter.getCount() == 2);
        // Type 1 is tapped twice before type 0, exercising both a repeated tap and a switch; the
        // extras checked below reflect the screen's final selection.
        tap(search, R.id.gv_type, 1);
        tap(search, R.id.gv_type, 1);
        tap(search, R.id.gv_type, 0);
        tap(search, R.id.gv_label, 0);
        search.findViewById(R.id.tv_bottom_sure).performClick();
        Intent classify = next(search);
        assertEquals(ClassifyActivity.class.getName(), classify.getComponent().getClassName());
        assertEquals("1", classify.getStringExtra("typeId"));
        assertEquals(1, classify.getIntExtra("typePositon", 0));
        assertEquals("1", classify.getStringExtra("labelId"));

        // After a reset, the sure button still starts ClassifyActivity, but with an empty typeId.
        search.findViewById(R.id.tv_bottom_reset).performClick();
        search.findViewById(R.id.tv_bottom_sure).performClick();
        assertEquals("", next(search).getStringExtra("typeId"));
        search.findViewById(R.id.ll_search_edit).performClick();
        assertEquals(SearchHistoryActivity.class.getName(), next(search).getComponent().getClassName());
    }

    @Test
    public void pastAndHotWordsTakeTheLastSearchAndClear() {
        live.signIn("13800000001");
        MainFragementActivity.userName = "13800000001";
        SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        // The account starts with two past words and four hot words, and mango is both the first
        // hot word and the second past word.
        LiveServer.await(() -> history.searchFlowLayout.getChildCount() == 2 && history.hotList.size() == 4);
        assertEquals("mango", ((TextView) history.hotFlowLayout.getChildAt(0).findViewById(R.id.tv_item)).getText().toString());
        history.searchFlowLayout.getChildAt(1).findViewById(R.id.tv_item).performClick();
        assertEquals("mango", next(history).getStringExtra("keyword"));
        // A new search for towel goes out from the edit box. Once its results have loaded, a fresh
        // history screen shows towel first among three past words, alongside five hot words.
        history.searchEditText.setText("towel");
        history.findViewById(R.id.tv_search).performClick();
        Intent search = next(history);
        assertEquals("towel", search.getStringExtra("keyword"));
        ClassifyActivity results = Robolectric.buildActivity(ClassifyActivity.class, search).setup().get();
        LiveServer.await(() -> results.resultItems.size() == 1 && "Towel set".equals(name(results.resultItems, 0)));

        SearchHistoryActivity again = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        LiveServer.await(() -> again.hotList.size() == 5 && again.searchFlowLayout.getChildCount() == 3);
        assertEquals("towel", ((TextView) again.searchFlowLayout.getChildAt(0).findViewById(R.id.tv_item)).getText().toString());
        // Clearing is checked three ways: on the screen, in historyList, and in the server log for
        // this account's act=delusl request.
        again.findViewById(R.id.iv_type).performClick();
        LiveServer.await(() -> again.searchFlowLayout.getChildCount() == 0);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(again.historyList.isEmpty());
        assertTrue(live.server.log().stream().anyMatch(l -> l.contains("act=delusl") && l.contains("phone=13800000001")));
    }

    @Test
    public void resultsFollowTabsSortSourceAndLabelAndShare() {
        // The keyword sofa matches nothing, as the no-results footer shows. An empty keyword lists
        // everything ten to a page, and tvFoot appears once the second page brings the total to
        // 12.
        ClassifyActivity none = Robolectric.buildActivity(ClassifyActivity.class, new Intent().putExtra("keyword", "sofa"))
                .setup().get();
        LiveServer.await(() -> none.tvFootNone.getVisibility() == View.VISIBLE);
        assertTrue(none.resultItems.isEmpty());
        ClassifyActivity results = Robolectric.buildActivity(ClassifyActivity.class, new Intent().putExtra("keyword", ""))
                .setup().get();
        LiveServer.await(() -> results.resultItems.size() == 10 && results.classifyItems.size() == 4);
        results.onLoadMore();
        LiveServer.await(() -> results.resultItems.size() == 12);
        assertEquals(View.VISIBLE, results.tvFoot.getVisibility());

        ((ViewGroup) results.findViewById(R.id.ll_classify)).getChildAt(2).performClick();
        LiveServer.await(() -> results.resultItems.size() == 4);
        results.tvSort.performClick();
        pick(1);
        LiveServer.await(() -> "USB cable".equals(name(results.resultItems, 0)));
        assertEquals("价格从低到高", results.tvSort.getText().toString());
        results.tvLabel.performClick();
        pick(1);
        LiveServer.await(() -> results.resultItems.size() == 2);
        results.findViewById(R.id.tv_selfsupport).performClick();
        LiveServer.await(() -> results.resultItems.size() == 1);
        assertEquals("Phone stand", name(results.resultItems, 0));
        ListView list = results.findViewById(R.id.classifylist);
        // The first row after the headers opens its goods page.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent goods = next(results);
        assertEquals(RecommendGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(7, goods.getIntExtra("goodsId", 0));

        // shared to WeChat chat: the list's link with its filters
        WXAPIFactory.wxAppInstalled = true;
        WXAPIFactory.sentRequests.clear();
        results.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yq_sharemsg).performClick();
        LiveServer.await(() -> WXAPIFactory.sentRequests.size() == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The shared link carries the filters picked above as its query parameters.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("goodsTypeId=2&labelId=1&refererId=1"));
        WXAPIFactory.wxAppInstalled = false;
    }

    @Test
    public void classifyFragmentPagesItsCategory() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentClassify fragment = new FragmentClassify();
        Bundle args = new Bundle();
        args.putString("typeId", "3");
        args.putString("labelId", "");
        args.putString("refererId", "");
        args.putString("keyword", "");
        // All four argument keys are given, with empty strings for the ones this category does not
        // use.
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Category 3 has five items, fewer than the ten-item page, so noMoreData is already set
        // and onLoadMore only shows the toast.
        LiveServer.await(() -> fragment.itemList.size() == 5);
        assertTrue(fragment.noMoreData);
        fragment.onLoadMore();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void presetListsShowFlashSalesNewUserAndTodaysGoods() {
        Intent flash = new Intent().putExtra("limitType", "2").putExtra("title", "限时抢购");
        // limitType 2 selects the flash-sale list, and the title extra becomes the screen's title.
        ClassifyNoSearchActivity sales = Robolectric.buildActivity(ClassifyNoSearchActivity.class, flash).setup().get();
        LiveServer.await(() -> sales.data.size() == 3);
        assertEquals("限时抢购", ((TextView) sales.findViewById(R.id.tv_title)).getText().toString());
        ListView list = sales.findViewById(R.id.lv_nosearch);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Dried mango", ((TextView) first.findViewById(R.id.item_goods_name)).getText().toString());
        assertEquals("距结束", ((TextView) first.findViewById(R.id.item_flash_state)).getText().toString());
        assertEquals("已抢60%", ((TextView) first.findViewById(R.id.item_flash_rate)).getText().toString());
        // The third row is a sale not yet begun, so its click shows a toast instead of opening
        // anything, while the first row opens goods 2.
        list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).performClick();
        assertEquals("活动尚未开始", ShadowToast.getTextOfLatestToast());
        first.performClick();
        assertEquals(2, next(sales).getIntExtra("goodsId", 0));

        // The isNewUser and todaySale extras select the other two preset lists, of three and two
        // goods.
        ClassifyNoSearchActivity newUser = Robolectric.buildActivity(ClassifyNoSearchActivity.class,
                new Intent().putExtra("isNewUser", "1")).setup().get();
        LiveServer.await(() -> newUser.data.size() == 3);
        assertEquals("Phone stand", name(newUser.data, 2));
        ClassifyNoSearchActivity today = Robolectric.buildActivity(ClassifyNoSearchActivity.class,
                new Intent().putExtra("todaySale", "1")).setup().get();
        LiveServer.await(() -> today.data.size() == 2);
        assertEquals("Dried mango", name(today.data, 0));
    }
}
