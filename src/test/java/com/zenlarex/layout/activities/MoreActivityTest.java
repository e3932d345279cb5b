/*
 * Robolectric tests of the Mehr list: every row is tapped and its target checked, the search
 * narrows the list, and the back button closes the route planner and the static screens. ENTRIES
 * holds the expected list in order. It pairs each label either with the activity class the row
 * should start or with the URL a WebViewActivity should load, and the other tests index into it by
 * row.
 */
package com.zenlarex.layout.activities;

import static com.zenlarex.layout.activities.UserSteps.follow;
import static com.zenlarex.layout.activities.UserSteps.fromMore;
import static com.zenlarex.layout.activities.UserSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlarex.layout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    /**
     * Order matters here. Row positions used in this file and by fromMore elsewhere, such as 2 for
     * the route planner and 4 for the QR scanner, are indexes into this table, so inserting an
     * entry shifts them all.
     */
    private static final Object[][] ENTRIES = {
            {"Videos", VideoActivity.class}, {"Vorteilsrechner", "https://rechner.beispielkasse.example/"},
            {"Routenplaner", RoutePlanerActivity.class}, {"Weiterempfehlen", RecommendActivity.class},
            {"QR Scanner Familienfragebogen", QRScanActivity.class}, {"BKK- Präventionskampagnen", BkkActivity.class},
            {"Social Media", SocialMediaActivity.class}, {"Kontakt", KontaktActivity.class},
            {"Datenschutz", "https://portal.beispielkasse.example/bitgo_gs/de/datenschutz/uebersicht_daten_und_verbraucherschutz.xhtml"},
            {"Haftungsausschluss", HaftungsausschlussActivity.class}, {"Impressum", ImpressumActivity.class}};

    @Test
    public void everyEntryOpensItsScreenOrPage() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView list = more.findViewById(R.id.listView);
        assertEquals(ENTRIES.length, list.getAdapter().getCount());
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(ENTRIES[i][0], list.getAdapter().getItem(i));
            row(list, i).findViewById(R.id.layoutButtonItem).performClick();
            // The video row is checked only by the class name of the started intent; unlike the
            // other targets, that activity is not built.
            if (ENTRIES[i][1] == VideoActivity.class) {
                assertEquals(VideoActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
            } else if (ENTRIES[i][1] instanceof String) {
                Intent page = follow(more, WebViewActivity.class).getIntent();
                assertEquals(ENTRIES[i][0], page.getStringExtra("title"));
                assertEquals(ENTRIES[i][1], page.getStringExtra("url"));
            } else {
                follow(more, ((Class<?>) ENTRIES[i][1]).asSubclass(Activity.class));
            }
        }
    }

    @Test
    public void searchNarrowsIgnoringCase() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView list = more.findViewById(R.id.listView);
        more.findViewById(R.id.layoutButtonSearch).performClick();
        EditText search = more.findViewById(R.id.editTextSearch);
        // The query "rout" matches only Routenplaner, which starts with a capital R, so the single
        // hit shows that matching ignores case.
        search.setText("rout");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Routenplaner", list.getAdapter().getItem(0));
    }

    @Test
    public void routePlannerOpensAndBackClosesIt() {
        RoutePlanerActivity route = fromMore(2, RoutePlanerActivity.class);
        route.findViewById(R.id.layoutButtonBack).performClick();
        assertTrue(route.isFinishing());
    }

    @Test
    public void staticScreensOpenAndBackClosesThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layoutButtonAntrag).performClick();
        Activity[] screens = {follow(main, AntragActivity.class), null, null, null};
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Rows 5, 9 and 10 are the BKK, Haftungsausschluss and Impressum entries of ENTRIES, the
        // static screens reached through Mehr. Antrag is reached from the home screen instead, so
        // screens[0] is filled before the loop and row i fills slot i + 1.
        int[] rows = {5, 9, 10};
        for (int i = 0; i < rows.length; i++) {
            row(more.findViewById(R.id.listView), rows[i]).findViewById(R.id.layoutButtonItem).performClick();
            screens[i + 1] = follow(more, ((Class<?>) ENTRIES[rows[i]][1]).asSubclass(Activity.class));
        }
        for (Activity screen : screens) {
            screen.findViewById(R.id.layoutButtonBack).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
