/** Stand-in for Google Play services' BitmapTeleporter: carries a Bitmap through a parcel. */
package com.google.android.gms.common.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public final class BitmapTeleporter implements Parcelable {
    public static final Creator<BitmapTeleporter> CREATOR = new Creator<BitmapTeleporter>() {
        @Override
        public BitmapTeleporter createFromParcel(Parcel parcel) {
            return new BitmapTeleporter(parcel.readTypedObject(Bitmap.CREATOR));
        }

        @Override
        public BitmapTeleporter[] newArray(int size) {
            return new BitmapTeleporter[size];
        }
    };
    public final Bitmap bitmap;

    public BitmapTeleporter(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the Bitmap into the parcel itself, while Play services' version passes it through
        // a file descriptor.
        parcel.writeTypedObject(bitmap, flags);
    }
}
