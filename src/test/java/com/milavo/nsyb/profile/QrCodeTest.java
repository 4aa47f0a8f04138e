/*
 * Opens the identity QR code screen from the More page header and checks its title, shop name and
 * confirm-code texts. It then reads the pixels of the shown bitmap and decodes them with ZXing.
 * The code must decode to the seller's member id, 1001. Native graphics mode makes Robolectric
 * draw real pixels into the bitmap, which the decoder needs.
 */
package com.milavo.nsyb.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.IdentityQRCodeActivity;
import com.milavo.nsyb.app.Constant;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The identity QR code from the More page's header. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest extends ProfileScreens {

    @Test
    public void qrCodeDecodesToMemberId() throws Exception {
        HomeActivity home = home(R.id.home_rb_more);
        home.findViewById(R.id.tv_qr_code).performClick();
        IdentityQRCodeActivity qr = next(home, IdentityQRCodeActivity.class);
        settle();
        assertTrue(texts(qr.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("身份二维码", Constant.SHOP_NAME, "确认码：13800000001")));
        Bitmap bm = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // One int per pixel: width times height entries in ARGB form, as RGBLuminanceSource
        // expects.
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        // The stride equals the width, so rows are packed with no gaps.
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // HybridBinarizer turns the luminance values into black and white before QRCodeReader
        // looks for the code.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
        assertEquals("1001", decoded);
    }
}
