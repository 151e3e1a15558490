package com.meituan.qcs.diggers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's environment that diggers reports with and asks its configs with: named values such as
 * the user, the city and the app version.
 */
public class Environment implements Parcelable {

    final Map<String, String> values = new HashMap<>();

    public Environment() {
    }

    protected Environment(Parcel in) {
        readFromParcel(in);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * Replaces the values with the ones written in the parcel.
     */
    public void readFromParcel(Parcel in) {
        values.clear();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            values.put(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(values.size());
        for (Map.Entry<String, String> entry : values.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Environment> CREATOR = new Creator<Environment>() {
        @Override
        public Environment createFromParcel(Parcel in) {
            return new Environment(in);
        }

        @Override
        public Environment[] newArray(int size) {
            return new Environment[size];
        }
    };

    @Override
    public String toString() {
        return "Environment" + values;
    }
}
