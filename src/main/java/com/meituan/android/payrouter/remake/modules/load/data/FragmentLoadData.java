/*
 * Describes a Fragment to load: its class name, an optional tag and an argument Bundle. It can be
 * written to and read from a Parcel so it can be carried inside a LoadData. The class is stored by
 * name, and either setter overload can fill it. All three fields stay null until they are set.
 */
package com.meituan.android.payrouter.remake.modules.load.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

@Keep
public class FragmentLoadData implements Parcelable {

    public FragmentLoadData() {
    }

    /**
     * fragment 参数列表
     */
    public Bundle fragmentArgs;

    /**
     * A String rather than a Class, so it can be written to a Parcel; the Class overload stores
     * getName(), e.g. "com.example.PayFragment".
     */
    public String fragmentClz;

    public String fragmentTag;

    public String getFragmentClz() {
        return fragmentClz;
    }

    public void setFragmentClz(
            Class<? extends Fragment> clazz) {
        // Throws NullPointerException when clazz is null, because getName() is called on it.
        fragmentClz = clazz.getName();
    }

    public void setFragmentClz(String fragmentClz) {
        this.fragmentClz = fragmentClz;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    public Bundle getFragmentArgs() {
        return fragmentArgs;
    }

    public void setFragmentArgs(Bundle fragmentArgs) {
        this.fragmentArgs = fragmentArgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as class name, tag, arguments; the Parcel constructor reads them back in the
        // same order.
        dest.writeString(this.fragmentClz);
        dest.writeString(this.fragmentTag);
        dest.writeBundle(this.fragmentArgs);
    }

    public FragmentLoadData(Parcel in) {
        this.fragmentClz = in.readString();
        this.fragmentTag = in.readString();
        // The Bundle is read with this class's class loader, which is used to load any custom
        // Parcelable values inside it.
        this.fragmentArgs = in.readBundle(getClass().getClassLoader());
    }

    public static final Creator<FragmentLoadData> CREATOR = new Creator<FragmentLoadData>() {
        @Override
        public FragmentLoadData createFromParcel(Parcel source) {
            return new FragmentLoadData(source);
        }

        @Override
        public FragmentLoadData[] newArray(int size) {
            return new FragmentLoadData[size];
        }
    };
}
