package com.drarano.noticeking.server;

import android.content.Intent;
import android.os.Parcel;

/** Hands an intent on as Android does between screens: written to a Parcel and read back, extras unparcelled. */
public class Parcelled {

    public static Intent copy(Intent intent) {
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(Parcelled.class.getClassLoader());
            if (copy.getExtras() != null) copy.getExtras().size();
            return copy;
        } finally {
            parcel.recycle();
        }
    }
}
