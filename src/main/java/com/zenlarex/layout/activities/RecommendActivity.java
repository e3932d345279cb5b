/*
 * Screen with a back button and a share button. Share hands a fixed plain-text message and subject
 * to whichever app handles ACTION_SEND.
 */
package com.zenlarex.layout.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenlarex.layout.R;

public class RecommendActivity extends Activity implements View.OnClickListener{
    private RelativeLayout layoutButtonBack;
    private Button buttonShare;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_weiterempfehlen);
        layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutButtonBack);
        layoutButtonBack.setOnClickListener(this);
        buttonShare = (Button) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(this);
    }
    @Override public void onClick(View v) {
        // Button Back
        if(v.getId()== R.id.layoutButtonBack) {
            onBackPressed();
        }
        // Button Share
        else if(v.getId()== R.id.buttonShare) {
            // No target class is set, so Android resolves the intent by its action and the
            // text/plain type. EXTRA_SUBJECT carries the subject line and EXTRA_TEXT the message
            // body.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "SampleHealth");
            share.putExtra(Intent.EXTRA_TEXT, "Schau dir diese tolle Sample Health App an!\n\nAndroid: https://play.google.com/store/apps/details?id=YOUR_ANDROID_APP_ID \n\niOS: https://itunes.apple.com/us/app/sample-health/idYOUR_IOS_APP_ID?ls=1&mt=8\n\n\n\n");
            share.setType("text/plain");
            startActivity(share);
        }
    }
}
