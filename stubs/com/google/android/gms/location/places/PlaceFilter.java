/** Stand-in for Google Play services' PlaceFilter: the values PlaceFilterCreator reads from a parcel. */
package com.google.android.gms.location.places;

import java.util.List;

public final class PlaceFilter {
    public final List<Integer> placeTypes;
    public final boolean requireOpenNow;
    public final List<String> placeIds;
    public final List<UserDataType> userDataTypes;

    public PlaceFilter(List<Integer> placeTypes, boolean requireOpenNow, List<String> placeIds, List<UserDataType> userDataTypes) {
        this.placeTypes = placeTypes;
        this.requireOpenNow = requireOpenNow;
        this.placeIds = placeIds;
        this.userDataTypes = userDataTypes;
    }
}
