/*
 * Gson-mapped error message in which msgType, compared against the MSG_TYPE constants, tells the
 * caller which nested payload to act on: a Toast2 text, a PopUp with its URL, or the order-state
 * case. The other objects (enterprise info, risk info, skip link, template data and partner car
 * types) are independent optional fields. Any key missing from the JSON leaves its field null, and
 * leaves msgType at 0.
 */
package com.meituan.android.qcsc.network.error;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.network.dynamiclayout.QcscTemplateDate;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ErrorMsg {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MSG_TYPE_ONE = 1; // 显示错误信息

    public static final int MSG_TYPE_TWO = 2; // 显示pop，引导乘客跳转url

    public static final int MSG_TYPE_THREE = 3; // 订单状态异常

    /**
     * 错误信息类型字段
     */
    @SerializedName("msgType")
    public int msgType;
    /**
     * msgType=1，显示toast提示
     */
    @SerializedName("toast")
    public Toast2 toast;
    /**
     * msgType=2，显示popUp，并跳转url
     */
    @SerializedName("popUp")
    public PopUp popUp;
    /**
     * msgType=1，显示startAddress
     */
    @SerializedName("enterpriseInfo")
    public EnterpriseInfo enterpriseInfo; // 当前请求携带的enterpriseToken跟enterpriseId不匹配

    @SerializedName("riskInfo")
    public RiskInfo riskInfo;
    @SerializedName("skip")
    public Skip skip;

    /**
     * 静态化sdk组件，用于各个业务线反作弊校验失败返回各自静态化内容
     */
    @SerializedName("templateData")
    public QcscTemplateDate templateData;

    /**
     * partner车型数据
     */
    @SerializedName("partnerCarTypes")
    public List<PartnerCarType> partnerCarTypes;

}
