/*
 * Drives the goods-list screens that the market page's tag and category calls open, and reads
 * product names from the list's adapter. Each test sets Constant.ID and opens the screen through
 * OriginAndCategoryTest.open with the query string a page link passes. It then compares the names
 * after each price-sort click. The category test also checks that a category with no goods hides
 * the refresh layout.
 */
package com.milavo.nsyb.source;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Goods lists by category id and by tag. */
public class CategoryAndTagListTest extends AppTest {

    /** The product names the list shows; none while the empty state shows. */
    static List<String> names(Activity a) {
        ListView list = (ListView) a.findViewById(R.id.list_view);
        List<String> r = new ArrayList<String>();
        // The parent's visibility separates real results from the empty state: while the parent is
        // not VISIBLE no row is read, so the result is empty even if the adapter still holds
        // items.
        if (((View) list.getParent()).getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row is inflated fresh with a null convertView, and its first text is taken
                // as the product name.
                r.add(texts(list.getAdapter().getView(i, null, list)).get(0));
            }
        }
        return r;
    }

    @Test
    public void tagListsItsGoodsAndPriceSortReverses() throws Exception {
        Constant.ID = "1002";
        Activity a = OriginAndCategoryTest.open(ActivityUtils::jumpToGoodsSearchResultActivity, "marketId=1&productSign=1&title=当季热卖");
        idleUntil(() -> names(a).size() == 3);
        assertEquals("[黑美人西瓜, 8424西瓜, 云南冰糖橙]", names(a).toString());
        // Two clicks on the price header give one order and then its reverse, as the two expected
        // lists show.
        a.findViewById(R.id.tv_price).performClick();
        idleUntil(() -> names(a).toString().equals("[云南冰糖橙, 黑美人西瓜, 8424西瓜]"));
        a.findViewById(R.id.tv_price).performClick();
        idleUntil(() -> names(a).toString().equals("[8424西瓜, 黑美人西瓜, 云南冰糖橙]"));
    }

    @Test
    public void categoryListsItsGoodsAndAnEmptyCategoryShowsTheEmptyState() throws Exception {
        Constant.ID = "1002";
        Activity a = OriginAndCategoryTest.open(ActivityUtils::jumpToGoodsSearchResultActivity2, "cateId=22&marketId=1&title=瓜果类");
        idleUntil(() -> names(a).size() == 2);
        assertEquals("[黑美人西瓜, 8424西瓜]", names(a).toString());
        Activity empty = OriginAndCategoryTest.open(ActivityUtils::jumpToGoodsSearchResultActivity2, "cateId=51&marketId=1&title=鱼类");
        idleUntil(() -> empty.findViewById(R.id.refresh_layout).getVisibility() == View.GONE);
        assertEquals(0, names(empty).size());
    }
}
