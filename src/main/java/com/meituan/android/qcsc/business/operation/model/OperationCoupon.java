/*
 * Holds one coupon's display strings, filled by Gson from the JSON keys named in the annotations
 * and passed between components through a Parcel. Every field is a String, so the value and the
 * valid time arrive already formatted, and nothing here parses or checks them.
 */
package com.meituan.android.qcsc.business.operation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One coupon that an operation shows: its name, the two discount lines, the value with its unit
 * and the valid time. The Parcel order is the field order.
 */
public class OperationCoupon implements Parcelable {

    public static final Creator<OperationCoupon> CREATOR = new Creator<OperationCoupon>() {
        @Override
        public OperationCoupon createFromParcel(Parcel source) {
            return new OperationCoupon(source);
        }

        @Override
        public OperationCoupon[] newArray(int size) {
            return new OperationCoupon[size];
        }
    };

    // 券名称
    @SerializedName("couponName")
    public String couponName;

    // 优惠说明
    @SerializedName("discount1")
    public String discount1;

    @SerializedName("discount2")
    public String discount2;

    // 券面额
    @SerializedName("value")
    public String value;

    // 面额单位
    @SerializedName("unit")
    public String unit;

    // 有效期
    @SerializedName("time")
    public String time;

    public OperationCoupon() {
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method but not the other shifts every later value into the wrong
     * field.
     */
    public OperationCoupon(Parcel in) {
        this.couponName = in.readString();
        this.discount1 = in.readString();
        this.discount2 = in.readString();
        this.value = in.readString();
        this.unit = in.readString();
        this.time = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.couponName);
        dest.writeString(this.discount1);
        dest.writeString(this.discount2);
        dest.writeString(this.value);
        dest.writeString(this.unit);
        dest.writeString(this.time);
    }
}
