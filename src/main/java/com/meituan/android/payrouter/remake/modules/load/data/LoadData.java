/*
 * Wraps one load request, holding both an activity part and a fragment part with a type flag that
 * says which applies. The type starts as LOAD_TYPE_ERROR. Calling activity() or fragment() both
 * returns that part and switches the type, so the last accessor called decides how the dispatcher
 * treats the request. isValid rejects a request whose type was never set, and the Parcel methods
 * carry the type, trace and both parts.
 */
package com.meituan.android.payrouter.remake.modules.load.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * @描述 加载数据
 */
@Keep
public class LoadData implements Parcelable {

    // 加载类型
    public static final int LOAD_TYPE_ERROR = 0;
    public static final int LOAD_TYPE_ACTIVITY = 1;
    public static final int LOAD_TYPE_FRAGMENT = 2;

    /**
     * Changed only by the accessors, the Parcel constructor, or direct writes, since the field is
     * public.
     */
    public int loadType;

    /**
     * 当前请求的tracepoint
     */
    public String trace;

    public ActivityLoadData activityLoadData;

    public FragmentLoadData fragmentLoadData;

    public LoadData(String trace) {
        loadType = LOAD_TYPE_ERROR;
        this.trace = trace;

        activityLoadData = new ActivityLoadData();
        fragmentLoadData = new FragmentLoadData();
    }

    public int loadType() {
        return loadType;
    }

    public String trace() {
        return trace;
    }

    public ActivityLoadData activity() {
        // Reading the activity part also marks this as an activity request, even if fragment() was
        // called earlier.
        loadType = LOAD_TYPE_ACTIVITY;
        // When the field is null, the new instance returned is not stored back, so later calls get
        // a different object.
        return activityLoadData == null ? new ActivityLoadData() : activityLoadData;
    }

    public FragmentLoadData fragment() {
        // Switches the type to fragment; the null fallback likewise returns an instance that is
        // not stored.
        loadType = LOAD_TYPE_FRAGMENT;
        return fragmentLoadData == null ? new FragmentLoadData() : fragmentLoadData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as type, trace, activity part, fragment part; the Parcel constructor reads them
        // in the same order.
        dest.writeInt(this.loadType);
        dest.writeString(this.trace);
        dest.writeParcelable(this.activityLoadData, flags);
        dest.writeParcelable(this.fragmentLoadData, flags);
    }

    public LoadData(Parcel in) {
        this.loadType = LOAD_TYPE_ERROR;
        this.loadType = in.readInt();
        this.trace = in.readString();
        this.activityLoadData = in.readParcelable(ActivityLoadData.class.getClassLoader());
        this.fragmentLoadData = in.readParcelable(FragmentLoadData.class.getClassLoader());
    }

    public static boolean isValid(LoadData data) {
        // A null request is invalid, and so is any request still at LOAD_TYPE_ERROR.
        return !(data == null || data.loadType() == LOAD_TYPE_ERROR);
    }

    public static final Creator<LoadData> CREATOR = new Creator<LoadData>() {
        @Override
        public LoadData createFromParcel(Parcel source) {
            return new LoadData(source);
        }

        @Override
        public LoadData[] newArray(int size) {
            return new LoadData[size];
        }
    };
}
