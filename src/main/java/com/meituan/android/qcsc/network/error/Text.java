/*
 * Wraps one string so that Gson can read it from a text key and it can also be passed inside a
 * Parcel, as PopUp does for each of its parts.
 */
package com.meituan.android.qcsc.network.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Text implements Parcelable {

    @SerializedName("text")
    public String text;

    public Text(Parcel in) {
        // When PatchProxy handles this constructor, the call is dispatched there and the
        // readString below is skipped.
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 6687289)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 6687289);
            return;
        }
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 15680219)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 15680219);
            return;
        }
        // This is the only value written, matching the single readString in the Parcel
        // constructor. writeString accepts null, so a missing text comes back as null after the
        // round trip.
        dest.writeString(this.text);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator<Text> CREATOR = new Parcelable.Creator<Text>() {
        @Override
        public Text createFromParcel(Parcel source) {
            return new Text(source);
        }

        @Override
        public Text[] newArray(int size) {
            return new Text[size];
        }
    };
}
