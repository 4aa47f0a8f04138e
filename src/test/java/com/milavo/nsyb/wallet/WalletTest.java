/*
 * Robolectric tests of the wallet screen, bank cards, the payment password and a withdrawal that
 * needs it. The @Before method logs in, discards the screens that login started and takes the
 * member's wallet record from the static backend state, resetting its password and balance because
 * that state outlives a test. Tests then drive the screens and read the same record back to see
 * what the app's requests changed. The static helpers that build activities from started intents
 * are shared with RecordsTest.
 */
package com.milavo.nsyb.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.BankCardActivity;
import com.milavo.nsyb.activity.SetPayPwdActivity;
import com.milavo.nsyb.activity.UpdateTradePwdActivity;
import com.milavo.nsyb.activity.WalletActivity;
import com.milavo.nsyb.activity.WithdrawalCardActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.util.security.MD5;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** My wallet and the payment password (and a withdrawal that asks for it). */
public class WalletTest extends AppTest {

    /**
     * Assertions read transPwd and balAvailable from this object after the app's requests, so it
     * has to be the record that the backend itself updates.
     */
    private JsonObject wallet;

    @Before
    public void seller() throws Exception {
        login("13800000001", "123456");
        drainStarted();
        // The tests rely on 1001 being the id of the account logged in above, since openWallet
        // finds the wallet by Constant.ID and must land on this same record.
        wallet = backend.find("wallets", "memberId", "1001");
        // An empty transPwd is the no-password state, in which the pay-password tile shows a toast
        // and opens the set screen.
        wallet.addProperty("transPwd", "");
        // The balance is fixed so that the withdrawal can be checked: 1280.5 − 80 = 1200.5, and
        // the screen first shows "1280.50".
        wallet.addProperty("balAvailable", 1280.5);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that a started next, checked for its class. */
    static Intent next(Activity a, Class<?> type) {
        // getNextStartedActivity removes the intent it returns and gives null when none is queued;
        // in that case the next line throws a NullPointerException.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Forgets the screens started so far (login may open Home). */
    public static void drainStarted() {
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    static void tapTile(Activity a, int position) {
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        // The adapter's own view for the position is passed as the clicked view, and the position
        // doubles as the item id. The tiles seen in these tests are 0 withdraw, 1 bank cards, 2
        // pay password and 3 subsidies.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** The wallet screen once it shows the logged-in member's balance from the stand-in. */
    static WalletActivity openWallet() throws Exception {
        final JsonObject wallet = backend.find("wallets", "memberId", Constant.ID);
        final WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        final TextView money = (TextView) w.findViewById(R.id.tv_money);
        // The text must match the balance with two decimals in US format, e.g. 1280.5 becomes
        // "1280.50"; Locale.US keeps the decimal point a dot whatever the default locale is.
        idleUntil(() -> money.getText().toString().equals(
                String.format(Locale.US, "%.2f", wallet.get("balAvailable").getAsDouble())));
        settle(); // the balance shows at once from the wallet the phone kept: this waits for the reply
        return w;
    }

    @Test
    public void walletShowsBalanceHidesItOnTapAndListsBankCards() throws Exception {
        // Constant.mbDisplayFlg is static and could carry a value over from another test. Starting
        // from false, the first tap below masks the amount and the second shows it again.
        Constant.mbDisplayFlg = false;
        WalletActivity w = openWallet();
        TextView money = (TextView) w.findViewById(R.id.tv_money);
        assertEquals(4, ((GridView) w.findViewById(R.id.gridview)).getAdapter().getCount());
        money.performClick();
        assertTrue(money.getTransformationMethod() instanceof PasswordTransformationMethod);
        money.performClick();
        assertTrue(!(money.getTransformationMethod() instanceof PasswordTransformationMethod));

        tapTile(w, 1);
        final BankCardActivity cards = open(BankCardActivity.class, next(w, BankCardActivity.class));
        final ListView lv = (ListView) cards.findViewById(R.id.bank_card_lv);
        idleUntil(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("[中国工商银行, **** **** **** **** 445]", texts(row).toString());
    }

    @Test
    public void aBankCardIsAddedOnlyWithAValidNumber() throws Exception {
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        cards.findViewById(R.id.titlebar_layout_right).performClick();
        com.milavo.nsyb.activity.BankCardInfo add = open(com.milavo.nsyb.activity.BankCardInfo.class,
                next(cards, com.milavo.nsyb.activity.BankCardInfo.class));
        ((EditText) add.findViewById(R.id.bank_card_info_et_bank_name)).setText("中国农业银行");
        ((EditText) add.findViewById(R.id.bank_card_info_et_card_no)).setText("62284800");
        add.findViewById(R.id.bank_card_info_bt_submit).performClick();
        // An eight-digit number is refused with a toast, while the sixteen-digit number below is
        // accepted.
        assertEquals("请输入正确的银行卡号", toast());
        ((EditText) add.findViewById(R.id.bank_card_info_et_card_no)).setText("6228480012345678");
        add.findViewById(R.id.bank_card_info_bt_submit).performClick();
        idleUntil(add::isFinishing);
        assertEquals("中国农业银行", backend.find("bankCards", "bankCardNo", "6228480012345678").get("depositBankName").getAsString());
        // The added card is removed again, so other tests that expect a single card still find
        // exactly one.
        backend.list("bankCards").remove(backend.find("bankCards", "bankCardNo", "6228480012345678"));
    }

    /** Sends the SMS code and types the new password twice; returns once the replies are handled. */
    private void setPassword(UpdateTradePwdActivity set, String code, String pwd) throws Exception {
        set.findViewById(R.id.findpwd_bt_sendcode).performClick();
        // The code has to be stored before it is read from smsCodes below, so the reply to the
        // send request is handled first.
        settle();
        ((EditText) set.findViewById(R.id.send_et_inputcode)).setText(
                code != null ? code : backend.find("smsCodes", "mobile", "13800000001").get("code").getAsString());
        ((EditText) set.findViewById(R.id.input_pwd)).setText(pwd);
        ((EditText) set.findViewById(R.id.tv_input_pwd)).setText(pwd);
        set.findViewById(R.id.tv_sure).performClick();
        settle();
    }

    private static String hash(String pwd) {
        // Both the backend's transPwd and the digest kept on the phone are compared with this
        // value: the MD5 of the password plus a fixed suffix, in upper case. Locale.US makes the
        // case change independent of the default locale.
        return MD5.encode(pwd + "YOUR_SIGN_SALT").toUpperCase(Locale.US);
    }

    @Test
    public void payPasswordIsSetWithTheSmsCodeThenChanged() throws Exception {
        WalletActivity w = openWallet();
        tapTile(w, 2);
        // With transPwd empty, the pay-password tile shows a prompt toast and starts the set
        // screen.
        assertEquals("请设置支付密码", toast());
        Intent setIntent = next(w, UpdateTradePwdActivity.class);
        UpdateTradePwdActivity set = open(UpdateTradePwdActivity.class, setIntent);
        assertEquals("13800000001", ((TextView) set.findViewById(R.id.tv_set_pwd)).getText().toString());

        // A wrong code must fail at the backend and leave transPwd empty, so the same screen can
        // then be used again with the right code.
        setPassword(set, "000000x", "135790");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", wallet.get("transPwd").getAsString());

        setPassword(set, null, "135790");
        assertTrue(set.isFinishing());
        assertEquals(hash("135790"), wallet.get("transPwd").getAsString());
        // Delivers the set screen's RESULT_OK to the wallet as if that screen had returned, so the
        // next tap on tile 2 opens the password screen instead of the set screen.
        shadowOf(w).receiveResult(setIntent, Activity.RESULT_OK, null);

        // 已设置：再点“设置支付密码”进入修改
        tapTile(w, 2);
        SetPayPwdActivity show = open(SetPayPwdActivity.class, next(w, SetPayPwdActivity.class));
        show.findViewById(R.id.btn_update_pwd).performClick();
        UpdateTradePwdActivity update = open(UpdateTradePwdActivity.class, next(show, UpdateTradePwdActivity.class));
        setPassword(update, null, "246800");
        assertEquals("修改支付密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(hash("246800"), wallet.get("transPwd").getAsString());
        // kept on the phone only as that digest, never as typed
        assertEquals(hash("246800"), SPreferenceUtils.getInstance().getPayPwd(""));
        assertEquals(hash("246800"), update.getSharedPreferences("login", 0).getString("pay", ""));
    }

    @Test
    public void payPasswordMustBeSixDigitsTypedTwiceAlike() throws Exception {
        // createSetIntent opens the set screen directly, without the wallet. toast() is read right
        // after each click with no settle, so both checks are expected to finish on the phone.
        UpdateTradePwdActivity set = open(UpdateTradePwdActivity.class,
                UpdateTradePwdActivity.createSetIntent(org.robolectric.RuntimeEnvironment.getApplication(), null));
        ((EditText) set.findViewById(R.id.send_et_inputcode)).setText("123456");
        ((EditText) set.findViewById(R.id.input_pwd)).setText("1234");
        ((EditText) set.findViewById(R.id.tv_input_pwd)).setText("1234");
        set.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入6位数字的支付密码", toast());
        ((EditText) set.findViewById(R.id.tv_input_pwd)).setText("123457");
        ((EditText) set.findViewById(R.id.input_pwd)).setText("123456");
        set.findViewById(R.id.tv_sure).performClick();
        assertEquals("两次密码不一致", toast());
    }

    @Test
    public void withdrawalAsksForThePayPasswordAndRefusesAWrongOne() throws Exception {
        // The stored digest for 135790 is written straight into the backend record, so the pay
        // password counts as set.
        wallet.addProperty("transPwd", hash("135790"));
        WalletActivity w = openWallet();
        tapTile(w, 0);
        final WithdrawalCardActivity cash = open(WithdrawalCardActivity.class, next(w, WithdrawalCardActivity.class));
        idleUntil(() -> ((TextView) cash.findViewById(R.id.withdrawal_tv_card)).getText().toString().contains("445"));
        ((EditText) cash.findViewById(R.id.withdrawal_et_amount)).setText("80");
        for (String pwd : new String[]{"111111", "135790"}) {
            // Each pass clicks submit again and types into the newest dialog, so the wrong
            // password must leave the screen open for the second pass.
            cash.findViewById(R.id.withdrawal_bt_submit).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.password_text)).setText(pwd);
            dialog.findViewById(R.id.bt_positive).performClick();
            settle();
            assertEquals(pwd.equals("111111") ? "支付密码错误" : "提现申请已提交", toast());
        }
        assertTrue(cash.isFinishing());
        // 1280.5 − 80 = 1200.5: the amount is taken off the available balance.
        assertEquals(1200.5, wallet.get("balAvailable").getAsDouble(), 0.001);
        assertEquals(80.0, backend.list("cashRequests").get(backend.list("cashRequests").size() - 1).getAsJsonObject().get("amount").getAsDouble(), 0.001);
    }
}
