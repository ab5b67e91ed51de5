/*
 * Robolectric tests of MapsActivity that check the map's recorded state after each action:
 * markers, polylines, circles, camera target and zoom, map type and listeners. start launches the
 * activity with the user's position in intent extras and waits for the map callback. It keeps the
 * map in a field that the marker lookup and assertion helpers then read. Every test calls start
 * first. Calling it again builds a fresh activity that sees preferences saved by the earlier one.
 */
package com.selvario.quranqibla.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;
import com.selvario.quranqibla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    private static final LatLng KAABA = new LatLng(21.4224804, 39.8251805), USER = new LatLng(30.04, 31.24);
    private MapsActivity activity;
    private GoogleMap map;

    /**
     * A null user sends no extras, which the activity treats as no known location. Otherwise
     * latitude, longitude and a 25 m accuracy are passed under keys read from string resources.
     */
    private GoogleMap start(LatLng user) {
        Intent intent = new Intent();
        Context c = RuntimeEnvironment.getApplication();
        if (user != null) {
            intent.putExtra(c.getString(R.string.latitude_key), user.latitude).putExtra(c.getString(R.string.longitude_key), user.longitude)
                    .putExtra(c.getString(R.string.accuracy_key), 25f);
        }
        activity = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // The second drain delivers the getMapAsync callback that stores the map; without it,
        // start would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    /**
     * Matches on exact LatLng equality and returns the first hit, or null when no marker sits at
     * that point.
     */
    private Marker marker(LatLng p) {
        for (Marker m : map.markers) {
            if (m.getPosition().equals(p)) {
                return m;
            }
        }
        return null;
    }

    /**
     * An info window is either a single TextView or a group whose first two children hold the
     * kilometre and mile lines, which are joined by a newline.
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        ViewGroup g = (ViewGroup) v;
        return text(g.getChildAt(0)) + "\n" + text(g.getChildAt(1));
    }

    private void assertCamera(LatLng target, float zoom) {
        assertEquals(target, map.target);
        assertEquals(zoom, map.zoom, 1e-4);
    }

    /**
     * Expects exactly three markers with the distance label at index 2, one polyline from the user
     * to the Kaaba and one accuracy circle. The label text is derived here: 100 km, for instance,
     * gives 100 × 0.621371 = 62.14, which rounds to 62 mi.
     */
    private void assertOverlays(LatLng user, float accuracy) {
        assertEquals(3, map.markers.size());
        assertNotNull(marker(KAABA));
        assertNotNull(marker(user));
        assertEquals(1, map.polylines.size());
        assertEquals(Arrays.asList(user, KAABA), map.polylines.get(0).points);
        assertEquals(1, map.circles.size());
        assertEquals(accuracy, map.circles.get(0).radius, 1e-6);
        Marker dist = map.markers.get(2);
        // The label sits on the great-circle midpoint, not on the plain average of the
        // coordinates.
        LatLng mid = SphericalUtil.interpolate(user, KAABA, 0.5);
        assertEquals(mid.latitude, dist.getPosition().latitude, 1e-6);
        assertEquals(mid.longitude, dist.getPosition().longitude, 1e-6);
        long km = Math.round(SphericalUtil.computeDistanceBetween(user, KAABA) / 1000);
        String text = km + " km\n" + Math.round(km * 0.621371) + " mi";
        assertTrue(dist.infoWindowShown);
        assertEquals(text, text(dist.infoWindow));
        // Clearing the flag proves that the following map click, not the earlier draw, reopens the
        // window with the same content.
        dist.infoWindowShown = false;
        map.mapClickListener.onMapClick(user);
        assertTrue(dist.infoWindowShown);
        assertTrue(dist.infoWindow instanceof ViewGroup);
        assertEquals(text, text(dist.infoWindow));
    }

    @Test
    public void overlaysForUserLocationAndLongClickRedraw() {
        start(USER);
        assertOverlays(USER, 25f);

        LatLng moved = new LatLng(-33.87, 151.21);
        Marker oldUser = marker(USER), oldDist = map.markers.get(2);
        // The activity itself is the long-click listener, so a long press goes straight to it.
        assertSame(activity, map.mapLongClickListener);
        map.mapLongClickListener.onMapLongClick(moved);
        // A long press replaces the old user and distance markers rather than adding more markers.
        assertFalse(map.markers.contains(oldUser) || map.markers.contains(oldDist));
        assertOverlays(moved, 25f);
        assertTrue(map.markerClickListener.onMarkerClick(marker(moved)));
        assertCamera(moved, 17);
    }

    @Test
    public void withoutLocationOnlyKaabaAtZoom10() {
        start(null);
        assertEquals(1, map.markers.size());
        assertNotNull(marker(KAABA));
        assertTrue(map.polylines.isEmpty() && map.circles.isEmpty());
        assertCamera(KAABA, 10);
    }

    @Test
    public void mapTypeDialogSavesTypeAndPathColour() {
        start(USER);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.type);
        assertEquals(Color.DKGRAY, map.polylines.get(0).color);
        // types and colours share their index with the dialog's rows, so satellite and hybrid draw
        // a white path and the other two draw a dark grey one.
        int[] types = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN};
        int[] colours = {Color.DKGRAY, Color.WHITE, Color.WHITE, Color.DKGRAY};
        // Row 3, terrain, is the starting type. Each round checks that the dialog opens with the
        // previous pick checked.
        int checked = 3;
        for (int pick : new int[]{2, 0, 3, 1}) {
            assertTrue(shadowOf(activity).clickMenuItem(R.id.maps_type_action));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(checked, dialog.getListView().getCheckedItemPosition());
            dialog.getListView().setItemChecked(pick, true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(types[pick], map.type);
            assertEquals(colours[pick], map.polylines.get(0).color);
            checked = pick;
        }
        // A fresh activity keeps the last pick, row 1 (hybrid), so the choice outlives the
        // activity.
        start(USER);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.type);
        assertEquals(Color.WHITE, map.polylines.get(0).color);
    }

    @Test
    public void zoomButtonsAndMarkerClicks() {
        start(USER);
        LatLng fit = map.target;
        float zoom = map.zoom;
        // The fitted camera centres on the plain coordinate average, here (30.04 + 21.42248) / 2 ≈
        // 25.7312 and (31.24 + 39.82518) / 2 ≈ 35.5326.
        assertEquals((USER.latitude + KAABA.latitude) / 2, fit.latitude, 1e-9);
        assertEquals((USER.longitude + KAABA.longitude) / 2, fit.longitude, 1e-9);
        activity.plusBtnClicked(null);
        assertCamera(fit, zoom + 1);
        activity.minusBtnClicked(null);
        assertCamera(fit, zoom);

        // Marker clicks are consumed (they return true) and zoom to 15 on the Kaaba and to 17 on
        // the user; the zoom button then returns to the fitted view.
        assertTrue(map.markerClickListener.onMarkerClick(marker(KAABA)));
        assertCamera(KAABA, 15);
        assertTrue(map.markerClickListener.onMarkerClick(marker(USER)));
        assertCamera(USER, 17);
        activity.zoomBtnClicked(null);
        assertCamera(fit, zoom);
    }
}
