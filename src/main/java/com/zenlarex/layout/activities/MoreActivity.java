/*
 * Shows a list of further entries, each with an icon and a label, plus a toggled search field that
 * filters the list by substring. initData builds the fixed list of labels and sets the first
 * adapter; reloadData rebuilds an adapter from either the full list or a filtered copy whenever
 * the search is confirmed or closed. The inner adapter picks each row's icon and tap target by
 * comparing the label text, so the strings in initData, in the icon branches and in the click
 * branches must stay identical. Most actions first hide the soft keyboard through hideKeyboard.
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

public class MoreActivity extends Activity implements View.OnClickListener
{
// ============================================ VARIABLE ========================================
        private RelativeLayout layoutButtonBack;
        private RelativeLayout layoutButtonSearch;
        private LinearLayout layoutSearchArea;
        private EditText editTextSearch;
        private ImageView imageViewSearch;
        private ListView listView ;


        /**
         * The master list of labels; it is built once in initData and is never altered by
         * filtering, which always produces a new list.
         */
        private ArrayList<String> arrayCategoryList;

        /**
         * Only the unfiltered adapters, from initData and the empty-search branch of reloadData,
         * are stored here.
         */
        private ListCategoryAdapter listCategoryAdapter;

//============================================ OVERRIDE =====================================
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_more);

            this.layoutButtonBack = (RelativeLayout)this.findViewById(R.id.layoutButtonBack);
            this.layoutButtonBack.setOnClickListener(this);

            this.layoutButtonSearch = (RelativeLayout)this.findViewById(R.id.layoutButtonSearch);
            this.layoutButtonSearch.setOnClickListener(this);

            this.layoutSearchArea = (LinearLayout)findViewById(R.id.layoutSearchArea);
            this.imageViewSearch = (ImageView)findViewById(R.id.imageViewSearch);
            this.editTextSearch = (EditText)findViewById(R.id.editTextSearch);

            // The search row starts hidden; its visibility is the state the search button toggles
            // in onClick.
            layoutSearchArea.setVisibility(View.GONE);

            // initData must run before any listener below can call reloadData, because reloadData
            // reads arrayCategoryList and listView, which initData sets up.
            initData();

            // Makes the keyboard show a Done action, which the editor action listener below treats
            // as confirming the search.
            editTextSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);

            editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    if(actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        reloadData();
                    }
                    // Returning false leaves the action unconsumed, so default handling of Done
                    // still happens after the list is reloaded.
                    return false;
                }
            });

            editTextSearch.setOnKeyListener(new View.OnKeyListener()
            {
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    // If the event is a key-down event on the "enter" button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER))
                    {
                        // Perform action on key press
                        reloadData();
                        // Returning true consumes the Enter key-down so the text field does not
                        // also handle it.
                        return true;
                    }
                    return false;
                }
            });
        }

        public void initData()
        {
            // The order of the adds is the order rows appear in; each label must match a branch in
            // ListCategoryAdapter.getView to get an icon and a click target.
            this.arrayCategoryList = new ArrayList<>();
            this.arrayCategoryList.add("Videos");
            this.arrayCategoryList.add("Vorteilsrechner");
            this.arrayCategoryList.add("Routenplaner");
            this.arrayCategoryList.add("Weiterempfehlen");
            this.arrayCategoryList.add("QR Scanner Familienfragebogen");
            this.arrayCategoryList.add("BKK- Präventionskampagnen");
            this.arrayCategoryList.add("Social Media");
            this.arrayCategoryList.add("Kontakt");
            this.arrayCategoryList.add("Datenschutz");
            this.arrayCategoryList.add("Haftungsausschluss");
            this.arrayCategoryList.add("Impressum");

            // listView is assigned here rather than in onCreate, so reloadData depends on initData
            // having run first.
            this.listView = (ListView)findViewById(R.id.listView);
            this.listCategoryAdapter = new ListCategoryAdapter(this, arrayCategoryList);
            this.listView.setAdapter(listCategoryAdapter);
        }

        @Override
        public void onClick(View view)
        {
            if(view.getId() == R.id.layoutButtonBack)
            {
                hideKeyboard(this);
                onBackPressed();
            }
            else if(view.getId() == R.id.layoutButtonSearch)
            {
                // The button acts as a toggle: if the field is visible a tap closes it, otherwise
                // a tap opens it and swaps the icon to a close icon.
                if(layoutSearchArea.getVisibility() == View.VISIBLE)
                {
                    hideKeyboard(this);
                    layoutSearchArea.setVisibility(View.GONE);
                    imageViewSearch.setImageResource(R.drawable.icon_search);
                    // Clearing the text before reloadData makes it take the empty-search branch,
                    // restoring the full list when the search is closed.
                    editTextSearch.setText("");
                    reloadData();
                }
                else
                {
                    layoutSearchArea.setVisibility(View.VISIBLE);
                    imageViewSearch.setImageResource(R.drawable.icon_close);
                }

            }
        }

