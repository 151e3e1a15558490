/*
 * Parcelable envelope that carries an arbitrary object through a Parcel by handing it to a
 * ParcelTransfer chosen from TransferRegistry. Writing emits a presence flag and then, for a
 * non-null payload, the transfer's class name and the value that transfer writes. Reading follows
 * the same order and uses the name to read the value back. A null payload travels as the absent
 * flag alone and reads back as null.
 */
package com.android.meituan.multiprocess;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.meituan.multiprocess.exception.ErrorMessages;
import com.android.meituan.multiprocess.transfer.ParcelTransfer;
import com.android.meituan.multiprocess.transfer.TransferRegistry;

public class WrapperParcelable implements Parcelable {
    public final static int FLAG_PRESENT = 1;
    public final static int FLAG_ABSENT = 0;

    public Object payload;

    public static final Creator<WrapperParcelable> CREATOR = new Creator<WrapperParcelable>() {
        @Override
        public WrapperParcelable createFromParcel(Parcel in) {
            WrapperParcelable object = new WrapperParcelable();
            object.readFromParcel(in);
            return object;
        }

        @Override
        public WrapperParcelable[] newArray(int size) {
            return new WrapperParcelable[size];
        }
    };

    /**
     * The reads must follow the write order exactly: flag, transfer name, then value. Any flag
     * other than FLAG_PRESENT leaves the payload null.
     */
    public void readFromParcel(Parcel in) {
        int flagPresent = in.readInt();
        if (flagPresent == FLAG_PRESENT) {
            String pt = in.readString();
            payload = TransferRegistry.readValue(pt, in);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (payload != null) {
            ParcelTransfer pt = TransferRegistry.findTransfer(payload);
            // A payload type with no registered transfer makes the write fail with
            // IllegalArgumentException before any flag is written.
            if (pt == null) {
                throw new IllegalArgumentException(ErrorMessages.buildNoTransferMessage(payload.getClass().getName()));
            }
            dest.writeInt(FLAG_PRESENT);
            // the transfer's class name lets the reading side pick the same transfer
            dest.writeString(pt.getClass().getName());
            pt.writeValue(payload, dest);
        } else {
            dest.writeInt(FLAG_ABSENT);
        }
    }

    /**
     * Only the CREATOR uses this empty constructor, and it fills the payload from the Parcel
     * afterwards.
     */
    private WrapperParcelable() {
    }

    public WrapperParcelable(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
