/** Stand-in for Google Play services' Objects.equal under the name g.java calls. */
package com.google.android.gms.common.internal;

public final class z {
    public static boolean a(Object a, Object b) {
        return Objects.equal(a, b);
    }
}
