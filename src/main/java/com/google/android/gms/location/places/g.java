package com.google.android.gms.location.places;

import com.google.android.gms.common.internal.z;

import java.util.Arrays;
import java.util.Locale;

public final class g implements com.google.android.gms.common.api.a_2.a_3.c {
    public final String a;
    public final String b;
    public final int c;
    public final String d;
    public final Locale e;

    public static class a_2 {
        private int a = 0;

        public g a() {
            return new g(this);
        }
    }

    /**
     * The builder is not read. Every instance has all-null fields and c = 0.
     */
    private g(a_2 builder) {
        this.a = null;
        this.b = null;
        this.c = 0;
        this.d = null;
        this.e = null;
    }

    @Override
    public final boolean equals(Object object) {
        // Because every field is fixed, any two g instances are equal. The constant hashCode stays
        // consistent with this.
        return !(object instanceof g) ? false : z.a(null, null) ? z.a(null, null) ? z.a(Integer.valueOf(0), Integer.valueOf(0)) ? z.a(null, null) ? z.a(null, null) : false : false : false : false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{null, null, Integer.valueOf(0), null, null});
    }
}