//============================================ FUNCTION =====================================

        public void hideKeyboard(Activity activity)
        {
            // Takes the activity as a parameter, so the adapter's click handler can call it with
            // MoreActivity.this.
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
         * Rebuilds the list from the current search text: blank or whitespace-only text shows
         * every label, otherwise only labels containing the text, ignoring case. The keyboard is
         * hidden first because this runs when the user confirms input.
         */
        public void reloadData()
        {
            hideKeyboard(this);
            String searchText = editTextSearch.getText().toString();

            // trim is applied only to this check; the text used for matching below keeps its
            // spaces, so " rout" matches nothing, since no label contains " ROUT".
            if(searchText.trim().length() == 0)
            {
                this.listCategoryAdapter = new ListCategoryAdapter(this, arrayCategoryList);
                this.listView.setAdapter(listCategoryAdapter);
            }
            else
            {
                ArrayList<String> arrayTemp = new ArrayList<>();
                for (int i = 0; i < arrayCategoryList.size(); i++)
                {
                    String dataModel = arrayCategoryList.get(i);

                    // Both sides are upper-cased, so searching "media" compares "MEDIA" against
                    // "SOCIAL MEDIA" and keeps Social Media; the default-locale toUpperCase is
                    // used on both.
                    boolean matches = dataModel.toUpperCase().contains(searchText.toUpperCase());

                    if(matches)
                    {
                        arrayTemp.add(dataModel);
                    }
                }

                // A new adapter is created over the filtered copy each time; the master list stays
                // intact, so clearing the search can show all labels again.
                ListCategoryAdapter listCategoryAdapter = new ListCategoryAdapter(this, arrayTemp);
                this.listView.setAdapter(listCategoryAdapter);

            }
        }
// ============================================ INNER CLASS ========================================

        public class ListCategoryAdapter extends BaseAdapter
        {
            /**
             * The list the adapter reads from; the constructor stores the caller's list reference,
             * so the adapter reflects that list as it is.
             */
            private ArrayList<String> dataSet;
            private Context mContext;

            public ListCategoryAdapter(Context context, ArrayList<String> arrays)
            {
                this.mContext = context;
                this.dataSet = arrays ;
            }

            public int getCount() {
                // The row count equals the size of the list given to the constructor; an empty
                // filter result gives zero rows.
                return this.dataSet.size();
            }

            public String getItem(int position) {
                return this.dataSet.get(position);
            }

            public long getItemId(int position) {
                return 0;
            }

            /**
             * Builds or reuses a row view, then sets its icon, text and click handler from the
             * label at this position; they are reassigned on each call because a recycled view
             * keeps the values from the row it last showed.
             */
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // Get the data item for this position
                final String dataModel = getItem(position);

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                View view;

                // ListView passes a previously used row as convertView when one is available; only
                // when it is null is a new row inflated.
                if ( convertView == null )
                {
                    // Inflated with a null parent, so the row is not attached here; ListView adds
                    // it itself.
                    view = inflater.inflate(R.layout.item_more, null);
                } else
                {
                    view = convertView;
                }

                LinearLayout layoutButtonItem = (LinearLayout)view.findViewById(R.id.layoutButtonItem);
                ImageView imageViewItem = (ImageView)view.findViewById(R.id.imageViewItem);
                TextView textViewItem = (TextView)view.findViewById(R.id.textViewItem);

                // Labels are compared by exact content, so a label changed in initData without
                // changing it here gets no icon from these branches.
                if(dataModel.contentEquals("Videos"))
                {
                    imageViewItem.setImageResource(R.drawable.icon_video);
                }
                else if(dataModel.contentEquals("Vorteilsrechner"))
                {
                    imageViewItem.setImageResource(R.drawable.icon_vort);
                }
                else if(dataModel.contentEquals("Routenplaner"))
                {
                    imageViewItem.setImageResource(R.drawable.icon_rout);
                }
                else if(dataModel.contentEquals("Weiterempfehlen"))
                {
                    imageViewItem.setImageResource(R.drawable.icon_weit);
                }
                else if(dataModel.contentEquals("QR Scanner Familienfragebogen"))
                {
                    imageViewItem.setImageResource(R.drawable.icon_scan);
                }
                else if(dataModel.contentEquals("Kontakt"))
                {
                    imageViewItem.setImageResource(R.drawable.icon_kont);
                }
                else if(dataModel.contentEquals("Impressum"))
                {
                    imageViewItem.setImageResource(R.drawable.icon_impr);
                }
                else if(dataModel.contentEquals("Datenschutz"))
                {
                    imageViewItem.setImageResource(R.drawable.icon_date);
                }
                else if(dataModel.contentEquals("Haftungsausschluss"))
                {
                    imageViewItem.setImageResource(R.drawable.icon_haft);
                }
                else if(dataModel.contentEquals("BKK- Präventionskampagnen"))
                {
                    imageViewItem.setImageResource(R.drawable.icon_bkk);
                }
                else if(dataModel.contentEquals("Social Media"))
                {
                    imageViewItem.setImageResource(R.drawable.icon_social);
                }

                textViewItem.setText(dataModel);

                // A new listener is set on every bind and captures this row's final dataModel, so
                // a recycled row always opens the entry it currently shows.
                layoutButtonItem.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v)
                    {
                        // The keyboard is hidden before leaving, since the search field may still
                        // have focus when a row is tapped.
                        hideKeyboard(MoreActivity.this);

                        if(dataModel.contentEquals("Videos"))
                        {
                            Intent intent = new Intent(MoreActivity.this , VideoActivity.class);
                            startActivity(intent);
                        }
                        else if(dataModel.contentEquals("Vorteilsrechner"))
                        {
                            // Web pages reuse WebViewActivity through the title and url extras;
                            // Vorteilsrechner sends no print extra while Datenschutz sets it to
                            // true.
                            Intent intent = new Intent(MoreActivity.this , WebViewActivity.class);
                            intent.putExtra("title", "Vorteilsrechner");
                            intent.putExtra("url", "https://rechner.beispielkasse.example/");

                            startActivity(intent);
                        }
                        else if(dataModel.contentEquals("Routenplaner"))
                        {
                            Intent intent = new Intent(MoreActivity.this , RoutePlanerActivity.class);
                            startActivity(intent);
                        }
                        else if(dataModel.contentEquals("Weiterempfehlen"))
                        {
                            Intent intent = new Intent(MoreActivity.this , RecommendActivity.class);
                            startActivity(intent);
                        }
                        else if(dataModel.contentEquals("QR Scanner Familienfragebogen"))
                        {
                            Intent intent = new Intent(MoreActivity.this , QRScanActivity.class);
                            startActivity(intent);
                        }
                        else if(dataModel.contentEquals("Kontakt"))
                        {
                            Intent intent = new Intent(MoreActivity.this , KontaktActivity.class);
                            startActivity(intent);
                        }
                        else if(dataModel.contentEquals("Impressum"))
                        {
                            Intent intent = new Intent(MoreActivity.this , ImpressumActivity.class);
                            startActivity(intent);
                        }
                        else if(dataModel.contentEquals("Datenschutz"))
                        {
                            Intent intent = new Intent(MoreActivity.this , WebViewActivity.class);
                            intent.putExtra("title", "Datenschutz");
                            intent.putExtra("url", "https://portal.beispielkasse.example/bitgo_gs/de/datenschutz/uebersicht_daten_und_verbraucherschutz.xhtml");
                            intent.putExtra("print", true);
                            startActivity(intent);
                        }
                        else if(dataModel.contentEquals("Haftungsausschluss"))
                        {
                            Intent intent = new Intent(MoreActivity.this , HaftungsausschlussActivity.class);
                            startActivity(intent);
                        }
                        else if(dataModel.contentEquals("BKK- Präventionskampagnen"))
                        {
                            Intent intent = new Intent(MoreActivity.this , BkkActivity.class);
                            startActivity(intent);
                        }
                        else if(dataModel.contentEquals("Social Media"))
                        {
                            Intent intent = new Intent(MoreActivity.this , SocialMediaActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                // Return the completed view to render on screen
                return view;
            }
        }
}
