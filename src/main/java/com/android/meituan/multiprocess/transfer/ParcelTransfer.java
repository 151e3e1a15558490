package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

/**
 * Writes and reads one kind of value to and from a Parcel.
 */
public interface ParcelTransfer {

    boolean canTransfer(Object value);

    void writeValue(Object value, Parcel dest);

    Object readValue(Parcel in);
}
