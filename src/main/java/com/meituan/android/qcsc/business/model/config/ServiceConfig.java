/*
 * Gson fills one city's service settings: 0/1 int switches, refresh and report intervals, phone
 * numbers, menu items, service types, and nested blocks for enterprise and call-for-other
 * services, reminders, reporting and car options. equals and hashCode look only at cityId, so two
 * configs for the same city collapse into one key in a HashSet or HashMap even when their other
 * fields differ. hasSpecialServiceType scans the top-level serviceTypes for id 2. Every nested
 * class here implements Serializable.
 */
package com.meituan.android.qcsc.business.model.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored.NewVersionServiceType;
import com.meituan.android.qcsc.business.util.ListUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 服务配置
 */
@SuppressWarnings("unused")
public class ServiceConfig implements Serializable {
    /**
     * THREE_HUNDRED_VALUE and THIRTY_VALUE supply the defaults of reportTimeout (300) and
     * cancelReportTimeout (30). The A and B sets repeat the same four values.
     */
    public static final int TEN_VALUE_A = 10;
    public static final int THREE_VALUE_A = 3;
    public static final int FIVE_VALUE_A = 5;
    public static final int SIXTY_VALUE_A = 60;
    public static final int TEN_VALUE_B = 10;
    public static final int THREE_VALUE_B = 3;
    public static final int FIVE_VALUE_B = 5;
    public static final int SIXTY_VALUE_B = 60;
    public static final int NINE_VALUE = 9;
    public static final int THREE_HUNDRED_VALUE = 300;
    public static final int THIRTY_VALUE = 30;
    public static final int ONE_VALUE = 1;
    public static final int ZERO_VALUE = 0;
    /**
     * A fixed id lets Java serialization read stored instances back after compatible field
     * changes. Changing the id makes earlier serialized forms fail to load.
     */
    public static final long serialVersionUID = 1L;

    /**
     * 城市ID
     */
    @SerializedName("cityId")
    public String cityId;

    /**
     * 平台派单限制
     */
    @SerializedName("platformDispatch")
    public LocationLimitConfig platformDispatch;

    @SerializedName("kuaiOpen")
    public int kuaiOpen;

    /**
     * 是否开放出租车预授权：0不开放，1开放
     */
    @SerializedName("taxiOpen")
    public int taxiOpen;


    @SerializedName("orderPayInterval")
    public int orderPayInterval;
    /**
     * 是否开放接驾预授权：0不开放，1开放
     */
    @SerializedName("dispatchFee")
    public OpenLimitConfig dispatchFee;

    /**
     * 是否开放日常叫车：0不开放，1开放
     */
    @SerializedName("dailyOpen")
    public int dailyOpen;

    /**
     * 出租车费用说明
     */
    @SerializedName("taxiTips")
    public TaxiTipsConfig taxiTips;

    /**
     * 是否开放投诉
     */
    @SerializedName("complainOpen")
    public int complainOpen;


    /**
     * 城市默认使用的Car Type(叫车类型)
     */
    @SerializedName("defaultCode")
    public int defaultCode;

    /**
     * 法务协议版本号
     */
    @SerializedName("legalAgreementFlag")
    public int legalAgreementFlag;
    /**
     * 客服电话
     */
    @SerializedName("servicePhone")
    public String servicePhone;

    /**
     * 城市内客服电话,在城际起终点不一致的情况下使用
     */
    @SerializedName("customerServicePhone")
    public Map<Integer, String> customerServicePhone;

    /**
     * 订单状态文案
     */
    @SerializedName("orderStatusText")
    public Map<String, String> orderStatusText;

    /**
     * 状态阈值
     * orderStateInterval:等待司机接单时，刷新周期
     * orderBillInterval:乘客乘车过程中，查询账单的周期
     * navAndLocusInterval：上报第三点
     * nearbyDriverInterval:乘客下单系，刷新附近司机的周期
     * locationReportInterval:位置上报时间时间间隔阈值
     * servicePhone:投诉电话
     */
    @SerializedName("cancelLocationReportDelayInterval")
    public int cancelLocationReportDelayInterval;

    /**
     * These interval fields are plain ints, with no unit or range check in this class. A key
     * missing from the JSON leaves 0.
     */
    @SerializedName("orderStateInterval")
    public int orderStateInterval;

    @SerializedName("tripStateInterval")
    public int tripStateInterval;

    @SerializedName("locationReportDelayInterval")
    public int locationReportDelayInterval;

    @SerializedName("navAndLocusInterval")
    public int navAndLocusInterval;

    @SerializedName("userNavAndLocusInterval")
    public int userNavAndLocusInterval;

    @SerializedName("userCancelEstimateInterval")
    public int userCancelEstimateInterval;

    @SerializedName("locationReportInterval")
    public int locationReportInterval;

    @SerializedName("orderBillInterval")
    public int orderBillInterval;

    @SerializedName("nearbyDriverInterval")
    public int nearbyDriverInterval;


