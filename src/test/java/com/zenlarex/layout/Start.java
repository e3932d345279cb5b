package com.zenlarex.layout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenlarex.layout.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import youtube.YouTubeApiStandIn;

/**
 * Starts the app as a device does: the YouTube Data API stand-in comes up and youtube.api points
 * at it, the launcher opens SplashActivity with the network permissions granted at install, and
 * after the splash the activity then in front is printed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Set before any activity starts, so the app reads this address when it first calls the
        // API.
        System.setProperty("youtube.api", YouTubeApiStandIn.start().url());
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so the splash has nothing to request and goes straight on.
        shadowOf(app).grantPermissions("android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE");
        // The launcher intent, so the activity the manifest marks as the entry point is the one
        // started.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Three seconds covers the splash delay that SplashActivityTest pins at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is taken from the started intent, so the printout names whatever the splash
        // really opened.
        Activity front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("In front: " + front.getClass().getName());
    }
}
