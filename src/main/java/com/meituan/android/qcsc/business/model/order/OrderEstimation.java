/*
 * Bundles the result of one estimate request. It holds the estimate and city ids, the fast car and
 * taxi estimates, a simultaneous estimate, login discount text, and route label, toll and tip
 * objects, all filled by Gson from JSON. writeToParcel writes the strings directly and each nested
 * object with writeParcelable. The Parcel constructor, reached through CREATOR, reads them back in
 * the same order, supplying each nested type's class loader. The nested TollsPrice and
 * CarTypeLabel classes follow the same Parcelable pattern for the toll and label parts.
 */
package com.meituan.android.qcsc.business.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.tips.PriceTips;
import com.meituan.android.qcsc.business.model.tips.TimeTips;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 预估结果
 */

@SuppressWarnings("unused")
public class OrderEstimation implements Parcelable {
    /**
     * Static field that every PatchProxy guard in the outer class passes along; never assigned
     * here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * estimateId : 预估Id
     * cityId : 城市Id
     * kuaiEstimate : 快车预估对象
     * taxiEstimate : taxi预估对象
     */
    @SerializedName("estimateId")
    public String estimateId;

    @SerializedName("cityId")
    public String cityId;

    @SerializedName("kuaiEstimate")
    public FastCarEstimate kuaiEstimate;

    @SerializedName("taxiEstimate")
    public TaxiCouponInfo taxiEstimate;

    @SerializedName("simultaneousEstimate")
    public SimultaneousEstimation simultaneousEstimate;

    /**
     * Plain text, so it is parcelled with writeString, placed between the simultaneous estimate
     * and the route labels.
     */
    @SerializedName("needLoginDiscountTips")
    public String needLoginDiscountTips;

    //规划路线标签
    @SerializedName("userGuideTagVOs")
    public CarTypeLabel userGuideTagVOs;

    //规划路线路桥费
    @SerializedName("tollsGuideTips")
    public TollsPrice tollsGuideTips;

    // 威客提示
    @SerializedName("estimateGuideTips")
    public PriceTips estimateGuideTips;

    //威客自定义展示时间
    @SerializedName("displayTypeTips")
    public TimeTips displayTypeTips;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy.isSupport accepts this call, accessDispatch writes the parcel and the
        // body is skipped.
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 3681370)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 3681370);
            return;
        }
        // writeParcelable records each nested object's class name ahead of its contents and writes
        // a null marker for a null field. An estimation without taxiEstimate therefore still
        // round-trips, with that field null.
        dest.writeString(this.estimateId);
        dest.writeString(this.cityId);
        // The caller's flags are passed down so that nested objects are written under the same
        // flags as this one.
        dest.writeParcelable(this.kuaiEstimate, flags);
        dest.writeParcelable(this.taxiEstimate, flags);
        dest.writeParcelable(this.simultaneousEstimate, flags);
        dest.writeString(this.needLoginDiscountTips);
        dest.writeParcelable(this.userGuideTagVOs, flags);
        dest.writeParcelable(this.tollsGuideTips, flags);
        dest.writeParcelable(this.estimateGuideTips, flags);
        dest.writeParcelable(this.displayTypeTips, flags);
    }

    public OrderEstimation(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 7866285)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 7866285);
            return;
        }
        // Follows writeToParcel's order exactly. Each readParcelable gets the loader of the
        // expected class so the stored class name can be resolved, and a null marker yields null.
        this.estimateId = in.readString();
        this.cityId = in.readString();
        this.kuaiEstimate = in.readParcelable(FastCarEstimate.class.getClassLoader());
        this.taxiEstimate = in.readParcelable(TaxiCouponInfo.class.getClassLoader());
        this.simultaneousEstimate = in.readParcelable(SimultaneousEstimation.class.getClassLoader());
        this.needLoginDiscountTips = in.readString();
        this.userGuideTagVOs = in.readParcelable(CarTypeLabel.class.getClassLoader());
        this.tollsGuideTips = in.readParcelable(TollsPrice.class.getClassLoader());
        this.estimateGuideTips = in.readParcelable(PriceTips.class.getClassLoader());
        this.displayTypeTips = in.readParcelable(TimeTips.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderEstimation> CREATOR = new Parcelable.Creator<OrderEstimation>() {
        @Override
        public OrderEstimation createFromParcel(Parcel source) {
            return new OrderEstimation(source);
        }

        @Override
        public OrderEstimation[] newArray(int size) {
            return new OrderEstimation[size];
        }
    };

    /**
     * Toll amount and its tip text for the planned route, parcelled as an int followed by a
     * string.
     */
    public static class TollsPrice implements Parcelable {
        /**
         * Separate static field from the outer class's, used only by this class's guards.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("tolls")
        public int tolls;

        @SerializedName("tollsTips")
        public String tollsTips;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 13449652)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 13449652);
                return;
            }
            // The int comes before the string, and the Parcel constructor reads them in the same
            // order.
            dest.writeInt(this.tolls);
            dest.writeString(this.tollsTips);
        }

        /**
         * Rebuilds tolls and tollsTips in the order writeToParcel wrote them.
         */
        public TollsPrice(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 10674289)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 10674289);
                return;
            }
            this.tolls = in.readInt();
            this.tollsTips = in.readString();
        }

        public static final Parcelable.Creator<TollsPrice> CREATOR = new Parcelable.Creator<TollsPrice>() {
            @Override
            public TollsPrice createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor.
                return new TollsPrice(source);
            }

            @Override
            public TollsPrice[] newArray(int size) {
                // The returned slots are null until they are filled.
                return new TollsPrice[size];
            }
        };
    }

    /**
     * 车型标签，按标签编号 1、2、12 取值
     */
    public static class CarTypeLabel implements Parcelable {
        /**
         * Static field passed to this nested class's PatchProxy guards; not assigned here.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("1")
        public String label1;

        @SerializedName("2")
        public String label2;

        @SerializedName("12")
        public String label12;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 8254588)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 8254588);
                return;
            }
            // Written in label order 1, 2, 12, and read back in the same order by the constructor
            // below. A null label comes back as null.
            dest.writeString(this.label1);
            dest.writeString(this.label2);
            dest.writeString(this.label12);
        }

        /**
         * Restores label1, label2 and label12 in the order they were written.
         */
        public CarTypeLabel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 5919960)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 5919960);
                return;
            }
            this.label1 = in.readString();
            this.label2 = in.readString();
            this.label12 = in.readString();
        }

        public static final Parcelable.Creator<CarTypeLabel> CREATOR = new Parcelable.Creator<CarTypeLabel>() {
            @Override
            public CarTypeLabel createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor.
                return new CarTypeLabel(source);
            }

            @Override
            public CarTypeLabel[] newArray(int size) {
                // Produces an array of nulls with the requested length.
                return new CarTypeLabel[size];
            }
        };
    }
}
