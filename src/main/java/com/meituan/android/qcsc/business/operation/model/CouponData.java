package com.meituan.android.qcsc.business.operation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One coupon of a coupon popup: its name and two lines of terms, its kind with its value (an
 * amount in fen, or a discount in tenths: 85 is 8.5), the time it can be used in (milliseconds),
 * and the texts worked out for showing it. The Parcel order is the field order; the texts are not
 * carried.
 */
public class CouponData implements Parcelable {

    public static final int TYPE_AMOUNT = 1;
    public static final int TYPE_DISCOUNT = 2;

    public static final Creator<CouponData> CREATOR = new Creator<CouponData>() {
        @Override
        public CouponData createFromParcel(Parcel source) {
            return new CouponData(source);
        }

        @Override
        public CouponData[] newArray(int size) {
            return new CouponData[size];
        }
    };

    public String couponName;

    public String discount1;

    public String discount2;

    public int couponType;

    public long couponValue;

    public long startTime;

    public long endTime;

    public DLCouponText couponText;

    public CouponData() {
    }

    public CouponData(Parcel in) {
        this.couponName = in.readString();
        this.discount1 = in.readString();
        this.discount2 = in.readString();
        this.couponType = in.readInt();
        this.couponValue = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.couponName);
        dest.writeString(this.discount1);
        dest.writeString(this.discount2);
        dest.writeInt(this.couponType);
        dest.writeLong(this.couponValue);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }
}
