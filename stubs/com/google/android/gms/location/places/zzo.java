/** Stand-in for Google Play services' zzo (a PlaceFilter item): a text and a number, parcelled as o.java reads them. */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzo implements Parcelable {
    public static final Parcelable.Creator<zzo> CREATOR = new o();
    public final String text;
    public final int number;

    public zzo(String text, int number) {
        this.text = text;
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, text, false);
        SafeParcelWriter.writeInt(parcel, 2, number);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
