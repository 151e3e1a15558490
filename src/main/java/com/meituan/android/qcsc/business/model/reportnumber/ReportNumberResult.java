/*
 * Gson model of the reply to a report submission: an int state and the returned text, with no
 * behavior of its own.
 */
package com.meituan.android.qcsc.business.model.reportnumber;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ReportNumberResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上报状态
     */
    @SerializedName("state")
    public int state;

    /**
     * 提交后的返回内容
     */
    @SerializedName("result")
    public String result;
}
