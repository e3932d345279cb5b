package com.zenlarex.layout.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlarex.layout.R;

import org.robolectric.Robolectric;

/**
 * What a user does on the app's screens, shared by the tests: follow the screen an activity
 * started, tap a list row, reach a screen through Mehr, run a search.
 */
class UserSteps {
    /**
     * Takes the next started intent off the queue, checks its target and builds that screen with
     * the intent, so its extras arrive.
     */
    static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    static View row(ListView list, int position) {
        // A null convertView builds a fresh row for position, which can be clicked without the
        // list being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens Mehr and taps its entry at position, as a user reaches that screen. */
    static <T extends Activity> T fromMore(int position, Class<T> screen) {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The row's layoutButtonItem takes the tap, not the row itself.
        row(more.findViewById(R.id.listView), position).findViewById(R.id.layoutButtonItem).performClick();
        return follow(more, screen);
    }

    static void search(Activity activity, String key) {
        EditText search = activity.findViewById(R.id.editTextSearch);
        search.setText(key);
        // The done action follows the text, as from the keyboard; callers read the list after it.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }
}
