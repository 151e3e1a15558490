/*
 * Holds a snapshot of map state that can travel through an Android Parcel. The state is five
 * groups, each made of a flag, an int id array and a count, plus an extra flag for the tertiary
 * group, a camera position and an enabled flag. Callers fill the groups through the setters.
 * writeToParcel flattens them in one fixed order, and CREATOR rebuilds an instance through the
 * Parcel constructor, which reads that same order back. The Parcel constructor, setTertiary and
 * writeToParcel first ask PatchProxy whether to hand the call off, and return early if so.
 */
package com.meituan.mtmap.mtsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MapMemo implements Parcelable {

    public final static String memoTag = "mtmapsdk_map_memo";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned in the static block below; createFromParcel delegates to the Parcel constructor, so
     * that constructor must stay in step with writeToParcel.
     */
    public final static Creator<MapMemo> CREATOR;

    public boolean tertiaryExtra;

    public boolean primaryFlag;

    public int[] primaryIds;

    public int primaryCount;

    public boolean secondaryFlag;

    public int[] secondaryIds;

    public int secondaryCount;

    public CameraPosition cameraPosition;

    /**
     * writeToParcel does not write this field and the Parcel constructor does not read it, so a
     * memo rebuilt from a Parcel has it false whatever the sender held.
     */
    public boolean enabled;

    public boolean tertiaryFlag;

    public int[] tertiaryIds;

    public int tertiaryCount;

    public boolean quaternaryFlag;

    public int[] quaternaryIds;

    public int quaternaryCount;

    public boolean quinaryFlag;

    public int[] quinaryIds;

    public int quinaryCount;

    static {
        CREATOR = new Creator<MapMemo>() {
            @Override
            public MapMemo createFromParcel(final Parcel in) {
                return new MapMemo(in);
            }

            @Override
            public MapMemo[] newArray(final int size) {
                return new MapMemo[size];
            }
        };
    }

    public MapMemo() {
        super();
    }

    /**
     * Reads fields strictly in the order writeToParcel writes them; swapping two reads, or
     * dropping the tertiaryExtra byte, shifts every later value, so for example a count int would
     * be read as the next array's length.
     */
    public MapMemo(final Parcel in) {
        super();
        Object[] os = {in};
        ChangeQuickRedirect redirect = MapMemo.changeQuickRedirect;
        // Hotfix hook: a loaded patch may replace this body
        if (PatchProxy.isSupport(os, this, redirect, false, "c134bd31e977badb11aa2d239406198c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "c134bd31e977badb11aa2d239406198c");
            return;
        }
        // Each boolean travels as one byte, with nonzero meaning true; an array written as null
        // comes back as null from createIntArray.
        this.primaryFlag = (in.readByte() != 0);
        this.primaryIds = in.createIntArray();
        this.primaryCount = in.readInt();
        this.secondaryFlag = (in.readByte() != 0);
        this.secondaryIds = in.createIntArray();
        this.secondaryCount = in.readInt();
        this.tertiaryFlag = (in.readByte() != 0);
        this.tertiaryIds = in.createIntArray();
        this.tertiaryCount = in.readInt();
        this.tertiaryExtra = (in.readByte() != 0);
        this.quaternaryFlag = (in.readByte() != 0);
        this.quaternaryIds = in.createIntArray();
        this.quaternaryCount = in.readInt();
        this.quinaryFlag = (in.readByte() != 0);
        this.quinaryIds = in.createIntArray();
        this.quinaryCount = in.readInt();
        // CameraPosition's class loader is passed so the nested Parcelable class can be resolved
        // while reading.
        this.cameraPosition = in.readParcelable(CameraPosition.class.getClassLoader());
    }

    public final CameraPosition getCameraPosition() {
        return this.cameraPosition;
    }

    public final void setCameraPosition(final CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public final void setEnabled(final boolean enable) {
        this.enabled = enable;
    }

    /**
     * Stores the caller's array reference rather than a copy, so later changes to that array show
     * up here; count is kept as given and is not checked against the array length. The other group
     * setters follow the same pattern.
     */
    public final void setPrimary(final boolean set, final int[] enableIds, final int count) {
        this.primaryFlag = set;
        this.primaryIds = enableIds;
        this.primaryCount = count;
    }

    public final void setSecondary(final boolean set, final int[] enableIds, final int count) {
        this.secondaryFlag = set;
        this.secondaryIds = enableIds;
        this.secondaryCount = count;
    }

    public final void setTertiary(final boolean set, final int[] enableIds, final int count, final boolean enableExtra) {
        // The two booleans are packed as bytes 1 or 0 into the argument array that PatchProxy
        // receives.
        Object[] os = {set ? (byte) 1 : (byte) 0, enableIds, count, enableExtra ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect redirect = MapMemo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "880ad255c345b98a482b6a03b72c0303",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "880ad255c345b98a482b6a03b72c0303");
            return;
        }
        this.tertiaryFlag = set;
        this.tertiaryIds = enableIds;
        this.tertiaryCount = count;
        this.tertiaryExtra = enableExtra;
    }

    public final void setQuinary(final boolean set, final int[] enableIds, final int count) {
        this.quinaryFlag = set;
        this.quinaryIds = enableIds;
        this.quinaryCount = count;
    }

    public final void setQuaternary(final boolean set, final int[] enableIds, final int count) {
        this.quaternaryFlag = set;
        this.quaternaryIds = enableIds;
        this.quaternaryCount = count;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        Object[] os = {dest, flags};
        ChangeQuickRedirect redirect = MapMemo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "a0134a71f1ada836eba3fe246cdfd93c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "a0134a71f1ada836eba3fe246cdfd93c");
            return;
        }
        dest.writeByte((byte)(this.primaryFlag ? 1 : 0));
        dest.writeIntArray(this.primaryIds);
        dest.writeInt(this.primaryCount);
        dest.writeByte((byte)(this.secondaryFlag ? 1 : 0));
        dest.writeIntArray(this.secondaryIds);
        dest.writeInt(this.secondaryCount);
        dest.writeByte((byte)(this.tertiaryFlag ? 1 : 0));
        dest.writeIntArray(this.tertiaryIds);
        dest.writeInt(this.tertiaryCount);
        // tertiaryExtra sits between the tertiary and quaternary groups, and the constructor reads
        // it at that same position.
        dest.writeByte((byte)(this.tertiaryExtra ? 1 : 0));
        dest.writeByte((byte)(this.quaternaryFlag ? 1 : 0));
        dest.writeIntArray(this.quaternaryIds);
        dest.writeInt(this.quaternaryCount);
        dest.writeByte((byte)(this.quinaryFlag ? 1 : 0));
        dest.writeIntArray(this.quinaryIds);
        dest.writeInt(this.quinaryCount);
        // The camera position is written last with the same flags, matching the constructor's
        // final readParcelable; a null position round-trips as null.
        dest.writeParcelable((Parcelable)this.cameraPosition, flags);
    }
}
