/*
 * Robolectric tests covering text-direction heuristics, the lifecycle calls of subclass H, the
 * fallback view H builds when no delegate exists, the places parcel creators, PlacesOptions
 * equality and the Places Api keys. The H tests share state across calls: delegate() records each
 * method name in log and its arguments in args. replay builds a fresh H, drives it through
 * lifecycle calls, then supplies a delegate and returns what that delegate received.
 */
package com.selvario.quranqibla;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.support.v4.d.e;
import android.support.v4.text.TextDirectionHeuristicCompat;
import android.view.*;
import android.widget.TextView;
import com.google.android.gms.a.c;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.*;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.location.places.*;
import com.google.android.gms.maps.model.LatLng;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * The Robolectric application, used to build views and to reach the shadow package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Method names the proxy delegate receives, in call order. It carries over between replays in
     * one test until replay clears it.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Last argument array per method name; a later call with the same name replaces the earlier
     * one.
     */
    private final Map<String, Object[]> args = new HashMap<>();
    /**
     * The View the proxy returned from its most recent View-returning call, compared with the
     * frame's child.
     */
    private View delegateView;
    /**
     * Passed to every H.onCreate inside replay. The first H test puts key k into it to check that
     * it reaches the delegate.
     */
    private final Bundle saved = new Bundle();
    /**
     * The ViewGroup that H.onCreateView returned in the latest replay.
     */
    private ViewGroup frame;

    /**
     * H only keeps the listener it is given in createDelegate, so a test decides when, and
     * whether, a delegate appears by calling cr.onDelegateCreated.
     */
    static class H extends c<LifecycleDelegate> {
        OnDelegateCreatedListener<LifecycleDelegate> cr;

        @Override
        protected void createDelegate(OnDelegateCreatedListener<LifecycleDelegate> cr) {
            this.cr = cr;
        }
    }

    // logs each delegate call by name
    private LifecycleDelegate delegate() {
        // A dynamic proxy implements every LifecycleDelegate method. Calls that return View get a
        // new View, remembered in delegateView, and any other call returns null.
        return (LifecycleDelegate) Proxy.newProxyInstance(LifecycleDelegate.class.getClassLoader(), new Class<?>[]{LifecycleDelegate.class}, (p, m, a) -> {
            String call = m.getName();
            log.add(call);
            args.put(call, a);
            return m.getReturnType() == View.class ? (delegateView = new View(app)) : null;
        });
    }

    // queues onInflate, onCreate, onCreateView, onStart, onResume, runs step, then hands over the delegate
    private List<String> replay(Consumer<H> step) {
        H h = new H();
        h.onInflate(new Activity(), null, null);
        h.onCreate(saved);
        frame = (ViewGroup) h.onCreateView(LayoutInflater.from(app), null, null);
        h.onStart();
        h.onResume();
        step.accept(h);
        // Clearing here removes entries from earlier replays in the same test, so log then holds
        // only calls made once the delegate arrives.
        log.clear();
        h.cr.onDelegateCreated(delegate());
        // Returns a copy so that the next replay's clear cannot change a list that is still being
        // asserted on.
        return new ArrayList<>(log);
    }

    @Test
    public void textDirectionHeuristics() {
        // lat is Latin letters, rtl is right-to-left only, mixed starts with neutral characters
        // and then a Latin letter before an rtl-type character, and neutral has no strong
        // character.
        String lat = "abc", rtl = "\u05d0\u05d1", mixed = "1 a\u05d0", neutral = "12 ";
        assertFalse(e.LTR.isRtl(rtl, 0, 2));
        assertTrue(e.RTL.isRtl(lat, 0, 3));
        assertFalse(e.FIRSTSTRONG_LTR.isRtl(mixed, 0, 4));
        // From index 3 the only character is the right-to-left one, so the first strong character
        // decides and the answer is expected to be true.
        assertTrue(e.FIRSTSTRONG_LTR.isRtl(mixed, 3, 1));
        assertTrue(e.FIRSTSTRONG_LTR.isRtl("1 \u05d0a", 0, 4));
        assertFalse(e.FIRSTSTRONG_LTR.isRtl(neutral, 0, 3));
        assertTrue(e.FIRSTSTRONG_RTL.isRtl(neutral, 0, 3));
        // With count 0 there is nothing to inspect, and the assertion expects FIRSTSTRONG_RTL's
        // default, true.
        assertTrue(e.FIRSTSTRONG_RTL.isRtl(lat, 0, 0));
        assertTrue(e.ANYRTL_LTR.isRtl(mixed, 0, 4));
        assertFalse(e.ANYRTL_LTR.isRtl(lat + neutral, 0, 6));
        assertFalse(e.LOCALE.isRtl(rtl, 0, 2));
        // LOCALE is expected to follow Locale.getDefault(). The default is set back to US
        // afterwards so that later tests start from it.
        Locale.setDefault(new Locale("ar"));
        assertTrue(e.LOCALE.isRtl(lat, 0, 3));
        Locale.setDefault(Locale.US);
        for (TextDirectionHeuristicCompat h : new TextDirectionHeuristicCompat[]{e.LTR, e.FIRSTSTRONG_LTR}) {
            assertFalse(h.isRtl("abcde", 3, 2));
            // Start 3 with count 3 runs past the 5-character string, and start -1 is out of range;
            // both are expected to throw IllegalArgumentException, while start 3 with count 2 ends
            // exactly at the end.
            assertThrows(IllegalArgumentException.class, () -> h.isRtl("abcde", 3, 3));
            assertThrows(IllegalArgumentException.class, () -> h.isRtl("abcde", -1, 1));
        }
    }

    @Test
    public void deferredHelperQueuesDropsAndReplays() {
        saved.putInt("k", 1);
        // With no extra step, all five calls are expected to reach the delegate in order, with its
        // view as the frame's only child and the saved Bundle arriving at onCreate.
        assertEquals(List.of("onInflate", "onCreate", "onCreateView", "onStart", "onResume"), replay(h -> {}));
        assertEquals(1, frame.getChildCount());
        assertSame(delegateView, frame.getChildAt(0));
        assertEquals(1, ((Bundle) args.get("onCreate")[0]).getInt("k"));
        // Each later call is expected to cancel its counterpart: onPause drops onResume, onStop
        // drops onStart, onDestroyView drops onCreateView, and onDestroy leaves only onInflate.
        assertEquals(List.of("onInflate", "onCreate", "onCreateView", "onStart"), replay(H::onPause));
        assertEquals(List.of("onInflate", "onCreate", "onCreateView"), replay(H::onStop));
        assertEquals(List.of("onInflate", "onCreate"), replay(H::onDestroyView));
        assertEquals(List.of("onInflate"), replay(H::onDestroy));
        H h = new H();
        Bundle first = new Bundle(), second = new Bundle(), out = new Bundle();
        first.putInt("k", 1);
        // The Bundle given to onInflate is changed after the call. The output is expected to carry
        // the later onCreate Bundle's k = 2 and no x, so neither the first Bundle nor its later
        // edit shows up in onSaveInstanceState.
        h.onInflate(new Activity(), null, first);
        first.putInt("x", 7);
        second.putInt("k", 2);
        h.onCreate(second);
        h.onSaveInstanceState(out);
        assertEquals(2, out.getInt("k"));
        assertFalse(out.containsKey("x"));
        // Once the delegate exists, calls are expected to pass straight through in the order made.
        h.cr.onDelegateCreated(delegate());
        log.clear();
        h.onSaveInstanceState(out);
        h.onPause();
        h.onDestroy();
        assertEquals(List.of("onSaveInstanceState", "onPause", "onDestroy"), log);
    }

    private ViewGroup fallback(Activity act) {
        // Without a delegate, the first child of the view H.onCreateView returns is the box these
        // checks inspect.
        return (ViewGroup) ((ViewGroup) new H().onCreateView(LayoutInflater.from(act), null, null)).getChildAt(0);
    }

    @Test
    public void fallbackViewOffersResolution() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup box = fallback(act);
        // Before any package is installed, the message is expected with no button1.
        assertEquals("Qibla Finder is having trouble with Google Play services. Please try again.", ((TextView) box.getChildAt(0)).getText().toString());
        assertNull(box.findViewById(android.R.id.button1));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // After a package with this name is installed, a fresh fallback box is expected to carry
        // an Install button.
        shadowOf(app.getPackageManager()).installPackage(store);
        TextView button = fallback(act).findViewById(android.R.id.button1);
        assertEquals("Install", button.getText().toString());
        button.performClick();
        // Clicking is expected to start exactly the intent GoogleApiAvailabilityLight gives for
        // error code 1; the two intents are compared as URI strings.
        assertEquals(GoogleApiAvailabilityLight.getInstance().getErrorResolutionIntent(app, 1, null).toUri(0), shadowOf(act).getNextStartedActivity().toUri(0));
    }

    // writes an unknown field 77 first, then the given fields
    private static Object read(Parcelable.Creator<?> creator, Consumer<Parcel> fields) {
        Parcel p = Parcel.obtain();
        int start = beginObjectHeader(p);
        // Writing field 77 before the real fields checks that each creator skips an id it doesn't
        // know and still reads what follows.
        writeString(p, 77, "?", false);
        fields.accept(p);
        // Writes the object's length into its header so that validateObjectHeader can find where
        // the fields end.
        finishObjectHeader(p, start);
        // Rewinds so the creator reads the header from the start.
        p.setDataPosition(0);
        return creator.createFromParcel(p);
    }

    @Test
    public void placesParcelCreators() {
        Uri uri = Uri.parse("https://k.sa");
        // Field 1 is written twice, old and then Kaaba; the expected name Kaaba confirms that the
        // later value wins.
        AddPlaceRequest r = (AddPlaceRequest) read(new AddPlaceRequestCreator(), p -> {
            writeString(p, 1, "old", false);
            writeParcelable(p, 2, new LatLng(21.4, 39.8), 0, false);
            writeString(p, 3, "Mecca", false);
            writeIntegerList(p, 4, List.of(5), false);
            writeString(p, 5, "+966", false);
            writeParcelable(p, 6, uri, 0, false);
            writeString(p, 1, "Kaaba", false);
        });
        assertEquals(List.of("Kaaba", 21.4, 39.8, "Mecca", List.of(5), "+966", uri),
                List.of(r.name, r.latLng.latitude, r.latLng.longitude, r.address, r.placeTypes, r.phoneNumber, r.websiteUri));
        AutocompleteFilter af = (AutocompleteFilter) read(new AutocompleteFilterCreator(), p -> {
            writeBoolean(p, 1, true);
            writeIntegerList(p, 2, List.of(3), false);
            writeString(p, 3, "SA", false);
            writeInt(p, 1000, 1);
            writeInt(p, 1000, 2);
        });
        assertEquals(List.of(2, true, List.of(3), "SA"), List.of(af.versionCode, af.flag, af.placeTypes, af.country));
        PlaceFilter pf = (PlaceFilter) read(new PlaceFilterCreator(), p -> {
            writeIntegerList(p, 1, List.of(4), false);
            writeBoolean(p, 3, true);
            writeTypedList(p, 4, List.of(new UserDataType("t", 9)), false);
            writeStringList(p, 6, List.of("id"), false);
        });
        UserDataType item = pf.userDataTypes.get(0);
        assertEquals(List.of(List.of(4), true, List.of("id"), "t", 9), List.of(pf.placeTypes, pf.requireOpenNow, pf.placeIds, item.text, item.number));
        PlacePhotoMetadataResult pm = (PlacePhotoMetadataResult) read(new PlacePhotoMetadataResultCreator(), p -> {
            writeParcelable(p, 1, new Status(8, "busy"), 0, false);
            writeParcelable(p, 2, new DataHolder(4), 0, false);
        });
        assertEquals(List.of(8, "busy", 4), List.of(pm.status.getStatusCode(), pm.status.getStatusMessage(), pm.dataHolder.statusCode));
        PlacePhotoResult pr = (PlacePhotoResult) read(new PlacePhotoResultCreator(), p -> {
            writeParcelable(p, 1, new Status(7), 0, false);
            writeParcelable(p, 2, new BitmapTeleporter(Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888)), 0, false);
        });
        assertEquals(List.of(7, 3), List.of(pr.status.getStatusCode(), pr.bitmapTeleporter.bitmap.getHeight()));
        PlaceReport rep = (PlaceReport) read(new PlaceReportCreator(), p -> {
            writeInt(p, 1, 1);
            writeString(p, 2, "pid", false);
            writeString(p, 3, "tag", false);
            writeString(p, 4, "src", false);
        });
        // toString is expected to show the three strings only; the int from field 1 is not part of
        // it.
        assertEquals("PlaceReport{placeId=pid, tag=tag, source=src}", rep.toString());
        assertEquals("pid", rep.getPlaceId());
        UserDataType z = (UserDataType) read(new UserDataTypeCreator(), p -> {
            writeString(p, 1, "u", false);
            writeInt(p, 2, 3);
        });
        assertEquals(List.of("u", 3), List.of(z.text, z.number));
    }

    @Test
    public void placesOptionsAndApis() {
        PlacesOptions one = new PlacesOptions.Builder().build(), two = new PlacesOptions.Builder().build();
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        // A non-PlacesOptions argument is expected to compare unequal.
        assertNotEquals(one, "g");
        // assertNotSame compares references, matching the two separate ClientKey instances made in
        // the static block.
        assertNotSame(Places.GEO_DATA_API.key, Places.PLACE_DETECTION_API.key);
    }
}
