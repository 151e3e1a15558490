/*
 * Gson-mapped session header with display name, skip URL, an allRead int, latest time and a list
 * of per-chat summaries. Each field reads the JSON key named in its annotation.
 */
package com.meituan.qcs.client.android.app.im.api.qcscapi;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ChatSessionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("skipUrl")
    public String skipUrl;
    @SerializedName("allRead")
    public int allRead;
    @SerializedName("latestTime")
    public long latestTime;
    @SerializedName("chatInfos")
    public List<ImMessageSummary> chatInfos;
}
