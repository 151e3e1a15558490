/*
 * Holds an Activity load request: the Intent to start, the request code for the result, and query
 * parameters to add to the Intent's data URI. It can be written to and read from a Parcel, so it
 * can travel inside a LoadData.
 */
package com.meituan.android.payrouter.remake.modules.load.data;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 激活Activity数据
 */
@Keep
public final class ActivityLoadData implements Parcelable {

    /**
     * Zero means "not set"; ActivityLoadModule then substitutes its default code.
     */
    public int requestCode;

    public Intent intent;

    /**
     * Starts as an empty map so callers can add entries directly; the setter can replace it with
     * any map, including null.
     */
    public Map<String, String> queryParams;

    public ActivityLoadData() {
        queryParams = new HashMap<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as requestCode, intent, queryParams; the Parcel constructor must read
        // them back in this same order.
        dest.writeInt(this.requestCode);
        dest.writeParcelable(this.intent, flags);
        dest.writeMap(this.queryParams);
    }

    public ActivityLoadData(Parcel in) {
        // This empty map is replaced by whatever readHashMap returns two lines below.
        this.queryParams = new HashMap<>();

        this.requestCode = in.readInt();
        this.intent = in.readParcelable(Intent.class.getClassLoader());
        this.queryParams = in.readHashMap(HashMap.class.getClassLoader());
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public static final Creator<ActivityLoadData> CREATOR = new Creator<ActivityLoadData>() {
        @Override
        public ActivityLoadData createFromParcel(Parcel source) {
            return new ActivityLoadData(source);
        }

        @Override
        public ActivityLoadData[] newArray(int size) {
            return new ActivityLoadData[size];
        }
    };
}
