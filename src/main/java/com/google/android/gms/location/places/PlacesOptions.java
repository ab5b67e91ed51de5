/*
 * Options for the Places Api descriptors, made only through Builder.build, which hands the builder
 * to a private constructor. The five public final fields are plain data for reading. equals and
 * hashCode both work from fixed values rather than from those fields.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;
import java.util.Locale;

public final class PlacesOptions implements com.google.android.gms.common.api.Api.ApiOptions.HasOptions {
    public final String a;
    public final String b;
    public final int c;
    public final String d;
    public final Locale e;

    public static class Builder {
        private int a = 0;

        public PlacesOptions build() {
            return new PlacesOptions(this);
        }
    }

    /**
     * The builder is not read. Every instance has all-null fields and c = 0.
     */
    private PlacesOptions(Builder builder) {
        this.a = null;
        this.b = null;
        this.c = 0;
        this.d = null;
        this.e = null;
    }

    /**
     * A null argument fails the instanceof test and returns false; LibraryPiecesTest checks that a
     * String is unequal too.
     */
    @Override
    public final boolean equals(Object object) {
        // Because every field is fixed, any two PlacesOptions instances are equal. The constant hashCode stays
        // consistent with this.
        return !(object instanceof PlacesOptions) ? false : Objects.equal(null, null) ? Objects.equal(null, null) ? Objects.equal(Integer.valueOf(0), Integer.valueOf(0)) ? Objects.equal(null, null) ? Objects.equal(null, null) : false : false : false : false;
    }

    @Override
    public final int hashCode() {
        // The array mirrors the field order a, b, c, d, e, with Integer.valueOf(0) standing for c.
        return Arrays.hashCode(new Object[]{null, null, Integer.valueOf(0), null, null});
    }
}
