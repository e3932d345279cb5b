/*
 * Base for screens whose only control is a back button. A subclass passes its layout resource to
 * the constructor, and onCreate inflates it and registers the activity as the click listener of
 * its layoutButtonBack view. onClick then turns a tap on that view into onBackPressed.
 */
package com.zenlarex.layout.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlarex.layout.R;

/**
 * Static screen whose only action is going back, as RoutePlanerActivity is; each subclass names
 * its layout.
 */
public abstract class StaticScreenActivity extends Activity implements View.OnClickListener{
    /**
     * Layout resource fixed at construction. It must contain a RelativeLayout with id
     * layoutButtonBack, because onCreate casts that view and sets a listener on it.
     */
    private final int layout;
    private RelativeLayout layoutButtonBack;
    protected StaticScreenActivity(int layout) {
        this.layout = layout;
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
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
