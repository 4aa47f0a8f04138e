/*
 * Robolectric tests of a member's subsidy, transaction and withdrawal records. Each test logs in
 * through AppTest, drops the screens that login started and opens a record screen, either from the
 * wallet grid or directly. It then polls with idleUntil until the list or the empty-state view is
 * filled from backend replies. Opening screens and checking intents reuse WalletTest's static
 * helpers, so next() consumes started intents in the order the taps produce them.
 */
package com.milavo.nsyb.wallet;

import static com.milavo.nsyb.wallet.WalletTest.next;
import static com.milavo.nsyb.wallet.WalletTest.open;
import static com.milavo.nsyb.wallet.WalletTest.drainStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.BlanceSubsidiesActivity;
import com.milavo.nsyb.activity.SubdidiesInfoActivity;
import com.milavo.nsyb.activity.TransactionRecordsActivity;
import com.milavo.nsyb.activity.WalletActivity;
import com.milavo.nsyb.activity.WithdrawalCardActivity;
import com.milavo.nsyb.activity.WithdrawalRecordActivity;
import com.milavo.nsyb.entity.TranRecords;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Subsidies and a subsidised order; transaction and withdrawal records. */
public class RecordsTest extends AppTest {

    @Test
    public void subsidiesListPaidAndUnpaidOrdersAndOneOpensItsDetail() throws Exception {
        login("13800000001", "123456");
        // Without this, next() could pick up a screen that login started instead of the one the
        // tap opens.
        drainStarted();
        WalletActivity w = WalletTest.openWallet();
        // Tile 3 of the wallet grid is the subsidies tile.
        WalletTest.tapTile(w, 3);
        BlanceSubsidiesActivity subs = open(BlanceSubsidiesActivity.class, next(w, BlanceSubsidiesActivity.class));
        final ListView paid = (ListView) subs.findViewById(R.id.lv_yes);
        // A count above two means there is at least one record row besides the header and footer.
        idleUntil(() -> paid.getAdapter().getCount() > 2);
        // header, one record, footer
        View row = paid.getAdapter().getView(1, null, paid);
        // The message argument prints every text of the row, so a failure shows what the row did
        // hold.
        assertTrue(texts(row).toString(), texts(row).contains("补贴金额:5.20元"));
        assertTrue(texts(row).contains("共2件商品"));

        ((ViewPager) subs.findViewById(R.id.pager)).setCurrentItem(1);
        final ListView unpaid = (ListView) subs.findViewById(R.id.lv_nopay);
        idleUntil(() -> unpaid.getAdapter().getCount() > 2);
        View unpaidRow = unpaid.getAdapter().getView(1, null, unpaid);
        assertTrue(texts(unpaidRow).contains("原因:现金交易不参与补贴"));

        // The row was built by getView outside the list, yet its details button still starts the
        // detail screen, so getView itself attaches that listener.
        row.findViewById(R.id.tv_details).performClick();
        final SubdidiesInfoActivity detail = open(SubdidiesInfoActivity.class, next(subs, SubdidiesInfoActivity.class));
        // The detail fields arrive with a reply, so the test waits for the order number before
        // reading any of them.
        idleUntil(() -> ((TextView) detail.findViewById(R.id.order_number)).getText().length() > 0);
        assertEquals("17121500001", ((TextView) detail.findViewById(R.id.order_number)).getText().toString());
        assertEquals("钱包余额", ((TextView) detail.findViewById(R.id.pay_way)).getText().toString());
        assertEquals("共2件商品", ((TextView) detail.findViewById(R.id.shop_num)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_subsidy).getVisibility());

        unpaidRow.findViewById(R.id.tv_details).performClick();
        final SubdidiesInfoActivity why = open(SubdidiesInfoActivity.class, next(subs, SubdidiesInfoActivity.class));
        idleUntil(() -> ((TextView) why.findViewById(R.id.order_status)).getText().length() > 0);
        // The label and the reason are expected as one string, with no separator between them.
        assertEquals("未补贴原因现金交易不参与补贴", ((TextView) why.findViewById(R.id.order_status)).getText().toString());
    }

    @Test
    public void transactionsAreListedByDayAndWithdrawalsFromTheWithdrawScreen() throws Exception {
        login("13800000001", "123456");
        drainStarted();
        final TransactionRecordsActivity tr = Robolectric.buildActivity(TransactionRecordsActivity.class).setup().get();
        final ExpandableListView lv = (ExpandableListView) tr.findViewById(R.id.down_listvew);
        idleUntil(() -> lv.getExpandableListAdapter() != null);
        // Records are grouped by day: there are two day groups, and the first is dated 2017-12-15
        // and holds two entries.
        assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
        assertEquals("2017-12-15", ((TranRecords) lv.getExpandableListAdapter().getGroup(0)).getDate());
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(0));
        View child = lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
        assertEquals("现金", ((TextView) child.findViewById(R.id.tv_pay_way)).getText().toString());

        WithdrawalCardActivity cash = Robolectric.buildActivity(WithdrawalCardActivity.class).setup().get();
        cash.findViewById(R.id.titlebar_layout_right).performClick();
        WithdrawalRecordActivity rec = open(WithdrawalRecordActivity.class, next(cash, WithdrawalRecordActivity.class));
        final ListView rl = (ListView) rec.findViewById(R.id.lv_tixian);
        idleUntil(() -> rl.getAdapter().getCount() > 1);
        // Index count − 2 reads the last record row and passes over the final row; with three
        // rows, that is index 1.
        View row = rl.getAdapter().getView(rl.getAdapter().getCount() - 2, null, rl);
        // texts(row) yields the row's texts in order: bank, full card number, amount and time.
        assertEquals(java.util.Arrays.asList("中国工商银行", "6222020200112233445", "200.00元", "2024-05-01 09:30:00"), texts(row));
    }

    @Test
    public void aMemberWithoutRecordsSeesTheEmptyPages() throws Exception {
        login("13900000002", "123456");
        drainStarted();
        final TransactionRecordsActivity tr = Robolectric.buildActivity(TransactionRecordsActivity.class).setup().get();
        // A member with no records gets the empty-state views instead of lists on both screens.
        idleUntil(() -> tr.findViewById(R.id.tv_no_show).getVisibility() == View.VISIBLE);
        BlanceSubsidiesActivity subs = Robolectric.buildActivity(BlanceSubsidiesActivity.class).setup().get();
        idleUntil(() -> subs.findViewById(R.id.img_no_subsidies).getVisibility() == View.VISIBLE);
    }
}
