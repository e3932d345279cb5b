/*
 * Robolectric test that opens the recommend screen through position 3 of Mehr, taps share and
 * checks that a plain-text send intent goes out whose text carries both store links.
 */
package com.zenlarex.layout.activities;

import static com.zenlarex.layout.activities.UserSteps.fromMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlarex.layout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    @Test
    public void shareSendsTheStoreLinks() {
        RecommendActivity recommend = fromMore(3, RecommendActivity.class);
        recommend.findViewById(R.id.buttonShare).performClick();
        Intent share = shadowOf(recommend).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Only link prefixes are checked, so the text around them can change without breaking the
        // test.
        assertTrue(text.contains("https://play.google.com/store/apps/details?id="));
        assertTrue(text.contains("https://itunes.apple.com/us/app/sample-health/"));
    }
}