    /**
     * 报告设置
     */
    @SerializedName("reportSetting")
    public ReportSettingConfig reportSetting;

    /**
     * 行程共享开关
     */
    @SerializedName("tripShare")
    public int tripShare;


    /**
     * 行程查看功能开关
     */
    @SerializedName("tripContactSetting")
    public TripContactConfig tripContactSetting;
    /**
     * 菜单项
     */
    @SerializedName("menuItems")
    public List<MenuItem2> menuItems;
    /**
     * 服务
     */
    @SerializedName("serviceTypes")
    public List<ServiceType> serviceTypes;

    /**
     * 服务类型配置
     */
    @SerializedName("serviceTypeConfList")
    public List<NewVersionServiceType> serviceTypeConfList;


    /**
     * 企业级的服务
     */
    @SerializedName("enterpriseServiceType")
    public EnterpriseServiceConfig enterpriseServiceType;

    /**
     * 代叫的服务
     */
    @SerializedName("callForOtherServiceType")
    public ForOtherServiceConfig callForOtherServiceType;

    /**
     * 司机定位丢失提醒
     */
    @SerializedName("driverLocationLostHint")
    public ReminderConfig driverLocationLostHint;

    /**
     * 是否开放邀请乘客：0不开放，1开放
     */
    @SerializedName("uInviteUOpen")
    public int uInviteUOpen;

    /**
     * 是否开放邀请司机：0不开放，1开放
     */
    @SerializedName("uInviteDOpen")
    public int uInviteDOpen;

    /**
     * 出租车支付弹层提示广告展示次数
     */
    @SerializedName("bannerTimes")
    public int bannerTimes;

    /**
     * 是否显示注销账户入口：0不显示，1显示，其他也不显示
     */
    @SerializedName("showCancelAccountMenu")
    public int showCancelAccountMenu = 1;


    /**
     * 是否显示订单消息开关：0不显示，1显示
     */
    @SerializedName("orderMsgOpen")
    public int orderMsgOpen;

    /**
     * 是否显示轨迹边距：
     */
    @SerializedName("locusGapThreshold")
    public int locusGapThreshold;

    /**
     * 动态价格拉取
     */
    @SerializedName("callTypeTips")
    public CallTypeTips callTypeTips;

    /**
     * 拼车元素配置
     */
    @SerializedName("carOptionConf")
    public List<CarOptionConfig> carOptionConf;
    @SerializedName("locationAccuracy")
    public float locationAccuracy;

    /**
     * 安全中心顶部银行卡标题
     */
    @SerializedName("securityCenterTitle")
    public String securityCenterTitle;

    /**
     * Gson uses this no-argument constructor, so the field initializers run. A missing
     * "showCancelAccountMenu" key then leaves 1, "reportTimeout" leaves 300 and
     * "cancelReportTimeout" leaves 30. Every other missing key leaves 0, false or null.
     */
    public ServiceConfig() {
    }

