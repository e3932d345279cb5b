/*
 * Robolectric test of the social media screen, reached through position 6 of Mehr. It checks the
 * order of the two channels, narrows the list by a partial name and opens the single match in
 * WebViewActivity.
 */
package com.zenlarex.layout.activities;

import static com.zenlarex.layout.activities.UserSteps.search;
import static com.zenlarex.layout.activities.UserSteps.follow;
import static com.zenlarex.layout.activities.UserSteps.fromMore;
import static com.zenlarex.layout.activities.UserSteps.row;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zenlarex.layout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialMediaActivityTest {
    @Test
    public void channelsAreListedSearchedAndOpened() {
        SocialMediaActivity social = fromMore(6, SocialMediaActivity.class);
        ListView list = social.findViewById(R.id.listView);
        assertEquals("Instagram", list.getAdapter().getItem(0));
        assertEquals("Facebook", list.getAdapter().getItem(1));

        social.findViewById(R.id.layoutButtonSearch).performClick();
        // "face" is a lower-case prefix of the second label, so one row is left, now at position
        // 0, which is the row that row(list, 0) taps.
        search(social, "face");
        assertEquals(1, list.getAdapter().getCount());
        row(list, 0).findViewById(R.id.layoutButtonItem).performClick();
        WebViewActivity page = follow(social, WebViewActivity.class);
        assertEquals("Facebook", page.getIntent().getStringExtra("title"));
        assertEquals("http://www.facebook.com/SampleHealth", page.getIntent().getStringExtra("url"));
    }
}
