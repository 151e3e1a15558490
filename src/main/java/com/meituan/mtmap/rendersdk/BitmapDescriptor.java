/*
 * Wraps a bitmap with a string id, caches its width and height and a rotation flag, and lets the
 * whole bundle travel through an Android Parcel. writeToParcel and the Parcel constructor must use
 * the same field order: bitmap, id, width, height, then the flag as an int. Any Throwable during
 * construction or parceling goes to SdkExceptionHandler instead of the caller, so a failure can
 * leave fields at their defaults. Equality and hashing use only the bitmap and id, so two
 * descriptors that differ only in size or rotation compare equal.
 */
package com.meituan.mtmap.rendersdk;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class BitmapDescriptor implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Bitmap mBitmap = null;
    public String mId = "";
    public int mWidth = 0;
    public int mHeight = 0;
    public boolean hasRotated = false;

    public BitmapDescriptor(@NonNull String id, @NonNull Bitmap bitmap) {
        // A patched dispatch skips every assignment below, so all fields keep their declared
        // defaults.
        if (PatchProxy.isSupport(new Object[]{id, bitmap}, this, changeQuickRedirect, false, "33ca535a5eeef5ea742013ec15ff4815", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, bitmap}, this, changeQuickRedirect, false, "33ca535a5eeef5ea742013ec15ff4815");
            return;
        }
        try {
            mId = id;
            mBitmap = bitmap;
            // The size is read once here. A null bitmap throws at this line and the exception is
            // caught, so mId and mBitmap are set but width and height stay 0.
            mWidth = mBitmap.getWidth();
            mHeight = mBitmap.getHeight();
        } catch (Throwable e) {
            SdkExceptionHandler.handleException(e);
        }
    }

    public BitmapDescriptor(Parcel source) {
        try {
            // The read order must match writeToParcel exactly, because reading out of order would
            // shift every later value.
            mBitmap = source.readParcelable(Bitmap.class.getClassLoader());
            mId = source.readString();
            mWidth = source.readInt();
            mHeight = source.readInt();
            // The flag travels as an int: 1 means true, and any other value means false.
            hasRotated = (source.readInt() == 1) ? true : false;
        } catch (Throwable e) {
            SdkExceptionHandler.handleException(e);
        }
    }

    /**
     * CREATOR is the static field that Android's Parcel machinery looks up to rebuild instances
     * and arrays of this class.
     */
    public static final Parcelable.Creator<BitmapDescriptor> CREATOR =
            new Parcelable.Creator<BitmapDescriptor>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final BitmapDescriptor createFromParcel(final Parcel parcel) {
                    if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "977af10b7f0a90343986189741b23311", 4611686018427387904L)) {
                        return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "977af10b7f0a90343986189741b23311");
                    }
                    return new BitmapDescriptor(parcel);
                }

                @Override
                public final BitmapDescriptor[] newArray(final int i) {
                    if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, "3061ca7a578994376f3fc96187ba2a35", 4611686018427387904L)) {
                        return (BitmapDescriptor[]) PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, "3061ca7a578994376f3fc96187ba2a35");
                    }
                    BitmapDescriptor[] bitmapDescriptors = null;
                    try {
                        // A negative size makes array creation throw. The throw is caught and an
                        // empty array is returned instead, so newArray(-1) gives length 0.
                        bitmapDescriptors = new BitmapDescriptor[i];
                    } catch (Throwable throwable) {
                        SdkExceptionHandler.handleException(throwable);
                        bitmapDescriptors = new BitmapDescriptor[0];
                    }
                    return bitmapDescriptors;
                }
            };

    public String getId() {
        return mId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean isHasRotated() {
        return hasRotated;
    }

    public void setHasRotated(boolean hasRotated) {
        this.hasRotated = hasRotated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BitmapDescriptor that = (BitmapDescriptor) o;

        // A null mBitmap, such as after a failed parcel read, is tolerated here as in hashCode.
        if (mBitmap != null ? !mBitmap.equals(that.mBitmap) : that.mBitmap != null) return false;
        return mId != null ? mId.equals(that.mId) : that.mId == null;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals checks, using the usual 31 multiplier, so equal
        // descriptors always share a hash.
        int result = mBitmap != null ? mBitmap.hashCode() : 0;
        result = 31 * result + (mId != null ? mId.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // The bitmap is written as a nested Parcelable with the caller's flags, and the Parcel
            // constructor reads it back with Bitmap's class loader.
            dest.writeParcelable(mBitmap, flags);
            dest.writeString(mId);
            dest.writeInt(mWidth);
            dest.writeInt(mHeight);
            dest.writeInt(hasRotated ? 1 : 0);
        } catch (Throwable e) {
            SdkExceptionHandler.handleException(e);
        }
    }
}
