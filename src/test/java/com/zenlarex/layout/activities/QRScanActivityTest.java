/*
 * Robolectric tests of the QR scanner screen, reached through position 4 of Mehr. scan answers the
 * started capture intent as the scanner activity would. Each test then checks the dialog showing
 * the code, the intent its positive button starts, or the history list. The history is read from
 * the list adapter and is expected to survive building a new QRScanActivity.
 */
package com.zenlarex.layout.activities;

import static com.zenlarex.layout.activities.UserSteps.fromMore;
import static com.zenlarex.layout.activities.UserSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.zenlarex.layout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QRScanActivityTest {
    private static QRScanActivity open() {
        return fromMore(4, QRScanActivity.class);
    }

    /** Taps scan and answers as the scanner activity does: with the code read, or cancelled. */
    private static void scan(QRScanActivity scanner, String code) {
        // The scan button must start the library's CaptureActivity. Its intent is reused below so
        // that receiveResult delivers the answer to that request.
        scanner.findViewById(R.id.textViewScan).performClick();
        Intent scan = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A null code models a cancelled scan, RESULT_CANCELED with no data. Otherwise the code
        // goes into the scanner library's result extra with RESULT_OK.
        if (code == null) shadowOf(scanner).receiveResult(scan, Activity.RESULT_CANCELED, null);
        else shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
    }

    /**
     * Copies the adapter's items in list order, which the assertions compare with the order of the
     * scans.
     */
    private static Object[] history(QRScanActivity scanner) {
        ListView list = scanner.findViewById(R.id.listView);
        Object[] items = new Object[list.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) items[i] = list.getAdapter().getItem(i);
        return items;
    }

    @Test
    public void scanShowsDialogIsSavedAndStaysAfterRestart() {
        QRScanActivity scanner = open();
        scan(scanner, "https://www.beispielkasse.example/fragebogen");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("https://www.beispielkasse.example/fragebogen", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button starts the view intent only once the main looper runs, so the looper
        // is idled before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.beispielkasse.example/fragebogen", open.getDataString());

        scan(scanner, "FAMILIE-42");
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        // The negative button dismisses the dialog and starts nothing. The code is still recorded,
        // as the reopened screen shows below.
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // A new activity instance lists both codes in scan order, so the history outlives the
        // first instance.
        QRScanActivity again = open();
        assertEquals(Arrays.asList("https://www.beispielkasse.example/fragebogen", "FAMILIE-42"), Arrays.asList(history(again)));
        row(again.findViewById(R.id.listView), 1).findViewById(R.id.layoutButtonItem).performClick();
        assertEquals("FAMILIE-42", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void codeThatNoAppOpensGetsAMessage() {
        QRScanActivity scanner = open();
        scan(scanner, "FAMILIE-42");
        // checkActivities(true) makes Robolectric fail startActivity when no activity resolves the
        // intent, the case for a plain code like this. The screen is then expected to show the
        // toast checked below and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Keine App kann diesen Code öffnen.", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void cancelledScanChangesNothing() {
        QRScanActivity scanner = open();
        scan(scanner, "FAMILIE-42");
        // The reset leaves only dialogs from the cancelled scan for the null check below.
        ShadowDialog.reset();
        scan(scanner, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("FAMILIE-42"), Arrays.asList(history(scanner)));
        // Checked on the same instance and on a freshly opened one, so the cancel adds neither to
        // the shown list nor to what a new screen loads.
        assertEquals(Arrays.asList("FAMILIE-42"), Arrays.asList(history(open())));
    }
}
