/*
 * Decodes an AutocompleteFilter from a safe parcel with the same header-then-fields loop as the
 * other creators here. The low 16 bits of each header pick a SafeParcelReader call, and the whole
 * header goes along to it. Field 1000 is read as a plain int and passed first to the constructor;
 * LibraryPiecesTest reads it back as versionCode.
 */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Rebuilds an AutocompleteFilter. Fields absent from the parcel stay 0, false or null.
 */
public final class AutocompleteFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String text = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int number = 0;
        ArrayList<Integer> integers = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    flag = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 2:
                    integers = SafeParcelReader.createIntegerList(parcel, readInt);
                    break;
                case 3:
                    text = SafeParcelReader.createString(parcel, readInt);
                    break;
                // The switch matches ids exactly, so id 1000 is found wherever it sits in the
                // stream; the test writes it last, twice, as 1 and then 2, and expects 2.
                case 1000:
                    number = SafeParcelReader.readInt(parcel, readInt);
                    break;
                // Any id not listed goes to SafeParcelReader.skipUnknownField instead of being read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that the read position landed exactly on end once the loop stops, so a field that
        // overran the object is caught here.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A repeated id keeps only the last value read.
        return new AutocompleteFilter(number, flag, integers, text);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AutocompleteFilter[i];
    }
}
