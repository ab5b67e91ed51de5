/** Stand-in for Google Play services' AddPlaceRequest: the values AddPlaceRequestCreator reads from a parcel. */
package com.google.android.gms.location.places;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class AddPlaceRequest {
    public final String name;
    public final LatLng latLng;
    public final String address;
    public final List<Integer> placeTypes;
    public final String phoneNumber;
    public final Uri websiteUri;

    /**
     * Unlike the real one, accepts null name, position or address and empty types.
     */
    public AddPlaceRequest(String name, LatLng latLng, String address, List<Integer> placeTypes, String phoneNumber, Uri websiteUri) {
        this.name = name;
        this.latLng = latLng;
        this.address = address;
        this.placeTypes = placeTypes;
        this.phoneNumber = phoneNumber;
        this.websiteUri = websiteUri;
    }
}
