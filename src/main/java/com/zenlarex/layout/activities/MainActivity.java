/*
 * Serves as the home menu: onCreate binds six tappable views and registers the activity as their
 * shared click listener, and onClick maps each view id either to an in-app screen or to an
 * external browser. The magazine entry reuses a generic web view screen, passing it a title, a URL
 * and a print flag as extras.
 */
package com.zenlarex.layout.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlarex.layout.R;

public class MainActivity extends Activity implements View.OnClickListener
{
    // ============================================ VARIABLE ========================================
    private ImageView imageViewButtonSetting;

    private LinearLayout layoutButtonNews;
    private LinearLayout layoutButtonPortal;
    private LinearLayout layoutButtonAntrag;
    private LinearLayout layoutButtonMagazine;
    private LinearLayout layoutButtonMore;

    //============================================ OVERRIDE =====================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Every view bound here needs a matching branch in onClick; a view without one is
        // registered but does nothing when tapped.
        this.imageViewButtonSetting = (ImageView)findViewById(R.id.imageViewButtonSetting);
        imageViewButtonSetting.setOnClickListener(this);

        this.layoutButtonNews = (LinearLayout)findViewById(R.id.layoutButtonNews);
        this.layoutButtonNews.setOnClickListener(this);

        this.layoutButtonPortal = (LinearLayout)findViewById(R.id.layoutButtonPortal);
        this.layoutButtonPortal.setOnClickListener(this);

        this.layoutButtonAntrag = (LinearLayout)findViewById(R.id.layoutButtonAntrag);
        this.layoutButtonAntrag.setOnClickListener(this);

        this.layoutButtonMagazine = (LinearLayout)findViewById(R.id.layoutButtonMagazine);
        this.layoutButtonMagazine.setOnClickListener(this);

        this.layoutButtonMore = (LinearLayout)findViewById(R.id.layoutButtonMore);
        this.layoutButtonMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Branches compare view ids, so only views whose listener was set in onCreate can reach
        // this method.
        if(view.getId() == R.id.imageViewButtonSetting)
        {
            Intent intent = new Intent(this , SettingsActivity.class);
            startActivity(intent);
        }
        else if(view.getId() == R.id.layoutButtonNews)
        {
            Intent intent = new Intent(this , NewsActivity.class);
            startActivity(intent);
        }
        else if(view.getId() == R.id.layoutButtonPortal)
        {
            // The portal opens in whichever app handles ACTION_VIEW for https links rather than
            // inside this app.
            Uri uri = Uri.parse("https://portal.beispielkasse.example/bitgo_gs/de/oeffentlich/login/login.xhtml");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        else if(view.getId() == R.id.layoutButtonAntrag)
        {
            Intent intent = new Intent(this , AntragActivity.class);
            startActivity(intent);
        }
        else if(view.getId() == R.id.layoutButtonMagazine)
        {
            Intent intent = new Intent(this , WebViewActivity.class);
            // The extra keys title, url and print are plain strings the receiving activity must
            // read under the same names; MoreActivity passes the same keys for its web pages.
            intent.putExtra("title", "Magazin");
            intent.putExtra("url", "https://www.zeitschrift.example/");
            intent.putExtra("print", true);
            startActivity(intent);
        }
        else if(view.getId() == R.id.layoutButtonMore)
        {
            Intent intent = new Intent(this , MoreActivity.class);
            startActivity(intent);
        }
    }
}
