/*
 * Robolectric test that reaches the contact screen through position 7 of the Mehr list and checks
 * its map and each contact button. The map fragment's GoogleMap is captured through getMapAsync.
 * Each button tap is checked by taking the next started intent from the activity's shadow, so
 * every check consumes exactly the intent its own tap produced.
 */
package com.zenlarex.layout.activities;

import static com.zenlarex.layout.activities.UserSteps.fromMore;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenlarex.layout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KontaktActivityTest {
    @Test
    public void mapShowsTheOfficeAndButtonsSendTheirIntents() {
        KontaktActivity kontakt = fromMore(7, KontaktActivity.class);

        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the map out. It stays null until the main looper runs the callback.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) kontakt.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers on the main looper, so the looper must be idled before map[0] is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        MarkerOptions marker = map[0].getMarkers().get(0);
        assertEquals("Beispielkasse Zentrale 12345 Musterstadt, Deutschland", marker.getTitle());
        // A delta of 0 demands exact equality with the coordinates and zoom the activity sets.
        assertEquals(48.81583, marker.getPosition().latitude, 0);
        assertEquals(9.172284, map[0].getCamera().target.longitude, 0);
        assertEquals(17, map[0].getCamera().zoom, 0);

        kontakt.findViewById(R.id.layoutButtonShare).performClick();
        assertEquals("text/plain", shadowOf(kontakt).getNextStartedActivity().getType());
        kontakt.findViewById(R.id.layoutButtonCallUs).performClick();
        // The call button starts nothing by itself; it first asks through an alert dialog. Only
        // the positive answer, after the looper has run, starts the dial intent.
        assertEquals(null, shadowOf(kontakt).getNextStartedActivity());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(kontakt).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals("+49301234567", dial.getData().getSchemeSpecificPart());

        // The directions link embeds the same coordinates and title as the marker, so moving the
        // office means changing both expectations.
        kontakt.findViewById(R.id.layoutButtonDirections).performClick();
        assertEquals("http://maps.google.com/maps?q=loc:48.81583,9.172284 (Beispielkasse Zentrale 12345 Musterstadt, Deutschland)",
                shadowOf(kontakt).getNextStartedActivity().getDataString());
        kontakt.findViewById(R.id.layoutButtonWebsite).performClick();
        assertEquals("https://www.beispielkasse.example", shadowOf(kontakt).getNextStartedActivity().getDataString());
        kontakt.findViewById(R.id.layoutButtonEmail).performClick();
        Intent mail = shadowOf(kontakt).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@beispielkasse.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
