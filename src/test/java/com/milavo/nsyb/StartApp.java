/*
 * Runs the manifest's launcher activity under Robolectric against the test backend that AppTest
 * starts, waits until its requests are answered, prints the texts the screen shows and draws the
 * window into a 480 x 800 PNG.
 */
package com.milavo.nsyb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part (Android's launcher) under Robolectric: launches the manifest's
 * launcher activity against the backend stand-in, prints the texts the first screen shows and
 * saves a picture of it as target/home-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // Takes the launcher from the manifest's launch intent, as a home screen would, instead of
        // naming a class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start and resume; passing the launch intent gives the activity the
        // same intent a real launch would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Waits until every request the screen sent has had its reply handled before its texts are
        // read.
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " shows: " + texts(root));
        // Measured and laid out by hand at the bitmap's exact size, so the drawing fills the
        // picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the test run.
        File png = new File("target/home-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // The quality argument does not matter for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== picture: " + png.getAbsolutePath());
    }
}
