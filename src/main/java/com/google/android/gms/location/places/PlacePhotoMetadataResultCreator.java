/*
 * Follows the common creator sequence. validateObjectHeader yields the end position, the loop
 * decodes each known field through its nested CREATOR into a local, and ensureAtEnd verifies the
 * position before construction. Decoding is purely structural: the Status and DataHolder are
 * handed over exactly as their CREATORs built them.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a PlacePhotoMetadataResult from field 1 (Status) and field 2 (DataHolder).
 */
public final class PlacePhotoMetadataResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Status status = null;
        DataHolder dataHolder = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    status = SafeParcelReader.createParcelable(parcel, readInt, Status.CREATOR);
                    break;
                case 2:
                    // The DataHolder is built whole by its own CREATOR; LibraryPiecesTest checks
                    // that its statusCode survives the round trip.
                    dataHolder = SafeParcelReader.createParcelable(parcel, readInt, DataHolder.CREATOR);
                    break;
                // Other ids go to SafeParcelReader.skipUnknownField and leave both fields unchanged.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Either argument is null when its field was absent.
        return new PlacePhotoMetadataResult(status, dataHolder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlacePhotoMetadataResult[i];
    }
}
