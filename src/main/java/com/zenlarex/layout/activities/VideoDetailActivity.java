/*
 * Plays one video in an embedded player page inside a WebView, shows its details, and loads up to
 * 50 of its top-level comments into a list. onCreate resolves the model, binds the views, starts
 * the player page, formats the publish date and then calls initData. initData runs getCommentInfo,
 * which fetches the comment JSON off the UI thread. Its onPostExecute fills arrayCategoryList and
 * binds it to the list through ListCategoryAdapter. The progress dialog pd is shared by the page
 * callbacks and onDestroy, and onClick switches between the comments and info panels.
 */
package com.zenlarex.layout.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlarex.layout.R;
import com.zenlarex.layout.model.CommentModel;
import com.zenlarex.layout.model.VideoModel;
import com.zenlarex.layout.util.TimeAgo;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one video's player, details and top-level comments. The video comes from the static
 * videoModel, or from the intent when the system recreates this activity in a new process.
 */
public class VideoDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Static handoff from the caller. A recreated process sees null here, and onCreate then reads
     * the same video from the intent.
     */
    public static VideoModel videoModel;

    /**
     * All of these are bound in onCreate. textViewComments and textViewInfo act as tabs that
     * choose which of the two panels below is visible.
     */
    private TextView textViewTitle, textViewChannelTitle, textViewPublishedAt, textViewPlayCount, textViewLikeCount, textViewMsgCount, textViewSubject, textViewComments, textViewInfo;
    private WebView webView;
    /**
     * Exactly one of the two panels is visible at a time: comments on start, and onClick switches
     * them.
     */
    private LinearLayout layoutComments, layoutInfo;

    private RelativeLayout layoutButtonBack, layoutButtonShare;

    //LIST CATEGORY
    private ListView listView;
    /**
     * Built only in onPostExecute and set on the list once, after every comment has been parsed.
     */
    private ListCategoryAdapter listCategoryAdapter;
    /**
     * A fresh list is made in initData. The adapter holds this same list object, so rows read what
     * the task added.
     */
    private ArrayList<CommentModel> arrayCategoryList;

    private TextView textViewPostComment;
    /**
     * Set in onCreate before any page loads, so the page callbacks and onDestroy can always
     * dereference it.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetail);
        // A non-null static value wins over the intent extra. One of the two must supply a model,
        // since the getter calls below dereference it.
        if (videoModel == null) videoModel = (VideoModel) getIntent().getSerializableExtra("videoModel");

        layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutButtonBack);
        layoutButtonBack.setOnClickListener(this);
        layoutButtonShare = (RelativeLayout) findViewById(R.id.layoutButtonShare);
        layoutButtonShare.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        textViewSubject = (TextView) findViewById(R.id.textViewSubject);

        textViewComments = (TextView) findViewById(R.id.textViewComments);
        textViewComments.setOnClickListener(this);
        textViewInfo = (TextView) findViewById(R.id.textViewInfo);
        textViewInfo.setOnClickListener(this);

        layoutComments = (LinearLayout) findViewById(R.id.layoutComments);
        layoutInfo = (LinearLayout) findViewById(R.id.layoutInfo);
        layoutComments.setVisibility(View.VISIBLE);
        layoutInfo.setVisibility(View.GONE);

        textViewPostComment = (TextView) findViewById(R.id.textViewPostComment);
        textViewPostComment.setOnClickListener(this);

        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewChannelTitle = (TextView) findViewById(R.id.textViewChannelTitle);
        textViewPublishedAt = (TextView) findViewById(R.id.textViewPublishedAt);
        textViewPlayCount = (TextView) findViewById(R.id.textViewPlayCount);
        textViewLikeCount = (TextView) findViewById(R.id.textViewLikeCount);
        textViewMsgCount = (TextView) findViewById(R.id.textViewMsgCount);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so the embedded player page can run inside the WebView.
        webSettings.setJavaScriptEnabled(true);

        // The dialog is shown at once and reshown on each page start. Only onPageFinished and
        // onDestroy dismiss it, and onReceivedError leaves it up.
        pd = ProgressDialog.show(this, "", "Loading...", true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webview, String url, Bitmap favicon) {
                pd.show();
            }

            public void onPageFinished(WebView webview, String url) {

                pd.dismiss();

            }

            public void onReceivedError(WebView webView, int errCode, String description, String failingUrl) {
            }
        });

        // The video id is spliced into the embed URL of an iframe that fills the whole WebView,
        // and the markup is passed as UTF-8 HTML rather than loaded from a URL.
        webView.loadData("<iframe width=\"100%\" height=\"100%\" src=\"https://www.youtube.com/embed/"+videoModel.getVideoId()+"\" frameborder=\"0\" allowfullscreen></iframe>", "text/html" , "utf-8");

        textViewSubject.setText(videoModel.getTitle());
        textViewTitle.setText(videoModel.getTitle());
        textViewChannelTitle.setText(videoModel.getChannelTitle());
        // Timestamps with fractional seconds and a literal Z are read as UTC and shown in local
        // time, e.g. "2020-01-02T03:04:05.000Z" becomes "January 02,2020 hh:mm a" in the device
        // zone. The pattern reads up to the seconds and parse ignores the rest, so a timestamp
        // without the .SSS part reads too. One that fails leaves the field with its layout text.
        try {
            SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            dateParser.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
            Date date = dateParser.parse(videoModel.getPubishedAt());
            textViewPublishedAt.setText(dateFormatter.format(date));
        } catch (ParseException e) {

        }

        textViewPlayCount.setText(videoModel.getViewCount());
        textViewLikeCount.setText(videoModel.getLikeCount());
        textViewMsgCount.setText(videoModel.getCommentCount());
        // The comment request starts only after every view is bound and the details are filled.
        initData();
    }

    /**
     * Builds the commentThreads request (plain-text bodies, snippet part, up to 50 results for
     * this video) and hands it to getCommentInfo. The list is replaced first, so the task always
     * fills an empty list.
     */
    public void initData(){
        arrayCategoryList = new ArrayList<>();

        String getUrlComments = VideoActivity.youtubeApi() + "/commentThreads?key="+"YOUR_YOUTUBE_API_KEY"+"&textFormat=plainText&part=snippet&videoId="+videoModel.getVideoId()+"&maxResults=50";
        // the request URL carries the API key, so only the video id is logged
        Log.d("ksc.log","GET Comments for video: "+videoModel.getVideoId());
        // doInBackground runs off the UI thread, and its string result comes back to onPostExecute
        // on the UI thread.
        new getCommentInfo().execute(new String[] {getUrlComments});

    }

    /**
     * Dispatches by view id. The two tab views swap the panels, the post-comment view opens the
     * embed URL in an external app through ACTION_VIEW, and share sends fixed plain text through
     * ACTION_SEND.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.layoutButtonBack){
            onBackPressed();
        }else if(view.getId() == R.id.textViewComments){
            layoutComments.setVisibility(View.VISIBLE);
            layoutInfo.setVisibility(View.GONE);
        }else if(view.getId() == R.id.textViewInfo){
            layoutComments.setVisibility(View.GONE);
            layoutInfo.setVisibility(View.VISIBLE);
        }else if(view.getId() == R.id.textViewPostComment){
            String url = "https://www.youtube.com/embed/"+videoModel.getVideoId();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }else if(view.getId() == R.id.layoutButtonShare){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "MusterApp");
            // The shared text is fixed and carries neither this video's id nor its title.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Schau dir diese tolle Muster App an!\n" +
                    "\n" +
                    "Android: https://play.google.com/store/apps/details?id=com.example.musterapp \n" +
                    "\n" +
                    "iOS: https://itunes.apple.com/us/app/muster-app/id0000000000?ls=1&mt=8" +
                    "\n\n\n\n");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }

    @Override
    protected void onDestroy() {
        // A page still loading ends with the screen, and so does its dialog.
        pd.dismiss();
        super.onDestroy();
    }

    /**
     * Fetches the comment thread JSON in the background and turns it into rows on the UI thread.
     * The first URL argument is the only one used.
     */
    private class getCommentInfo extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... uri) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse;

            String responseString = null;
            try {
                httpResponse = httpClient.execute(new HttpGet(uri[0]));
                HttpEntity httpEntity = httpResponse.getEntity();
                // The body is read whatever the HTTP status, so an error response also reaches the
                // JSON parser.
                responseString = EntityUtils.toString(httpEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject json = new JSONObject(result);

                JSONArray jsonArray = json.getJSONArray("items");

                for(int i=0;i<jsonArray.length();i++){

                    // Follows items[i].snippet.topLevelComment.snippet, so only top-level comments
                    // are read and replies are not. A missing level throws and skips the adapter
                    // binding, even for items already added.
                    JSONObject commentSnippet = jsonArray.getJSONObject(i).getJSONObject("snippet").getJSONObject("topLevelComment");

                    commentSnippet = commentSnippet.getJSONObject("snippet");
                    // Each field is optional in the snippet and falls back to an empty string when
                    // absent.
                    String name = "";
                    if(commentSnippet.has("authorDisplayName")){
                        name = commentSnippet.getString("authorDisplayName");
                    }
                    String imageUrl = "";
                    if(commentSnippet.has("authorProfileImageUrl")){
                        imageUrl = commentSnippet.getString("authorProfileImageUrl");
                    }
                    String comment = "";
                    if(commentSnippet.has("textOriginal")){
                        comment = commentSnippet.getString("textOriginal");
                    }
                    String pubishedAt = "";
                    if(commentSnippet.has("publishedAt")){
                        pubishedAt = commentSnippet.getString("publishedAt");
                    }

                    CommentModel commentModel = new CommentModel(imageUrl, name, comment, pubishedAt);
                    arrayCategoryList.add(commentModel);

                }
                // The adapter is bound once, after the loop. An empty items array gives an empty
                // list and no toast.
                listView = (ListView) findViewById(R.id.listView);
                listCategoryAdapter = new ListCategoryAdapter(VideoDetailActivity.this, arrayCategoryList);
                listView.setAdapter(listCategoryAdapter);
            }catch (Throwable t) {
                Toast.makeText(VideoDetailActivity.this, "Kommentare konnten nicht geladen werden.", Toast.LENGTH_LONG).show();
                Log.e("ksc.log", "JSON Parse Error: " + t.getMessage());
            }
        }
    }

    /**
     * Wraps the given list without copying it, so rows reflect that list's current contents.
     */
    public class ListCategoryAdapter extends BaseAdapter {
        private ArrayList<CommentModel> dataSet;
        private Context mContext;

        public ListCategoryAdapter(Context context, ArrayList<CommentModel> data) {
            mContext = context;
            dataSet = data;
        }

        @Override
        public int getCount() {
            return dataSet.size();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows cannot be told apart by id.
            return 0;
        }

        @Override
        public CommentModel getItem(int position) {
            return dataSet.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CommentModel model = getItem(position);
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = convertView;
            // Rows are recycled through convertView, so every field is set again on each call.
            if (view == null) {
                // Inflating with a null parent drops the root layout parameters declared in the
                // row's XML.
                view = layoutInflater.inflate(R.layout.item_comment, null);
            }

            LinearLayout layoutButtonItem = (LinearLayout) view.findViewById(R.id.layoutButtonItem);
            CircleImageView imageViewProfile = (CircleImageView) view.findViewById(R.id.imageViewProfile);
            TextView textViewUserName = (TextView) view.findViewById(R.id.textViewUserName);
            TextView textViewTime = (TextView) view.findViewById(R.id.textViewTime);
            TextView textViewComment = (TextView) view.findViewById(R.id.textViewComment);

            // The request is tied to this activity's lifecycle, and loading into a recycled view
            // replaces any request still pending for it.
            Glide.with(VideoDetailActivity.this)
                    .asBitmap()
                    .load(model.getImageUrl())
                    .into(imageViewProfile);
            textViewUserName.setText(model.getName() );
            textViewComment.setText(model.getComment());

            // The comment timestamp uses the same UTC format as the video date. If parsing fails,
            // the time text is cleared, so a recycled row shows no old value.
            try {
                SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                dateParser.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date date = dateParser.parse(model.getPubishedAt());

                // TimeAgo receives the comment time as milliseconds since the epoch, UTC-based
                // after the parse above.
                textViewTime.setText(TimeAgo.DateDifference(date.getTime()));
            } catch (Exception e) {
                textViewTime.setText("");
            }
            layoutButtonItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            return view;
        }

    }

}
