/*
 * Robolectric tests of the news screen and of the search shared by the news, Mehr and social media
 * lists. Row counts come from the list adapter, so each check sees only what the filter left.
 * Searching goes through UserSteps.search, which sets the text and fires the done action.
 */
package com.zenlarex.layout.activities;

import static com.zenlarex.layout.activities.UserSteps.follow;
import static com.zenlarex.layout.activities.UserSteps.row;
import static com.zenlarex.layout.activities.UserSteps.search;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlarex.layout.R;
import com.zenlarex.layout.model.NewsfeedModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    /**
     * Number of rows the adapter currently exposes, which after a search is the filtered count.
     */
    static int shown(Activity activity) {
        return ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount();
    }

    @Test
    public void newsListsEntriesSearchesAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layoutButtonNews).performClick();
        NewsActivity news = follow(main, NewsActivity.class);
        ListView list = news.findViewById(R.id.listView);
        assertEquals(6, list.getAdapter().getCount());

        View searchArea = news.findViewById(R.id.layoutSearchArea);
        assertEquals(View.GONE, searchArea.getVisibility());
        news.findViewById(R.id.layoutButtonSearch).performClick();
        assertEquals(View.VISIBLE, searchArea.getVisibility());
        // Opening the search swaps the search icon for a close icon, checked through the resource
        // the drawable was created from.
        assertEquals(R.drawable.icon_close, shadowOf(((ImageView) news.findViewById(R.id.imageViewSearch)).getDrawable()).getCreatedFromResId());
        search(news, "mineralstoffe");
        assertEquals(1, shown(news));
        assertEquals("Nahrugerganzu", ((NewsfeedModel) list.getAdapter().getItem(0)).getTitle());

        row(list, 0).findViewById(R.id.textViewOpen).performClick();
        WebViewActivity page = follow(news, WebViewActivity.class);
        assertEquals("Nahrugerganzu", page.getIntent().getStringExtra("title"));
        assertEquals("https://www.samplehealth.example/de/kasse/nutzungsbedingungen/index.html?tab=2#tab_module_16_1_2",
                page.getIntent().getStringExtra("url"));
    }

    @Test
    public void searchFiltersIgnoreCaseAndBlankOrClosedSearchShowsAll() {
        Class<?>[] screens = {NewsActivity.class, MoreActivity.class, SocialMediaActivity.class};
        // Unfiltered row counts in the same order as screens: 6 news entries, 11 Mehr entries and
        // 2 social channels.
        int[] all = {6, 11, 2};
        for (int i = 0; i < screens.length; i++) {
            Activity activity = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            activity.findViewById(R.id.layoutButtonSearch).performClick();
            search(activity, "FACEBOOK");
            // Only index 2, the social media list, has an entry matching the upper-case query, and
            // only index 0, the news list, matches the mixed-case query further down. Each screen
            // therefore gets one hit where its data has a match and zero elsewhere.
            assertEquals(i == 2 ? 1 : 0, shown(activity));
            // A query made only of spaces counts as no filter and brings back every row.
            search(activity, "   ");
            assertEquals(all[i], shown(activity));
            search(activity, "sChNeLlE");
            assertEquals(i == 0 ? 1 : 0, shown(activity));
            // Tapping the search button again closes the area, clears the text and restores the
            // full list.
            activity.findViewById(R.id.layoutButtonSearch).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.layoutSearchArea).getVisibility());
            assertEquals("", ((EditText) activity.findViewById(R.id.editTextSearch)).getText().toString());
            assertEquals(all[i], shown(activity));
        }
    }
}
