/*
 * Hosts the compass fragment under a toolbar and handles location permission. On first creation, a
 * missing fine-location grant brings up an explaining dialog; cancelling it, or denying the
 * request, shows an indefinite snackbar that can ask again. A grant tells the fragment to start
 * tracking. The fragment gets the latitude and longitude extras when both are present, and when it
 * pins a location this activity opens MapsActivity with those coordinates.
 */
package com.selvario.quranqibla.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selvario.quranqibla.R;
import com.selvario.quranqibla.compass.CompassFragment;

public class QiblaCompassActivity extends AppCompatActivity implements CompassFragment.CompassFragmentListener
{

    /**
     * Either created on first launch or looked up again after recreation.
     */
    private CompassFragment compassFragment;

    /*
        Explains why location access is needed and asks the user for it
    */
    public void showPermissionDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.location_permission_title)
               .setMessage(R.string.location_permission_body)
               .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
               {
                   @Override
                   public void onClick(DialogInterface dialog, int id)
                   {
                       // Request code 1 is the value onRequestPermissionsResult matches.
                       ActivityCompat.requestPermissions(QiblaCompassActivity.this,
                                                         new String[]{
                                                                 Manifest.permission.ACCESS_FINE_LOCATION,
                                                                 Manifest.permission.ACCESS_COARSE_LOCATION},
                                                         1);

                   }
               }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // Cancelling does not ask for permission; it leaves a snackbar whose action can
                // ask later.
                showPermissionSnackbar();
            }
        }).show();
    }

    private void showPermissionSnackbar()
    {
        Snackbar snackbar = Snackbar.make(this.findViewById(android.R.id.content),
                                       R.string.location_permission_title,
                                       Snackbar.LENGTH_INDEFINITE);
        // The snackbar stays until its OK action is pressed, and that action sends the same
        // request with code 1.
        snackbar.setAction(android.R.string.ok, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ActivityCompat.requestPermissions(QiblaCompassActivity.this,
                                                  new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                                                          .permission.ACCESS_COARSE_LOCATION},
                                                  1);
            }
        });
        snackbar.show();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.supportRequestWindowFeature(1);
        this.setContentView(R.layout.activity_compass);

        // Only fine location is checked; the dialog does not block, so the rest of onCreate still
        // runs.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED)
        {
            this.showPermissionDialog();
        }

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        if(this.getSupportActionBar() != null)
        {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // A non-null bundle means the activity is being recreated, so no second fragment is added.
        if(bundle != null)
        {
            // The fragment manager has already restored the fragment added on the first create.
            this.compassFragment = (CompassFragment) this.getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }

        Location location = null;

        if(this.getIntent().hasExtra(this.getString(R.string.latitude_key)) && this.getIntent()
                                                                                   .hasExtra(
                                                                                           this.getString(R.string
                                                                                                                  .longitude_key)))
        {
            Bundle extra = this.getIntent().getExtras();
            // The Location only carries the coordinates into the fragment, so its provider name is
            // left empty.
            location = new Location("");
            location.setLatitude(extra.getDouble(this.getString(R.string.latitude_key)));
            location.setLongitude(extra.getDouble(this.getString(R.string.longitude_key)));
        }

        if(location == null)
        {
            // Without both coordinate extras, the fragment is created with no starting location.
            this.compassFragment = CompassFragment.newInstance();
        }
        else
        {
            this.compassFragment = CompassFragment.newInstance(location.getLatitude(), location.getLongitude());
        }

        this.getSupportFragmentManager().beginTransaction().add(R.id.container,
                                                                this.compassFragment).commit();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch(requestCode)
        {
            case 1:
            {
                // Only the first result, fine location in request order, is checked; an empty
                // result array counts as a denial and shows the snackbar.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // permission granted: start tracking the location
                    if(this.compassFragment != null)
                    {
                        this.compassFragment.startLocationTracking();
                    }
                }
                else
                {
                    // permission denied: offer to ask again
                    this.showPermissionSnackbar();
                }
                break;
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        this.onBackPressed();
        return true;
    }

    @Override
    public void onLocationPinned(Location location)
    {
        // go to map to show details of the location
        Intent intent = new Intent(this, MapsActivity.class);
        // Uses the same extra keys MapsActivity reads; no accuracy extra is sent, so MapsActivity
        // reads it as 0.
        intent.putExtra(this.getString(R.string.longitude_key), location.getLongitude());
        intent.putExtra(this.getString(R.string.latitude_key), location.getLatitude());
        this.startActivity(intent);
    }
}
