/*
 * Carries a script payload between Android components as a Parcelable: a data string, a dataList
 * string array and a js map of strings to strings. writeToParcel writes the three fields in that
 * order, and the Parcel constructor, reached through CREATOR, reads them back in the same order,
 * so the two must change together. The constructors, writeToParcel, createFromParcel and the
 * static setup of CREATOR each consult PatchProxy first.
 */
package com.dianping.picasso.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PicassoJSModel implements Parcelable {
    /**
     * Android looks up this static field to rebuild instances from a parcel; it is assigned only
     * when the static initializer isn't redirected.
     */
    public static final Parcelable.Creator<PicassoJSModel> CREATOR;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String data;
    public String[] dataList;
    public HashMap<String, String> js;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7f75bd88950bd6ea328b60b38927bab7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7f75bd88950bd6ea328b60b38927bab7", new Class[0], Void.TYPE);
            CREATOR = null;
        } else {
            CREATOR = new Parcelable.Creator<PicassoJSModel>() { // from class: com.dianping.picasso.cache.PicassoJSModel.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.os.Parcelable.Creator
                public final PicassoJSModel createFromParcel(Parcel parcel) {
                    return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "a738219aba1b142ce9fc1ac78b9536b8", 4611686018427387904L, new Class[]{Parcel.class}, PicassoJSModel.class) ? (PicassoJSModel) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "a738219aba1b142ce9fc1ac78b9536b8", new Class[]{Parcel.class}, PicassoJSModel.class) : new PicassoJSModel(parcel);
                }

                @Override // android.os.Parcelable.Creator
                public final PicassoJSModel[] newArray(int i) {
                    // This method isn't routed through PatchProxy; it only allocates an array of i
                    // null slots for the framework.
                    return new PicassoJSModel[i];
                }
            };
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public PicassoJSModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0b5f24511506353632f699ace2ad5b1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0b5f24511506353632f699ace2ad5b1", new Class[0], Void.TYPE);
        }
    }

    public PicassoJSModel(Parcel parcel) {
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "a66138970a1e209ed86b811cd3de4ca3", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "a66138970a1e209ed86b811cd3de4ca3", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        this.data = parcel.readString();
        this.dataList = parcel.createStringArray();
        // HashMap's class loader is enough here because the field is declared with String keys and
        // values, which that loader resolves.
        this.js = parcel.readHashMap(HashMap.class.getClassLoader());
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "4f858ef004c47c488d1b1fc39e9ea3cd", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, "4f858ef004c47c488d1b1fc39e9ea3cd", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null data, dataList or js is written as a null marker and read back as null, so nulls
        // survive the round trip.
        parcel.writeString(this.data);
        parcel.writeStringArray(this.dataList);
        parcel.writeMap(this.js);
    }
}
