/*
 * Outgoing packet with command code 45. It sends a map from string keys to lists of ClientInfo
 * under the single JSON key cs.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

public class ClientStatePacket extends SendBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int command() {
        return 45;
    }

    @Expose
    @SerializedName("cs")
    public Map<String, List<ClientInfo>> clientStates;
}
