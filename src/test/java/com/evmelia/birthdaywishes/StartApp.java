/*
 * Runs the whole app inside Robolectric against two local stub servers and saves a picture of its
 * home screen. Both servers are started and their base URLs are published as system properties
 * before any activity is built, so the app reads them when it starts. The splash screen's queued
 * intent is then handed to the home screen by hand, the main looper is drained, and the decor view
 * is drawn into a bitmap. The finally block stops both servers even when launching or drawing
 * throws.
 */
package com.evmelia.birthdaywishes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evmelia.stubserver.GreetingsServer;
import com.evmelia.stubserver.TranslationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on its host, Robolectric: starts the greetings and translation stand-in servers on
 * 127.0.0.1, points the app's settings at them, starts the launcher (SplashActivity), follows it to the
 * home screen and writes a PNG of that screen under target/. Not a test: run it with
 * `mvn -B test -Dtest=StartApp` (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The base URL is read back from each running server instead of being assumed, so the
        // properties always match the ports in use.
        GreetingsServer greetings = new GreetingsServer().start(0);
        TranslationServer translation = new TranslationServer().start(0);
        System.setProperty("greetings.api.url", greetings.baseUrl());
        // The cards URL points at the same greetings server, so one stub answers both settings.
        System.setProperty("greetings.cards.url", greetings.baseUrl());
        System.setProperty("translator.api.url", translation.baseUrl());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Robolectric does not follow the launch itself; the intent the splash screen queued
            // is passed to MainActivity, so the home screen gets the same extras the splash put on
            // it.
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
            // Runs the tasks posted while the activities were created, so the drawing shows their
            // results.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = home.getWindow().getDecorView();
            // The size comes from the layout done by visible(); a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/home-screen.png").getAbsoluteFile();
            // The relative path resolves against the working directory, and target/ may not exist
            // yet, so its folder is created first.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen: " + png);
        } finally {
            greetings.stop();
            translation.stop();
        }
    }
}
