/*
 * Lists the videos of one YouTube channel and lets the user reorder them by views, likes or
 * publish date, filter them by title and open one in VideoDetailActivity. initData shows a
 * blocking progress dialog and starts getVideoList, which fetches up to 50 search results, joins
 * their video ids and starts getVideoDetialInfo. That task fetches snippet and statistics for
 * those ids, fills arrayCategoryList, sorts it by views descending and sets the adapter. Each tab
 * handler and reloadData builds a new ListCategoryAdapter from that shared list, sorted in place
 * or filtered into a copy, and the three comparators read the string counts and dates kept on
 * VideoModel.
 */
package com.zenlarex.layout.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlarex.layout.R;
import com.zenlarex.layout.model.VideoModel;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoActivity extends Activity implements View.OnClickListener{

    /**
     * Shown by initData, dismissed by whichever task ends the load or by onDestroy.
     */
    public ProgressDialog dialog;

    private ListView listView;
    private ListCategoryAdapter listCategoryAdapter;
    /**
     * The full loaded list: emptied by initData before each load, sorted in place by the tabs and
     * used as the source for search filtering.
     */
    private ArrayList<VideoModel> arrayCategoryList;

    private RelativeLayout layoutButtonBack, layoutButtonSearch;
    private TextView textViewFeatured, textViewPopular, textViewRecent;
    private LinearLayout layoutSearchArea;
    private ImageView imageViewSearch;
    private EditText editTextSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        layoutButtonBack = (RelativeLayout) this.findViewById(R.id.layoutButtonBack);
        layoutButtonBack.setOnClickListener(this);

        textViewFeatured = (TextView) this.findViewById(R.id.textViewFeatured);
        textViewFeatured.setOnClickListener(this);

        textViewPopular = (TextView) this.findViewById(R.id.textViewPopular);
        textViewPopular.setOnClickListener(this);

        textViewRecent = (TextView) this.findViewById(R.id.textViewRecent);
        textViewRecent.setOnClickListener(this);

        layoutButtonSearch = (RelativeLayout) this.findViewById(R.id.layoutButtonSearch);
        layoutButtonSearch.setOnClickListener(this);

        layoutSearchArea = (LinearLayout) this.findViewById(R.id.layoutSearchArea);
        imageViewSearch = (ImageView) this.findViewById(R.id.imageViewSearch);
        editTextSearch = (EditText) this.findViewById(R.id.editTextSearch);
        // The search bar starts hidden; layoutButtonSearch toggles it.
        layoutSearchArea.setVisibility(View.GONE);

        listView = (ListView) this.findViewById(R.id.listView);
        // Starts the two-step fetch; the list shows once the second request succeeds.
        initData();

        editTextSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The Done action on the soft keyboard runs the title filter; returning false leaves the
        // action to the default handling as well.
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) reloadData();
                return false;
            }
        });
        // Catches Enter sent as a key event; only ACTION_DOWN is handled, so one press filters
        // once, and returning true consumes it.
        editTextSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    reloadData();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Address of the YouTube Data API: the system property youtube.api, or Google's own.
     */
    public static String youtubeApi() {
        return System.getProperty("youtube.api", "https://www.googleapis.com/youtube/v3");
    }

    public void initData(){
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        arrayCategoryList = new ArrayList<VideoModel>();
        // The task's result arrives on the main thread in onPostExecute, which chains the detail
        // request.
        new getVideoList().execute();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.layoutButtonBack){
            hideKeyboard(this);
            onBackPressed();
        }
        else if(v.getId() == R.id.textViewFeatured){
            // Each tab hides and clears the search, resorts the whole list in place, rebinds it,
            // and marks its own label white while the others turn blue.
            hideKeyboard(this);
            layoutSearchArea.setVisibility(View.GONE);
            imageViewSearch.setImageResource(R.drawable.icon_search);
            editTextSearch.setText("");

            // reverseOrder turns the ascending view-count comparator into most-viewed first; view
            // counts 5, 120 and 40 end up as 120, 40, 5.
            Collections.sort(this.arrayCategoryList, Collections.reverseOrder(new VideoModelSortByFeatured()));
            listCategoryAdapter = new ListCategoryAdapter(this, this.arrayCategoryList);
            listView.setAdapter(listCategoryAdapter);

            textViewFeatured.setTextColor(Color.parseColor("#ffffff"));
            textViewPopular.setTextColor(Color.parseColor("#0081dd"));
            textViewRecent.setTextColor(Color.parseColor("#0081dd"));
        }
        else if(v.getId() == R.id.textViewPopular){
            hideKeyboard(this);
            layoutSearchArea.setVisibility(View.GONE);
            imageViewSearch.setImageResource(R.drawable.icon_search);
            editTextSearch.setText("");

            // Same as Featured but on like counts, highest first.
            Collections.sort(this.arrayCategoryList, Collections.reverseOrder(new VideoModelSortByPopular()));
            listCategoryAdapter = new ListCategoryAdapter(this, this.arrayCategoryList);
            listView.setAdapter(listCategoryAdapter);

            textViewFeatured.setTextColor(Color.parseColor("#0081dd"));
            textViewPopular.setTextColor(Color.parseColor("#ffffff"));
            textViewRecent.setTextColor(Color.parseColor("#0081dd"));
        }
        else if(v.getId() == R.id.textViewRecent){
            hideKeyboard(this);
            layoutSearchArea.setVisibility(View.GONE);
            imageViewSearch.setImageResource(R.drawable.icon_search);
            editTextSearch.setText("");

            // Recent reverses its comparator, as the other two tabs do, to put the newest first.
            Collections.sort(this.arrayCategoryList, Collections.reverseOrder(new VideoModelSortByRecent()));
            listCategoryAdapter = new ListCategoryAdapter(this, this.arrayCategoryList);
            listView.setAdapter(listCategoryAdapter);

            textViewFeatured.setTextColor(Color.parseColor("#0081dd"));
            textViewPopular.setTextColor(Color.parseColor("#0081dd"));
            textViewRecent.setTextColor(Color.parseColor("#ffffff"));
        }
        else if(v.getId() == R.id.layoutButtonSearch){
            // First press opens the bar and shows the close icon. The second hides it, clears the
            // keyword and calls reloadData, which with an empty keyword shows the whole list
            // again.
            if(layoutSearchArea.getVisibility() != View.VISIBLE) {
                layoutSearchArea.setVisibility(View.VISIBLE);
                imageViewSearch.setImageResource(R.drawable.icon_close);
            } else {
                hideKeyboard(this);
                layoutSearchArea.setVisibility(View.GONE);
                imageViewSearch.setImageResource(R.drawable.icon_search);
                editTextSearch.setText("");
                reloadData();
            }
        }
    }

    public void reloadData(){
        hideKeyboard(this);
        String keyword = editTextSearch.getText().toString();
        // A blank or whitespace-only keyword shows the full list in its current tab order.
        if(keyword.trim().length() == 0){
            listCategoryAdapter = new ListCategoryAdapter(this, this.arrayCategoryList);
            listView.setAdapter(listCategoryAdapter);
            return;
        }

        ArrayList<VideoModel> arrayFilterList = new ArrayList<>();
        for(int i=0; i<this.arrayCategoryList.size(); i++) {
            VideoModel videoModel = this.arrayCategoryList.get(i);
            // Case-insensitive substring match on the title: for keyword "cat", a title "Best
            // CATS" matches since both sides are upper-cased.
            if (videoModel.getTitle().toUpperCase().contains(keyword.toUpperCase())) {
                arrayFilterList.add(videoModel);
            }
        }
        // Filter results are always ordered by views, whichever tab was chosen last;
        // arrayCategoryList itself keeps its order.
        Collections.sort(arrayFilterList, Collections.reverseOrder(new VideoModelSortByFeatured()));
        ListCategoryAdapter listCategoryAdapter = new ListCategoryAdapter(this, arrayFilterList);
        listView.setAdapter(listCategoryAdapter);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)  activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            // Gives the call below a view to read a window token from when nothing has focus.
            currentFocusedView = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    public class VideoModelSortByFeatured implements Comparator<VideoModel>
    {
        public int compare(VideoModel a, VideoModel b)
        {
            // Counts come from the API as strings and may pass the int range; a non-numeric value
            // throws NumberFormatException out of the sort.
            long lA = Long.parseLong(a.viewCount);
            long lB = Long.parseLong(b.viewCount);
            // Ascending by count; every caller wraps it in reverseOrder.
            return Long.valueOf(lA).compareTo(lB);
        }
    }

    public class VideoModelSortByPopular implements Comparator<VideoModel>
    {
        public int compare(VideoModel a, VideoModel b)
        {
            long lA = Long.parseLong(a.likeCount);
            long lB = Long.parseLong(b.likeCount);
            return Long.valueOf(lA).compareTo(lB);
        }
    }

    /**
     * The pattern reads up to the seconds and parse ignores the rest, so timestamps with and
     * without milliseconds, as in "2020-01-02T03:04:05Z", both parse.
     */
    public class VideoModelSortByRecent implements Comparator<VideoModel>
    {
        public int compare(VideoModel a, VideoModel b)
        {
            // A new formatter per comparison, in the device's default time zone; both dates use
            // the same zone, so their order is unaffected.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date1 = null,  date2=null;

            try{
                date1= sdf.parse(a.getPubishedAt());
            } catch (ParseException e) {}
            try{
                date2= sdf.parse(b.getPubishedAt());
            } catch (ParseException e) {}

            if(date1 != null && date2 != null){
                return date1.compareTo(date2);
            }

            // A date that fails to parse ranks as the oldest, so the order stays consistent.
            return date1 == null ? (date2 == null ? 0 : -1) : 1;
        }
    }

    public class ListCategoryAdapter extends BaseAdapter {
        private ArrayList<VideoModel> dataSet;
        private Context mContext;

        public ListCategoryAdapter(Context context, ArrayList<VideoModel> data) {
            this.mContext = context;
            this.dataSet = data;
        }

        @Override
        public int getCount() {
            return this.dataSet.size();
        }

        @Override
        public VideoModel getItem(int i) {
            return this.dataSet.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Each row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            // A recycled row is reused; every field below is set again, so none of the previous
            // item's data stays.
            if (convertView == null) {
                // Inflated with no parent, so item_video's root layout parameters are not applied.
                view = mInflater.inflate(R.layout.item_video, null);
            } else {
                view = convertView;
            }

            final VideoModel dataModel = getItem(position);

            LinearLayout layoutButtonItem = (LinearLayout) view.findViewById(R.id.layoutButtonItem);
            TextView textViewChannelTitle = (TextView) view.findViewById(R.id.textViewChannelTitle);
            TextView textViewPublishedAt = (TextView) view.findViewById(R.id.textViewPublishedAt);
            TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
            TextView textViewPlayCount = (TextView) view.findViewById(R.id.textViewPlayCount);
            TextView textViewLikeCount = (TextView) view.findViewById(R.id.textViewLikeCount);
            TextView textViewMsgCount = (TextView) view.findViewById(R.id.textViewMsgCount);
            ImageView imageViewVideo = (ImageView) view.findViewById(R.id.imageViewVideo);

            textViewChannelTitle.setText(dataModel.getChannelTitle());

            // The UTC date, with or without milliseconds, is shown in local time, as on the detail
            // screen. An unparseable date clears the text, so a recycled row shows no old date.
            try {
                SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                parseFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat myFormat = new SimpleDateFormat("MMMM dd,yyyy hh:mm a");
                Date date = parseFormat.parse(dataModel.getPubishedAt());
                textViewPublishedAt.setText(myFormat.format(date));
            } catch (ParseException e) { textViewPublishedAt.setText(""); }

            textViewTitle.setText(dataModel.getTitle());
            textViewPlayCount.setText(dataModel.getViewCount());
            textViewLikeCount.setText(dataModel.getLikeCount());
            textViewMsgCount.setText(dataModel.getCommentCount());

            // Glide follows the activity's lifecycle, and loading into a reused ImageView replaces
            // the request started for that row's previous item.
            Glide.with(VideoActivity.this)
                    .asBitmap()
                    .load(dataModel.getImageUrl())
                    .into(imageViewVideo);

            layoutButtonItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected item is passed through a static field, and in the intent for a
                    // detail screen that the system recreates in a new process.
                    VideoDetailActivity.videoModel = dataModel;
                    Intent intent = new Intent(VideoActivity.this, VideoDetailActivity.class);
                    intent.putExtra("videoModel", dataModel);
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    private class getVideoList extends AsyncTask<String,Void,String> {

        protected void onPreExecute(){}

        protected String doInBackground(String... arg0) {
            String response = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Search request: at most 50 of the channel's results, newest first, with only the
                // id part, so each item carries just its kind and id.
                HttpGet httpGet = new HttpGet(youtubeApi() + "/search?key=YOUR_API_KEY&channelId=YOUR_CHANNEL_ID&part=id&order=date&maxResults=50");
                HttpResponse httpResponse = httpClient.execute(httpGet);
                response = EntityUtils.toString(httpResponse.getEntity());
            } catch (Exception e) { e.printStackTrace(); }

            // Null on any network failure; onPostExecute then fails in the JSONObject constructor,
            // logs, dismisses the dialog and tells the user.
            return response;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);

            try {
                JSONObject json = new JSONObject(jsonStr);
                JSONArray items = json.getJSONArray("items");
                String url, videoId = "";

                // Collect the video ids for a single details request
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject id = item.getJSONObject("id");
                    // Only items whose id has a videoId are kept, so other result kinds are
                    // skipped; for ids a and b the string becomes "a,b,".
                    if(id.has("videoId")) videoId += id.getString("videoId") + ",";
                }
                // One details request for all collected ids; the 50 matches the search limit.
                url = youtubeApi() + "/videos?part=snippet,contentDetails,statistics&id="+videoId+"&maxResults=50&key=YOUR_API_KEY";
                Log.d("ksc.log", "GET POSTS Detail URL: " + url);
                // The dialog stays up; getVideoDetialInfo dismisses it.
                new getVideoDetialInfo().execute(url);

            } catch (Throwable t) {
                // No detail task will run on this path, so the dialog is closed here.
                dialog.dismiss();
                Toast.makeText(VideoActivity.this, "Videos konnten nicht geladen werden.", Toast.LENGTH_LONG).show();
                Log.e("ksc.log", "JSON Parse Error: " + t.getMessage());
            }
        }

    }

    private class getVideoDetialInfo extends AsyncTask<String,Void,String> {

        protected void onPreExecute(){}

        protected String doInBackground(String... arg0) {
            String response = null;
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // arg0[0] is the detail URL built in getVideoList.onPostExecute.
                HttpGet httpGet = new HttpGet(arg0[0]);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                response = EntityUtils.toString(httpResponse.getEntity());
            } catch (Exception e) { e.printStackTrace(); }

            return response;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            // Dismissed before parsing, so both the success and the error path end with the dialog
            // closed.
            dialog.dismiss();

            try {
                JSONObject json = new JSONObject(jsonStr);
                JSONArray items = json.getJSONArray("items");

                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject snippet = item.getJSONObject("snippet");
                    // A missing snippet throws and stops the whole loop; missing thumbnails,
                    // medium or statistics give an empty image address and zero counts.
                    JSONObject thumbnails = snippet.has("thumbnails") ? snippet.getJSONObject("thumbnails") : new JSONObject();
                    JSONObject medium = thumbnails.has("medium") ? thumbnails.getJSONObject("medium") : new JSONObject();
                    JSONObject statistics = item.has("statistics") ? item.getJSONObject("statistics") : new JSONObject();

                    String id = item.has("id") ? item.getString("id") : "";
                    String publishedAt = snippet.has("publishedAt") ? snippet.getString("publishedAt") : "";
                    String title = snippet.has("title") ? snippet.getString("title") : "";
                    String description = snippet.has("description") ? snippet.getString("description") : "";
                    String channelTitle = snippet.has("channelTitle") ? snippet.getString("channelTitle") : "";
                    String url = medium.has("url") ? medium.getString("url") : "";
                    // Missing counts default to "0" because the comparators parse every count with
                    // Long.parseLong.
                    String viewCount = statistics.has("viewCount") ? statistics.getString("viewCount") : "0";
                    String likeCount = statistics.has("likeCount") ? statistics.getString("likeCount") : "0";
                    String commentCount = statistics.has("commentCount") ? statistics.getString("commentCount") : "0";

                    VideoModel videoModel = new VideoModel(id, url, publishedAt, title, channelTitle, description, viewCount, likeCount, commentCount);
                    // Appends to the list that initData emptied.
                    arrayCategoryList.add(videoModel);
                }

                // The first order is by views, most first, the same order the Featured tab gives.
                Collections.sort(arrayCategoryList, Collections.reverseOrder(new VideoModelSortByFeatured()));
                listView = (ListView) VideoActivity.this.findViewById(R.id.listView);
                listCategoryAdapter = new ListCategoryAdapter(VideoActivity.this, arrayCategoryList);
                listView.setAdapter(listCategoryAdapter);
            } catch (Throwable t) {
                Toast.makeText(VideoActivity.this, "Videos konnten nicht geladen werden.", Toast.LENGTH_LONG).show();
                Log.e("ksc.log", "JSON Parse Error: " + t.getMessage());
            }
        }

    }

    @Override
    protected void onDestroy() {
        // A load still running ends on a destroyed screen; its dialog goes with the screen.
        dialog.dismiss();
        super.onDestroy();
    }

}
