/*
 * Decodes a PlaceReport from a safe parcel: an int in field 1 and three strings in fields 2 to 4.
 * They go to the constructor in id order after ensureAtEnd confirms the position.
 * LibraryPiecesTest reads the strings back as placeId, tag and source, and expects toString to
 * show those three only.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a PlaceReport: field 1 is the int, and fields 2–4 are the three strings in constructor
 * order.
 */
public final class PlaceReportCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String thirdText = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String secondText = null;
        String firstText = null;
        int number = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    // readInt reads a fixed-size int payload. An absent field 1 leaves number at
                    // 0, so a written 0 and a missing field give the same result.
                    number = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    firstText = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    secondText = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    thirdText = SafeParcelReader.createString(parcel, readInt);
                    break;
                // Unlisted ids go to SafeParcelReader.skipUnknownField and leave the values unchanged.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Absent strings are null, and an absent number is 0.
        return new PlaceReport(number, firstText, secondText, thirdText);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaceReport[i];
    }
}
