/*
 * Drives the video list and video detail screens through Robolectric against a local HTTP server
 * that answers YouTube Data API calls. The server is started once for the class, and each test
 * points the youtube.api system property at it. Each test opens the list with UserSteps.fromMore
 * and runs the main looper until the activity's dialog closes. It then clicks sort tabs, search
 * and rows, and reads back adapter items or shown text. The default time zone is set to
 * Europe/Berlin for each test and reset afterwards, so date formatting is checked away from UTC.
 * One test points youtube.api at a closed port to check the failure path.
 */
package com.zenlarex.layout.activities;

import static com.zenlarex.layout.activities.UserSteps.follow;
import static com.zenlarex.layout.activities.UserSteps.row;
import static com.zenlarex.layout.activities.UserSteps.fromMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlarex.layout.R;
import com.zenlarex.layout.model.VideoModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import youtube.YouTubeApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Shared by all tests and kept running between them, so every test sees the same channel data,
     * with dates built from the one server start time.
     */
    private static YouTubeApiStandIn youtube;

    @BeforeClass
    public static void startStandIn() throws Exception {
        youtube = YouTubeApiStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        youtube.stop();
    }

    @Before
    public void pointAtStandIn() {
        // Set again before every test because failedLoadDismissesDialogAndLeavesAnEmptyList
        // overwrites it with a closed port, which later tests would otherwise hit.
        System.setProperty("youtube.api", youtube.url());
        // The API's dates are UTC; in another zone the screens must show them in local time.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void restoreZone() {
        // Null resets the default to the zone the JVM started with, so the Berlin setting does not
        // leak into other test classes.
        TimeZone.setDefault(null);
    }

    /** Runs the main looper until done holds, while the app's AsyncTasks work in the background. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 passes with a 20 ms sleep each, so roughly ten seconds plus idling time before
        // giving up; idle() runs work already posted to the main thread, such as results handed
        // back from background tasks.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so one that turns true on the last
        // pass still succeeds.
        assertEquals("waited in vain", true, done.getAsBoolean());
    }

    private static List<String> titles(VideoActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        List<String> titles = new ArrayList<>();
        // A null adapter, for a list not yet filled, gives an empty list instead of throwing; each
        // item is cast to VideoModel, so the adapter must hold those.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) titles.add(((VideoModel) adapter.getItem(i)).getTitle());
        return titles;
    }

    private VideoActivity openVideos() throws InterruptedException {
        VideoActivity videos = fromMore(0, VideoActivity.class);
        // The dialog closing marks the end of loading, in failure as well as success, which the
        // failed-load test relies on.
        waitFor(() -> !videos.dialog.isShowing());
        return videos;
    }

    @Test
    public void videosListSortsSearchesAndOpensDetail() throws Exception {
        VideoActivity videos = openVideos();
        // Order right after loading, before any tab is clicked; the titles are those of the local
        // server's channel data.
        assertEquals(Arrays.asList("Impfungen für Erwachsene", "Rückenschule für den Alltag",
                "Gesunde Ernährung im Büro", "Besser schlafen"), titles(videos));

        videos.findViewById(R.id.textViewPopular).performClick();
        assertEquals(Arrays.asList("Gesunde Ernährung im Büro", "Rückenschule für den Alltag",
                "Impfungen für Erwachsene", "Besser schlafen"), titles(videos));
        videos.findViewById(R.id.textViewRecent).performClick();
        assertEquals(Arrays.asList("Besser schlafen", "Gesunde Ernährung im Büro",
                "Rückenschule für den Alltag", "Impfungen für Erwachsene"), titles(videos));
        videos.findViewById(R.id.textViewFeatured).performClick();
        assertEquals("Impfungen für Erwachsene", titles(videos).get(0));

        videos.findViewById(R.id.layoutButtonSearch).performClick();
        EditText search = videos.findViewById(R.id.editTextSearch);
        // An upper-case part of a title checks that search ignores case and matches inside a
        // title.
        search.setText("SCHLAF");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("Besser schlafen"), titles(videos));

        // After the search only one row is left, so row 0 is the match; its id is then read back
        // through the static VideoDetailActivity.videoModel.
        row(videos.findViewById(R.id.listView), 0).findViewById(R.id.layoutButtonItem).performClick();
        follow(videos, VideoDetailActivity.class);
        assertEquals("vid_schlaf03", VideoDetailActivity.videoModel.getVideoId());
    }

    @Test
    public void countsPastTheIntRangeAndMissingDatesStillSort() {
        // get() without setup() runs no lifecycle call such as onCreate, so no load starts; the
        // instance is needed only because the comparators are inner classes.
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).get();
        // 3000000000 is above the int maximum of 2147483647, so these counts only compare
        // correctly when not parsed as int; the undated model has an empty published date.
        VideoModel billions = new VideoModel("x", "", "2026-12-01T10:00:00Z", "x", "x", "", "3000000000", "3000000000", "0");
        VideoModel undated = new VideoModel("y", "", "", "y", "y", "", "310", "12", "0");
        assertEquals(1, videos.new VideoModelSortByFeatured().compare(billions, undated));
        assertEquals(1, videos.new VideoModelSortByPopular().compare(billions, undated));
        // compare gives -1 for (undated, billions) and 1 for the reverse, so a missing date is
        // ordered consistently in both directions instead of throwing.
        assertEquals(-1, videos.new VideoModelSortByRecent().compare(undated, billions));
        assertEquals(1, videos.new VideoModelSortByRecent().compare(billions, undated));
    }

    @Test
    public void videoDetailShowsVideoAndCommentsAndSwitchesTabs() throws Exception {
        VideoActivity videos = openVideos();
        View listed = row(videos.findViewById(R.id.listView), 1);
        String date = ((TextView) listed.findViewById(R.id.textViewPublishedAt)).getText().toString();
        // The expected form is a month word, a two-digit day, a comma, a four-digit year and a
        // 12-hour time with AM or PM.
        assertTrue(date, date.matches("\\w+ \\d\\d,\\d{4} \\d\\d:\\d\\d [AP]M"));
        listed.findViewById(R.id.layoutButtonItem).performClick();
        VideoDetailActivity detail = follow(videos, VideoDetailActivity.class);
        // Same text on the detail screen shows that both screens format the date alike.
        assertEquals(date, ((TextView) detail.findViewById(R.id.textViewPublishedAt)).getText().toString());
        assertEquals("Rückenschule für den Alltag", ((TextView) detail.findViewById(R.id.textViewSubject)).getText().toString());
        assertEquals("Beispielkasse", ((TextView) detail.findViewById(R.id.textViewChannelTitle)).getText().toString());
        assertEquals("1520", ((TextView) detail.findViewById(R.id.textViewPlayCount)).getText().toString());
        // The comment count is the length of the video's comments array on the server, which is
        // also the number of rows checked below.
        assertEquals("2", ((TextView) detail.findViewById(R.id.textViewMsgCount)).getText().toString());

        ListView comments = detail.findViewById(R.id.listView);
        // Comments arrive through a separate request after the detail opens, so the adapter is
        // waited for rather than read at once.
        waitFor(() -> comments.getAdapter() != null);
        assertEquals(2, comments.getAdapter().getCount());
        View first = row(comments, 0);
        assertEquals("Anna M.", ((TextView) first.findViewById(R.id.textViewUserName)).getText().toString());
        assertEquals("Sehr hilfreich, danke!", ((TextView) first.findViewById(R.id.textViewComment)).getText().toString());
        assertEquals("2 hours ago", ((TextView) first.findViewById(R.id.textViewTime)).getText().toString());
        assertEquals("3 days ago", ((TextView) row(comments, 1).findViewById(R.id.textViewTime)).getText().toString());

        detail.findViewById(R.id.textViewInfo).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.layoutComments).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutInfo).getVisibility());
        detail.findViewById(R.id.textViewComments).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutComments).getVisibility());

        detail.findViewById(R.id.textViewPostComment).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the share
        // intent and not this one again.
        assertEquals("https://www.youtube.com/embed/vid_rueck01", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.layoutButtonShare).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(detail).getNextStartedActivity().getAction());

        // The system recreates the screen in a new process, where the static handoff is empty.
        VideoDetailActivity.videoModel = null;
        // Building from the detail's own Intent with setup() runs onCreate again; with the static
        // field cleared, the subject shown can only come from what the Intent carries.
        VideoDetailActivity recreated = Robolectric.buildActivity(VideoDetailActivity.class, detail.getIntent()).setup().get();
        assertEquals("Rückenschule für den Alltag", ((TextView) recreated.findViewById(R.id.textViewSubject)).getText().toString());
    }

    @Test
    public void failedLoadDismissesDialogAndLeavesAnEmptyList() throws Exception {
        // Port 0 gets a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so the app's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("youtube.api", "http://127.0.0.1:" + closed.getLocalPort() + "/youtube/v3");
        }
        VideoActivity videos = openVideos();
        assertEquals("Videos konnten nicht geladen werden.", ShadowToast.getTextOfLatestToast());
        videos.findViewById(R.id.textViewPopular).performClick();
        assertEquals(0, titles(videos).size());
        // Two clicks on the search button with nothing loaded must keep the list empty and the
        // activity running.
        videos.findViewById(R.id.layoutButtonSearch).performClick();
        videos.findViewById(R.id.layoutButtonSearch).performClick();
        assertEquals(0, titles(videos).size());
        assertFalse(videos.isFinishing());
    }
}
