/*
 * Shows the splash layout, then opens MainActivity after a 3000 ms delay and finishes itself. On
 * API 23 and up, it first checks the internet, network-state and Wi-Fi-state permissions at run
 * time. onCreate calls systemCheck, which either requests the missing permissions or posts the
 * delayed start on the shared handler. onRequestPermissionsResult posts the same delayed start
 * once the answer arrives, and onDestroy clears the handler. onCreate also fetches the Firebase
 * instance token and subscribes to a messaging topic.
 */
package com.zenlarex.layout.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.zenlarex.layout.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * systemCheck's request.
     */
    private static final int PERMISSIONS = 777;
    private String TAG = "ksc.log";
    /**
     * Delay in milliseconds before MainActivity starts, used by both scheduling paths.
     */
    final private int SPLASH_DISPLAY_LENGTH = 3000;
    /** Holds the delayed start of MainActivity, so that onDestroy can cancel it. */
    private final Handler handler = new Handler();

    private ImageView imageView;
    /**
     * Hold the last checkSelfPermission results; below API 23 they stay 0, which equals
     * PackageManager.PERMISSION_GRANTED.
     */
    private int canAccessInternet = 0;
    private int canAccessNetworkState = 0;
    private int canAccessWifiState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        imageView = (ImageView)this.findViewById(R.id.imageView);
        // Below API 23 the permissions are granted at install, so systemCheck only schedules the
        // delayed start of MainActivity there.
        systemCheck();

        // The listener is bound to this activity, so the Tasks API drops it when the activity
        // stops. On success the topic subscription runs and the token is logged at error level.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
            String token = instanceIdResult.getToken();
            FirebaseMessaging.getInstance().subscribeToTopic("CloudMessaging");
            Log.e(TAG, "deviceTokenId: " + token);
        });
    }

    public void systemCheck(){
        // Collects only the permissions not yet granted; an empty list means nothing to ask, so
        // the delayed start is posted at once.
        List<String> permissions = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canAccessInternet = checkSelfPermission("android.permission.INTERNET");
            if (canAccessInternet != PackageManager.PERMISSION_GRANTED)
                permissions.add("android.permission.INTERNET");

            canAccessNetworkState = checkSelfPermission("android.permission.ACCESS_NETWORK_STATE");
            if (canAccessNetworkState != PackageManager.PERMISSION_GRANTED)
                permissions.add("android.permission.ACCESS_NETWORK_STATE");

            canAccessWifiState = checkSelfPermission("android.permission.ACCESS_WIFI_STATE");
            if (canAccessWifiState != PackageManager.PERMISSION_GRANTED)
                permissions.add("android.permission.ACCESS_WIFI_STATE");
        }

        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]),
                    PERMISSIONS);
        } else {

            // Runs on the main thread after SPLASH_DISPLAY_LENGTH; finish removes the splash so
            // Back from MainActivity does not return here.
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, SPLASH_DISPLAY_LENGTH);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS:
                // Only grantResults[0] is read, so the first permission in the request decides; an
                // empty array schedules nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, SPLASH_DISPLAY_LENGTH);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "OnDestroy Splash Screen");
        // A user who leaves before the delay ends is not taken to MainActivity afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Drops the drawable reference held by the image view once the activity is destroyed.
        imageView.setImageDrawable(null);
    }
}
