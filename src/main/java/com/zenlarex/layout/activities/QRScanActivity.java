/*
 * Runs a barcode scan through the ZXing IntentIntegrator and keeps a history of scanned texts,
 * stored through TinyDB under the key "history" so it lasts across launches. initData loads that
 * history and binds it to the ListView. onClick starts a scan, and onActivityResult receives it:
 * it shows the text in a dialog that offers to open it as a URI, appends it to the in-memory list,
 * refreshes the adapter and writes the whole list back. Tapping a history row shows its text again
 * in a dialog.
 */
package com.zenlarex.layout.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlarex.layout.R;
import com.zenlarex.layout.util.TinyDB;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

public class QRScanActivity extends Activity implements View.OnClickListener{
    private RelativeLayout layoutButtonBack;
    private TextView textViewScan;
    private ListView listView;
    /**
     * In-memory copy of the stored history. The adapter holds this same list, so adding to it and
     * calling notifyDataSetChanged updates the screen without a new adapter.
     */
    private ArrayList<String> arrayCategoryList;
    private ListCategoryAdapter listCategoryAdapter;
    /**
     * Created with the application context in onCreate before initData, which reads from it.
     */
    private TinyDB tinydb;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_qrscan);
        layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutButtonBack);
        layoutButtonBack.setOnClickListener(this);
        textViewScan = (TextView) findViewById(R.id.textViewScan);
        textViewScan.setOnClickListener(this);
        tinydb = new TinyDB(getApplicationContext());
        initData();
    }
    public void initData(){
        // With no stored history, an empty list is used; otherwise the stored strings are copied
        // into a new ArrayList, which later scans append to.
        if(tinydb.getListString("history")==null) arrayCategoryList = new ArrayList<>();
        else arrayCategoryList = new ArrayList<>(tinydb.getListString("history"));
        listView = (ListView) findViewById(R.id.listView);
        listCategoryAdapter = new ListCategoryAdapter(this,arrayCategoryList);
        listView.setAdapter(listCategoryAdapter);
    }
    @Override public void onClick(View v) {
        // Button Back
        if(v.getId()== R.id.layoutButtonBack) {
            onBackPressed();
        }
        // Button Scan
        else if(v.getId()== R.id.textViewScan) {
            // The scan runs in a separate activity and comes back through onActivityResult. All
            // code types are accepted, camera 0 is used, and the barcode image is requested along
            // with the text.
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            integrator.setPrompt("Scan a QR code");
            integrator.setCameraId(0);
            integrator.setBeepEnabled(true);
            integrator.setBarcodeImageEnabled(true);
            integrator.initiateScan();
        }
    }
    /**
     * Shows each history string in an item_scan_history row; tapping the row opens a dialog with
     * the full text.
     */
    public  class ListCategoryAdapter extends BaseAdapter{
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
            layoutButtonItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The empty title leaves the scanned text as the only content, and the single
                    // button just dismisses the dialog.
                    new AlertDialog.Builder(QRScanActivity.this)
                            .setTitle("")
                            .setMessage(dataModel)
                            .setNegativeButton("OK", null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
            return convertView;
        }
    }
    // Handle Result Scan QR code
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those are passed on to super; a non-null result with null contents means the scan was
        // cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Log.d("ksc.log", "You cancelled the scanning."); } else {
                Log.d("ksc.log", result.getContents());

                // The dialog is shown and the history is saved in the same call, so the scan is
                // recorded whether or not the user opens it.
                AlertDialog.Builder adb=new AlertDialog.Builder(this);
                adb.setTitle("");
                adb.setMessage(result.getContents());
                // Open parses the scanned text as a URI and sends a VIEW intent. Text that no app
                // can handle, such as plain text, is answered with a short message.
                adb.setPositiveButton("Öffnen", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(result.getContents());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(QRScanActivity.this, "Keine App kann diesen Code öffnen.", Toast.LENGTH_LONG).show();
                        }
                    }});
                adb.setNegativeButton("Schließen", null);
                AlertDialog dialog = adb.create();
                dialog.show();
                // getButton returns the buttons only after show(), so these calls must follow it;
                // turning off all-caps keeps the labels as written.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);

                // The text is appended at the end, so the list runs oldest first, and the same
                // text scanned twice is stored twice. The full list is rewritten under "history"
                // after each scan.
                arrayCategoryList.add(result.getContents());
                listCategoryAdapter.notifyDataSetChanged();
                tinydb.putListString("history",arrayCategoryList);
            } } else {
            super.onActivityResult(requestCode, resultCode, data); }
    }
}
