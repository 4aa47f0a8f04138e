/*
 * Exercises keyword search on two screens: the goods search reached from Home's source tab, and
 * the search page reached from nearby goods. rows finds each result page's fragment by its pager
 * tag, so both pages of the ViewPager can be checked. Each test clears the history it uses first,
 * because the assertions compare the stored history and the history buttons exactly.
 */
package com.milavo.nsyb.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;

import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.GoodGoodsTypeSearchActivity;
import com.milavo.nsyb.activity.GoodsGoodActivity;
import com.milavo.nsyb.activity.SearchActivity;
import com.milavo.nsyb.activity.SearchGoodsActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.sp.SPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Search goods and shops by keyword. */
public class KeywordSearchTest extends AppTest {

    /** The texts of each row the result page (0 goods, 1 shops) shows; none while its empty state shows. */
    static List<String> rows(Activity a, int page) {
        // The tag is built in FragmentPagerAdapter's format, pager id plus position;
        // findFragmentByTag returns null for a page the pager has not created yet, so page 1 must
        // have been created before it is read.
        View pageView = ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page).getView();
        ListView list = (ListView) pageView.findViewById(R.id.list_view);
        List<String> r = new ArrayList<String>();
        if (((View) list.getParent()).getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Unlike the category list's names, the whole row is kept as the list of its
                // texts, for example "[黑美人西瓜, 3.2, /公斤, ...]", so callers can match by prefix.
                r.add(texts(list.getAdapter().getView(i, null, list)).toString());
            }
        }
        return r;
    }

    /**
     * Types into the keyword box and then taps the button at the right, which the tests follow
     * with a wait for results.
     */
    private static void search(Activity a, String keyword) {
        ((EditText) a.findViewById(R.id.et_keyword)).setText(keyword);
        a.findViewById(R.id.right_btn).performClick();
    }

    @Test
    public void keywordListsMatchingGoodsAndShopsPriceSortReversesEmptyShowsEmptyState() throws Exception {
        Constant.ID = "1002";
        // Starts from an empty history, so the final history holds exactly this test's two
        // keywords.
        SPreferenceUtils.getInstance().setSourceOfGoodGoodsSearchHistory(new ArrayList<String>());
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        settle();
        home.findViewById(R.id.home_rb_source).performClick();
        home.findViewById(R.id.home_title_right).performClick();
        // Robolectric records the started intent without launching the screen, so the test builds
        // the search screen from that intent itself.
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchGoodsActivity.class.getName(), i.getComponent().getClassName());
        c.pause().stop().destroy();
        Activity a = Robolectric.buildActivity(SearchGoodsActivity.class, i).setup().get();

        // 西瓜: the two on-sale watermelons (not the one refused by review), and the shop that sells them
        search(a, "西瓜");
        idleUntil(() -> rows(a, 0).size() == 2);
        assertEquals("[黑美人西瓜, 3.2, /公斤, 李记水果行, 云南省昆明市西山区]", rows(a, 0).get(0));
        assertTrue(rows(a, 0).get(1).startsWith("[8424西瓜, 2.6"));
        // The price sort toggles: the first click puts 8424西瓜 (2.6) first, and the second puts
        // 黑美人西瓜 (3.2) back first.
        a.findViewById(R.id.fl_price).performClick();
        idleUntil(() -> rows(a, 0).get(0).startsWith("[8424西瓜"));
        a.findViewById(R.id.fl_price).performClick();
        idleUntil(() -> rows(a, 0).get(0).startsWith("[黑美人西瓜"));
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        // Shop results sit on page 1 and are read only after the pager is switched to it.
        pager.setCurrentItem(1);
        idleUntil(() -> rows(a, 1).size() == 1);
        assertTrue(rows(a, 1).get(0).startsWith("[李记水果行, 共4件商品"));

        // a keyword nothing matches: both pages show their empty state
        search(a, "榴莲");
        // Page 1 is checked while it is still current; then the goods page is brought back and
        // checked.
        idleUntil(() -> rows(a, 1).isEmpty());
        pager.setCurrentItem(0);
        idleUntil(() -> rows(a, 0).isEmpty());
        // the keywords are kept as search history, newest first
        assertEquals("[榴莲, 西瓜]", SPreferenceUtils.getInstance().getSourceOfGoodGoodsSearchHistory().toString());
    }

    @Test
    public void searchPageOfNearbyGoodsKeepsItsHistory() throws Exception {
        Constant.ID = "1002";
        // Clears the product search history, the one the nearby-goods search page shows, so the
        // flow layout later holds a single button.
        SPreferenceUtils.getInstance().setProductSearchHistory(new ArrayList<String>());
        // the (unused) type search page leads to nearby goods, whose search box opens the search page
        Activity type = Robolectric.buildActivity(GoodGoodsTypeSearchActivity.class).setup().get();
        // Each hop reads the intent the previous screen started and builds the next screen from
        // it.
        type.findViewById(R.id.tv_confirm_info).performClick();
        Intent g = shadowOf(type).getNextStartedActivity();
        Activity goods = Robolectric.buildActivity(GoodsGoodActivity.class, g).setup().get();
        goods.findViewById(R.id.ll_search).performClick();
        Intent i = shadowOf(goods).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, i).setup();
        search(c.get(), "沙田柚");
        idleUntil(() -> rows(c.get(), 0).size() == 1);
        // The first search page is destroyed before a second is built from the same intent, so the
        // keyword the second shows has to come from what was stored.
        c.pause().stop().destroy();

        // the next search page offers the keyword again; tapping it searches it
        Activity again = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
        ViewGroup history = (ViewGroup) again.findViewById(R.id.flow_layout);
        assertEquals("[沙田柚]", texts(history).toString());
        // Tapping the history button runs the search for that keyword without typing it.
        history.getChildAt(0).performClick();
        idleUntil(() -> rows(again, 0).size() == 1);
        assertTrue(rows(again, 0).get(0).startsWith("[沙田柚, 6"));
    }
}
