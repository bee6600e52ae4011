package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the iFlytek MSC SDK's understanding result: the semantic JSON as a string.
 */
public class UnderstanderResult implements Parcelable {
    private final String mResult;

    public UnderstanderResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
    }

    public static final Creator<UnderstanderResult> CREATOR = new Creator<UnderstanderResult>() {
        @Override
        public UnderstanderResult createFromParcel(Parcel in) {
            return new UnderstanderResult(in.readString());
        }

        @Override
        public UnderstanderResult[] newArray(int size) {
            return new UnderstanderResult[size];
        }
    };
}
