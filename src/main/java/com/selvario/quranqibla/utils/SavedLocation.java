/*
 * Reads the last saved latitude, longitude and city name from the default SharedPreferences.
 * Coordinates are stored as strings under keys named by resources and are parsed here, and a
 * position exists only when both are present.
 */
package com.selvario.quranqibla.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.selvario.quranqibla.R;

/**
 * The last position and city name that QiblaARActivity saved, read once when built, so a later
 * save does not change what this object gives.
 */
public class SavedLocation {
    private Location location;
    private final String cityName;

    public SavedLocation(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String lat = prefs.getString(context.getString(R.string.last_latitude_key), null);
        String lng = prefs.getString(context.getString(R.string.last_longitude_key), null);
        // A lone latitude or longitude is ignored, leaving location null.
        if (lat != null && lng != null) {
            location = new Location("saved");
            // A stored string that isn't a number makes parseDouble throw NumberFormatException
            // out of the constructor.
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
        }
        // A missing city name comes back as an empty string, never null.
        cityName = prefs.getString(context.getString(R.string.last_city_name_key), "");
    }

    /** The saved position, or null if none was saved. */
    public Location getLocation() {
        return location;
    }

    public String getCityName() {
        return cityName;
    }
}
