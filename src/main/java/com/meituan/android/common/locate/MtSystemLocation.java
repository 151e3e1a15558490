/*
 * Extends the platform Location with an integer status code that travels with the fix through
 * copying and parceling. Each constructor builds the Location part through its superclass, then
 * sets the code: zero when none is given, the passed value, or the source's own code when copying
 * another MtSystemLocation. Each method with a PatchProxy check first asks PatchProxy.isSupport
 * whether to divert; if so it delegates through accessDispatch and skips its own body. Parceling
 * writes the Location fields and then the code, and CREATOR reads them back in that same order.
 */
package com.meituan.android.common.locate;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MtSystemLocation extends Location {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MtSystemLocation(Location source) {
        super(source);
        // When PatchProxy diverts this constructor, the body below is skipped and mStatusCode is
        // not assigned here; otherwise it is set to zero explicitly.
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "64fefd3d9410a8eb0ad072edd0439a8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "64fefd3d9410a8eb0ad072edd0439a8b");
            return;
        }
        mStatusCode = 0;
    }

    public MtSystemLocation(MtSystemLocation source) {
        super(source);
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "8be0604d05490702e5a2d59a5d8327fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "8be0604d05490702e5a2d59a5d8327fb");
            return;
        }
        mStatusCode = 0;
        // Copies the status code from the source, because the Location copy constructor only fills
        // the platform fields and cannot know about this subclass field.
        this.mStatusCode = source.getStatusCode();
    }

    /**
     * Status code carried with the fix; it is public, so callers can also write it directly
     * instead of through setStatusCode.
     */
    public int mStatusCode;

    public MtSystemLocation(String what) {
        super(what);
        if (PatchProxy.isSupport(new Object[]{what}, this, changeQuickRedirect, false, "7de23c18edfe5b742f9fc0278930ce9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{what}, this, changeQuickRedirect, false, "7de23c18edfe5b742f9fc0278930ce9e");
            return;
        }
        mStatusCode = 0;
    }

    public MtSystemLocation(String what, int code) {
        super(what);
        if (PatchProxy.isSupport(new Object[]{what, code}, this, changeQuickRedirect, false, "3185491781075842dd31ca03190aafad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{what, code}, this, changeQuickRedirect, false, "3185491781075842dd31ca03190aafad");
            return;
        }
        mStatusCode = 0;
        this.mStatusCode = code;
    }

    public MtSystemLocation(Location source, int code) {
        // Chains to the Location constructor, which sets the code to zero, and only then
        // overwrites it; for example, new MtSystemLocation(loc, 3) ends with a status code of 3.
        this(source);
        if (PatchProxy.isSupport(new Object[]{source, code}, this, changeQuickRedirect, false, "1e7211d95e5074ab988af4df4e8741ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, code}, this, changeQuickRedirect, false, "1e7211d95e5074ab988af4df4e8741ad");
            return;
        }
        this.mStatusCode = code;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public static final Parcelable.Creator<MtSystemLocation> CREATOR = new Parcelable.Creator<MtSystemLocation>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final MtSystemLocation createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "e8e3646c17a5e73bdec4474a21e1b42a", 4611686018427387904L)) {
                return (MtSystemLocation) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "e8e3646c17a5e73bdec4474a21e1b42a");
            }
            // Reads the platform fields first because writeToParcel writes them before the code;
            // the readInt that follows then picks up that trailing int.
            Location l = Location.CREATOR.createFromParcel(in);
            return new MtSystemLocation(l, in.readInt());
        }

        @Override
        public final MtSystemLocation[] newArray(int size) {
            return new MtSystemLocation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, flags}, this, changeQuickRedirect, false, "1e48404a7114f5df3193d25b9c34d169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, flags}, this, changeQuickRedirect, false, "1e48404a7114f5df3193d25b9c34d169");
            return;
        }
        // The order must match createFromParcel: Location fields first, then one int, so any new
        // field has to be written and read at the same position on both sides.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(mStatusCode);
    }
}
