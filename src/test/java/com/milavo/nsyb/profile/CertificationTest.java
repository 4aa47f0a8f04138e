/*
 * Robolectric tests for the seller's certification screens: the status page opened from the
 * reception grid, and the personal, company and real-shop certification forms. Records for member
 * 1001 live in the backend lists certifis, companyCertifs and shopCertifs. Each test first clears
 * them, then seeds a record when it needs one. It opens the home page, taps through to the status
 * page with statusPage, and fills the forms with the ProfileScreens helpers. Tests then check the
 * labels on the screens and, in most cases, the fields the app saved in the backend record.
 */
package com.milavo.nsyb.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.CompanyCertificationActivity;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.ImageSelectActivity;
import com.milavo.nsyb.activity.MyAuthenticationActivity;
import com.milavo.nsyb.activity.PersonalAuthenticationActivity;
import com.milavo.nsyb.activity.RealShopCertifiActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The certification status page and the three certifications, from 发现 → 认证补贴. */
public class CertificationTest extends ProfileScreens {

    /** The seller starts with no certification. */
    @Before
    public void noCertifications() {
        // Clears all three lists so that no earlier test's record for member 1001 decides which
        // status label or form mode appears.
        for (String list : new String[]{"certifis", "companyCertifs", "shopCertifs"}) {
            JsonObject c;
            // find returns one match per call, so the loop repeats until null to remove every
            // record for the member, duplicates included.
            while ((c = backend.find(list, "memberId", "1001")) != null) {
                backend.list(list).remove(c);
            }
        }
        // The personal, company and shop forms below open a camera or gallery picker, and the
        // permissions must be granted before those taps.
        grantPhotoPermissions();
    }

    /**
     * Opens the status page from the home page, which must already be on the reception tab, since
     * the tile is looked up in reception_gv; returns the activity started by that tap.
     */
    static MyAuthenticationActivity statusPage(HomeActivity home) throws Exception {
        tapTile(home, R.id.reception_gv, "认证补贴");
        return next(home, MyAuthenticationActivity.class);
    }

    /**
     * Appends a minimal record for member 1001 with the given status and returns that same object.
     * The tests add fields to it before opening a screen, and later read it again to see what the
     * app wrote back.
     */
    static JsonObject certifi(String list, String status) {
        JsonObject c = new JsonObject();
        c.addProperty("memberId", "1001");
        c.addProperty("type", "1");
        c.addProperty("status", status);
        backend.list(list).add(c);
        return c;
    }

    @Test
    public void statusPageShowsEachCertification() throws Exception {
        // Status 1 on the personal record and 2 on the company record; no shop record, so the shop
        // row has nothing to show.
        certifi("certifis", "1");
        certifi("companyCertifs", "2");
        HomeActivity home = home(R.id.home_rb_reception);
        // With one certification rejected, the failed marker on the grid's second tile is expected
        // to be visible before the status page is even opened.
        View failedIcon = ((GridView) home.findViewById(R.id.reception_gv)).getChildAt(1)
                .findViewById(R.id.item_reception_iv_failed);
        assertEquals(View.VISIBLE, failedIcon.getVisibility());
        MyAuthenticationActivity auth = statusPage(home);
        assertEquals("已认证", text(auth, R.id.myauth_tv_personal_status));
        assertEquals("被驳回", text(auth, R.id.myauth_tv_enterprise_status));
        assertEquals("未提交认证", text(auth, R.id.myauth_tv_shop_status));
    }

    @Test
    public void personalCertification() throws Exception {
        HomeActivity home = home(R.id.home_rb_reception);
        MyAuthenticationActivity auth = statusPage(home);
        assertEquals("未提交认证", text(auth, R.id.myauth_tv_personal_status));
        auth.findViewById(R.id.myauth_layout_personal).performClick();
        PersonalAuthenticationActivity pa = next(auth, PersonalAuthenticationActivity.class);
        type(pa, R.id.personal_et_name, "张卖家");
        // This number has 17 digits, one short of the 18-digit number typed later. It still lets
        // the button enable, and the app's own check on tap is what rejects it.
        type(pa, R.id.personal_et_idcard, "44010619800101123");
        // Name and number alone are not enough; the button stays disabled until both ID card
        // photos are chosen.
        assertFalse(pa.findViewById(R.id.personal_bt_next).isEnabled());
        // Front then back: each tap opens a dialog, the gallery option starts a picker for result,
        // and answerPicker feeds it a file URI.
        for (int side : new int[]{R.id.personal_iv_idcar_front, R.id.personal_iv_idcar_back}) {
            pa.findViewById(side).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
            // The side's view id is part of the file name, so each side gets its own picture file.
            answerPicker(pa, new Intent().setData(Uri.fromFile(picture("idcard" + side))));
            settle();
        }
        assertTrue(pa.findViewById(R.id.personal_bt_next).isEnabled());
        pa.findViewById(R.id.personal_bt_next).performClick();
        // The 17-digit number is refused only here, on submit, after the photos were accepted.
        assertEquals("请输入正确身份证号码", toast());
        type(pa, R.id.personal_et_idcard, "440106198001011234");
        pa.findViewById(R.id.personal_bt_next).performClick();
        awaitToast("提交认证信息成功");
        assertTrue(pa.isFinishing());
        // The personal screen finishes by starting HomeActivity. Passing that intent to the
        // existing home controller delivers it as a new intent to the running home page instead of
        // building a second one.
        homeCtl.newIntent(started(pa, HomeActivity.class));
        settle();
        // A fresh status page is opened from the same home page; it must now show the pending
        // label for the personal row.
        assertEquals("待审核", text(statusPage(home), R.id.myauth_tv_personal_status));
        JsonObject c = backend.find("certifis", "memberId", "1001");
        assertEquals("440106198001011234", c.get("idCard").getAsString());
        // Both photo paths are stored in one field, joined by commas, so splitting must give
        // exactly two parts.
        assertEquals(2, c.get("cardPhotoUrl_relative").getAsString().split(",").length);
    }

