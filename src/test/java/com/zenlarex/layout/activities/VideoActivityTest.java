package com.zenlarex.layout.activities;

import static com.zenlarex.layout.activities.UserSteps.follow;
import static com.zenlarex.layout.activities.UserSteps.row;
import static com.zenlarex.layout.activities.UserSteps.fromMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import youtube.YouTubeApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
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
        System.setProperty("youtube.api", youtube.url());
    }

    /** Runs the main looper until done holds, while the app's AsyncTasks work in the background. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("waited in vain", true, done.getAsBoolean());
    }

    private static List<String> titles(VideoActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) titles.add(((VideoModel) adapter.getItem(i)).getTitle());
        return titles;
    }

    private VideoActivity openVideos() throws InterruptedException {
        VideoActivity videos = fromMore(0, VideoActivity.class);
        waitFor(() -> !videos.dialog.isShowing());
        return videos;
    }

    @Test
    public void videosListSortsSearchesAndOpensDetail() throws Exception {
        VideoActivity videos = openVideos();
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
        search.setText("SCHLAF");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("Besser schlafen"), titles(videos));

        row(videos.findViewById(R.id.listView), 0).findViewById(R.id.layoutButtonItem).performClick();
        follow(videos, VideoDetailActivity.class);
        assertEquals("vid_schlaf03", VideoDetailActivity.videoModel.getVideoId());
    }

    @Test
    public void videoDetailShowsVideoAndCommentsAndSwitchesTabs() throws Exception {
        VideoActivity videos = openVideos();
        row(videos.findViewById(R.id.listView), 1).findViewById(R.id.layoutButtonItem).performClick();
        VideoDetailActivity detail = follow(videos, VideoDetailActivity.class);
        assertEquals("Rückenschule für den Alltag", ((TextView) detail.findViewById(R.id.textViewSubject)).getText().toString());
        assertEquals("Beispielkasse", ((TextView) detail.findViewById(R.id.textViewChannelTitle)).getText().toString());
        assertEquals("1520", ((TextView) detail.findViewById(R.id.textViewPlayCount)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.textViewMsgCount)).getText().toString());

        ListView comments = detail.findViewById(R.id.listView);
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
        assertEquals("https://www.youtube.com/embed/vid_rueck01", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.layoutButtonShare).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void failedLoadDismissesDialogAndLeavesAnEmptyList() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("youtube.api", "http://127.0.0.1:" + closed.getLocalPort() + "/youtube/v3");
        }
        VideoActivity videos = openVideos();
        videos.findViewById(R.id.textViewPopular).performClick();
        assertEquals(0, titles(videos).size());
        videos.findViewById(R.id.layoutButtonSearch).performClick();
        videos.findViewById(R.id.layoutButtonSearch).performClick();
        assertEquals(0, titles(videos).size());
        assertFalse(videos.isFinishing());
    }
}
