/*
 * Holds one tip entry: a text string with its color and a number string with its color, read from
 * JSON by Gson. EstimatePriceDL keeps two lists of these and parcels them with writeTypedList,
 * which calls writeToParcel here per item. The four strings are written and read back in
 * declaration order.
 */
package com.meituan.android.qcsc.business.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TipsBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("text")
    public String text;
    @SerializedName("textColor")
    public String textColor;
    @SerializedName("number")
    public String number;
    @SerializedName("numberColor")
    public String numberColor;

    public TipsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A loaded Robust patch replaces the four writes below.
        if (PatchProxy.isSupport(new Object[]{
                dest, flags
        }, this, changeQuickRedirect, 14992341)) {
            PatchProxy.accessDispatch(new Object[]{
                    dest, flags
            }, this, changeQuickRedirect, 14992341);
        } else {
            // Order is text, textColor, number, numberColor. The constructor reads the same order,
            // and since all four are strings, a swap would mismatch values without any error.
            dest.writeString(this.text);
            dest.writeString(this.textColor);
            dest.writeString(this.number);
            dest.writeString(this.numberColor);
        }
    }

    public TipsBean(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{
                in
        }, this, changeQuickRedirect, 14536781)) {
            PatchProxy.accessDispatch(new Object[]{
                    in
            }, this, changeQuickRedirect, 14536781);
        } else {
            this.text = in.readString();
            this.textColor = in.readString();
            this.number = in.readString();
            this.numberColor = in.readString();
        }
    }

    /**
     * EstimatePriceDL passes this CREATOR to createTypedArrayList to rebuild each entry of topTips
     * and bottomTips.
     */
    public static final Parcelable.Creator<TipsBean> CREATOR = new Parcelable.Creator<TipsBean>() {
        @Override
        public TipsBean createFromParcel(Parcel source) {
            return new TipsBean(source);
        }

        @Override
        public TipsBean[] newArray(int size) {
            return new TipsBean[size];
        }
    };
}