    @Test
    public void companyCertification() throws Exception {
        MyAuthenticationActivity auth = statusPage(home(R.id.home_rb_reception));
        auth.findViewById(R.id.myauth_layout_enterprise).performClick();
        CompanyCertificationActivity ca = next(auth, CompanyCertificationActivity.class);
        type(ca, R.id.enterprise_et_business_name, "张记蔬菜有限公司");
        type(ca, R.id.enterprise_et_corporate_representative, "张卖家");
        type(ca, R.id.enterprise_et_business_license, "1234567890");
        ca.findViewById(R.id.enterprise_iv_update_license).performClick();
        // peek leaves the started-for-result entry in place, so answerPicker below still consumes
        // this same ImageSelectActivity request.
        assertEquals(ImageSelectActivity.class.getName(),
                shadowOf(ca).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        answerPicker(ca, selected(picture("license")));
        settle();
        assertTrue(ca.findViewById(R.id.enterprise_bt_next).isEnabled());
        ca.findViewById(R.id.enterprise_bt_next).performClick();
        // The 10-digit license number is rejected; the 15-digit number typed next is accepted.
        assertEquals("请重新输入正确的营业执照号码", toast());
        type(ca, R.id.enterprise_et_business_license, "440106000123456");
        ca.findViewById(R.id.enterprise_bt_next).performClick();
        // With a valid number the first tap only switches to the second page; the next tap on the
        // same button submits.
        assertEquals(View.VISIBLE, ca.findViewById(R.id.company_layout_page2).getVisibility());
        ca.findViewById(R.id.enterprise_bt_next).performClick();
        awaitToast("提交认证信息成功");
        // Consumes the status page the form starts. The check after it reads the original status
        // page, which must already show pending without being reopened.
        started(ca, MyAuthenticationActivity.class);
        assertEquals("待审核", text(auth, R.id.myauth_tv_enterprise_status));
        JsonObject c = backend.find("companyCertifs", "memberId", "1001");
        assertEquals("440106000123456", c.get("bzl").getAsString());
        // Only checks that some photo path was saved, since the upload path is chosen by the app.
        assertFalse(c.get("bzlPhotoUrl").getAsString().isEmpty());
    }

    @Test
    public void shopCertification() throws Exception {
        MyAuthenticationActivity auth = statusPage(home(R.id.home_rb_reception));
        auth.findViewById(R.id.myauth_layout_shop).performClick();
        RealShopCertifiActivity rs = next(auth, RealShopCertifiActivity.class);
        type(rs, R.id.shopauth_et_shopname, "张记蔬菜行");
        // The shop name is filled but the owner is not, so the first tap must stop at the
        // owner-name check.
        rs.findViewById(R.id.shopauth_bt_next).performClick();
        assertEquals("请输入经营者的姓名", toast());
        type(rs, R.id.shopauth_et_owner, "张卖家");
        GridView grid = (GridView) rs.findViewById(R.id.shopauth_gv_contract);
        grid.getChildAt(0).findViewById(R.id.img).performClick();
        // The contract picker is expected to allow up to 20 pictures; peek keeps the request for
        // answerPicker.
        assertEquals(20, shadowOf(rs).peekNextStartedActivityForResult().intent.getIntExtra("extra_name_max_count", 0));
        answerPicker(rs, selected(picture("contract1")));
        awaitToast("上传图片成功");
        rs.findViewById(R.id.shopauth_bt_next).performClick();
        // One uploaded contract picture is not enough; at least two are required.
        assertEquals("请最少上传2张图片，合同首页、合同盖章页", toast());
        settle();
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        answerPicker(rs, selected(picture("contract2")));
        // Waits for the second upload to finish, when the grid's adapter reports 3 items.
        idleUntil(() -> grid.getAdapter().getCount() == 3);
        rs.findViewById(R.id.shopauth_bt_next).performClick();
        awaitToast("已提交认证，请稍后");
        // The shop form stays open after submitting and shows the pending label itself, and the
        // status page underneath updates too.
        assertEquals("待审核", text(rs, R.id.shopauth_tv_status));
        assertEquals("待审核", text(auth, R.id.myauth_tv_shop_status));
        JsonObject c = backend.find("shopCertifs", "memberId", "1001");
        // The two contract pictures are saved as one comma-joined field.
        assertEquals(2, c.get("contractImg").getAsString().split(",").length);
    }

    @Test
    public void rejectedPersonalCertificationIsResubmitted() throws Exception {
        // Seeds a rejected personal record with its id, reason, name, ID number and two photo
        // paths. The form opens prefilled, so submitting needs no new input.
        JsonObject c = certifi("certifis", "2");
        c.addProperty("certifiId", 77);
        c.addProperty("ngReason", "照片不清晰");
        c.addProperty("linkMan", "张卖家");
        c.addProperty("idCard", "440106198001011234");
        c.addProperty("cardPhotoUrl_relative", "upload/a.jpg,upload/b.jpg");
        MyAuthenticationActivity auth = statusPage(home(R.id.home_rb_reception));
        auth.findViewById(R.id.myauth_layout_personal).performClick();
        PersonalAuthenticationActivity pa = next(auth, PersonalAuthenticationActivity.class);
        assertEquals("被驳回原因：照片不清晰", text(pa, R.id.personal_tv_reject_reason));
        pa.findViewById(R.id.personal_bt_next).performClick();
        awaitToast("提交认证信息成功");
        // Resubmitting resets the status to 0 on the same backend object, so it reads as pending
        // again.
        assertEquals("0", c.get("status").getAsString());
        // No new photos were picked, so the stored paths must be kept exactly as seeded.
        assertEquals("upload/a.jpg,upload/b.jpg", c.get("cardPhotoUrl_relative").getAsString());
    }

    @Test
    public void rejectedCompanyCertificationIsEdited() throws Exception {
        JsonObject c = certifi("companyCertifs", "2");
        c.addProperty("id", "88");
        c.addProperty("reason", "执照过期");
        c.addProperty("companyName", "张记蔬菜有限公司");
        c.addProperty("realName", "张卖家");
        c.addProperty("bzl", "440106000123456");
        c.addProperty("bzlPhotoUrl", "upload/c.jpg");
        MyAuthenticationActivity auth = statusPage(home(R.id.home_rb_reception));
        auth.findViewById(R.id.myauth_layout_enterprise).performClick();
        CompanyCertificationActivity ca = next(auth, CompanyCertificationActivity.class);
        assertEquals("驳回原因：执照过期", text(ca, R.id.enterprise_tv_reject_reason));
        // The first tap on the title bar's right button comes before the license can be edited;
        // the second tap after typing submits.
        ca.findViewById(R.id.titlebar_layout_right).performClick();
        type(ca, R.id.enterprise_et_business_license, "440106000654321");
        ca.findViewById(R.id.titlebar_layout_right).performClick();
        awaitToast("提交认证信息成功");
        assertEquals("待审核", text(auth, R.id.myauth_tv_enterprise_status));
        // Only the license number was changed, and the saved record must carry the new one.
        assertEquals("440106000654321", c.get("bzl").getAsString());
    }

    @Test
    public void rejectedShopCertificationIsEdited() throws Exception {
        JsonObject c = certifi("shopCertifs", "2");
        c.addProperty("id", "99");
        c.addProperty("reason", "合同不全");
        c.addProperty("realShopName", "张记蔬菜行");
        c.addProperty("operatorName", "张卖家");
        c.addProperty("address", "江南大道1号A区12档");
        c.addProperty("contractImg", "upload/d.jpg,upload/e.jpg");
        MyAuthenticationActivity auth = statusPage(home(R.id.home_rb_reception));
        auth.findViewById(R.id.myauth_layout_shop).performClick();
        RealShopCertifiActivity rs = next(auth, RealShopCertifiActivity.class);
        assertEquals("驳回原因：合同不全", text(rs, R.id.shopauth_tv_result));
        // As with the company form, the title bar's right button is tapped before the owner name
        // is changed.
        rs.findViewById(R.id.titlebar_layout_right).performClick();
        type(rs, R.id.shopauth_et_owner, "张老板");
        rs.findViewById(R.id.shopauth_bt_next).performClick();
        awaitToast("已提交认证，请稍后");
        assertEquals("待审核", text(auth, R.id.myauth_tv_shop_status));
        assertEquals("张老板", c.get("operatorName").getAsString());
        // The contract images were not touched, so both seeded paths must survive the edit.
        assertEquals("upload/d.jpg,upload/e.jpg", c.get("contractImg").getAsString());
    }
}
