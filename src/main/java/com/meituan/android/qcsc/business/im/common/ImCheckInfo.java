package com.meituan.android.qcsc.business.im.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of the IM pre-check of an order: whether the chat may be used (checkCode 0), the message
 * to show otherwise, the other side of the chat and what the chat supports.
 */
public class ImCheckInfo {

    @SerializedName("checkCode")
    public int checkCode = -1;

    @SerializedName("checkMessage")
    public String checkMessage;

    @SerializedName("orderStatus")
    public int orderStatus;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("targetUserId")
    public long targetUserId;

    @SerializedName("targetUserName")
    public String targetUserName;

    @SerializedName("targetUserPhone")
    public String targetUserPhone;

    @SerializedName("supportVirtualPhone")
    public boolean supportVirtualPhone;

    @SerializedName("supportCallPhone")
    public boolean supportCallPhone;

    @SerializedName("supportMsgRead")
    public boolean supportMsgRead;

    // 2: 支持常用语
    @SerializedName("abilityList")
    public List<Integer> abilityList;

    public boolean canCallPhone() {
        return supportCallPhone;
    }
}
