/*
 * Stand-in for com.google.zxing.client.android.CaptureActivity, the camera QR scanner (not
 * served by any registry). A camera is a device, so this stand-in "scans" an image file instead:
 * the path of a PNG/JPEG holding the code is read from the system property
 *     nsyb.scan.image      (e.g. -Dnsyb.scan.image=/path/to/code.png, or System.setProperty)
 * The file is decoded with android.graphics.BitmapFactory and read with zxing core
 * (MultiFormatReader). On success the activity finishes with RESULT_OK and an intent whose
 * extra "result" is the decoded text; with no setting, an unreadable file or no code found it
 * finishes with RESULT_CANCELED. It shows nothing.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    private static final String IMAGE_PROPERTY = "nsyb.scan.image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = scan(System.getProperty(IMAGE_PROPERTY));
        if (text != null) {
            Intent data = new Intent();
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The text of the code in the image file at path, or null. */
    private static String scan(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
