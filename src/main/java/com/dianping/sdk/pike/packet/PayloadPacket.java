/*
 * Incoming reply with command code 14 that carries a raw byte payload along with its bizId,
 * moduleName, sessionId, offset and timestamp. updatePayload replaces the payload and passes the
 * same array to the inherited payload cache.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayloadPacket extends ReplyBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int command() {
        return 14;
    }

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("m")
    public String moduleName;

    @Expose
    @SerializedName("s")
    public String sessionId;

    @Expose
    @SerializedName("o")
    public long offset;

    @Expose
    @SerializedName("t")
    public long timestamp;

    @Expose
    @SerializedName("c")
    public byte[] payload;

    @Override
    public void updatePayload(byte[] payload) {
        // If the patch redirect takes this call, it runs in place of the body below.
        if (PatchProxy.isSupport(new Object[]{payload}, this, changeQuickRedirect, 1006836)) {
            PatchProxy.accessDispatch(new Object[]{payload}, this, changeQuickRedirect, 1006836);
            return;
        }
        // A null argument is ignored, so the old payload and cache stay as they are. Otherwise the
        // field and the cache both get the same array.
        if (payload != null) {
            this.payload = payload;
            this.setPayloadCache(payload);
        }
    }
}
