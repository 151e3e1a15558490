/*
 * Gson model for an order's state before the trip starts. It holds dispatch progress, base order
 * and driver data, the driver's live location and remaining time and distance, and three routes.
 * It also holds a message count, partner, display texts, travel config, the service providers the
 * order was sent to, and a trip estimate. The inner OrderDispatchInfo derives queue and status
 * checks from its int fields. toString prints only the first nine fields, so a log line never
 * shows the texts, config, provider list or estimate.
 */
package com.meituan.android.qcsc.business.order.model.trip;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.lockscreen.map.TravelConfig;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.order.model.order.DispatchStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.android.qcsc.business.transaction.searchrider.b.isp.ISPServeInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeforeTripInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("orderDispatch")
    public OrderDispatchInfo orderDispatch;

    @SerializedName("orderBase")
    public OrderBaseInfo orderBase;

    @SerializedName("orderDriver")
    public OrderDriverInfo orderDriver;

    @SerializedName("driverLocation")
    public DriverLocation driverLocation;

    @SerializedName("driverRemain")
    public DriverRemainInfo driverRemain;

    /**
     * hisLocus, pathNav and userPathNav share the TripRoute type, so its display, bubble and
     * hasRoute checks apply to each route alike.
     */
    @SerializedName("hisLocus")
    public TripRoute hisLocus;

    @SerializedName("pathNav")
    public TripRoute pathNav;

    @SerializedName("userPathNav")
    public TripRoute userPathNav;

    /**
     * Declared long, so a count above the int range still parses.
     */
    @SerializedName("messageCount")
    public long messageCount;

    @SerializedName("orderPartner")
    public OrderPartner orderPartner;

    // 底部加号文案
    @SerializedName("appendButtonContent")
    public String appendButtonContent;

    // 预估推荐车时间
    @SerializedName("getRecommendCarTime")
    public int getRecommendCarTime;

    // 改派状态
    @SerializedName("reassignment")
    public int reassignment;



    // 拼车推荐文案
    @SerializedName("commonTips")
    public String[] commonTips;

    // 拼车等车文案
    @SerializedName("waitListText")
    public String waitListText;

    @SerializedName("travelConfig")
    public TravelConfig travelConfig;

    // 订单已发往的服务商车型
    @SerializedName("ispServeList")
    public List<ISPServeInfo> ispServeList;

    // 预估行程
    @SerializedName("estimate")
    public TripEstimate estimate;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10313695)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10313695);
        }
        // The label says orderDispatchInfo although the JSON key is orderDispatch. Nested objects
        // print through their own toString, and a null one prints as "null".
        return "BeforeTripInfo{" +
                "orderDispatchInfo=" + orderDispatch +
                ", orderBase=" + orderBase +
                ", orderDriver=" + orderDriver +
                ", driverLocation=" + driverLocation +
                ", driverRemain=" + driverRemain +
                ", hisLocus=" + hisLocus +
                ", pathNav=" + pathNav +
                ", messageCount=" + messageCount +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing BeforeTripInfo.
     * All flags here are ints compared against literal values rather than booleans.
     */
    public class OrderDispatchInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        // 约车单号
        @SerializedName("orderId")
        public String orderId;

        // 约车状态
        @SerializedName("dispatchStatus")
        public int dispatchStatus;

        // 约车状态的附加消息描述
        @SerializedName("dispatchMsg")
        public String dispatchMsg;

        // 约车弹窗显示次数
        @SerializedName("noticeCount")
        public int noticeCount;

        // 约车范围描述
        @SerializedName("dispatchRange")
        public String dispatchRange;

        // 远调服务费描述
        @SerializedName("remoteDispatchFee")
        public int remoteDispatchFee;

        // 预计等待时间
        @SerializedName("estimateWaitTime")
        public int estimateWaitTime;

        // 是否是用户选择的司机
        @SerializedName("userSelected")
        public int userSelected;

        // 车型是否匹配
        @SerializedName("carMatch")
        public int carMatch;


        // 当前是否需要排队 0 代表不排队  1 代表排队
        @SerializedName("dispatchQueue")
        public int dispatchQueue;

        // 指令下是否足够运力
        @SerializedName("orderMatch")
        public int orderMatch;
        // 远程调度类型, 0 非远程调度
        @SerializedName("dispatchType")
        public int dispatchType;

        // 当前订单排队号码
        @SerializedName("currentQueueNumber")
        public int currentQueueNumber;

        // 排队长度
        @SerializedName("queueLength")
        public int queueLength;

        // 0 不展示，1 展示
        @SerializedName("isDisplayQueueNumber")
        public int isDisplayQueueNumber;

        /**
         * Traces: dispatchQueue 1 with estimateWaitTime 0 gives true; dispatchQueue 1,
         * estimateWaitTime 120 and queueLength 3 gives false; dispatchQueue 0 with
         * isDisplayQueueNumber 1 gives true; any other dispatchQueue, e.g. 2, gives false whatever
         * the rest holds.
         */
        public boolean isQueueWaiting() {
            // In queue mode, waiting is reported when there is no positive wait estimate or the
            // queue is empty.
            if (dispatchQueue == 1) {
                return estimateWaitTime <= 0 || queueLength == 0;
            } else if (dispatchQueue == 0 && isDisplayQueueNumber == 1) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * A dispatch status that no DispatchStatus has.
         */
        public boolean isIllegal() {
            // Compares by identity against the UNKNOWN constant, so the result rests entirely on
            // how fromCode maps the int.
            return DispatchStatus.fromCode(dispatchStatus) == DispatchStatus.UNKNOWN;
        }

        public boolean isQueueNumberDisplayed() {
            // Stricter than isQueueWaiting, because both flags must be 1. For example,
            // dispatchQueue 0 with isDisplayQueueNumber 1 counts as waiting there but gives false
            // here.
            return dispatchQueue == 1 && isDisplayQueueNumber == 1;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14647677)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14647677);
            }
            // Stops at orderMatch, so dispatchType, currentQueueNumber, queueLength and
            // isDisplayQueueNumber never show up in this string.
            return "OrderDispatchInfo{" +
                    "orderId='" + orderId + '\'' +
                    ", dispatchStatus=" + dispatchStatus +
                    ", dispatchMsg='" + dispatchMsg + '\'' +
                    ", noticeCount=" + noticeCount +
                    ", dispatchRange='" + dispatchRange + '\'' +
                    ", remoteDispatchFee=" + remoteDispatchFee +
                    ", estimateWaitTime=" + estimateWaitTime +
                    ", userSelected=" + userSelected +
                    ", carMatch=" + carMatch +
                    ", dispatchQueue=" + dispatchQueue +
                    ", orderMatch=" + orderMatch +
                    '}';
        }
    }
}
