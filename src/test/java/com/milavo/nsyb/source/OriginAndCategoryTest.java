package com.milavo.nsyb.source;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.entity.GoodGoodsNewEntity;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** J24 goods by place of origin and by national category. */
public class OriginAndCategoryTest extends AppTest {

    /** Opens the screen the market page's call opens. */
    static Activity open(java.util.function.BiConsumer<Activity, String> jump, String params) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        jump.accept(from, params);
        Intent i = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(forName(i), i).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> forName(Intent i) {
        try {
            return (Class<Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> names(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.list_view);
        List<String> r = new ArrayList<String>();
        for (Object o : ((BaseQuickAdapter<?>) list.getAdapter()).getData()) {
            r.add(((GoodGoodsNewEntity.PageDTOEntity.RecordListEntity) o).getProductName());
        }
        return r;
    }

    @Test
    public void originListsItsGoodsAndPriceSortReverses() throws Exception {
        Constant.ID = "1002";
        Activity a = open(ActivityUtils::jumpTOPlaceOfProductionGoodsActivity, "marketId=1&provinceId=530000&cityId=&title=云南省");
        idleUntil(() -> names(a).size() == 2);
        RadioGroup rg = (RadioGroup) a.findViewById(R.id.rg_goods_type);
        System.out.println(texts(rg) + " " + names(a) + texts(a.getWindow().getDecorView()));
        a.findViewById(R.id.tv_price).performClick();
        idleUntil(() -> names(a).get(0).equals("云南冰糖橙"));
        a.findViewById(R.id.tv_price).performClick();
        idleUntil(() -> names(a).get(0).equals("黑美人西瓜"));
    }

    @Test
    public void categoryListsItsGoodsAndSubcategories() throws Exception {
        Constant.ID = "1002";
        Activity a = open(ActivityUtils::jumpToClassificationOfGoodsActivity, "marketId=1&cateId=2&title=水果");
        idleUntil(() -> names(a).size() == 4);
        RadioGroup rg = (RadioGroup) a.findViewById(R.id.rg_goods_type);
        System.out.println(texts(rg) + " " + names(a));
        rg.getChildAt(2).performClick();
        idleUntil(() -> names(a).size() == 2);
        System.out.println(names(a));
    }
}
