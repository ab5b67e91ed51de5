/** Stand-in for Google Play services' AutocompleteFilter: the values AutocompleteFilterCreator reads from a parcel. */
package com.google.android.gms.location.places;

import java.util.List;

public final class AutocompleteFilter {
    public final int versionCode;
    public final boolean flag;
    public final List<Integer> placeTypes;
    public final String country;

    public AutocompleteFilter(int versionCode, boolean flag, List<Integer> placeTypes, String country) {
        this.versionCode = versionCode;
        this.flag = flag;
        this.placeTypes = placeTypes;
        this.country = country;
    }
}
