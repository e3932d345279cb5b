/*
 * Shows one web page, given by the intent, in a WebView under a title bar, with an optional print
 * button. onCreate reads the title, URL and print flag, shows or hides the button, then loads the
 * URL. A print click hands the WebView's current content to the system print service through
 * createWebPrintJob. The progress dialog pd is shared by the page callbacks and onDestroy.
 */
package com.zenlarex.layout.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlarex.layout.R;

public class WebViewActivity extends Activity implements View.OnClickListener {

    private String title = "";
    private String url = "";
    private TextView textViewTitle;
    private WebView webView;
    private RelativeLayout layoutButtonBack, layoutButtonPrint;

    /**
     * Read from the boolean "print" extra, which defaults to false. It decides only whether the
     * print button is shown.
     */
    boolean showPrint = false;
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        showPrint = getIntent().getBooleanExtra("print", false);
        layoutButtonBack = (RelativeLayout) findViewById(R.id.layoutButtonBack);
        layoutButtonBack.setOnClickListener(this);
        layoutButtonPrint = (RelativeLayout) findViewById(R.id.layoutButtonPrint);
        layoutButtonPrint.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        // GONE rather than hidden keeps the absent button from taking space in the title bar.
        if(showPrint){
            layoutButtonPrint.setVisibility(View.VISIBLE);
        }else{
            layoutButtonPrint.setVisibility(View.GONE);
        }
        textViewTitle.setText(title);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for whatever page the caller passes in.
        webSettings.setJavaScriptEnabled(true);

        // The dialog is shown right away and again on each page start, including redirects. Only
        // onPageFinished and onDestroy dismiss it, so a load error leaves it open.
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

        webView.loadUrl(url);
    }
    /**
     * Prints whatever the WebView currently shows. The job is named after the app with " Print"
     * appended, and default attributes leave the paper and layout choices to the system print
     * dialog.
     */
    private void createWebPrintJob(WebView webView) {
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = webView
                .createPrintDocumentAdapter("MyDocument");
        String jobName = getString(R.string.app_name) + " Print";
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().build());

    }
    /**
     * The print branch is reachable only when the button was made visible in onCreate.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.layoutButtonBack){
            onBackPressed();
        }else if(view.getId() == R.id.layoutButtonPrint){
            createWebPrintJob(webView);
        }
    }

    @Override
    protected void onDestroy() {
        // A page still loading ends with the screen, and so does its dialog.
        pd.dismiss();
        super.onDestroy();
    }
}
