/*
 * Holds a pop-up description (texts, a mode, a link and a countdown) that Gson fills from JSON and
 * that is passed across Android Parcel boundaries. writeToParcel writes the fields and the Parcel
 * constructor reads them back in the same order, and CREATOR sends unparcelling to that
 * constructor. Both methods first ask PatchProxy whether the shared static changeQuickRedirect
 * supports a redirect for their numeric id. If it does, they dispatch there and return without
 * touching the fields.
 */
package com.meituan.android.qcsc.network.error;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopUp implements Parcelable {

    @SerializedName("title")
    public Text title;
    @SerializedName("subTitle")
    public Text subTitle;

    @SerializedName("content")
    public Text content;
    @SerializedName("button")
    public Text button;
    @SerializedName("jumpButton")
    public Text jumpButton;
    @SerializedName("subJumpButton")
    public Text subJumpButton;

    @SerializedName("mode")
    public int mode;
    @SerializedName("url")
    public String url;

    @SerializedName("countDownSeconds")
    public int countDownSeconds;//倒计时时长(秒)

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If a patch is registered for this method id, the dispatch replaces the whole body, and
        // the writes below are skipped.
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 1539571)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 1539571);
            return;
        }
        // The six Text fields, then mode, url and countDownSeconds, are written in this fixed order;
        // the Parcel constructor must read them in the same order.
        dest.writeParcelable(this.title, flags);
        dest.writeParcelable(this.subTitle, flags);
        dest.writeParcelable(this.content, flags);
        dest.writeParcelable(this.button, flags);
        dest.writeParcelable(this.jumpButton, flags);
        dest.writeParcelable(this.subJumpButton, flags);
        dest.writeInt(this.mode);
        dest.writeString(this.url);
        dest.writeInt(this.countDownSeconds);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public PopUp(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 377555)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 377555);
            return;
        }
        // Each nested Text is read with its own class loader so the Parcel can find its CREATOR; a
        // null written by writeParcelable comes back as null.
        this.title = in.readParcelable(Text.class.getClassLoader());
        this.subTitle = in.readParcelable(Text.class.getClassLoader());
        this.content = in.readParcelable(Text.class.getClassLoader());
        this.button = in.readParcelable(Text.class.getClassLoader());
        this.jumpButton = in.readParcelable(Text.class.getClassLoader());
        this.subJumpButton = in.readParcelable(Text.class.getClassLoader());
        this.mode = in.readInt();
        this.url = in.readString();
        this.countDownSeconds = in.readInt();
    }

    public static final Parcelable.Creator<PopUp> CREATOR = new Parcelable.Creator<PopUp>() {
        @Override
        public PopUp createFromParcel(Parcel source) {
            return new PopUp(source);
        }

        @Override
        public PopUp[] newArray(int size) {
            return new PopUp[size];
        }
    };
}
