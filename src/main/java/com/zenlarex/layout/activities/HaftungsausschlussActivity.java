package com.zenlarex.layout.activities;

import com.zenlarex.layout.R;

/**
 * Static Haftungsausschluss screen whose only action is going back.
 */
public class HaftungsausschlussActivity extends StaticScreenActivity {
    /**
     * The system creates activities through this public no-argument constructor, so the layout is
     * fixed here.
     */
    public HaftungsausschlussActivity() {
        super(R.layout.activity_haftungsausschluss);
    }
}
