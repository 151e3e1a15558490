/*
 * A Parcelable command that adds an enabled flag to the Environment fields it inherits; the flag
 * travels as an int after the parent's fields.
 */
package com.meituan.qcs.diggers;

import android.os.Parcel;

/**
 * A command to start or stop recording, with the environment that it was given for.
 */
public class ToggleEvent extends Environment {

    public boolean enabled;

    public ToggleEvent() {
    }

    protected ToggleEvent(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Any nonzero int reads as true; this read has to follow super.readFromParcel because
        // writeToParcel writes the flag after the parent's fields.
        enabled = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(enabled ? 1 : 0);
    }

    public static final Creator<ToggleEvent> CREATOR = new Creator<ToggleEvent>() {
        @Override
        public ToggleEvent createFromParcel(Parcel in) {
            return new ToggleEvent(in);
        }

        @Override
        public ToggleEvent[] newArray(int size) {
            return new ToggleEvent[size];
        }
    };

    @Override
    public String toString() {
        return "ToggleEvent{enabled=" + enabled + ", " + super.toString() + "}";
    }
}
