/*
 * Plain Gson model of a license plate report state: int flags, the plate number, and the text
 * shown at each step. It has no logic; every field is filled by its JSON key.
 */
package com.meituan.android.qcsc.business.model.reportnumber;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * open, hasReport and isSuspectDriver are ints, not booleans, so a missing key leaves them at 0.
 */
public class ReportNumberInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 状态
    @SerializedName("open")
    public int open;
    // 是否存在举报历史
    @SerializedName("hasReport")
    public int hasReport;
    // 车牌号
    @SerializedName("carNumber")
    public String carNumber;
    // 车牌号下的提示文案
    @SerializedName("reportTips")
    public String reportTips;
    // 询问框的文案
    @SerializedName("questionTips")
    public String questionTips;
    // 判断是一致的提示文案
    @SerializedName("sameTips")
    public String sameTips;
    // 判断是“不一致”的提示文案
    @SerializedName("notSameTips")
    public String notSameTips;
    // 举报结果提示文案
    @SerializedName("reportResultTips")
    public String reportResultTips;
    // 有过举报记录情况下的提示文案
    @SerializedName("hasReportTips")
    public String hasReportTips;
    // 是否为可疑司机
    @SerializedName("isSuspectDriver")
    public int isSuspectDriver;
}
