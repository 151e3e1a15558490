/*
 * Parcelable extra-info type for the share API that adds no state of its own to LyingkitExtraInfo:
 * both constructors and writeToParcel pass straight to the parent, and CREATOR rebuilds instances
 * through the Parcel constructor. Because writing and reading are both left to the parent, the
 * layout of the parcel is whatever the parent writes and reads.
 */
package com.sankuai.android.share.publicapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.android.nom.lyingkit.LyingkitExtraInfo;
import com.meituan.android.nom.lyingkit.base.ExtraMapProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class ShareExtraInfo extends LyingkitExtraInfo implements ExtraMapProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Android looks up this static CREATOR field by name to unparcel the type; createFromParcel
     * and the typed helper both end in new ShareExtraInfo(parcel), and both array methods return
     * an array of nulls of the requested length.
     */
    public static final Parcelable.Creator<ShareExtraInfo> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final Object createFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            // Uses the same redirect check and key as createTyped, so a dispatched result applies
            // to both paths alike.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "8a5b77c14cfaaa31b101ecfe8ee4ed04", 4611686018427387904L)) {
                return (ShareExtraInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "8a5b77c14cfaaa31b101ecfe8ee4ed04");
            }
            return new ShareExtraInfo(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new ShareExtraInfo[i];
        }

        public final ShareExtraInfo createTyped(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "8a5b77c14cfaaa31b101ecfe8ee4ed04", 4611686018427387904L)) {
                return (ShareExtraInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "8a5b77c14cfaaa31b101ecfe8ee4ed04");
            }
            return new ShareExtraInfo(parcel);
        }

        public final ShareExtraInfo[] newTypedArray(int i) {
            return new ShareExtraInfo[i];
        }
    };

    /**
     * Both arguments are marked non-null and go unchanged to the parent constructor.
     */
    public ShareExtraInfo(@NonNull String str, @NonNull String str2) {
        super(str, str2);
    }

    public ShareExtraInfo(Parcel parcel) {
        super(parcel);
    }

    /**
     * Only calls the parent; the parcel layout must stay matched with what the Parcel constructor
     * above reads back.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    @Override
    public final HashMap<String, Object> getExtraMap() {
        return null;
    }
}
