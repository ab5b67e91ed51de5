/*
 * Decodes a PlaceFilter from a safe parcel. It walks field headers up to the end position and
 * dispatches on the id in each header's low 16 bits. Ids 2 and 5 have no case, so they are skipped
 * like any unknown id. Field 4 holds nested objects, each decoded through UserDataType.CREATOR,
 * and the four values go to the constructor in an order unlike their ids.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Rebuilds a PlaceFilter. Absent fields stay null or false.
 */
public final class PlaceFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList<String> strings = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList items = null;
        boolean flag = false;
        ArrayList<Integer> integers = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    integers = SafeParcelReader.createIntegerList(parcel, readInt);
                    break;
                case 3:
                    flag = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 4:
                    // Items are built with UserDataType.CREATOR, the type UserDataTypeCreator creates.
                    items = SafeParcelReader.createTypedList(parcel, readInt, UserDataType.CREATOR);
                    break;
                case 6:
                    // Field 6 is a string list. LibraryPiecesTest reads it back as placeIds, field
                    // 1 as placeTypes and field 3 as requireOpenNow.
                    strings = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // When an id appears twice, the last value read wins.
        return new PlaceFilter(integers, flag, strings, items);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaceFilter[i];
    }
}
