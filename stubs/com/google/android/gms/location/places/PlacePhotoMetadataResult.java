/** Stand-in for Google Play services' PlacePhotoMetadataResult: the values PlacePhotoMetadataResultCreator reads from a parcel. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public final class PlacePhotoMetadataResult {
    public final Status status;
    public final DataHolder dataHolder;

    public PlacePhotoMetadataResult(Status status, DataHolder dataHolder) {
        this.status = status;
        this.dataHolder = dataHolder;
    }
}
