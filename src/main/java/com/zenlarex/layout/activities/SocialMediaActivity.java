/*
 * Lists two fixed social-network entries and lets the user filter them by name with a
 * case-insensitive search. Setup, the search bar toggle and reloading follow the same steps as
 * NewsActivity: initData fills arrayCategoryList and installs the adapter, and reloadData swaps in
 * a new adapter over the full list or a filtered copy. Each row reuses the item_scan_history
 * layout, and tapping it opens the matching profile in WebViewActivity with a title, a url and a
 * "print" flag set to true.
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

import java.util.ArrayList;

public class SocialMediaActivity extends Activity implements View.OnClickListener{
    private RelativeLayout layoutButtonBack;
    private RelativeLayout layoutButtonSearch;
    private LinearLayout layoutSearchArea;
    private ImageView imageViewSearch;
    private EditText editTextSearch;
    private ListView listView;
    /**
     * These names also pick the link in getView's click handler, so a renamed entry would no
     * longer open any page.
     */
    private ArrayList<String> arrayCategoryList;
    private ListCategoryAdapter listCategoryAdapter;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_social);
        layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutButtonBack);
        layoutButtonBack.setOnClickListener(this);
        layoutButtonSearch = (RelativeLayout) findViewById(R.id.layoutButtonSearch);
        layoutButtonSearch.setOnClickListener(this);
        layoutSearchArea = (LinearLayout) findViewById(R.id.layoutSearchArea);
        imageViewSearch = (ImageView) findViewById(R.id.imageViewSearch);
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        layoutSearchArea.setVisibility(View.GONE);
        // initData has to run before the listeners below can fire, because reloadData needs
        // listView and arrayCategoryList to be set.
        initData();
        // Makes the keyboard's action key a Done key, which the editor listener turns into a
        // search.
        editTextSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done triggers a search, and false is returned in every case, so the action
                // is never consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    reloadData();
                } return false;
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
                    // Only the Enter key-down is consumed; every other event falls through to
                    // return false.
                    return true;
                } return false;
            }
        });
    }
    /**
     * Builds the list in display order and looks up listView from the layout, so it must run after
     * setContentView.
     */
    public void initData(){
        arrayCategoryList = new ArrayList<>();
        arrayCategoryList.add("Instagram");
        arrayCategoryList.add("Facebook");

        listView = (ListView) findViewById(R.id.listView);
        listCategoryAdapter = new ListCategoryAdapter(this,arrayCategoryList);
        listView.setAdapter(listCategoryAdapter);
    }
    /**
     * Filters by the current search text and replaces the adapter, hiding the keyboard first.
     * Example: the key "book" upper-cases to "BOOK", which is found in "FACEBOOK" but not in
     * "INSTAGRAM", so one row is left; the key "a" matches both.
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
        ArrayList<String> temArrayList = new ArrayList<>();
        for(int i=0;i<arrayCategoryList.size();i++){
            String temp = arrayCategoryList.get(i);
            if( temp.toUpperCase().contains(searchKey.toUpperCase())){
                temArrayList.add(temp);
            }
        }
        // This adapter is kept only in a local variable, so listCategoryAdapter still refers to
        // the full-list adapter.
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
            // When the bar is hidden, it opens with the close icon. When it is shown, it closes,
            // the search icon comes back, and the text is cleared before the reload.
            if (layoutSearchArea.getVisibility() !=  View.VISIBLE ){
                layoutSearchArea.setVisibility(View.VISIBLE);
                imageViewSearch.setImageResource(R.drawable.icon_close);
            }
            else {
                hideKeyboard(this);
                layoutSearchArea.setVisibility(View.GONE);
                imageViewSearch.setImageResource(R.drawable.icon_search);
                // The text has to be cleared before reloadData so that the empty key restores the
                // full list.
                editTextSearch.setText("");
                reloadData();
            }
        }
    }
    /**
     * Hides the soft keyboard using the focused view's window token; when nothing has focus, a new
     * View is created only to ask it for a token.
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
     * Binds the name strings to item_scan_history rows. It keeps a reference to whichever list it
     * is given, full or filtered.
     */
    public class ListCategoryAdapter extends BaseAdapter{
        private ArrayList<String> dataSet;
        private Context mContext;
        public ListCategoryAdapter(Context context, ArrayList<String> data) {
            this.mContext = context;
            this.dataSet = data;
        }
        @Override
        public int getCount() {
            return dataSet.size();
        }
        @Override
        public String getItem(int position) {
            return dataSet.get(position);
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated only when no recycled one is offered; the text and the listener
            // are set again on every call.
            if(convertView == null ){
                convertView = inflater.inflate(R.layout.item_scan_history, null);
            }
            final String dataModel = getItem(position);
            LinearLayout layoutButtonItem = (LinearLayout)convertView.findViewById(R.id.layoutButtonItem);
            TextView textViewItem = (TextView)convertView.findViewById(R.id.textViewItem);
            textViewItem.setText(dataModel);
            // A new listener is attached on each bind so that it captures the name now shown.
            layoutButtonItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // contentEquals compares the row text exactly. With the current list, one of
                    // the two branches always matches, and any other name would do nothing.
                    if(dataModel.contentEquals("Instagram")){
                        Intent intent = new Intent(SocialMediaActivity.this, WebViewActivity.class);
                        intent.putExtra("title","Instagram");
                        intent.putExtra("url","https://www.instagram.com/samplehealth");
                        // Both social links pass "print" as true; the policy link in
                        // SettingsActivity sends no such extra.
                        intent.putExtra("print",true);
                        startActivity(intent);
                    }else if(dataModel.contentEquals("Facebook")){
                        Intent intent = new Intent(SocialMediaActivity.this, WebViewActivity.class);
                        intent.putExtra("title","Facebook");
                        intent.putExtra("url","http://www.facebook.com/SampleHealth");
                        intent.putExtra("print",true);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }
}
