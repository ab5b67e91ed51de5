/*
 * Shows a map with a Kaaba pin and, when a user location is known, adds a user pin, a geodesic
 * line to the Kaaba, an accuracy circle, and a marker at the path's midpoint labelled with the
 * distance in km and miles. The location comes from intent extras read in onCreate, and a long
 * press later replaces it. onCreate also requests the map asynchronously; onMapReady stores it,
 * draws the overlays, then applies the saved map type. The map type is stored in default shared
 * preferences under map_type_key and also sets the line colour, so it is applied after each
 * redraw. Zoom buttons, marker taps and the type dialog act on the map set in onMapReady.
 */
package com.selvario.quranqibla.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvario.quranqibla.R;
import com.selvario.quranqibla.utils.QiblaUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

public class MapsActivity extends AppCompatActivity implements GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback
{

    /**
     * Null until onMapReady runs.
     */
    private GoogleMap map;
    private Marker userMarker;
    private Marker kaabaMarker;
    private Marker distanceMarker;
    private Polyline pathLine;
    /**
     * Null means only the Kaaba pin is drawn; set from the intent extras or by a long press.
     */
    private LatLng userLocation;
    /**
     * Radius in metres of the circle drawn around the user pin.
     */
    private float userAccuracy = 150.f;

    public MapsActivity()
    {
        this.pathLine = null;
        this.distanceMarker = null;
    }

    /**
     * Finds the drawable by its resource name at runtime and scales it to the exact pixel size
     * without filtering.
     */
    private Bitmap loadScaledBitmap(String resourceName, int width, int height)
    {
        Bitmap source = BitmapFactory.decodeResource(this.getResources(),
                                                     this.getResources()
                                                         .getIdentifier(resourceName, "drawable", this.getPackageName()));

        return Bitmap.createScaledBitmap(source, width, height, false);
    }

    /**
     * Indices follow the dialog order: 0 normal, 1 hybrid, 2 satellite, 3 terrain. The line is
     * white over imagery and dark gray on drawn maps; any other value leaves the map unchanged but
     * is still saved.
     */
    private void setMapType(int type)
    {
        switch (type)
        {
            case 0:
            {
                this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                if (null != this.pathLine)
                {
                    this.pathLine.setColor(Color.DKGRAY);
                }
                break;
            }
            case 1:
            {
                this.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                if (null != this.pathLine)
                {
                    this.pathLine.setColor(Color.WHITE);
                }
                break;
            }
            case 2:
            {
                this.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                if (null != this.pathLine)
                {
                    this.pathLine.setColor(Color.WHITE);
                }
                break;
            }
            case 3:
            {
                this.map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                if (null != this.pathLine)
                {
                    this.pathLine.setColor(Color.DKGRAY);
                }
                break;
            }
        }

        // apply() writes in the background; the saved value is read back in onMapReady and
        // onMapLongClick.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt(this.getString(R.string.map_type_key), type);
        editor.apply();
    }

