/*
 * Holds one ride fare estimate whose fields map to JSON keys through Gson's SerializedName and can
 * be moved between Android components as a Parcelable or flattened into a map by toMap. Each
 * method except describeContents first asks PatchProxy, with the shared changeQuickRedirect,
 * whether to hand the call off. If so, it returns whatever accessDispatch produces and skips its
 * own body. writeToParcel and the Parcel constructor must handle the same fields in the same order
 * with the same types, or every later field reads the wrong bytes.
 */
package com.meituan.android.qcsc.business.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class FastCarEstimate implements Parcelable {
    /**
     * Static and shared by every instance; each PatchProxy.isSupport and accessDispatch call below
     * receives it along with the method's own constant, and it starts out null unless something
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 新用户文案
    @SerializedName("newUserShow")
    public String newUserShow;

    // 需要根据新规则调整
    @SerializedName("ruleAdjust")
    public int ruleAdjust;

    // 预估金额
    @SerializedName("aboutFee")
    public int aboutFee;

    // 路程距离
    @SerializedName("distance")
    public int distance;

    // 路程费用
    @SerializedName("distanceFee")
    public int distanceFee;

    // 预估时长
    @SerializedName("duration")
    public long duration;

    // 时长费用
    @SerializedName("durationFee")
    public int durationFee;

    // 夜间费用
    @SerializedName("nightFee")
    public int nightFee;

    // 夜间费用计算的距离里程
    @SerializedName("nightDistance")
    public int nightDistance;

    // 远途费
    @SerializedName("longDistanceFee")
    public int longDistanceFee;

    // 远途费收费里程
    @SerializedName("longDistance")
    public int longDistance;

    // 起步价
    @SerializedName("initFee")
    public int initFee;

    // 最低消费
    @SerializedName("tripMinFeeFill")
    public int tripMinFeeFill;

    // 优惠金额
    @SerializedName("reduce")
    public int reduce;

    // 实际减免金额
    @SerializedName("realReduce")
    public int realReduce;

    // 附加费
    @SerializedName("dispatchFee")
    public int dispatchFee;

    // 动态加成比例
    @SerializedName("dynamicPercent")
    public int dynamicPercent;

    // 动态加成费用
    @SerializedName("dynamicPrice")
    public int dynamicPrice;

    // 动态加成最大值
    @SerializedName("dynamicPriceMax")
    public int dynamicPriceMax;

    // 预估时间
    @SerializedName("estimateTime")
    public long estimateTime;

    // 估价距离
    @SerializedName("estimateDistance")
    public int estimateDistance;

    // 原价
    @SerializedName("originFee")
    public int originFee;

    // 最高优惠提示语
    @SerializedName("privilegeMaxTips")
    public String privilegeMaxTips;

    // POI 展示文案
    @SerializedName("poiShow")
    public String poiShow;
    // POI 展示时间
    @SerializedName("poiShowTime")
    public int poiShowTime;
    // POI 展示次数
    @SerializedName("poiShowTimes")
    public int poiShowTimes;


    /**
     * True only when poiShow is neither null nor the empty string; TextUtils.isEmpty treats both
     * as empty, so a string of spaces still counts as present.
     */
    public boolean hasPoiShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1177324)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1177324);
        }
        return !TextUtils.isEmpty(poiShow);
    }


    /**
     * Builds a new HashMap on each call, keyed by the same names as the SerializedName
     * annotations, with ints boxed to Integer and duration and estimateTime boxed to Long.
     */
    public Map<String, Object> toMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3389238)) {
            return (Map<String, Object>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3389238);
        }
        // HashMap accepts null values, so null newUserShow or privilegeMaxTips still get a key
        // mapped to null rather than being left out.
        Map<String, Object> map = new HashMap<>();
        map.put("newUserShow", newUserShow);
        map.put("ruleAdjust", ruleAdjust);
        map.put("aboutFee", aboutFee);
        map.put("distance", distance);
        map.put("distanceFee", distanceFee);
        map.put("duration", duration);
        map.put("durationFee", durationFee);
        map.put("nightFee", nightFee);
        map.put("nightDistance", nightDistance);
        map.put("longDistanceFee", longDistanceFee);
        map.put("longDistance", longDistance);
        map.put("initFee", initFee);
        map.put("tripMinFeeFill", tripMinFeeFill);
        map.put("reduce", reduce);
        map.put("realReduce", realReduce);
        map.put("dispatchFee", dispatchFee);
        map.put("dynamicPercent", dynamicPercent);
        map.put("dynamicPrice", dynamicPrice);
        map.put("dynamicPriceMax", dynamicPriceMax);
        map.put("estimateTime", estimateTime);
        map.put("estimateDistance", estimateDistance);
        map.put("originFee", originFee);
        // The map ends with this key; poiShow, poiShowTime and poiShowTimes are not put, so the
        // map carries 23 entries against the 26 fields that are parcelled.
        map.put("privilegeMaxTips", privilegeMaxTips);

        return map;
    }

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors are flagged for this parcel.
        return 0;
    }

    /**
     * The flags argument is not used by the body; it is only passed on to PatchProxy together with
     * dest.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 7350121)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 7350121);
            return;
        }
        // The poi fields are written last, after privilegeMaxTips.
        dest.writeString(this.newUserShow);
        dest.writeInt(this.ruleAdjust);
        dest.writeInt(this.aboutFee);
        dest.writeInt(this.distance);
        dest.writeInt(this.distanceFee);
        // duration is a long and must be written with writeLong, matching readLong in the
        // constructor; writing it as an int would shift every field after it.
        dest.writeLong(this.duration);
        dest.writeInt(this.durationFee);
        dest.writeInt(this.nightFee);
        dest.writeInt(this.nightDistance);
        dest.writeInt(this.longDistanceFee);
        dest.writeInt(this.longDistance);
        dest.writeInt(this.initFee);
        dest.writeInt(this.tripMinFeeFill);
        dest.writeInt(this.reduce);
        dest.writeInt(this.realReduce);
        dest.writeInt(this.dispatchFee);
        dest.writeInt(this.dynamicPercent);
        dest.writeInt(this.dynamicPrice);
        dest.writeInt(this.dynamicPriceMax);
        // estimateTime is the second long in the sequence, paired with readLong in the
        // constructor.
        dest.writeLong(this.estimateTime);
        dest.writeInt(this.estimateDistance);
        dest.writeInt(this.originFee);
        dest.writeString(this.privilegeMaxTips);
        dest.writeString(this.poiShow);
        dest.writeInt(this.poiShowTime);
        dest.writeInt(this.poiShowTimes);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, the only order in which
     * each read lands on the right value.
     */
    public FastCarEstimate(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 10993030)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 10993030);
            // When dispatch happens the return skips every read below, so the fields keep their
            // defaults of null and zero, and nothing from the parcel is consumed here.
            return;
        }
        this.newUserShow = in.readString();
        this.ruleAdjust = in.readInt();
        this.aboutFee = in.readInt();
        this.distance = in.readInt();
        this.distanceFee = in.readInt();
        this.duration = in.readLong();
        this.durationFee = in.readInt();
        this.nightFee = in.readInt();
        this.nightDistance = in.readInt();
        this.longDistanceFee = in.readInt();
        this.longDistance = in.readInt();
        this.initFee = in.readInt();
        this.tripMinFeeFill = in.readInt();
        this.reduce = in.readInt();
        this.realReduce = in.readInt();
        this.dispatchFee = in.readInt();
        this.dynamicPercent = in.readInt();
        this.dynamicPrice = in.readInt();
        this.dynamicPriceMax = in.readInt();
        this.estimateTime = in.readLong();
        this.estimateDistance = in.readInt();
        this.originFee = in.readInt();
        this.privilegeMaxTips = in.readString();
        this.poiShow = in.readString();
        this.poiShowTime = in.readInt();
        this.poiShowTimes = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object, so the name and
     * the static final modifiers must stay as they are.
     */
    public static final Parcelable.Creator<FastCarEstimate> CREATOR = new Parcelable.Creator<FastCarEstimate>() {
        @Override
        public FastCarEstimate createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads from the parcel's current position.
            return new FastCarEstimate(source);
        }

        @Override
        public FastCarEstimate[] newArray(int size) {
            // The returned array holds only null slots; Android fills it itself when it reads a
            // typed array.
            return new FastCarEstimate[size];
        }
    };
}
