package com.google.android.gms.location.places;

import com.google.android.gms.location.places.internal.p;
import com.google.android.gms.location.places.internal.q;
import com.google.android.gms.location.places.internal.s;
import com.google.android.gms.location.places.internal.x;

/**
 * Every field is set once in the static block when the class loads, then shared.
 */
public class Places {
    private static com.google.android.gms.common.api.a_2.g<q> e;
    public static final com.google.android.gms.common.api.a_2<g> a;
    public static final a_2 c;
    private static com.google.android.gms.common.api.a_2.g<com.google.android.gms.location.places.internal.a_2> f;
    public static final com.google.android.gms.common.api.a_2<g> b;
    public static final c d;

    static {
        e = new com.google.android.gms.common.api.a_2.g<>();
        f = new com.google.android.gms.common.api.a_2.g<>();
        // Each API is paired with its own key object under a fixed name, so the two APIs use
        // distinct keys.
        a = new com.google.android.gms.common.api.a_2<>("Places.GEO_DATA_API", new s(), e);
        b = new com.google.android.gms.common.api.a_2<>("Places.PLACE_DETECTION_API", new com.google.android.gms.location.places.internal.c(), f);
        c = new p();
        d = new x();
    }
}