    /**
     * Returns true at the first non-null top-level entry whose serviceTypeId is 2. Null entries
     * are skipped and children are not searched. For example, [null, id 1, id 2] gives true, [id 1
     * with a child of id 2] gives false, and a list that ListUtils.isEmpty reports empty gives
     * false.
     */
    public boolean hasSpecialServiceType() {
        if (ListUtils.isEmpty(serviceTypes)) {
            return false;
        }
        for (int i = 0; i < serviceTypes.size(); i++) {
            ServiceType type = serviceTypes.get(i);
            if (type == null) {
                continue;
            }
            // 服务类型id为2时视为特殊服务类型
            if (type.serviceTypeId == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重写equals方法：判断同一个城市
     *
     * @param obj 比较的对象
     * @return 是否为同一个城市
     */
    @Override
    public boolean equals(Object obj) {
        // Returns true only when obj is a ServiceConfig and this cityId is non-empty and equal to
        // its cityId, and every other field is ignored. For example, cityId "1" against "1" is
        // equal, while an empty or null cityId on this side never matches.
        if (obj instanceof ServiceConfig) {
            String otherCityId = ((ServiceConfig) obj).cityId;
            return !TextUtils.isEmpty(cityId) && cityId.equals(otherCityId);
        }
        return false;
    }

    /**
     * 重写hasCode方法：只有CityId认为是唯一的
     *
     * @return 哈希值
     */
    @Override
    public int hashCode() {
        // Hashes cityId alone, matching equals, so configs of the same city land in the same
        // bucket.
        return cityId.hashCode();
    }

    public static class ServiceType implements Serializable {

        public List<ServiceType> children;
        /**
         * 类型id
         */
        @SerializedName("serviceTypeId")
        public int serviceTypeId;

        /**
         * 展示名称
         */
        @SerializedName("serviceTypeName")
        public String serviceTypeName;
    }

    /**
     * The enterprise and call-for-other blocks carry their own businessId, businessName and
     * serviceTypes list. These lists are separate from the top-level serviceTypes that
     * hasSpecialServiceType checks.
     */
    public static class EnterpriseServiceConfig implements Serializable {

        /**
         * 对应的bizId
         */
        @SerializedName("businessId")
        public int businessId;
        /**
         * 业务名称
         */
        @SerializedName("businessName")
        public String businessName;

        /**
         * 业务规则文案
         */
        @SerializedName("bizRuleTips")
        public String bizRuleTips;

        @SerializedName("serviceTypes")
        public List<ServiceType> serviceTypes;
    }

    /**
     * Same fields as EnterpriseServiceConfig, without bizRuleTips.
     */
    public static class ForOtherServiceConfig implements Serializable {

        /**
         * 对应的bizId
         */
        @SerializedName("businessId")
        public int businessId;
        /**
         * 业务名称
         */
        @SerializedName("businessName")
        public String businessName;


        @SerializedName("serviceTypes")
        public List<ServiceType> serviceTypes;
    }

    /**
     * Pairs firstLevelTips and secondLevelTips with a long time point each, plus a third text with
     * no time point of its own. No time unit is fixed here, and enabled is false when its key is
     * missing.
     */
    public static class ReminderConfig implements Serializable {

        /**
         * 文案1
         */
        @SerializedName("firstLevelTips")
        public String firstLevelTips;
        /**
         * 时间点
         */
        @SerializedName("firstLevelTimePoint")
        public long firstLevelTimePoint;
        /**
         * 文案2
         */
        @SerializedName("secondLevelTips")
        public String secondLevelTips;
        /**
         * 时间点
         */
        @SerializedName("secondLevelTimePoint")
        public long secondLevelTimePoint;
        /**
         * 文案3
         */
        @SerializedName("overSecondLevelTips")
        public String overSecondLevelTips;

        /**
         * 总开关
         */
        @SerializedName("open")
        public boolean enabled;
    }



    /**
     * Both intervals are 0 when their keys are missing, and no unit is fixed in this class.
     */
    public static class ReportSettingConfig implements Serializable {
        /**
         * 当前不在轨迹中时，默认的上报间隔
         */
        @SerializedName("defaultReportInterval")
        public int defaultReportInterval;
        /**
         * 去接乘客时，上报间隔
         */
        @SerializedName("comingReportInterval")
        public int comingReportInterval;

        public ReportSettingConfig() {
        }
    }

    /**
     * Only the JSON entry keyed "12" is kept, in text. Gson drops any other keys in the
     * callTypeTips object.
     */
    public static class CallTypeTips implements Serializable {

        @SerializedName("12")
        public String text;
    }

    /**
     * Holds code, title, two icons and three template strings, stored as sent with no formatting
     * in this class.
     */
    public static class CarOptionConfig implements Serializable {
        @SerializedName("code")
        public int code;
        @SerializedName("title")
        public String title;
        @SerializedName("icon")
        public String icon;
        @SerializedName("ofIcon")
        public String ofIcon;
        @SerializedName("priceTemplate")
        public String priceTemplate;
        @SerializedName("newPriceTemplate")
        public String newPriceTemplate;
        @SerializedName("reduceTemplate")
        public String reduceTemplate;
    }

    /**
     * Both switches are booleans, false when missing, so the contact buttons stay hidden unless
     * the JSON sends true.
     */
    public static class TripContactConfig implements Serializable {
        /**
         * trip：是否展示联系人按钮
         */
        @SerializedName("tripOpen")
        public boolean tripOpen;
        /**
         * orderCreate：是否展示联系人按钮
         */
        @SerializedName("contactOpen")
        public boolean contactOpen;
    }

    /**
     * Holds the limitX and limitY ints for platformDispatch, and pins serialVersionUID to 1.
     */
    public static class LocationLimitConfig implements Serializable {
        public static final long serialVersionUID = 1L;

        @SerializedName("limitX")
        public int limitX;

        @SerializedName("limitY")
        public int limitY;
    }

    /**
     * Location report priority while an order runs; null when the server omits it.
     */
    @SerializedName("reportPriorityConfig")
    public ReportPriorityConfig reportPriorityConfig;

    /**
     * Location report priority with no order running.
     */
    @SerializedName("idlePriority")
    public int idlePriority;

    /**
     * Seconds to keep reporting location after an order ends.
     */
    @SerializedName("reportTimeout")
    public int reportTimeout = THREE_HUNDRED_VALUE;

    /**
     * Seconds to keep reporting location after an order is cancelled.
     */
    @SerializedName("cancelReportTimeout")
    public int cancelReportTimeout = THIRTY_VALUE;

    /**
     * Wraps a single orderPriority int. The whole block is null when "reportPriorityConfig" is
     * absent, so read it behind a null check, with idlePriority as the no-order counterpart.
     */
    public static class ReportPriorityConfig implements Serializable {
        public static final long serialVersionUID = 1L;

        @SerializedName("orderPriority")
        public int orderPriority;
    }

    /**
     * The taxi fee explanation text, null when "feeExplain" is missing.
     */
    public static class TaxiTipsConfig implements Serializable {
        @SerializedName("feeExplain")
        public String feeExplain;
    }
}
