/*
 * Holds one ride order's base record as Gson maps it from JSON keys, and carries a fixed subset of
 * it across Android Parcels. writeToParcel and the Parcel constructor must use the same field
 * order, and CREATOR connects them for the framework. formatTime turns a future timestamp into a
 * day label (today, tomorrow or month and day) followed by hour and minute, measured against a
 * reference time. formatReserveTime applies formatTime to reserveTime against nowTime.
 * bindOrderToCancelTips hands this order, wrapped in a Bundle, to each cancel tip. The non-trivial
 * methods first ask PatchProxy whether a replacement is registered and, if so, return its result
 * instead of running their own body.
 */
package com.meituan.android.qcsc.business.order.model.order;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.order.model.tips.TipsInfo;
import com.meituan.android.qcsc.util.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public class OrderBaseInfo implements Parcelable {

    /**
     * Passed to every PatchProxy.isSupport check in this class. When a check returns true,
     * accessDispatch's result is used and the rest of that method or constructor is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_DEFAULT = 1;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_101 = 101;
    public static final int CODE_1001 = 1001;
    public static final int CODE_33 = 33;

    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_DISABLED = 0;

    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;

    public static final int PAY_NONE = 0;
    public static final int PAY_ONE = 1;
    public static final int PAY_TWO = 2;
    public static final int PAY_THREE = 3;
    /**
     * isBothCall compares bothCall against this value.
     */
    public static final int MODE_ONE = 1;
    @SerializedName("orderType")
    public int orderType;
    @SerializedName("serviceType")
    public int serviceType;
    // 预约单是否已派到司机（1 已派到）
    @SerializedName("reserveStatus")
    public int reserveStatus;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("bizType")
    public int bizType;
    //订单当前状态
    @SerializedName("orderStatus")
    public int orderStatus;
    //支付状态
    @SerializedName("payStatus")
    public int payStatus;
    //用户实际支付方式
    @SerializedName("payType")
    public int payType;

    //异常信息
    @SerializedName("anomalyStatus")
    public int anomalyStatus;
    // 异常费展示
    @SerializedName("anomalyFeeShow")
    public AnomalyFeeShow anomalyFeeShow;

    //取消状态
    @SerializedName("cancelStatus")
    public int cancelStatus;

    @SerializedName("cancelReason")
    public String cancelReason;
    //起点信息
    @SerializedName("flng")
    public double flng;
    @SerializedName("flat")
    public double flat;
    @SerializedName("fromAddress")
    public String fromAddress;

    //目的地信息
    @SerializedName("tlng")
    public double tlng;
    /**
     * getToLatLng and getToGeoLatLng read tlat and tlng, and they treat a value of exactly 0 in
     * either one as no destination.
     */
    @SerializedName("tlat")
    public double tlat;
    @SerializedName("toAddress")
    public String toAddress;

    //多目的地信息
    @SerializedName("wayPoints")
    public WayPointInfo[] wayPoints;

    //是否需要评论
    @SerializedName("canComment")
    public int canComment = 0;

    //车费
    @SerializedName("dispatchFee")
    public int dispatchFee;

    //城市ID
    @SerializedName("cityId")
    public int cityId;

    //下单时间(ms)
    @SerializedName("createTime")
    public long createTime;

    //取消时间
    @SerializedName("cancelTime")
    public long cancelTime;

    //格式化时间：今天/明天/几月几日 + 时分
    public static String formatTime(Context context, long time, long nowTime) {
        // formatTime is static, so null is passed as the receiver. If a patch claims this id, its
        // String result replaces the whole body.
        if (PatchProxy.isSupport(new Object[]{context, new Long(time), new Long(nowTime)}, null,
                changeQuickRedirect, 2015344)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Long(time), new Long(nowTime)},
                    null, changeQuickRedirect, 2015344);
        }

        // A null context gives an empty result instead of throwing.
        if (context == null)
            return "";

        Resources rs = context.getResources();
        // Only strictly future times get a label. A result is empty when time is equal to or
        // before nowTime, when either value is zero or negative, or when resources are missing.
        // For example, a reserveTime of 0 always returns an empty result.
        if (rs == null || time <= 0 || time <= nowTime || nowTime <= 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // todayMillis is the DateUtils day start for nowTime's calendar date. The branches below
        // measure whole-day offsets from that start, not from nowTime itself.
        long todayMillis = DateUtils.getDayStartMillis(DateUtils.getDateCalendar(nowTime));
        // 2*24*60*60*1000 is 172,800,000 ms (two days), which still fits in int arithmetic.
        // Example: nowTime at 10:00 on day D gives a base of D 00:00. A time of D+2 07:00 is 55
        // hours past the base and takes this month-day branch. D+1 23:59 is 47h59m past the base
        // and goes to the tomorrow branch.
        if (time >= todayMillis + (2 * 24 * 60 * 60 * 1000)) {
            // The pattern holds only month and day, with no year.
            String monthDay = DateUtils.formatMillis(time,
                    "M月d日");
            sb.append(monthDay);
        } else if (time >= todayMillis + (24 * 60 * 60 * 1000)) {
            // Times between 24 and 48 hours past the day start use the tomorrow string resource.
            String tomorrow = rs
                    .getString( AppResources.StringRes2.qcsc_library_time_tomorrow);
            sb.append(tomorrow);
        } else {
            // Anything earlier than 24 hours past the day start gets the today string resource,
            // because the check above already guarantees it is after nowTime.
            String today = rs.getString( AppResources.StringRes2.qcsc_library_time_today);
            sb.append(today);
        }

        // The hour-and-minute text goes directly after the day label, and no separator is added
        // here.
        String hourMinute = DateUtils.formatHourMinute(time);
        sb.append(hourMinute);
        return sb.toString();
    }

    //取消原因展示
    @SerializedName("cancelShow")
    public String cancelShow;

    //可否投诉
    @SerializedName("canComplain")
    public int canComplain;

    //服务器当前时间(ms)
    @SerializedName("nowTime")
    public long nowTime;
    //int(1(已删除)/0(未删除))
    @SerializedName("hasDelete")
    public int hasDelete;

    @SerializedName("needQuestion")
    public int needQuestion;

    // 安心保障弹层信息
    @SerializedName("enterpriseRiskTips")
    public String enterpriseRiskTips;

    // 是否是企业订单 0 1
    @SerializedName("enterpriseOrder")
    public int enterpriseOrder;

    // 支付方式
    @SerializedName("paymentType")
    public int paymentType;

    // 支付文案
    @SerializedName("paymentText")
    public String paymentText;

    @SerializedName("enterpriseRisk")
    public int enterpriseRisk;

    @SerializedName("orderChannel")
    public String orderChannel;

    @SerializedName("currentChannel")
    public String currentChannel;

    // 起点
    @SerializedName("startLat")
    public double startLat;
    @SerializedName("startLng")
    public double startLng;
    @SerializedName("startName")
    public String startName;
    @SerializedName("startAddress")
    public String startAddress;
    @SerializedName("startSource")
    public String startSource;
    // 终点
    @SerializedName("endLat")
    public double endLat;
    @SerializedName("endLng")
    public double endLng;
    @SerializedName("endName")
    public String endName;
    @SerializedName("endAddress")
    public String endAddress;
    @SerializedName("endSource")
    public String endSource;
    // 起点的一些poi信息
    @SerializedName("startPoiId")
    public String startPoiId;
    @SerializedName("startPoiAddress")
    public String startPoiAddress;
    // poi来源
    @SerializedName("startSourceStr")
    public String startSourceStr;

    // 终点的一些poi信息
    @SerializedName("endPoiId")
    public String endPoiId;
    @SerializedName("endPoiAddress")
    public String endPoiAddress;
    @SerializedName("endSourceStr")
    public String endSourceStr;

    // 是否正在服务中 0 1
    @SerializedName("serviceStarted")
    public int serviceStarted;

    // 是否存在预支改派
    @SerializedName("financialAdvanceFlag")
    public boolean financialAdvanceFlag;
    @SerializedName("exception")
    public int exception;
    // 是否需要通信双方身份隐藏，0默认不用隐藏 1双方身份隐藏
    @SerializedName("bothcall")
    public int bothCall;
    // 后台二级状态语文案
    @SerializedName("statusText")
    public String statusText;
    //订单起点来源
    @SerializedName("startPointSource")
    public String startPointSource;
    //订单起点请求ID
    @SerializedName("startPointRequestId")
    public String startPointRequestId;
    //订单终点来源
    @SerializedName("endPointSource")
    public String endPointSource;
    //订单终点请求ID
    @SerializedName("endPointRequestId")
    public String endPointRequestId;
    //用户下单时车型等级id
    @SerializedName("upgradeClass")
    public int upgradeClass;
    //用户下单时选择的感谢费(分)
    @SerializedName("userThanksFee")
    public int userThanksFee;
    @SerializedName("userEDispatchFee")
    public int userEDispatchFee;
    @SerializedName("callForOther")
    public boolean callForOther;
    @SerializedName("passengerName")
    public String passengerName;
    @SerializedName("passengerPhone")
    public String passengerPhone;
    @SerializedName("completeTime")
    public long completeTime;
    @SerializedName("platformReassignOrder")
    public boolean platformReassignOrder;
    @SerializedName("reassignPrevOrderUid")
    public String reassignPrevOrderUid;
    @SerializedName("reassignNextOrderUid")
    public String reassignNextOrderUid;
    @SerializedName("reassignStatus")
    public int reassignStatus;
    // 订单标题(上车点名称)
    @SerializedName("title")
    public String title;
    // 预约单的服务说明
    @SerializedName("serviceDesc")
    public String serviceDesc;
    // 等待阶段; 2 时倒计时从 startMillis 计到 deadlineMillis, pendingFlag 为 1 时不计
    @SerializedName("stage")
    public int stage;
    @SerializedName("pendingFlag")
    public int pendingFlag;
    @SerializedName("deadlineMillis")
    public long deadlineMillis;
    @SerializedName("startMillis")
    public long startMillis;
    //起点来源
    @SerializedName("originPlaceSource")
    public int originPlaceSource;
    @SerializedName("phone")
    public String phone;

    @SerializedName("payForOther")
    public boolean payForOther;
    @SerializedName("orderInit")
    public int orderInit;
    /**
     * Read from the JSON key orderCancel. bindOrderToCancelTips works on its showExt list.
     * writeToParcel does not carry this field, so a parceled copy has it as null.
     */
    @SerializedName("orderCancel")
    public OrderCancelInfo cancelInfo;
    //预约时间
    @SerializedName("reserveTime")
    public long reserveTime;
    @SerializedName("reserveType")
    public int reserveType;
    @SerializedName("opType")
    public int opType;
    @SerializedName("platformType")
    public int platformType;

    // 是否有未支付的订单
    @SerializedName("unpaid")
    public boolean unpaid;

    /**
     * Returns the destination as a map LatLng built from tlat and then tlng, or null when either
     * coordinate is exactly 0.
     */
    public LatLng getToLatLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11221689)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11221689);
        }
        if (tlat == 0 || tlng == 0) {
            return null;
        }
        return new LatLng(tlat, tlng);
    }

    /**
     * Builds a GeoLatLng for the destination, passing tlng before tlat, followed by toAddress and
     * the end POI id, address and source string. It returns null under the same zero check as
     * getToLatLng. The coordinates come from tlat and tlng, not from endLat and endLng.
     */
    public GeoLatLng getToGeoLatLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7386286)) {
            return (GeoLatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7386286);
        }
        if (tlat == 0 || tlng == 0) {
            return null;
        }
        return GeoLatLng.fromArguments(tlng, tlat, toAddress, endPoiId, endPoiAddress, endSourceStr);
    }

    /**
     * Zero means no file descriptors are among the parceled values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a fixed subset of fields in a fixed order, and the Parcel constructor reads them back
     * in that same order. Adding, dropping or reordering a write without the matching read shifts
     * every later value. Fields not written here come back at their Java defaults after a round
     * trip: orderType, serviceType, wayPoints, cancelInfo, the start and end names, passenger data
     * and the waiting-stage fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)},
                this, changeQuickRedirect, 14809339)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)},
                    this, changeQuickRedirect, 14809339);
            return;
        }
        parcel.writeString(orderId);
        parcel.writeInt(bizType);
        parcel.writeInt(orderStatus);
        parcel.writeInt(payStatus);
        parcel.writeInt(payType);
        parcel.writeInt(anomalyStatus);
        // writeParcelable records the nested object's class along with its contents. A null
        // anomalyFeeShow is also written, and it reads back as null.
        parcel.writeParcelable(anomalyFeeShow, flags);
        parcel.writeInt(cancelStatus);
        parcel.writeString(cancelReason);
        parcel.writeDouble(flng);
        parcel.writeDouble(flat);
        parcel.writeString(fromAddress);
        parcel.writeDouble(tlng);
        parcel.writeDouble(tlat);
        parcel.writeString(toAddress);
        parcel.writeInt(canComment);
        parcel.writeInt(dispatchFee);
        parcel.writeInt(cityId);
        parcel.writeLong(createTime);
        parcel.writeLong(cancelTime);
        parcel.writeString(phone);
        parcel.writeString(orderChannel);
        parcel.writeString(currentChannel);
        parcel.writeString(cancelShow);
        parcel.writeInt(canComplain);
        parcel.writeLong(nowTime);
        parcel.writeInt(hasDelete);
        // canFirstCancelFree is declared after this method, but its slot is still here, between
        // hasDelete and needQuestion, on both the write side and the read side.
        parcel.writeInt(canFirstCancelFree);
        parcel.writeInt(needQuestion);
        parcel.writeString(enterpriseRiskTips);
        parcel.writeInt(enterpriseOrder);
        parcel.writeInt(paymentType);
        parcel.writeString(paymentText);
        parcel.writeInt(enterpriseRisk);
        parcel.writeString(startPoiId);
        parcel.writeString(startPoiAddress);
        parcel.writeString(startSourceStr);
        parcel.writeString(endPoiId);
        parcel.writeString(endPoiAddress);
        parcel.writeString(endSourceStr);
        parcel.writeInt(platformType);
        parcel.writeInt(reserveType);
        parcel.writeLong(reserveTime);
        parcel.writeInt(serviceStarted);
        parcel.writeInt(opType);
        // Written with writeBoolean, so the read side must use readBoolean at the same last
        // position.
        parcel.writeBoolean(financialAdvanceFlag);
    }

    // 是否免费取消
    @SerializedName("canFirstCancelFree")
    public int canFirstCancelFree;

    //通信双方是否需要身份隐藏，0默认不用隐藏 1双方身份隐藏
    public boolean isBothCall() {
        // True only when bothCall equals MODE_ONE (1). Any other value counts as false.
        return bothCall == MODE_ONE;
    }


    /**
     * The no-argument constructor is the one Gson can call before filling fields. Apart from the
     * patch check, it only sets canComment to 0.
     */
    public OrderBaseInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect,
                5630765)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, 5630765);
            return;
        }
        canComment = 0;
    }

    /**
     * Rebuilds an order from a Parcel produced by writeToParcel, reading each value in exactly the
     * write order. If a patch claims this constructor, nothing is read and every field keeps its
     * default.
     */
    public OrderBaseInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this,
                changeQuickRedirect, 16351390)) {
            PatchProxy.accessDispatch(new Object[]{in}, this,
                    changeQuickRedirect, 16351390);
            return;
        }
        // canComment is set to 0 first and then overwritten by its parceled value further down.
        canComment = 0;
        orderId = in.readString();
        bizType = in.readInt();
        orderStatus = in.readInt();
        payStatus = in.readInt();
        payType = in.readInt();
        anomalyStatus = in.readInt();
        // OrderBaseInfo's own class loader resolves the nested anomalyFeeShow class recorded by
        // writeParcelable.
        anomalyFeeShow = in.readParcelable(
                getClass().getClassLoader());
        cancelStatus = in.readInt();
        cancelReason = in.readString();
        flng = in.readDouble();
        flat = in.readDouble();
        fromAddress = in.readString();
        tlng = in.readDouble();
        tlat = in.readDouble();
        toAddress = in.readString();
        canComment = in.readInt();
        dispatchFee = in.readInt();
        cityId = in.readInt();
        createTime = in.readLong();
        cancelTime = in.readLong();
        phone = in.readString();
        orderChannel = in.readString();
        currentChannel = in.readString();
        cancelShow = in.readString();
        canComplain = in.readInt();
        nowTime = in.readLong();
        hasDelete = in.readInt();
        canFirstCancelFree = in.readInt();
        needQuestion = in.readInt();
        enterpriseRiskTips = in.readString();
        enterpriseOrder = in.readInt();
        paymentType = in.readInt();
        paymentText = in.readString();
        enterpriseRisk = in.readInt();
        startPoiId = in.readString();
        startPoiAddress = in.readString();
        startSourceStr = in.readString();
        endPoiId = in.readString();
        endPoiAddress = in.readString();
        endSourceStr = in.readString();
        platformType = in.readInt();
        reserveType = in.readInt();
        reserveTime = in.readLong();
        serviceStarted = in.readInt();
        opType = in.readInt();
        financialAdvanceFlag = in.readBoolean();
    }

    /**
     * Labels reserveTime against nowTime through formatTime. The result is empty when either value
     * is unset or when reserveTime is not after nowTime.
     */
    public String formatReserveTime(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4160764)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4160764);
        }
        return formatTime(context, reserveTime, nowTime);
    }

    public boolean isDeleted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5180038)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5180038);
        }
        // True only for hasDelete exactly 1. Zero and every other value read as not deleted.
        return hasDelete == 1;
    }

    public boolean isFinancialAdvanceFlag() {
        return financialAdvanceFlag;
    }

    public boolean isServiceStarted() {
        // Only serviceStarted == 1 counts as started. Other values, including unexpected ones,
        // return false.
        return serviceStarted == 1;
    }


    /**
     * Stores this order in every non-null tip of cancelInfo.showExt, under the Bundle key data, so
     * a tip's handler can reach the order through its extras. Nothing happens when cancelInfo is
     * null or its list is null or empty, so call this only after cancelInfo has been filled.
     */
    public void bindOrderToCancelTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6377550)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6377550);
            return;
        }

        if (cancelInfo != null && cancelInfo.showExt != null && cancelInfo.showExt.size() > 0) {
            List<TipsInfo> showExts = cancelInfo.showExt;
            // A single Bundle is created and the same instance replaces the extras of every tip,
            // so a change to it is seen by all of them. If the Bundle is later marshalled, only
            // the fields carried by writeToParcel survive.
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", this);
            for (TipsInfo showExt : showExts) {
                // Null entries in the list are skipped instead of causing an exception.
                if (showExt == null) {
                    continue;
                }
                showExt.extras = bundle;
            }
        }
    }

    /**
     * The framework looks up this public static CREATOR field to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<OrderBaseInfo> CREATOR = new Creator<OrderBaseInfo>() {
        @Override
        public OrderBaseInfo createFromParcel(Parcel in) {
            return new OrderBaseInfo(in);
        }

        @Override
        public OrderBaseInfo[] newArray(int size) {
            return new OrderBaseInfo[size];
        }
    };
}
