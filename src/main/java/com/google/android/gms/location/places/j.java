package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;

import java.util.ArrayList;

/**
 * Rebuilds a PlaceFilter. Absent fields stay null or false.
 */
public final class j implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList<String> strings = null;
        int end = a_2.a(parcel);
        ArrayList items = null;
        boolean flag = false;
        ArrayList<Integer> integers = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    integers = a_2.y(parcel, readInt);
                    break;
                case 3:
                    flag = a_2.c(parcel, readInt);
                    break;
                case 4:
                    // Items are built with zzo.CREATOR, the type o creates.
                    items = a_2.c(parcel, readInt, zzo.CREATOR);
                    break;
                case 6:
                    strings = a_2.z(parcel, readInt);
                    break;
                default:
                    a_2.b(parcel, readInt);
                    break;
            }
        }
        a_2.C(parcel, end);
        // When an id appears twice, the last value read wins.
        return new PlaceFilter(integers, flag, strings, items);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaceFilter[i];
    }
}
