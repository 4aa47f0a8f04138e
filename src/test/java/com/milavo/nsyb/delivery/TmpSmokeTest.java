package com.milavo.nsyb.delivery;

import android.content.Intent;
import android.widget.ExpandableListView;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.NewOrderHasPaymentsActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TmpSmokeTest extends AppTest {
    @Test
    public void smoke() throws Exception {
        login("13800000001", "123456");
        NewOrderHasPaymentsActivity a = Robolectric.buildActivity(NewOrderHasPaymentsActivity.class, new Intent()).setup().get();
        ExpandableListView l = (ExpandableListView) a.findViewById(R.id.list_view);
        idleUntil(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0);
        settle();
        System.out.println("SMOKE " + texts(a.getWindow().getDecorView()));
    }
}
