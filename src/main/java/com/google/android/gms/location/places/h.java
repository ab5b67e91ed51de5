package com.google.android.gms.location.places;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Rebuilds an AddPlaceRequest from a parcel.
 */
public final class h implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.a(parcel);
        String thirdText = null;
        Uri uri = null;
        String secondText = null;
        ArrayList<Integer> integers = null;
        LatLng latLng = null;
        String firstText = null;
        // Reads headers until the position reaches end. Fields may come in any order, and a
        // repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    firstText = a_2.n(parcel, readInt);
                    break;
                case 2:
                    latLng = a_2.a(parcel, readInt, LatLng.CREATOR);
                    break;
                case 3:
                    secondText = a_2.n(parcel, readInt);
                    break;
                case 4:
                    integers = a_2.y(parcel, readInt);
                    break;
                case 5:
                    thirdText = a_2.n(parcel, readInt);
                    break;
                case 6:
                    uri = a_2.a(parcel, readInt, Uri.CREATOR);
                    break;
                // Ids other than 1–6 go to a_2.b, so extra fields don't stop the loop.
                default:
                    a_2.b(parcel, readInt);
                    break;
            }
        }
        a_2.C(parcel, end);
        // Fields absent from the parcel are passed as null.
        return new AddPlaceRequest(firstText, latLng, secondText, integers, thirdText, uri);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AddPlaceRequest[i];
    }
}
