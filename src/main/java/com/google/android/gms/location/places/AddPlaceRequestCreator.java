/*
 * Turns a safe-parcel stream into an AddPlaceRequest. validateObjectHeader gives the end position,
 * and a loop reads one header int per field and hands it, with the parcel, to the matching
 * SafeParcelReader call, which consumes that field's payload. ensureAtEnd checks the position once
 * the loop stops. Locals start as null and go to the constructor in a fixed order that differs
 * from the field ids. newArray gives the typed arrays Parcelable needs for arrays.
 */
package com.google.android.gms.location.places;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Rebuilds an AddPlaceRequest from a parcel.
 */
public final class AddPlaceRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Must run before any field is read: it consumes the object header and returns the
        // absolute position where this object's fields stop, which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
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
                    firstText = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    latLng = SafeParcelReader.createParcelable(parcel, readInt, LatLng.CREATOR);
                    break;
                case 3:
                    secondText = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    // Field 4 becomes the integer list. LibraryPiecesTest reads it back as
                    // placeTypes, and fields 1, 3 and 5 back as name, address and phoneNumber.
                    integers = SafeParcelReader.createIntegerList(parcel, readInt);
                    break;
                case 5:
                    thirdText = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    uri = SafeParcelReader.createParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                // Ids other than 1–6 go to SafeParcelReader.skipUnknownField, so extra fields don't stop the loop.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Fields absent from the parcel are passed as null.
        return new AddPlaceRequest(firstText, latLng, secondText, integers, thirdText, uri);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AddPlaceRequest[i];
    }
}
