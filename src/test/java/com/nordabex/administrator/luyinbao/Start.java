package com.nordabex.administrator.luyinbao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nordabex.administrator.luyinbao.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import vipserver.VipServer;

/**
 * The app's start (mvn test -Dtest=Start): its host, Robolectric, launches the manifest's launcher
 * activity as a device would, with the VIP server stand-in behind HttpUtil.CHECK_URL, and the
 * screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Runs the main looper until done, for 10 s at most: xUtils answers from its own thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Returns as soon as done holds or 10000 ms have passed; a timeout raises nothing, so the
        // caller just sees whatever state was reached.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // The 20 ms sleep between idles gives the xUtils thread time to post its callback to
            // the main looper.
            Thread.sleep(20);
        }
    }

    @Test
    public void start() throws Exception {
        HttpUtil.CHECK_URL = VipServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewGroup ad = activity.findViewById(R.id.ll_ad);
        // The first child of ll_ad is the banner, and it settles one of two ways: with a
        // background set by loadAD, or hidden for a VIP.
        idleUntil(() -> ad.getChildAt(0).getBackground() != null || ad.getChildAt(0).getVisibility() == View.GONE);

        View screen = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; NATIVE graphics mode makes the draw fill the bitmap
        // with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
