/*
 * Shows a fixed list of news entries in a ListView and lets the user narrow it with a search that
 * matches titles and content without regard to case. onCreate wires the back and search buttons,
 * hides the search bar, then calls initData, which builds arrayCategoryList and installs the first
 * adapter. reloadData later swaps in a fresh adapter over either that full list or a filtered
 * copy, so searching never changes arrayCategoryList itself. The search button toggles the bar
 * open and closed, and closing it clears the text and reloads. Tapping an entry's open link starts
 * WebViewActivity with that entry's title and url.
 */
package com.zenlarex.layout.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.zenlarex.layout.R;
import com.zenlarex.layout.model.NewsfeedModel;

import java.util.ArrayList;

public class NewsActivity extends Activity implements View.OnClickListener{
    private RelativeLayout layoutButtonBack;
    private RelativeLayout layoutButtonSearch;
    private LinearLayout layoutSearchArea;
    private ImageView imageViewSearch;
    private EditText editTextSearch;
    private ListView listView;
    /**
     * Full, unfiltered list built once by initData; reloadData reads it as the source for the
     * show-all case and for every search.
     */
    private ArrayList<NewsfeedModel> arrayCategoryList;
    /**
     * Adapter over the full list; a search result uses a separate local adapter, so this field is
     * only reassigned on the show-all path.
     */
    private ListCategoryAdapter listCategoryAdapter;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_news);
        layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutButtonBack);
        layoutButtonBack.setOnClickListener(this);
        layoutButtonSearch = (RelativeLayout) findViewById(R.id.layoutButtonSearch);
        layoutButtonSearch.setOnClickListener(this);
        layoutSearchArea = (LinearLayout) findViewById(R.id.layoutSearchArea);
        imageViewSearch = (ImageView) findViewById(R.id.imageViewSearch);
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        // The search bar starts hidden; the first tap on the search button opens it.
        layoutSearchArea.setVisibility(View.GONE);
        // initData has to run before the listeners below can fire, because reloadData needs
        // listView and arrayCategoryList to be set.
        initData();
        // Makes the keyboard's action key a Done key, which the editor listener below turns into a
        // search.
        editTextSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    reloadData();
                }
                // Returning false does not consume the action, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
        // Enter presses that arrive as key events rather than as an editor action also start a
        // search.
        editTextSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    reloadData();
                    // Only the key-down is consumed, so it goes no further; the matching key-up
                    // falls through to return false.
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Builds the in-memory entries, looks up listView from the layout and installs the adapter, so
     * it must run after setContentView. Each entry's text fields are shown by getView, and its url
     * is passed on when the open link is tapped.
     */
    public void initData(){
        arrayCategoryList = new ArrayList<>();
        NewsfeedModel temp1 = new NewsfeedModel("Schnelle Arztterm",
                "Warum schhenelle Arzttermine wichtig, aber"
                        + "nicht alles sind",
                "16 Jul 2019",
                "12:59 PM",
                "https://www.samplehealth.example/de/kasse/nutzungsbedingungen/index.html?tab=2#tab_module_16_1_2");
        arrayCategoryList.add(temp1);
        NewsfeedModel temp2 = new NewsfeedModel("Nahrugerganzu",
                "Mineralstoffe und Co.in Pillenform - bringt das wes?",
                "16 Jul 2019",
                "12:59 PM",
                "https://www.samplehealth.example/de/kasse/nutzungsbedingungen/index.html?tab=2#tab_module_16_1_2");
        arrayCategoryList.add(temp2);
        NewsfeedModel temp3 = new NewsfeedModel("Nahrugerganzu",
                "Pillenim?",
                "16 Jul 2019",
                "12:59 PM",
                "https://www.samplehealth.example/de/kasse/nutzungsbedingungen/index.html?tab=2#tab_module_16_1_2");
        // The same temp3 object is added four times, so the list holds six rows, and a search that
        // matches temp3 returns all four copies.
        arrayCategoryList.add(temp3);
        arrayCategoryList.add(temp3);
        arrayCategoryList.add(temp3);
        arrayCategoryList.add(temp3);
        listView = (ListView) findViewById(R.id.listView);
        listCategoryAdapter = new ListCategoryAdapter(this,arrayCategoryList);
        listView.setAdapter(listCategoryAdapter);
    }
    /**
     * Filters by the current search text and replaces the list's adapter, hiding the keyboard
     * first. Example: the key "pillen" upper-cases to "PILLEN", which is found in temp2's content
     * ("...Pillenform...") and in temp3's content ("Pillenim?") but not in temp1, so the result
     * has five rows: temp2 and the four temp3 copies.
     */
    public void reloadData(){
        hideKeyboard(this);
        String searchKey = editTextSearch.getText().toString();
        // Show All
        if(searchKey.trim().length() == 0){
            listCategoryAdapter = new ListCategoryAdapter(this,arrayCategoryList);
            listView.setAdapter(listCategoryAdapter);
            return;
        }
        // Show Search
        ArrayList<NewsfeedModel> temArrayList = new ArrayList<>();
        for(int i=0;i<arrayCategoryList.size();i++){
            NewsfeedModel temp = arrayCategoryList.get(i);
            // Both sides are upper-cased so that case is ignored; a hit in either the title or the
            // content is enough, and each list position is added at most once per pass.
            if( temp.getTitle().toUpperCase().contains(searchKey.toUpperCase()) ||
                    temp.getContent().toUpperCase().contains(searchKey.toUpperCase())){
                temArrayList.add(temp);
            }
        }
        // This adapter is kept only in a local variable, so listCategoryAdapter still refers to
        // the full-list adapter after a search.
        ListCategoryAdapter tempListCategoryAdapter = new ListCategoryAdapter(this,temArrayList);
        listView.setAdapter(tempListCategoryAdapter);
    }
    @Override public void onClick(View v) {
        // Button Back
        if(v.getId()== R.id.layoutButtonBack) {
            hideKeyboard(this);
            onBackPressed();
        }
        // Button Search
        else if(v.getId()== R.id.layoutButtonSearch) {
            // When the bar is hidden, it opens and the icon becomes the close icon. When the bar
            // is shown, it closes, the icon returns to search, and the text is cleared.
            if (layoutSearchArea.getVisibility() !=  View.VISIBLE ){
                layoutSearchArea.setVisibility(View.VISIBLE);
                imageViewSearch.setImageResource(R.drawable.icon_close);
            }
            else {
                hideKeyboard(this);
                layoutSearchArea.setVisibility(View.GONE);
                imageViewSearch.setImageResource(R.drawable.icon_search);
                // The text has to be cleared before reloadData; otherwise the old key would still
                // filter the list after the bar is gone.
                editTextSearch.setText("");
                reloadData();
            }
        }
    }
    /**
     * Hides the soft keyboard using the window token of the focused view; when nothing has focus,
     * a new View is created only so there is a view to ask for a token.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Binds NewsfeedModel entries to item_newsfeed rows. It keeps a reference to the list it is
     * given, whether that is the full list or a filtered one.
     */
    public class ListCategoryAdapter extends BaseAdapter{
        private ArrayList<NewsfeedModel> dataSet;
        private Context mContext;
        public ListCategoryAdapter(Context context, ArrayList<NewsfeedModel> data) {
            this.mContext = context;
            this.dataSet = data;
        }
        @Override
        public int getCount() {
            return dataSet.size();
        }
        @Override
        public NewsfeedModel getItem(int position) {
            return dataSet.get(position);
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated only when the ListView offers no recycled one; recycled rows are
            // refilled below, so every field has to be set on each call.
            if(convertView == null ){
                convertView = inflater.inflate(R.layout.item_newsfeed, null);
            }
            final NewsfeedModel dataModel = getItem(position);
            TextView textViewTime = (TextView)convertView.findViewById(R.id.textViewTime);
            TextView textViewDate = (TextView)convertView.findViewById(R.id.textViewDate);
            TextView textViewTitle = (TextView)convertView.findViewById(R.id.textViewTitle);
            TextView textViewContent = (TextView)convertView.findViewById(R.id.textViewContent);
            TextView textViewOpen = (TextView)convertView.findViewById(R.id.textViewOpen);
            textViewTime.setText(dataModel.getTime());
            textViewDate.setText(dataModel.getDate());
            textViewTitle.setText(dataModel.getTitle());
            textViewContent.setText(dataModel.getContent());
            // A new listener is attached on each bind so that it captures the entry now shown; any
            // listener left on a recycled row is replaced.
            textViewOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "title" and "url" extras carry the entry to WebViewActivity;
                    // SettingsActivity and SocialMediaActivity use the same keys.
                    Intent intent = new Intent(NewsActivity.this, WebViewActivity.class);
                    intent.putExtra("title",dataModel.getTitle());
                    intent.putExtra("url",dataModel.getUrl());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
