/*
 * Holds car-type ids, a price estimate and fee-support flags, and is passed between Android
 * components as a Parcelable. writeToParcel writes all nine instance fields, and the Parcel
 * constructor, which CREATOR calls, reads them back in the same order. @Keep stops code shrinking
 * from removing or renaming the class.
 */
package com.meituan.android.qcsc.business.order.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PartnerCarType implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int carTypeId;

    public int partnerTypeId;//运力id

    public int partnerCarTypeId;//运力二级车型id

    public String estimateId;//估价id

    public int estimateAmout;//估价

    public boolean supportThanksFee;

    public boolean supportEDispatchFee;//是否支持急速派单费

    public int sourceType;//请求来源

    public int checkType;//校验方式

    public PartnerCarType() {
    }

    public PartnerCarType(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "96f74dcca63511574cbe7044e46ebe87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "96f74dcca63511574cbe7044e46ebe87");
            return;
        }
        carTypeId = in.readInt();
        partnerTypeId = in.readInt();
        // estimateId is read third, between two ints, to match writeToParcel; reading it at any
        // other position would shift every later value.
        estimateId = in.readString();
        partnerCarTypeId = in.readInt();
        estimateAmout = in.readInt();
        // Each boolean travels as one byte: any nonzero byte reads as true, and the writer only
        // emits 1 or 0.
        supportThanksFee = in.readByte() != 0;
        supportEDispatchFee = in.readByte() != 0;
        sourceType = in.readInt();
        checkType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "3992092a900aa078711bc9136f977489", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "3992092a900aa078711bc9136f977489");
            return;
        }
        // This mirrors the constructor's read order. A new field must be written and read at the
        // same position in both places, or every field after it reads another field's bytes.
        dest.writeInt(carTypeId);
        dest.writeInt(partnerTypeId);
        dest.writeString(estimateId);
        dest.writeInt(partnerCarTypeId);
        dest.writeInt(estimateAmout);
        dest.writeByte((byte) (supportThanksFee ? 1 : 0));
        dest.writeByte((byte) (supportEDispatchFee ? 1 : 0));
        dest.writeInt(sourceType);
        dest.writeInt(checkType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PartnerCarType> CREATOR = new Creator<PartnerCarType>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PartnerCarType createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "5f3825022b9d20cff34082a047b48f21", 4611686018427387904L)) {
                return (PartnerCarType) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "5f3825022b9d20cff34082a047b48f21");
            }
            return new PartnerCarType(in);
        }

        @Override
        public PartnerCarType[] newArray(int size) {
            // newArray returns an array of nulls of the requested size, as the Parcelable contract
            // expects.
            return new PartnerCarType[size];
        }
    };
}
