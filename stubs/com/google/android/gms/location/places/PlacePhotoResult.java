/** Stand-in for Google Play services' PlacePhotoResult: the values PlacePhotoResultCreator reads from a parcel. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;

public final class PlacePhotoResult {
    public final Status status;
    public final BitmapTeleporter bitmapTeleporter;

    public PlacePhotoResult(Status status, BitmapTeleporter bitmapTeleporter) {
        this.status = status;
        this.bitmapTeleporter = bitmapTeleporter;
    }
}
