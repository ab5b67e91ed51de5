/** Stand-in for Google Play services' UserDataType (a PlaceFilter item): a text and a number, parcelled as UserDataTypeCreator reads them. */
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class UserDataType implements Parcelable {
    public static final Parcelable.Creator<UserDataType> CREATOR = new UserDataTypeCreator();
    public final String text;
    public final int number;

    public UserDataType(String text, int number) {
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
