/*
 * Robolectric tests of the home screen. Each tile or button is tapped in turn, and follow checks
 * that the next started intent targets the expected activity and then builds that activity; links
 * handed to the system are read straight from the intent. The second test walks into settings and
 * checks its policy page and back button.
 */
package com.zenlarex.layout.activities;

import static com.zenlarex.layout.activities.UserSteps.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlarex.layout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void tilesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layoutButtonNews).performClick();
        follow(main, NewsActivity.class);
        main.findViewById(R.id.layoutButtonPortal).performClick();
        // The portal tile hands an ACTION_VIEW intent to the system instead of opening an in-app
        // screen, so the intent is read raw rather than through follow.
        Intent portal = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("https://portal.beispielkasse.example/bitgo_gs/de/oeffentlich/login/login.xhtml", portal.getDataString());
        main.findViewById(R.id.layoutButtonAntrag).performClick();
        follow(main, AntragActivity.class);
        main.findViewById(R.id.layoutButtonMagazine).performClick();
        // WebViewActivity takes its page title, URL and a print flag as extras. The default false
        // makes the assertion fail when the flag is missing.
        WebViewActivity magazine = follow(main, WebViewActivity.class);
        assertEquals("Magazin", magazine.getIntent().getStringExtra("title"));
        assertEquals("https://www.zeitschrift.example/", magazine.getIntent().getStringExtra("url"));
        assertTrue(magazine.getIntent().getBooleanExtra("print", false));
        main.findViewById(R.id.layoutButtonMore).performClick();
        follow(main, MoreActivity.class);
        main.findViewById(R.id.imageViewButtonSetting).performClick();
        follow(main, SettingsActivity.class);
    }

    @Test
    public void settingsGoBackAndOpenThePrivacyPolicy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageViewButtonSetting).performClick();
        SettingsActivity settings = follow(main, SettingsActivity.class);
        settings.findViewById(R.id.layoutButtonPolicy).performClick();
        WebViewActivity policy = follow(settings, WebViewActivity.class);
        assertEquals("Privacy Policy", policy.getIntent().getStringExtra("title"));
        assertEquals("https://www.samplehealth.example/mitgliederantrag_online/html/online_mitgliedschafterklaerung_de.html",
                policy.getIntent().getStringExtra("url"));
        settings.findViewById(R.id.layoutButtonBack).performClick();
        // Back finishes the settings activity, which Robolectric reports through isFinishing.
        assertTrue(settings.isFinishing());
    }
}
