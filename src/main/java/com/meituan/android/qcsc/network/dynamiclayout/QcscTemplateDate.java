/*
 * Carries a template layout URL and its source data string, filled by Gson from the url and data
 * keys and passable between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, url then data, because a Parcel is read back by
 * position; CREATOR is the hook Android uses to rebuild instances from a Parcel.
 */
package com.meituan.android.qcsc.network.dynamiclayout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscTemplateDate implements Parcelable {
    /**
     * 接口返回的静态化layout URL
     */
    @SerializedName(value = "url")
    public String url;
    /**
     * 模板静态化源数据
     */
    @SerializedName(value = "data")
    public String data;

    public QcscTemplateDate(String url, String data) {
        // When PatchProxy reports that this constructor is handled through changeQuickRedirect,
        // the call is dispatched there and the two assignments below are skipped.
        if (PatchProxy.isSupport(new Object[]{url, data}, this, changeQuickRedirect, 6359044)) {
            PatchProxy.accessDispatch(new Object[]{url, data}, this, changeQuickRedirect, 6359044);
            return;
        }
        this.url = url;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 7748)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 7748);
            return;
        }
        // The order here must match the Parcel constructor: swapping these two lines would put the
        // data string into url on the receiving side.
        dest.writeString(this.url);
        dest.writeString(this.data);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public QcscTemplateDate(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 6305376)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 6305376);
            return;
        }
        this.url = in.readString();
        this.data = in.readString();
    }

    public static final Parcelable.Creator<QcscTemplateDate> CREATOR = new Parcelable.Creator<QcscTemplateDate>() {
        @Override
        public QcscTemplateDate createFromParcel(Parcel source) {
            return new QcscTemplateDate(source);
        }

        @Override
        public QcscTemplateDate[] newArray(int size) {
            return new QcscTemplateDate[size];
        }
    };
}
