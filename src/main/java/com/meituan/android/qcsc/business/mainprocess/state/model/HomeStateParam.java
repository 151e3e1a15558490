/*
 * Holds the coordinates and origin place source for the home state. Gson fills it from the keys
 * lat, lng and originPlaceSource, and it travels between Android components as a Parcelable.
 */
package com.meituan.android.qcsc.business.mainprocess.state.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * home state data
 */
@Keep
public class HomeStateParam implements Parcelable {

    public static final Creator<HomeStateParam> CREATOR = new Creator<HomeStateParam>() {
        @Override
        public HomeStateParam createFromParcel(Parcel in) {
            return new HomeStateParam(in);
        }

        @Override
        public HomeStateParam[] newArray(int size) {
            return new HomeStateParam[size];
        }
    };

    @SerializedName(value = "lat")
    public double lat;

    @SerializedName(value = "lng")
    public double lng;

    @SerializedName(value = "originPlaceSource")
    public int originPlaceSource;


    /**
     * No-argument constructor used by Gson.
     */
    public HomeStateParam() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them: lat, lng, then
     * originPlaceSource. Changing one order without the other shifts every value.
     */
    public HomeStateParam(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        originPlaceSource = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeInt(originPlaceSource);
    }
}
