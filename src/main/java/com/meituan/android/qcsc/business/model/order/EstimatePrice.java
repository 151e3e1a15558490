/*
 * Holds one price estimate that Gson fills from JSON by the serialized names, and carries it
 * between Android components as a Parcelable. toMap copies every field into a map keyed by those
 * same names. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Each of these methods first offers
 * the call to PatchProxy through the shared static changeQuickRedirect, and runs its own body only
 * when PatchProxy does not take the call.
 */
package com.meituan.android.qcsc.business.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 预估的价格信息
 */

@SuppressWarnings("unused")
public class EstimatePrice implements Parcelable {
    /**
     * Static field passed to every PatchProxy guard in this class; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 合作方id
    @SerializedName("partnerId")
    public int partnerId;

    // 车型id
    @SerializedName("carTypeId")
    public int carTypeId;

    // 合作方的车型id
    @SerializedName("partnerCarTypeId")
    public int partnerCarTypeId;

    // 预估id
    @SerializedName("estimateId")
    public String estimateId;

    // 动态加成比例
    @SerializedName("dynamicPercent")
    public float dynamicPercent;

    // 预估价，大约费用
    @SerializedName("aboutFee")
    public int aboutFee;

    // 原价
    @SerializedName("originFee")
    public int originFee;

    // 减免金额
    @SerializedName("reduce")
    public int reduce;

    // 费用提示
    @SerializedName("feeTips")
    public String feeTips;

    // 最高优惠提示
    @SerializedName("privilegeMaxTips")
    public String privilegeMaxTips;

    // 动态加价提示
    @SerializedName("dynamicTips")
    public String dynamicTips;

    // 预估时间
    @SerializedName("estimateTime")
    public long estimateTime;

    // 预估所用距离
    @SerializedName("distance")
    public int distance;

    // 跳转链接
    @SerializedName("skipUrl")
    public String skipUrl;

    // 附加提示文案
    @SerializedName("additionalTips")
    public String additionalTips;


    /**
     * Builds a new HashMap holding all fifteen fields, boxed. dynamicPercent becomes a Float,
     * estimateTime a Long and the other numbers Integer. Null strings stay as null values, so a
     * missing feeTips still yields the key "feeTips" mapped to null.
     */
    public Map<String, Object> toMap() {
        // If PatchProxy.isSupport accepts this call, accessDispatch supplies the map and the field
        // copying below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12551209)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12551209);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("partnerId", partnerId);
        map.put("carTypeId", carTypeId);
        map.put("partnerCarTypeId", partnerCarTypeId);
        map.put("estimateId", estimateId);
        map.put("dynamicPercent", dynamicPercent);
        map.put("aboutFee", aboutFee);
        map.put("originFee", originFee);
        map.put("reduce", reduce);
        map.put("feeTips", feeTips);
        map.put("privilegeMaxTips", privilegeMaxTips);
        map.put("dynamicTips", dynamicTips);
        map.put("estimateTime", estimateTime);
        map.put("distance", distance);
        map.put("skipUrl", skipUrl);
        map.put("additionalTips", additionalTips);
        return map;
    }

    /**
     * Leaves every field at its default (0, 0f, 0L or null); Gson can create instances through it
     * before setting the fields.
     */
    public EstimatePrice() {

    }

    @Override
    public int describeContents() {
        // Zero because only primitives and strings are written, never file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 11992462)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 11992462);
            return;
        }
        // This order is the parcel layout. The Parcel constructor must read the same types in the
        // same sequence. A field that is added or moved must change in both places at the same
        // position, or every later value is read from the wrong bytes.
        dest.writeInt(this.partnerId);
        dest.writeInt(this.carTypeId);
        dest.writeInt(this.partnerCarTypeId);
        dest.writeString(this.estimateId);
        dest.writeFloat(this.dynamicPercent);
        dest.writeInt(this.aboutFee);
        dest.writeInt(this.originFee);
        dest.writeInt(this.reduce);
        dest.writeString(this.feeTips);
        dest.writeString(this.privilegeMaxTips);
        dest.writeString(this.dynamicTips);
        dest.writeLong(this.estimateTime);
        dest.writeInt(this.distance);
        dest.writeString(this.skipUrl);
        dest.writeString(this.additionalTips);
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel. Strings that were written as
     * null come back as null.
     */
    public EstimatePrice(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 8061494)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 8061494);
            return;
        }
        this.partnerId = in.readInt();
        this.carTypeId = in.readInt();
        this.partnerCarTypeId = in.readInt();
        this.estimateId = in.readString();
        this.dynamicPercent = in.readFloat();
        this.aboutFee = in.readInt();
        this.originFee = in.readInt();
        this.reduce = in.readInt();
        this.feeTips = in.readString();
        this.privilegeMaxTips = in.readString();
        this.dynamicTips = in.readString();
        this.estimateTime = in.readLong();
        this.distance = in.readInt();
        this.skipUrl = in.readString();
        this.additionalTips = in.readString();
    }

    public static final Parcelable.Creator<EstimatePrice> CREATOR = new Parcelable.Creator<EstimatePrice>() {
        @Override
        public EstimatePrice createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor so the platform can recreate instances from a
            // parcel.
            return new EstimatePrice(source);
        }

        @Override
        public EstimatePrice[] newArray(int size) {
            // The returned array has the requested size and every slot null.
            return new EstimatePrice[size];
        }
    };
}
