package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;

import java.util.ArrayList;

/**
 * Rebuilds an AutocompleteFilter. Fields absent from the parcel stay 0, false or null.
 */
public final class i implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String text = null;
        int end = a_2.a(parcel);
        int number = 0;
        ArrayList<Integer> integers = null;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits carry the field id
            switch (0xffff & readInt) {
                case 1:
                    flag = a_2.c(parcel, readInt);
                    break;
                case 2:
                    integers = a_2.y(parcel, readInt);
                    break;
                case 3:
                    text = a_2.n(parcel, readInt);
                    break;
                case 1000:
                    number = a_2.f(parcel, readInt);
                    break;
                // Any id not listed goes to a_2.b instead of being read.
                default:
                    a_2.b(parcel, readInt);
                    break;
            }
        }
        a_2.C(parcel, end);
        // A repeated id keeps only the last value read.
        return new AutocompleteFilter(number, flag, integers, text);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AutocompleteFilter[i];
    }
}
