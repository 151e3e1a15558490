/*
 * Holds the target of an @-mention, either one user id or an array of user ids, together with a
 * nickname, and carries it between Android components as a Parcelable. Each constructor fills one
 * form and clears the other (uid 0 or uids null), which hasUid and hasUids then test.
 * writeToParcel and the Parcel constructor use the same order of uid, nickname, uids, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.sankuai.xm.imui.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AtInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Multi-target form; null when the object is built with a single uid.
     */
    public long[] uids;
    /**
     * Single-target form; 0 means no single uid, so an id of 0 reads as absent in hasUid.
     */
    public long uid;
    public String nickname;

    public AtInfo(long uid, String nickname) {
        Object[] objArr = {new Long(uid), nickname};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16135201)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16135201);
            return;
        }
        this.uid = uid;
        this.nickname = nickname;
        uids = null;
    }

    public AtInfo(long[] uids, String nickname) {
        Object[] objArr = {uids, nickname};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13666846)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13666846);
            return;
        }
        this.uids = uids;
        this.nickname = nickname;
        uid = 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misaligns every field after the change.
     */
    public AtInfo(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15759331)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15759331);
            return;
        }
        uid = in.readLong();
        nickname = in.readString();
        uids = in.createLongArray();
    }

    public static final Creator<AtInfo> CREATOR = new Creator<AtInfo>() {
        @Override
        public AtInfo createFromParcel(Parcel in) {
            return new AtInfo(in);
        }

        @Override
        public AtInfo[] newArray(int size) {
            return new AtInfo[size];
        }
    };

    public long[] getUids() {
        return uids;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUid() {
        return uid;
    }

    public boolean hasUids() {
        // Null and empty arrays both count as no ids, so new long[0] gives false.
        return uids != null && uids.length > 0;
    }

    public boolean hasUid() {
        return uid != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only a long, a string and a long array, with no
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9743189)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9743189);
            return;
        }
        // Order must match the Parcel constructor; a null uids array is written as null and
        // createLongArray reads it back as null.
        dest.writeLong(uid);
        dest.writeString(nickname);
        dest.writeLongArray(uids);
    }
}
