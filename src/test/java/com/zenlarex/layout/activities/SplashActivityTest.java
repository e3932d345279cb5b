/*
 * Robolectric tests of the launch screen. With all network permissions granted it must wait three
 * seconds, start MainActivity, finish, subscribe to the messaging topic and log the device token.
 * With some permissions missing it must request exactly those and move on only if they are
 * granted. idleFor advances the main looper so the delay runs in simulated time.
 */
package com.zenlarex.layout.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The three permissions the splash checks; the tests grant all of them or only the first to
     * drive each path.
     */
    static final String[] NETWORK = {"android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE"};

    @Test
    public void startOpensMainAfterThreeSecondsAndSubscribes() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(NETWORK);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();

        // At 2.9 seconds nothing has started yet, and the further 100 ms reaches the 3-second
        // mark, pinning the delay from both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("CloudMessaging"));
        assertTrue(ShadowLog.getLogsForTag("ksc.log").stream().anyMatch(l -> l.msg.startsWith("deviceTokenId: ")));
        // Building MainActivity from the exact intent the splash sent checks that this hand-off
        // starts without error.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void missingPermissionsAreRequestedAndTheAnswerDecides() {
        Application app = RuntimeEnvironment.getApplication();
        // Only INTERNET is granted, so the request must list just the other two, in declaration
        // order.
        shadowOf(app).grantPermissions(NETWORK[0]);
        for (boolean grant : new boolean[]{true, false}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            assertArrayEquals(new String[]{NETWORK[1], NETWORK[2]}, request.requestedPermissions);
            // Robolectric records a permission request as a started activity with this action. The
            // intent is consumed here so the next check sees only what follows the answer.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
            int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // The answer is fed back by calling the callback directly, with one result per
            // requested permission.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Granted answers lead to MainActivity after the delay and finish the splash. Denied
            // answers start nothing and leave it open.
            assertEquals(grant, next != null && next.getComponent().getClassName().equals(MainActivity.class.getName()));
            assertEquals(grant, splash.isFinishing());
        }
    }
}
