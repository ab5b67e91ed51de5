/*
 * Decodes a UserDataType, a string and an int, from a safe parcel. PlaceFilterCreator's field 4
 * carries a list of this type, so this header-and-end check would run once per element.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a UserDataType from field 1 (text) and field 2 (int).
 */
public final class UserDataTypeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        int number = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    text = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    // Field 2 is read as a plain int. LibraryPiecesTest writes 3 and gets number
                    // 3, with field 1 coming back as text.
                    number = SafeParcelReader.readInt(parcel, readInt);
                    break;
                // Other ids go to SafeParcelReader.skipUnknownField.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // An absent text is null, and an absent number is 0.
        return new UserDataType(text, number);
    }

    @Override
    public final Object[] newArray(int i) {
        return new UserDataType[i];
    }
}
