package com.zenlarex.layout.activities;

import com.zenlarex.layout.R;

/**
 * Static Bkk screen whose only action is going back.
 */
public class BkkActivity extends StaticScreenActivity {
    /**
     * The system creates activities through this public no-argument constructor, so the layout is
     * fixed here.
     */
    public BkkActivity() {
        super(R.layout.activity_bkk);
    }
}