    private void showMapTypeDialog()
    {
        if (this.map != null)
        {
            String[] mapTypes =
                    {
                            this.getString(R.string.map_type_normal), this.getString(R.string.map_type_hybrid),
                            this.getString(R.string.map_type_satellite), this.getString(R.string.map_type_terrain)
                    };

            // Maps the current map type back to a dialog row so that row starts checked; any other
            // type leaves row 0.
            int choiecIndex = 0;
            switch (map.getMapType())
            {
                case GoogleMap.MAP_TYPE_HYBRID:
                {
                    choiecIndex = 1;
                    break;
                }

                case GoogleMap.MAP_TYPE_SATELLITE:
                {
                    choiecIndex = 2;
                    break;
                }

                case GoogleMap.MAP_TYPE_TERRAIN:
                {
                    choiecIndex = 3;
                    break;
                }

                case GoogleMap.MAP_TYPE_NORMAL:
                    break;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // No item listener, so tapping a row only checks it; the choice is read when OK is
            // pressed.
            builder.setSingleChoiceItems(mapTypes, choiecIndex, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            ListView lw = ((AlertDialog) dialog).getListView();
                            // The checked row index is the same index setMapType expects.
                            int selectedIndex = lw.getCheckedItemPosition();
                            setMapType(selectedIndex);
                        }
                    }).show();
        }
    }

    private void drawMapOverlays()
    {
        LatLng KAABA = new LatLng(21.4224804, 39.8251805);
        MarkerOptions source =
                new MarkerOptions()
                   .position(KAABA);
        // A new Kaaba pin is added on every call; the long-press path clears the map first, so
        // only one remains.
        source.icon(BitmapDescriptorFactory.fromBitmap(this.loadScaledBitmap("pin_kaaba", 100, 155)));
        this.kaabaMarker = this.map.addMarker(source);

        if (this.userLocation != null)
        {
            // Drops the previous user pin before adding the new one.
            if(this.userMarker != null)
            {
                this.userMarker.remove();
            }

            this.userMarker = this.map.addMarker(new MarkerOptions()
                                               .position(this.userLocation)
                                               .icon(BitmapDescriptorFactory.fromBitmap(this.loadScaledBitmap("pin_user", 64, 64))));

            this.map.moveCamera(CameraUpdateFactory.newLatLng(KAABA));

            // Geodesic draws the great-circle route; the dark gray set here is replaced by
            // setMapType after the overlays are drawn.
            this.pathLine = this.map.addPolyline(new PolylineOptions()
                                            .add(this.userLocation, KAABA)
                                         .width(5.0f)
                                         .color(Color.DKGRAY)
                                         .geodesic(true));

            // The circle is centred on the user and built from userAccuracy, 150 by default.
            this.map.addCircle(new CircleOptions()
                               .center(this.userLocation)
                                     .radius(userAccuracy)
                                     .strokeWidth(3.0f)
                                     .fillColor(Color.argb(70, 255, 0, 0)));

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(this.kaabaMarker.getPosition());
            builder.include(this.userMarker.getPosition());
            LatLngBounds bounds = builder.build();

            // Padding is 100 pixels. This form needs the map view to have been laid out, so if it
            // throws, the fallback passes the screen width and height explicitly.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
            try
            {
                this.map.animateCamera(cu);
            }
            catch(Exception ex)
            {
                QiblaUtils.logDebug("updateUserLocation: " + ex);

                CameraUpdate cu2 = CameraUpdateFactory.newLatLngBounds(bounds, this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().heightPixels , 100);
                this.map.animateCamera(cu2);
            }

            // midpoint of the great-circle path between the user and the Kaaba
            double lng_difference = Math.toRadians(kaabaMarker.getPosition().longitude - userMarker.getPosition().longitude);

            double user_lat = Math.toRadians(userMarker.getPosition().latitude);
            double kaaba_lat = Math.toRadians(kaabaMarker.getPosition().latitude);

            double user_lng = Math.toRadians(userMarker.getPosition().longitude);

            // With user latitude φ1, Kaaba latitude φ2 and Δλ as the longitude difference, Bx =
            // cos φ2 cos Δλ and By = cos φ2 sin Δλ; the midpoint latitude is atan2(sin φ1 + sin
            // φ2, √((cos φ1 + Bx)² + By²)) and its longitude is the user's longitude plus
            // atan2(By, cos φ1 + Bx).
            double cos_kaaba_lng_difference = Math.cos(kaaba_lat) * Math.cos(lng_difference);
            double kaaba_lng_sin = Math.cos(kaaba_lat) * Math.sin(lng_difference);
            double user_kaaba_lat_sin = Math.sin(user_lat) + Math.sin(kaaba_lat);
            double user_kaaba_lat_cos = Math.cos(user_lat) + cos_kaaba_lng_difference;

            double root = Math.sqrt((user_kaaba_lat_cos * user_kaaba_lat_cos) + (kaaba_lng_sin * kaaba_lng_sin));
            // For a user at (0, 39.8251805), Δλ is 0 and By is 0, so midLat = atan2(0.36524,
            // 1.93091) ≈ 10.71°, half the Kaaba's latitude, and the midpoint longitude equals the
            // user's.
            double midLat = Math.atan2(user_kaaba_lat_sin, root);
            double midLng = user_lng + Math.atan2(kaaba_lng_sin, user_kaaba_lat_cos);

            midLat = Math.toDegrees(midLat);
            midLng = Math.toDegrees(midLng);

            // Distance in metres along the sphere.
            double distance = SphericalUtil.computeDistanceBetween(this.userLocation, KAABA);
            String km_txt = "" + (Math.round(distance / 1000));
            // Miles come from the already rounded kilometres: 1234567 m gives 1235 km, and 1235 ×
            // 0.621371 ≈ 767.39, which rounds to 767.
            String miles_txt = "" + (Math.round((Math.round(distance / 1000) * 0.621371)));

            // A transparent icon, so only the info window with the distance is visible at the
            // midpoint.
            this.distanceMarker = this.map.addMarker(new MarkerOptions()
                                                     .position(new LatLng(midLat, midLng))
                                                     .icon(BitmapDescriptorFactory.fromResource(R.drawable.transparent_marker))
                                                     .title(km_txt + " " + this.getString(R.string.km))
                                                     .snippet(miles_txt + " " + this.getString(R.string.mi)));
            // Shows the distance label immediately, without waiting for a tap.
            this.distanceMarker.showInfoWindow();


            // Custom info window content: bold centered title above the snippet.
            this.map.setInfoWindowAdapter(
                        new GoogleMap.InfoWindowAdapter()
                        {
                            @Override
                            public View getInfoWindow(Marker marker)
                            {
                                // Returning null keeps the default window frame and lets
                                // getInfoContents supply only the inner views.
                                return null;

                            }

                            @Override
                            public View getInfoContents(Marker marker)
                            {
                                LinearLayout info = new LinearLayout(MapsActivity.this);
                                info.setOrientation(LinearLayout.VERTICAL);

                                TextView title = new TextView(MapsActivity.this);
                                title.setTextColor(Color.BLACK);
                                title.setGravity(Gravity.CENTER);
                                title.setTypeface(null, Typeface.BOLD);
                                title.setText(marker.getTitle());

                                TextView snippet = new TextView(MapsActivity.this);
                                snippet.setTextColor(Color.GRAY);
                                snippet.setGravity(Gravity.CENTER);
                                snippet.setText(marker.getSnippet());

                                info.addView(title);
                                info.addView(snippet);

                                return info;

                            }
                        });

            // A map tap closes the open info window by default, so this reopens the distance
            // label.
            this.map.setOnMapClickListener(
                        new GoogleMap.OnMapClickListener()
                        {
                            @Override
                            public void onMapClick(LatLng latLng)
                            {
                                distanceMarker.showInfoWindow();
                            }
                        });
        }
        else
        {
            // Without a user location, only zooms to the Kaaba at level 10.
            CameraUpdate zoomLevel = CameraUpdateFactory.newLatLngZoom(KAABA, 10.0f);
            this.map.animateCamera(zoomLevel);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        this.map = googleMap;
        // This activity receives marker taps and long presses.
        this.map.setOnMarkerClickListener(this);
        this.map.setOnMapLongClickListener(this);

        this.map.getUiSettings().setZoomGesturesEnabled(true);
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.getUiSettings().setRotateGesturesEnabled(true);
        this.map.getUiSettings().setCompassEnabled(true);

        // Overlays come before setMapType so that the line exists when its colour is set.
        this.drawMapOverlays();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Uses 3 (terrain) when no type has been saved.
        int mapType = preferences.getInt(this.getString(R.string.map_type_key), 3);
        this.setMapType(mapType);
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Tapping the Kaaba pin zooms to level 15 on it, and tapping the user pin zooms to level
        // 17; returning true keeps the map from also centring on the marker and opening its info
        // window.
        if(marker.equals(this.kaabaMarker))
        {
            if(this.map != null)
            {
                LatLng fixedZoomLocation = new LatLng(21.4224804, 39.8251805);
                CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(fixedZoomLocation, 15.0f);
                this.map.animateCamera(zoom);
            }
        }
        else if(this.userMarker != null && marker.equals(this.userMarker))
        {
            // userMarker is only created while userLocation is set, so userLocation is non-null
            // here.
            CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(this.userLocation, 17.0f);
            this.map.animateCamera(zoom);
        }

        // the click is always reported as handled
        return true;
    }

    @Override
    public void onMapLongClick(LatLng latLng)
    {
        // The long-pressed point becomes the user location; clear() removes every marker, line and
        // circle, so the redraw below does not duplicate them.
        this.userLocation = latLng;
        this.map.clear();
        this.drawMapOverlays();
        // The new path line takes the saved map type's colour again.
        this.setMapType(PreferenceManager.getDefaultSharedPreferences(this).getInt(this.getString(R.string.map_type_key), 3));
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        this.onBackPressed();
        return true;
    }

    public void minusBtnClicked(View view)
    {
        CameraUpdate zoom = CameraUpdateFactory.zoomOut();
        this.map.animateCamera(zoom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The callback runs later on the main thread, so the extras read below are in place before
        // onMapReady draws anything.
        mapFragment.getMapAsync(this);

        // Both the latitude and longitude extras are needed; otherwise userLocation stays null.
        if(this.getIntent().hasExtra(this.getString(R.string.latitude_key)) && this.getIntent()
                                                                                               .hasExtra(
                                                                                                       this.getString(
                                                                                                               R.string.longitude_key)))
        {
            Bundle extra = this.getIntent().getExtras();

            this.userLocation = new LatLng(extra.getDouble(this.getString(R.string.latitude_key)),
                                      extra.getDouble(this.getString(R.string.longitude_key)));

            // Bundle.getFloat gives 0 when the accuracy extra is absent, so the radius then
            // becomes 0.
            this.userAccuracy = extra.getFloat(this.getString(R.string.accuracy_key));
            QiblaUtils.logDebug("user accuracy = " + this.userAccuracy);
        }

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        if(this.getSupportActionBar() != null)
        {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void plusBtnClicked(View view)
    {
        CameraUpdate zoom = CameraUpdateFactory.zoomIn();
        this.map.animateCamera(zoom);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_maps, menu);
        // change the items icons color
        for (int i = 0; i < menu.size(); i++)
        {
            Drawable drawable = menu.getItem(i).getIcon();
            // mutate() keeps the white tint from changing other users of the same shared drawable.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.white),
                                    PorterDuff.Mode.SRC_IN);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            this.onBackPressed();
        }
        else if(id == R.id.maps_type_action)
        {
            this.showMapTypeDialog();
        }
        else
        {
            // Other items go to the superclass, and its result is returned.
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void zoomBtnClicked(View view)
    {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Includes only the markers that exist; with the Kaaba alone, the bounds shrink to that
        // single point.
        if(this.kaabaMarker != null)
        {
            builder.include(this.kaabaMarker.getPosition());
        }

        if(this.userMarker != null)
        {
            builder.include(this.userMarker.getPosition());
        }

        LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);

        this.map.animateCamera(cu);

        if(this.distanceMarker != null)
        {
            // Reopens the distance label after the camera starts moving.
            this.distanceMarker.showInfoWindow();
        }
    }
}
