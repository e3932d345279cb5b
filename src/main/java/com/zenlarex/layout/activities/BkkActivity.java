package com.zenlarex.layout.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlarex.layout.R;

/**
 * Static Bkk screen whose only action is going back.
 */
public class BkkActivity extends Activity implements View.OnClickListener{
    private RelativeLayout layoutButtonBack;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bkk);
        layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutButtonBack);
        layoutButtonBack.setOnClickListener(this);
    }
    @Override public void onClick(View v) {
        // Button Back
        if(v.getId()== R.id.layoutButtonBack) {
            onBackPressed();
        }
    }
}
