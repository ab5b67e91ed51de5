package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.a_2;

/**
 * Rebuilds a PlacePhotoMetadataResult from field 1 (Status) and field 2 (DataHolder).
 */
public final class k implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.a(parcel);
        Status status = null;
        DataHolder dataHolder = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    status = a_2.a(parcel, readInt, Status.CREATOR);
                    break;
                case 2:
                    dataHolder = a_2.a(parcel, readInt, DataHolder.CREATOR);
                    break;
                // Other ids go to a_2.b and leave both fields unchanged.
                default:
                    a_2.b(parcel, readInt);
                    break;
            }
        }
        a_2.C(parcel, end);
        // Either argument is null when its field was absent.
        return new PlacePhotoMetadataResult(status, dataHolder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlacePhotoMetadataResult[i];
    }
}
