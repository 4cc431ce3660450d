/*
 * Launches the app, then polls the screen's texts every 250 ms of real time. Polling stops once
 * they have stayed the same for 3 s, or after 20 s. It then draws the decor view into a bitmap,
 * writes it as a PNG and prints the last texts seen.
 */
package com.elbevia.icity.phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elbevia.icity.phone.core.activity.AppPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start (README): the app from its launcher activity against the stand-in server, until its
 * first screen has loaded; saves target/app-start.png and prints the texts on the screen. Run
 * with -Dtest=AppStart; the normal test run leaves it out.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ActivityController<AppPhoneActivity> controller = AppDriver.launch();
        View decor = controller.get().getWindow().getDecorView();
        List<String> shown = AppDriver.texts(decor);
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 20000;
        // For example, texts that last change at 2 s end the loop at about 5 s; texts that never
        // settle end it at 20 s.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 3000) {
            AppDriver.run(250);
            List<String> now = AppDriver.texts(decor);
            if (!now.equals(shown)) {
                shown = now;
                stableSince = System.currentTimeMillis();
            }
        }
        // Native graphics mode makes the drawing produce real pixels. The decor must already be
        // laid out, because a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        File png = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath() + "; texts on it:");
        for (String text : shown) {
            System.out.println("  " + text);
        }
    }
}
