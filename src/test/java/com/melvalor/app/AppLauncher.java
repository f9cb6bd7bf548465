package com.melvalor.app;

import android.app.Activity;

import com.melvalor.app.content.activity.main.LandingActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command's host (not a test): starts the app as a phone does, against the server
 * stand-in, and prints the screen it settles on and saves a PNG of it under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at " + sServer.baseUrl());
        phone.launch();
        phone.runUntil(() -> phone.top() instanceof LandingActivity, 60000);
        phone.step(500);
        Activity screen = phone.top();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Phone.visibleTexts(screen.getWindow().getDecorView())) System.out.println("  " + text);
        File png = new File("target/" + screen.getClass().getSimpleName() + ".png");
        Phone.screenshot(screen.getWindow().getDecorView(), png);
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
