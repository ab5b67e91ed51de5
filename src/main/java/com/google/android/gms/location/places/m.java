package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;

/**
 * Rebuilds a PlaceReport: field 1 is the int, and fields 2–4 are the three strings in constructor
 * order.
 */
public final class m implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String thirdText = null;
        int end = a_2.a(parcel);
        String secondText = null;
        String firstText = null;
        int number = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    number = a_2.f(parcel, readInt);
                    break;
                case 2:
                    firstText = a_2.n(parcel, readInt);
                    break;
                case 3:
                    secondText = a_2.n(parcel, readInt);
                    break;
                case 4:
                    thirdText = a_2.n(parcel, readInt);
                    break;
                // Unlisted ids go to a_2.b and leave the values unchanged.
                default:
                    a_2.b(parcel, readInt);
                    break;
            }
        }
        a_2.C(parcel, end);
        // Absent strings are null, and an absent number is 0.
        return new PlaceReport(number, firstText, secondText, thirdText);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaceReport[i];
    }
}
