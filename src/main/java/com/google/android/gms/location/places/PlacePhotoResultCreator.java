/*
 * Decodes a result pairing a Status with a BitmapTeleporter using the shared loop. Each header's
 * id picks the nested CREATOR to run, and unlisted ids are skipped by the size their header gives.
 * ensureAtEnd confirms the read stopped at the object's end before the constructor runs.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a PlacePhotoResult from field 1 (Status) and field 2 (BitmapTeleporter).
 */
public final class PlacePhotoResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Has to come first, because the loop's stop position comes from this header.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        BitmapTeleporter bitmapTeleporter = null;
        Status status = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    status = SafeParcelReader.createParcelable(parcel, readInt, Status.CREATOR);
                    break;
                case 2:
                    // The bitmap travels inside the BitmapTeleporter; LibraryPiecesTest checks
                    // that a 2 by 3 bitmap comes back with height 3.
                    bitmapTeleporter = SafeParcelReader.createParcelable(parcel, readInt, BitmapTeleporter.CREATOR);
                    break;
                // Ids other than 1 and 2 go to SafeParcelReader.skipUnknownField.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A missing field is passed as null.
        return new PlacePhotoResult(status, bitmapTeleporter);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlacePhotoResult[i];
    }
}
