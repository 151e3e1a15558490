/*
 * Holds the switch and text for an anomaly-fee hint and its pop-up, filled by Gson through the
 * SerializedName keys and moved between components as a Parcelable. The Parcel constructor reads
 * open, four strings, the popValues array and the two button labels in exactly the order
 * writeToParcel writes them. CREATOR rebuilds instances from that constructor, so both methods
 * must change together.
 */
package com.meituan.android.qcsc.business.order.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class AnomalyFeeShow implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Named values for open; this class itself never compares open with them.
     */
    public static final int OPEN_ON = 1;
    public static final int OPEN_OFF = 0;

    @SerializedName("open")
    public int open;
    @SerializedName("hintTitle")
    public String hintTitle;
    @SerializedName("hintContent")
    public String hintContent;
    @SerializedName("button")
    public String button;
    @SerializedName("popTips")
    public String popTips;
    @SerializedName("popValues")
    public String[] popValues;
    @SerializedName("popButtonLeft")
    public String popButtonLeft;
    @SerializedName("popButtonRight")
    public String popButtonRight;

    @SerializedName("extra")
    public Map<String, Integer> extra;

    public AnomalyFeeShow(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 10973675)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 10973675);
            return;
        }
        this.open = in.readInt();
        this.hintTitle = in.readString();
        this.hintContent = in.readString();
        this.button = in.readString();
        this.popTips = in.readString();
        // createStringArray matches writeStringArray, which writes the length before the elements,
        // so a null array written out reads back as null.
        this.popValues = in.createStringArray();
        this.popButtonLeft = in.readString();
        this.popButtonRight = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 11608873)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 11608873);
            return;
        }
        dest.writeInt(this.open);
        dest.writeString(this.hintTitle);
        dest.writeString(this.hintContent);
        dest.writeString(this.button);
        dest.writeString(this.popTips);
        // The array sits between popTips and popButtonLeft; moving it on only one side would
        // misread every string that follows it.
        dest.writeStringArray(popValues);
        dest.writeString(this.popButtonLeft);
        dest.writeString(this.popButtonRight);
    }

    public static final Creator<AnomalyFeeShow> CREATOR = new Creator<AnomalyFeeShow>() {
        @Override
        public AnomalyFeeShow createFromParcel(Parcel source) {
            return new AnomalyFeeShow(source);
        }

        @Override
        public AnomalyFeeShow[] newArray(int size) {
            return new AnomalyFeeShow[size];
        }
    };
}
