package com.milavo.nsyb.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.SearchPreciseGoodsActivity;
import com.milavo.nsyb.entity.PreciseGoodEntity;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Targeted supply and precise search. */
public class PreciseSupplyTest extends AppTest {

    static List<String> names(Activity a) {
        List<String> r = new ArrayList<String>();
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
        a.findViewById(R.id.tv_price).performClick();
        idleUntil(() -> names(a).toString().equals("[8424西瓜, 黑美人西瓜, 云南冰糖橙, 沙田柚]"));
        a.findViewById(R.id.tv_price).performClick();
        idleUntil(() -> names(a).toString().equals("[沙田柚, 云南冰糖橙, 黑美人西瓜, 8424西瓜]"));
        assertEquals(View.GONE, a.findViewById(R.id.precise_layout_none_shop).getVisibility());
    }

    @Test
    public void memberWithoutShopIsAskedToOpenOneAndGetsRecommendations() throws Exception {
        login("13900000002", "123456");
        Activity a = OriginAndCategoryTest.open(ActivityUtils::jumpTOJzhyActivity, "marketId=1&title=精准货源");
        ListView recommend = (ListView) a.findViewById(R.id.precise_lv_recommend_good);
        idleUntil(() -> recommend.getAdapter().getCount() == 6 + 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.precise_layout_none_shop).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.precise_layout_empty_and_recomend).getVisibility());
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
