/*
 * Covers the targeted-supply screen and precise search for two members. A seller sees other shops'
 * goods in its own categories. A member with no shop is asked to open one and sees
 * recommendations. One test recreates the screen while the business-area picker is open, then
 * checks that the restored picker still writes its choice into its host page. Shared helpers come
 * from OriginAndCategoryTest and KeywordSearchTest.
 */
package com.milavo.nsyb.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.SearchPreciseGoodsActivity;
import com.milavo.nsyb.entity.PreciseGoodEntity;
import com.milavo.nsyb.fragment.BusinessAreaDialogFragment;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kankan.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/** Targeted supply and precise search. */
public class PreciseSupplyTest extends AppTest {

    static List<String> names(Activity a) {
        List<String> r = new ArrayList<String>();
        // Same pattern as the other names helpers, but each item is a PreciseGoodEntity.
        for (Object o : ((BaseQuickAdapter<?>) ((RecyclerView) a.findViewById(R.id.list_view)).getAdapter()).getData()) {
            r.add(((PreciseGoodEntity) o).getProductName());
        }
        return r;
    }

    @Test
    public void sellerGetsOthersGoodsOfItsCategoriesSortedByPrice() throws Exception {
        login("13800000001", "123456");
        Activity a = OriginAndCategoryTest.open(ActivityUtils::jumpTOJzhyActivity, "marketId=1&title=精准货源");
        // 张记蔬菜行 sells vegetables and fruit: the other shop's fruit, not its own goods
        idleUntil(() -> names(a).size() == 4);
        assertEquals("[黑美人西瓜, 8424西瓜, 沙田柚, 云南冰糖橙]", names(a).toString());
        // Ascending price puts 8424西瓜 first and 沙田柚 last; the second click reverses the whole
        // order.
        a.findViewById(R.id.tv_price).performClick();
        idleUntil(() -> names(a).toString().equals("[8424西瓜, 黑美人西瓜, 云南冰糖橙, 沙田柚]"));
        a.findViewById(R.id.tv_price).performClick();
        idleUntil(() -> names(a).toString().equals("[沙田柚, 云南冰糖橙, 黑美人西瓜, 8424西瓜]"));
        // A seller with a shop does not see the no-shop layout.
        assertEquals(View.GONE, a.findViewById(R.id.precise_layout_none_shop).getVisibility());
    }

    @Test
    public void businessAreaPickerComesBackAfterARotationAndStillPicks() throws Exception {
        login("13800000001", "123456");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.jumpTOJzhyActivity(from, "marketId=1&title=精准货源");
        Intent i = shadowOf(from).getNextStartedActivity();
        // The controller is kept, not only the activity, because recreate is called on it later.
        ActivityController<Activity> screen = Robolectric.buildActivity(OriginAndCategoryTest.forName(i), i).setup();
        idleUntil(() -> names(screen.get()).size() == 4);
        screen.get().findViewById(R.id.rlyt_business_area).performClick();
        // The picker belongs to a page's child fragment manager, not the activity's, so the helper
        // searches every page.
        idleUntil(() -> areaPickerHolder(screen.get()) != null);
        // recreate destroys and rebuilds the activity; the holder is looked up again afterwards,
        // since the old fragment is gone.
        screen.recreate();
        settle();
        Fragment holder = areaPickerHolder(screen.get());
        View picker = ((DialogFragment) holder.getChildFragmentManager().findFragmentByTag("dialog")).getView();
        ((WheelView) picker.findViewById(R.id.wheel)).setCurrentItem(2);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("水果", ((TextView) holder.getView().findViewById(R.id.tv_business_area)).getText().toString());
    }

    /** The page whose child manager shows the business-area picker. */
    static Fragment areaPickerHolder(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // Null entries in the fragment list are skipped before their child manager is read.
            if (f != null && f.getChildFragmentManager().findFragmentByTag("dialog") instanceof BusinessAreaDialogFragment) {
                return f;
            }
        }
        // null means no page shows the picker yet; the caller waits until this returns a fragment.
        return null;
    }

    @Test
    public void memberWithoutShopIsAskedToOpenOneAndGetsRecommendations() throws Exception {
        login("13900000002", "123456");
        Activity a = OriginAndCategoryTest.open(ActivityUtils::jumpTOJzhyActivity, "marketId=1&title=精准货源");
        ListView recommend = (ListView) a.findViewById(R.id.precise_lv_recommend_good);
        idleUntil(() -> recommend.getAdapter().getCount() == 6 + 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.precise_layout_none_shop).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.precise_layout_empty_and_recomend).getVisibility());
        // The open-shop button's target is checked by class name only.
        a.findViewById(R.id.bt_addshop).performClick();
        assertEquals("com.milavo.nsyb.activity.AddShopDetailsActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void preciseSearchListsMatchingGoodsAndShops() throws Exception {
        login("13900000002", "123456");
        Activity a = Robolectric.buildActivity(SearchPreciseGoodsActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_keyword)).setText("橙");
        a.findViewById(R.id.right_btn).performClick();
        // 赣南脐橙 awaits review and is not listed
        idleUntil(() -> KeywordSearchTest.rows(a, 0).size() == 1);
        assertTrue(KeywordSearchTest.rows(a, 0).get(0).startsWith("[云南冰糖橙"));
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        idleUntil(() -> KeywordSearchTest.rows(a, 1).size() == 1);
        assertTrue(KeywordSearchTest.rows(a, 1).get(0).startsWith("[李记水果行"));
    }
}
