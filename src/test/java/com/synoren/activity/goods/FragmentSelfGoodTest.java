package com.synoren.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.common.util.models.ClassifyItemBean;
import com.synoren.activity.R;
import com.synoren.activity.recommend.RecommendGoodsActivity;
import com.synoren.lock.FullScreenWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import server.LiveServer;

/** The own-goods list: categories and labels (act=searchoption), goods paged and filtered (act=dooptionsearch). */
@RunWith(RobolectricTestRunner.class)
public class FragmentSelfGoodTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static String name(FragmentSelfGood goods, int i) {
        return (String) ((HashMap) goods.goodsList.get(i)).get("name");
    }

    @Test
    public void pagesFiltersAndSortsTheGoodsAndOpensOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentSelfGood goods = new FragmentSelfGood();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, goods).commitNow();
        LiveServer.await(() -> goods.goodsList.size() == 10);
        assertEquals("Digital", ((ClassifyItemBean) goods.classifyList.get(2)).getItemName());
        assertEquals(4, goods.labelList.size() + 1);
        goods.onLoadMore();
        LiveServer.await(() -> goods.goodsList.size() == 12);

        // the "Digital" tab, cheapest first, then only the free-shipping ones
        goods.classifyViews[2].performClick();
        LiveServer.await(() -> goods.goodsList.size() == 4);
        host.findViewById(R.id.tv_sort).performClick();
        LiveServer.await(() -> goods.goodsList.size() == 4 && "Power bank".equals(name(goods, 3)));
        assertEquals("USB cable", name(goods, 0));
        host.findViewById(R.id.tv_label).performClick();
        assertTrue(goods.labelPopup.isShowing());
        goods.labelPopupHelper.onFilterSelect(1);
        LiveServer.await(() -> goods.goodsList.size() == 2);
        assertEquals("Phone stand", name(goods, 1));
        assertEquals(View.VISIBLE, goods.footText.getVisibility());

        ListView list = host.findViewById(R.id.lv_selfgood);
        int rows = list.getAdapter().getCount();
        host.getSupportFragmentManager().beginTransaction().detach(goods).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(goods).commitNow();
        assertEquals(rows, list.getAdapter().getCount());
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(RecommendGoodsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(4, page.getIntExtra("goodsId", 0));
        goods.footText.performClick();
        assertEquals(FullScreenWebViewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
