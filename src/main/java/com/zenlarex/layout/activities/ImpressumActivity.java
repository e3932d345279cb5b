package com.zenlarex.layout.activities;

import com.zenlarex.layout.R;

/**
 * Static Impressum screen whose only action is going back.
 */
public class ImpressumActivity extends StaticScreenActivity {
    /**
     * The system creates activities through this public no-argument constructor, so the layout is
     * fixed here.
     */
    public ImpressumActivity() {
        super(R.layout.activity_impressum);
    }
}
