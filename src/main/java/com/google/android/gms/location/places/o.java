package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;

/**
 * Rebuilds a zzo from field 1 (text) and field 2 (int).
 */
public final class o implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.a(parcel);
        String text = null;
        int number = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    text = a_2.n(parcel, readInt);
                    break;
                case 2:
                    number = a_2.f(parcel, readInt);
                    break;
                // Other ids go to a_2.b.
                default:
                    a_2.b(parcel, readInt);
                    break;
            }
        }
        a_2.C(parcel, end);
        // An absent text is null, and an absent number is 0.
        return new zzo(text, number);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzo[i];
    }
}
