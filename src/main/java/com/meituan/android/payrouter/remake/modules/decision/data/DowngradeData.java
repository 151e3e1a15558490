/*
 * Describes where a product was routed after a downgrade: the destination product type, optional
 * adapter type, and a Bundle of extras that may hold a text under DOWNGRADE_INFO. The create
 * factories build it from strings. wrapDowngradeDataFromBusiness marks an instance as supplied by
 * the business side. DecisionResult extends it, and its Parcel constructor and writeToParcel run
 * first in the subclass's parcel layout.
 */
package com.meituan.android.payrouter.remake.modules.decision.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class DowngradeData implements Parcelable {

    /**
     * Bundle key for the downgrade text; create writes it and getDowngradeInfo reads it.
     */
    public static final String DOWNGRADE_INFO = "downgrade_info";
    public Bundle downgradeExtras;//降级的额外信息
    public String destProductType;//降级的产品类型
    public String destAdapterType;//降级的适配器类型
    /**
     * Not written by writeToParcel, so an instance read back from a Parcel has it false.
     */
    public transient boolean fromBusiness;

    public DowngradeData() {
    }

//  产品走到了destProductType
    public static DowngradeData create(String destProductType) {
        return create(destProductType, null, null);
    }

//  产品走到了destProductType和降级的适配器destAdapterType
    public static DowngradeData create(String destProductType, String destAdapterType) {
        return create(destProductType, destAdapterType, null);
    }

//  产品走到了destProductType和降级的适配器destAdapterType和降级了downgradeInfo包装到了bundle的downgrade_info字段中
    public static DowngradeData create(String destProductType, String destAdapterType, String downgradeInfo) {
        DowngradeData downgradeData = new DowngradeData();
        downgradeData.setDestProductType(destProductType);
        downgradeData.setDestAdapterType(destAdapterType);
        // Extras are only created for non-empty text; with null or "" they stay null and
        // getDowngradeInfo returns "".
        if (!TextUtils.isEmpty(downgradeInfo)) {
            Bundle exts = new Bundle();
            exts.putString(DOWNGRADE_INFO, downgradeInfo);
            downgradeData.setDowngradeExtras(exts);
        }
        return downgradeData;
    }

//  业务方降级没有的话返回一个
    public static DowngradeData wrapDowngradeDataFromBusiness(DowngradeData downgradeData) {
        // Marks and returns the given instance itself rather than a copy; with null, an empty
        // instance with no destination is returned, which isValid rejects.
        DowngradeData wrapDowngradeData = downgradeData == null ? new DowngradeData() : downgradeData;
        wrapDowngradeData.setFromBusiness(true);
        return wrapDowngradeData;
    }

    public DowngradeData(Parcel in) {
        destProductType = in.readString();
        destAdapterType = in.readString();
        // The extras Bundle is read with this class's loader so values inside it can be rebuilt.
        downgradeExtras = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destProductType);
        dest.writeString(destAdapterType);
        dest.writeBundle(downgradeExtras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DowngradeData(DowngradeData downgradeData) {
        // A null source leaves all fields null; otherwise the extras Bundle reference is shared
        // with the source, and fromBusiness is not copied.
        if (downgradeData != null) {
            destProductType = downgradeData.getDestProductType();
            destAdapterType = downgradeData.getDestAdapterType();
            downgradeExtras = downgradeData.getDowngradeExtras();
        }
    }

    public static boolean isValid(DowngradeData downgradeData) {
        // Only the product type is required here, whereas DecisionResult.isValid also requires the
        // adapter type.
        return downgradeData != null && !TextUtils.isEmpty(downgradeData.getDestProductType());
    }

    public Bundle getDowngradeExtras() {
        return downgradeExtras;
    }

    public String getDowngradeInfo() {
        // Returns "" both when there are no extras and when the key is absent.
        return downgradeExtras != null ? downgradeExtras.getString(DOWNGRADE_INFO, "") : "";
    }

    public void setDowngradeExtras(Bundle downgradeExtras) {
        this.downgradeExtras = downgradeExtras;
    }

    public String getDestProductType() {
        return destProductType;
    }

    public void setDestProductType(String destProductType) {
        this.destProductType = destProductType;
    }

    public String getDestAdapterType() {
        return destAdapterType;
    }

    public void setDestAdapterType(String destAdapterType) {
        this.destAdapterType = destAdapterType;
    }

    public void setFromBusiness(boolean fromBusiness) {
        this.fromBusiness = fromBusiness;
    }

    public boolean isFromBusiness() {
        return fromBusiness;
    }

    public static final Creator<DowngradeData> CREATOR = new Creator<DowngradeData>() {
        @Override
        public DowngradeData createFromParcel(Parcel in) {
            return new DowngradeData(in);
        }

        @Override
        public DowngradeData[] newArray(int size) {
            return new DowngradeData[size];
        }
    };
}
