/*
 * Tests the favourites and points screens against the test server. Favourites load ten at a time,
 * with a second page that ends the list. Picked items are kept as a comma-ended id string and
 * removed together, after which the page reloads. The points page shows totals and one record from
 * the server.
 */
package com.synoren.activity.mine.acticity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synoren.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import server.LiveServer;

/** Favourites (act=collectlist pages, cancelcollects drops the picked) and the points history (api act=hyhdetail). */
@RunWith(RobolectricTestRunner.class)
public class MineFavoriteActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Reads an item's name straight from the activity's backing list, not from a row view.
     */
    private static String name(MineFavoriteActivity activity, int i) {
        return (String) ((HashMap) activity.favoriteList.get(i)).get("name");
    }

    @Test
    public void pagesTheFavouritesAndDropsThePickedOnes() {
        live.signIn("13800000001");
        MineFavoriteActivity favourites = Robolectric.buildActivity(MineFavoriteActivity.class).setup().get();
        // The first page holds ten items.
        LiveServer.await(() -> favourites.favoriteList.size() == 10);
        assertEquals("Towel set", name(favourites, 0));
        favourites.onLoadMore();
        // The second page adds the last two, 12 in all, and marks that nothing more is left.
        LiveServer.await(() -> favourites.favoriteList.size() == 12);
        assertTrue(favourites.noMoreData);

        favourites.findViewById(R.id.favorite_edit_tv).performClick();
        favourites.findViewById(R.id.fa_cancel_btn).performClick();
        // Removing with nothing picked only shows a toast.
        assertEquals("没有选中任何商品哦！", ShadowToast.getTextOfLatestToast());
        ListView list = favourites.findViewById(R.id.favorite_prlv);
        // Positions in the ListView count its header views, so the first item is at the header
        // count.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, first);
        list.performItemClick(null, first + 1, first + 1);
        // Each tap appends the item's id and a comma; the first two items have ids 12 and 11.
        assertEquals("12,11,", favourites.selectedIds);
        favourites.findViewById(R.id.fa_cancel_btn).performClick();
        LiveServer.await(() -> "Desk lamp".equals(name(favourites, 0)));
        // Twelve items minus the two removed leaves ten, with Desk lamp now first.
        assertEquals(10, favourites.favoriteList.size());
        // Removing also leaves edit mode, which hides the remove button.
        assertEquals(View.GONE, favourites.findViewById(R.id.fa_cancel_btn).getVisibility());
    }

    @Test
    public void listsThePointRecords() {
        live.signIn("13800000001");
        MineScoreActivity score = Robolectric.buildActivity(MineScoreActivity.class).setup().get();
        ListView list = score.findViewById(R.id.mine_score_lv);
        LiveServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("3000", ((TextView) score.findViewById(R.id.mine_income_tv)).getText().toString());
        // The single record is income, so the outcome total stays 0.
        assertEquals("0", ((TextView) score.findViewById(R.id.mine_outcome_tv)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Opening balance", ((TextView) row.findViewById(R.id.item_score_name)).getText().toString());
        // Income records are shown with a leading plus sign.
        assertEquals("+3000", ((TextView) row.findViewById(R.id.item_score_num)).getText().toString());
    }
}
