/*
 * Checks the WebView screen opened from two other screens. Opened from Settings' policy button,
 * its print button is hidden; opened from Main's magazine button, it shows a title, loads a URL
 * and prints. Robolectric has neither part printing needs, so the test swaps the WebView's
 * internal provider and the context's print service for reflective proxies that record the names
 * of printed jobs. Finally the back button must finish the activity.
 */
package com.zenlarex.layout.activities;

import static com.zenlarex.layout.activities.UserSteps.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.IPrintManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewProvider;
import android.widget.TextView;

import com.zenlarex.layout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Builds and sets up the starting screen, clicks the given button, and uses UserSteps.follow
     * to start the WebViewActivity that the click asked for.
     */
    private static WebViewActivity open(Class<? extends Activity> from, int button) {
        Activity screen = Robolectric.buildActivity(from).setup().get();
        screen.findViewById(button).performClick();
        return follow(screen, WebViewActivity.class);
    }

    @Test
    public void showsTitleLoadsUrlAndPrintsOnlyWhenAsked() {
        assertEquals(View.GONE, open(SettingsActivity.class, R.id.layoutButtonPolicy).findViewById(R.id.layoutButtonPrint).getVisibility());

        WebViewActivity page = open(MainActivity.class, R.id.layoutButtonMagazine);
        assertEquals("Magazin", ((TextView) page.findViewById(R.id.textViewTitle)).getText().toString());
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://www.zeitschrift.example/", shadowOf(webView).getLastLoadedUrl());
        View print = page.findViewById(R.id.layoutButtonPrint);
        assertEquals(View.VISIBLE, print.getVisibility());
        // Robolectric has no WebView renderer and no print service: the page's provider hands out
        // a document adapter, as a real WebView's does, and the service keeps the jobs' names.
        Object provider = ReflectionHelpers.getField(webView, "mProvider");
        // Every provider call except createPrintDocumentAdapter is passed to the original
        // provider, so loading and the shadow's last loaded URL keep working; the adapter's empty
        // callbacks never report back, which is enough because only the job's name is checked.
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(WebViewProvider.class.getClassLoader(),
                new Class<?>[]{WebViewProvider.class}, (proxy, method, args) ->
                        method.getName().equals("createPrintDocumentAdapter") ? new PrintDocumentAdapter() {
                            public void onLayout(PrintAttributes o, PrintAttributes n, CancellationSignal c, LayoutResultCallback r, Bundle b) {}
                            public void onWrite(PageRange[] p, ParcelFileDescriptor d, CancellationSignal c, WriteResultCallback r) {}
                        } : method.invoke(provider, args)));
        List<String> jobs = new ArrayList<>();
        IPrintManager service = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
                new Class<?>[]{IPrintManager.class}, (proxy, method, args) -> {
                    // The first argument of IPrintManager.print is the job's name; returning null
                    // for every method is enough, as the test reads only the names.
                    if (method.getName().equals("print")) jobs.add((String) args[0]);
                    return null;
                });
        ((ShadowContextImpl) Shadow.extract(page.getBaseContext()))
                .setSystemService(Context.PRINT_SERVICE, new PrintManager(page, service, 0, 0));
        // The click has to look up the print service after the replacement above, so this order
        // matters.
        print.performClick();
        // Exactly one job, with the page's print title.
        assertEquals(Arrays.asList("Beispielkasse Print"), jobs);

        page.findViewById(R.id.layoutButtonBack).performClick();
        assertTrue(page.isFinishing());
    }
}
