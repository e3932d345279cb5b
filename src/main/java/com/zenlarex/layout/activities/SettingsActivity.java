/*
 * Settings screen with a back button and a privacy-policy entry. The entry opens a fixed page in
 * WebViewActivity, passing the same "title" and "url" extras that the news list uses.
 */
package com.zenlarex.layout.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlarex.layout.R;

public class SettingsActivity extends Activity implements View.OnClickListener{
    private RelativeLayout layoutButtonBack;
    private LinearLayout layoutButtonPolicy;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_setting);
        layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutButtonBack);
        layoutButtonBack.setOnClickListener(this);
        layoutButtonPolicy = (LinearLayout) findViewById(R.id.layoutButtonPolicy);
        layoutButtonPolicy.setOnClickListener(this);
    }
    @Override public void onClick(View v) {
        // Button Back
        if(v.getId()== R.id.layoutButtonBack) {
            onBackPressed();
        }
        // Button Policy
        else if(v.getId()== R.id.layoutButtonPolicy) {
            // Unlike the social-media links, this intent sets no "print" extra.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "Privacy Policy");
            intent.putExtra("url", "https://www.samplehealth.example/mitgliederantrag_online/html/online_mitgliedschafterklaerung_de.html");
            startActivity(intent);
        }
    }
}
