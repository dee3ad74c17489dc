/*
 * Boots the app once under Robolectric with native graphics. It starts StubServer, then builds and
 * resumes MainActivity and waits for its HTTP calls. It prints the URL the home WebView last
 * loaded, then draws the window's decor view into a bitmap and writes it out as a PNG.
 */
package com.dorvatra.modulesapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.stub.server.StubServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stand-in server, then the launcher activity through the manifest and
 * MyApplication; prints what the first screen shows and saves a screenshot. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks until the startup HTTP calls and their main-looper callbacks are done, so the
        // printed URL and the drawn screen already reflect the server's answers.
        TestSupport.answered();
        System.out.println("Home page: " + TestSupport.lastLoaded(activity));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path can be set with -Dscreenshot; FileOutputStream does not create directories, so
        // the default needs target/ to exist.
        String png = System.getProperty("screenshot", "target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
