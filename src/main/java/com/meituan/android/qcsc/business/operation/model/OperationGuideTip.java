/*
 * Guide tip model holding an id, a tip text, begin and end times and a business type, filled by
 * Gson from JSON and passed through Parcels. The Parcel constructor and writeToParcel handle these
 * five fields in one fixed order, long, string, long, long, int, and changing either side alone
 * misaligns every value after the change.
 */
package com.meituan.android.qcsc.business.operation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 引导提示
 */
public class OperationGuideTip implements Parcelable {

    @SerializedName("id")
    public long tipId;
    @SerializedName("tips")
    public String tips;
    @SerializedName("beginTime")
    public long beginTime;
    @SerializedName("endTime")
    public long endTime;
    @SerializedName("bizType")
    public int bizType;

    public OperationGuideTip(Parcel in) {
        // When PatchProxy reports an installed patch for this constructor, the patch runs and the
        // field reads are skipped.
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 16526469)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 16526469);
            return;
        }
        this.tipId = in.readLong();
        this.tips = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.bizType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 3802536)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 3802536);
            return;
        }
        dest.writeLong(this.tipId);
        dest.writeString(this.tips);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.bizType);
    }

    /**
     * Being static, its place after the methods does not matter; the PatchProxy checks above read
     * it like any other static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Creator<OperationGuideTip> CREATOR = new Creator<OperationGuideTip>() {
        @Override
        public OperationGuideTip createFromParcel(Parcel source) {
            return new OperationGuideTip(source);
        }

        @Override
        public OperationGuideTip[] newArray(int size) {
            return new OperationGuideTip[size];
        }
    };

}
