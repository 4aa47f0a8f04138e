/*
 * Tests the place-of-origin and category goods screens, and holds helpers the other goods tests
 * share. open starts a screen the way the market page's call would, forName turns the started
 * intent into a class, and names reads product names from a RecyclerView adapter. Both tests wait
 * for the list, sort or filter it, and open the place picker popup, then confirm its first choice.
 */
package com.milavo.nsyb.source;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.entity.GoodGoodsNewEntity;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import kankan.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/** Goods by place of origin and by national category. */
public class OriginAndCategoryTest extends AppTest {

    /** Opens the screen the market page's call opens. */
    static Activity open(java.util.function.BiConsumer<Activity, String> jump, String params) {
        // A bare Activity serves only as the context the jump method starts from; its recorded
        // intent is then built into the real screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        jump.accept(from, params);
        Intent i = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(forName(i), i).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> forName(Intent i) {
        try {
            // Loads the class named in the intent; a missing class fails the test with
            // AssertionError rather than a checked exception, so callers need no try.
            return (Class<Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> names(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.list_view);
        List<String> r = new ArrayList<String>();
        // Reads the adapter's data rather than its views, so items off screen count too; every
        // item must be a RecordListEntity or the cast throws.
        for (Object o : ((BaseQuickAdapter<?>) list.getAdapter()).getData()) {
            r.add(((GoodGoodsNewEntity.PageDTOEntity.RecordListEntity) o).getProductName());
        }
        return r;
    }

    @Test
    public void originListsItsGoodsPriceSortReversesAndAnotherPlaceCanBeChosen() throws Exception {
        Constant.ID = "1002";
        Activity a = open(ActivityUtils::jumpTOPlaceOfProductionGoodsActivity, "marketId=1&provinceId=530000&cityId=&title=云南省");
        // the origin's categories ("all" checked) and its goods on sale
        idleUntil(() -> names(a).size() == 2);
        // texts of the radio group gives the category labels in order, with the all option first.
        assertEquals("[全部, 水果]", texts(a.findViewById(R.id.rg_goods_type)).toString());
        assertEquals("[黑美人西瓜, 云南冰糖橙]", names(a).toString());
        // As in the tag list, two price clicks give one order and then its reverse.
        a.findViewById(R.id.tv_price).performClick();
        idleUntil(() -> names(a).toString().equals("[云南冰糖橙, 黑美人西瓜]"));
        a.findViewById(R.id.tv_price).performClick();
        idleUntil(() -> names(a).toString().equals("[黑美人西瓜, 云南冰糖橙]"));

        // the place picker opens on the first province (广东省, all cities); confirming lists that place's goods
        a.findViewById(R.id.right_btn).performClick();
        // The wait requires the popup to be showing and its city wheel to hold items before Finish
        // is tapped.
        idleUntil(() -> popup() != null && popup().isShowing() && ((WheelView) popup().getContentView()
                .findViewById(R.id.wheel_view_city)).getViewAdapter().getItemsCount() > 0);
        popup().getContentView().findViewById(R.id.tv_finish).performClick();
        // (still in ascending price order)
        idleUntil(() -> names(a).toString().equals("[奶油生菜, 本地菠菜]"));
        assertEquals("广东省", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }

    static PopupWindow popup() {
        // Returns the most recent PopupWindow the shadow application recorded, or null if none was
        // shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void categoryListsItsGoodsAndSubcategories() throws Exception {
        Constant.ID = "1002";
        Activity a = open(ActivityUtils::jumpToClassificationOfGoodsActivity, "marketId=1&cateId=2&title=水果");
        idleUntil(() -> names(a).size() == 4);
        RadioGroup rg = (RadioGroup) a.findViewById(R.id.rg_goods_type);
        assertEquals("[全部, 柑橘类, 瓜果类]", texts(rg).toString());
        assertEquals("[黑美人西瓜, 8424西瓜, 沙田柚, 云南冰糖橙]", names(a).toString());
        // Child 2 is the third button, 瓜果类, which narrows the list to the two melons.
        rg.getChildAt(2).performClick();
        idleUntil(() -> names(a).toString().equals("[黑美人西瓜, 8424西瓜]"));

        // a place filter (广东省: no fruit from there), then another category: the place goes with its label
        a.findViewById(R.id.tv_filter).performClick();
        // The filter panel's location row opens the same place picker; Finish takes its first
        // province and Confirm applies the filter.
        a.findViewById(R.id.rl_goods_location).performClick();
        idleUntil(() -> popup() != null && popup().isShowing() && ((WheelView) popup().getContentView()
                .findViewById(R.id.wheel_view_city)).getViewAdapter().getItemsCount() > 0);
        popup().getContentView().findViewById(R.id.tv_finish).performClick();
        a.findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> names(a).isEmpty());
        // Child 1 is 柑橘类; after the switch both citrus goods show, and the location label reads 全部
        // again.
        rg.getChildAt(1).performClick();
        idleUntil(() -> names(a).toString().equals("[沙田柚, 云南冰糖橙]"));
        assertEquals("全部", ((TextView) a.findViewById(R.id.tv_location)).getText().toString());
    }
}
