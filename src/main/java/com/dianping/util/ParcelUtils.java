/*
 * Serialises Parcelable objects and arrays to raw bytes with Parcel.marshall and rebuilds them
 * from bytes. Each Parcel obtained here is recycled before returning, except the one bytesToParcel
 * hands back, which the caller owns and must recycle; the two Parcelable readers do so. Single
 * objects are written bare with writeToParcel and need the matching Creator to read, while arrays
 * go through writeArray and readList, which record each element's type.
 */
package com.dianping.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities for Parcel/Parcelable
 */
public class ParcelUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Convert Parcelable to byte array
     */
    public static byte[] parcelableToBytes(Parcelable parcelable) {
        if (PatchProxy.isSupport(new Object[]{parcelable}, null, changeQuickRedirect, 12654481)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{parcelable}, null, changeQuickRedirect, 12654481);
        }
        Parcel parcel = Parcel.obtain();
        // Only the object's fields are written, with no class name, so bytesToParcelable needs the
        // matching Creator to read them back.
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Convert Parcelable array to byte array
     *
     * @see #bytesToParcelableList(byte[], Parcelable.Creator)
     */
    public static byte[] parcelablesToBytes(Parcelable[] parcelable) {
        if (PatchProxy.isSupport(new Object[]{parcelable}, null, changeQuickRedirect, 6415492)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{parcelable}, null, changeQuickRedirect, 6415492);
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeArray(parcelable);
        // marshall returns the whole data regardless of position, so this rewind does not change
        // the bytes.
        parcel.setDataPosition(0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Convert byte array to Parcel
     */
    public static Parcel bytesToParcel(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, 10496993)) {
            return (Parcel) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, 10496993);
        }
        Parcel parcel = Parcel.obtain();
        // unmarshall leaves the position at the end of the copied data; rewinding to 0 lets the
        // reader start from the first value.
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Convert byte array to Parcelable
     */
    public static <T> T bytesToParcelable(byte[] bytes, Parcelable.Creator<T> creator) {
        if (PatchProxy.isSupport(new Object[]{bytes, creator}, null, changeQuickRedirect, 11756900)) {
            return (T) PatchProxy.accessDispatch(new Object[]{bytes, creator}, null, changeQuickRedirect, 11756900);
        }
        Parcel parcel = bytesToParcel(bytes);
        T t = creator.createFromParcel(parcel);
        parcel.recycle();
        return t;
    }

    /**
     * Convert byte array to Parcelable list
     *
     * @see #parcelablesToBytes(Parcelable[])
     */
    public static <T> List<T> bytesToParcelableList(byte[] bytes, Parcelable.Creator<T> creator) {
        if (PatchProxy.isSupport(new Object[]{bytes, creator}, null, changeQuickRedirect, 4535935)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{bytes, creator}, null, changeQuickRedirect, 4535935);
        }
        List<T> list = new ArrayList<>();
        Parcel parcel = bytesToParcel(bytes);
        // The creator's class loader resolves the element classes named in the data; elements are
        // appended in written order.
        parcel.readList(list, creator.getClass().getClassLoader());
        parcel.recycle();
        return list;
    }
}
