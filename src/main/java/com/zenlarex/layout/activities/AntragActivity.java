package com.zenlarex.layout.activities;

import com.zenlarex.layout.R;

/**
 * Static Antrag screen whose only action is going back.
 */
public class AntragActivity extends StaticScreenActivity {
    /**
     * The system creates activities through this public no-argument constructor, so the layout is
     * fixed here.
     */
    public AntragActivity() {
        super(R.layout.activity_antrag);
    }
}
