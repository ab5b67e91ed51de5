/*
 * Checks QiblaUtils against known cities, SavedLocation when nothing is stored, and the mode
 * AROverlayView reports for screen positions. Each PLACES row holds latitude, longitude, the
 * expected bearing in degrees (negative west of north) and the distance to the Kaaba in km.
 */
package com.selvario.quranqibla.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.util.DisplayMetrics;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.selvario.quranqibla.view.AROverlayView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QiblaUtilsTest {
    private static final double[][] PLACES = {{51.5074, -0.1278, 119.0, 4794}, {40.7128, -74.006, 58.5, 10306}, {-6.2088, 106.8456, -64.9, 7920}};

    private static Location loc(double lat, double lng) {
        Location l = new Location("");
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    @Test
    public void bearingDistanceAndEnuPointAtKaaba() {
        Location k = QiblaUtils.getKaabaLocation();
        for (double[] p : PLACES) {
            Location l = loc(p[0], p[1]);
            double bearing = QiblaUtils.calculateQiblaBearing(p[0], p[1]);
            assertEquals(p[2], bearing, 0.1);
            // The distance comes from the Maps utility library, so this checks only the Kaaba
            // point QiblaUtils returns.
            double m = SphericalUtil.computeDistanceBetween(new LatLng(p[0], p[1]), new LatLng(k.getLatitude(), k.getLongitude()));
            assertEquals((long) p[3], Math.round(m / 1000));
            float[] enu = QiblaUtils.toENU(l, QiblaUtils.toECEF(l), QiblaUtils.toECEF(k));
            assertEquals(1f, enu[3], 0f);
            // atan2(east, north) is the compass bearing of the ENU vector. For London it must come
            // within 1° of 119, and enu[3] must be the homogeneous 1.
            assertEquals(bearing, Math.toDegrees(Math.atan2(enu[0], enu[1])), 1);
        }
    }

    @Test
    public void savedLocationEmptyWhenNothingSaved() {
        SavedLocation s = new SavedLocation(RuntimeEnvironment.getApplication());
        assertNull(s.getLocation());
        assertEquals("", s.getCityName());
    }

    @Test
    public void overlayModeBounds() {
        Context ctx = RuntimeEnvironment.getApplication();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        float aspect = (float) dm.widthPixels / dm.heightPixels;
        AROverlayView view = new AROverlayView(ctx);
        List<Integer> modes = new ArrayList<>();
        view.setListener(modes::add);
        view.layout(0, 0, 320, 470);
        view.updateLocation(loc(51.5074, -0.1278));
        int[] drawn = {0};
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap b, float l, float t, Paint p) {
                drawn[0]++;
            }
        };
        // {out[0]/out[3], out[2]}
        float[][] cases = {{aspect + 0.1f, -1}, {aspect - 0.1f, -1}, {-aspect + 0.1f, -1}, {-aspect - 0.1f, -1}, {0, 0}, {0, 1}};
        for (float[] c : cases) {
            float[] m = new float[16];
            // All other entries are zero, so this column-major matrix times any vector ending in 1
            // gives (2·c[0], 0, c[1], 2). For example, c = {0, 1} gives out[0]/out[3] = 0 and
            // out[2] = 1.
            m[12] = 2 * c[0];
            m[14] = c[1];
            m[15] = 2;
            view.setRotationMatrix(m);
            view.draw(canvas);
        }
        // Points past +aspect or −aspect with out[2] = −1 give TURN_RIGHT or TURN_LEFT, and points
        // inside give 3. An out[2] of 0 or 1 gives TURN_RIGHT.
        assertEquals(List.of(Modes.TURN_RIGHT, 3, 3, Modes.TURN_LEFT, Modes.TURN_RIGHT, Modes.TURN_RIGHT), modes);
        assertEquals(4, drawn[0]);
    }
}
