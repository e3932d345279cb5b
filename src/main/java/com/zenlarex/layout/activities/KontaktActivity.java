/*
 * Shows a contact screen with a Google Maps view centred on one fixed location and a row of
 * buttons that hand off to other apps. onCreate inflates the layout, registers the activity itself
 * as click listener for every button and requests the map asynchronously; onMapReady later places
 * the marker. onClick dispatches by view id to going back, sharing a text, a confirm-then-dial
 * dialog, opening the website, opening directions or composing an email. The lat, lon and
 * positionName fields feed both the map marker and the directions query, so changing them moves
 * both.
 */
package com.zenlarex.layout.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlarex.layout.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class KontaktActivity extends AppCompatActivity implements View.OnClickListener,OnMapReadyCallback
{
// ============================================ VARIABLE ========================================
    private RelativeLayout layoutButtonBack;
    private RelativeLayout layoutButtonShare;

    private LinearLayout layoutButtonCallUs;
    private LinearLayout layoutButtonDirections;
    private LinearLayout layoutButtonWebsite;
    private LinearLayout layoutButtonEmail;

    /**
     * Coordinates in decimal degrees, read both by onMapReady and by the directions branch of
     * onClick; as boxed Doubles they are printed via Double.toString when concatenated, e.g.
     * 48.81583.
     */
    private Double lat = 48.81583;
    private Double lon = 9.172284;
    /**
     * Used as the marker title and appended in parentheses to the directions query, so it labels
     * the same point in both places.
     */
    private String positionName = "Beispielkasse Zentrale 12345 Musterstadt, Deutschland";


//============================================ OVERRIDE =====================================
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Must come before the findViewById calls below, which find nothing until this layout
            // is set.
            setContentView(R.layout.activity_kontakt);

            this.layoutButtonBack = (RelativeLayout)this.findViewById(R.id.layoutButtonBack);
            layoutButtonBack.setOnClickListener(this);

            this.layoutButtonShare = (RelativeLayout)this.findViewById(R.id.layoutButtonShare);
            layoutButtonShare.setOnClickListener(this);

            this.layoutButtonCallUs = (LinearLayout)findViewById(R.id.layoutButtonCallUs);
            this.layoutButtonCallUs.setOnClickListener(this);

            this.layoutButtonDirections = (LinearLayout)this.findViewById(R.id.layoutButtonDirections);
            this.layoutButtonDirections.setOnClickListener(this);

            this.layoutButtonWebsite = (LinearLayout)this.findViewById(R.id.layoutButtonWebsite);
            this.layoutButtonWebsite.setOnClickListener(this);

            this.layoutButtonEmail = (LinearLayout)this.findViewById(R.id.layoutButtonEmail);
            this.layoutButtonEmail.setOnClickListener(this);

            // Obtain the SupportMapFragment and get notified when the map is ready to be used.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // The callback arrives after onCreate returns, so no marker exists yet at this point;
            // the layout has to declare a SupportMapFragment with id map for this lookup to
            // succeed.
            mapFragment.getMapAsync(this);
        }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        LatLng location = new LatLng(lat, lon);
        // Zoom level 17 frames street-level detail; the same LatLng is used for the marker, so the
        // camera ends centred on it.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(location, 17);

        MarkerOptions options = new MarkerOptions();
        options.position(location);
        options.title(positionName);

        googleMap.addMarker(options);
        googleMap.animateCamera(cu);


    }

    @Override
    public void onClick(View view)
    {
        // Every listener registered in onCreate routes here; an id matched by no branch is
        // ignored.
        if(view.getId() == R.id.layoutButtonBack)
        {
            onBackPressed();
        }
        else if(view.getId() == R.id.layoutButtonShare)
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Beispielkasse");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Schau dir diese tolle Beispielkasse App an!\n\nAndroid: https://play.google.com/store/apps/details?id=APP_ID_PLACEHOLDER \n\niOS: https://itunes.apple.com/us/app/APP_NAME_PLACEHOLDER/idAPP_ID_PLACEHOLDER?ls=1&mt=8\n\n\n\n");
            sendIntent.setType("text/plain");
            // The send intent is started directly, so the system resolves a receiving app itself
            // and no chooser title is set.
            startActivity(sendIntent);
        }
        else if(view.getId() == R.id.layoutButtonCallUs)
        {
            // The dialog only confirms; the dial intent is started from the positive button, while
            // Cancel has a null listener and just closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage("Do you want to call this number?\n +49 30 1234567")

                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Continue with call operation
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "+49301234567", null));
                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user, so no call permission is needed.
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();


        }
        else if(view.getId() == R.id.layoutButtonWebsite)
        {
            Uri uri = Uri.parse("https://www.beispielkasse.example");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        else if(view.getId() == R.id.layoutButtonDirections)
        {
            // The q parameter becomes loc: followed by latitude, longitude and the name in
            // parentheses, e.g. loc:48.81583,9.172284 followed by the name.
            String uriCustom = "http://maps.google.com/maps?q=loc:"+lat+","+lon+" ("+positionName+")";
            Uri uri = Uri.parse(uriCustom);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        else if(view.getId() == R.id.layoutButtonEmail)
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // EXTRA_EMAIL takes a String array of recipients; a single String would not be read as
            // the address list.
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "info@beispielkasse.example" });
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Beispielkasse");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }
}
