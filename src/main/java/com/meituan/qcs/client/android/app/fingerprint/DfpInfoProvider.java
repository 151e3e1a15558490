/*
 * Supplies the inputs that MTGuard.deviceFingerprintData reads when DeviceFingerprintManager
 * requests a fingerprint. Channel and UUID come from the stored context, and the magic number and
 * push token are fixed strings. Business, dpid, optional and source return null.
 */
package com.meituan.qcs.client.android.app.fingerprint;

import android.content.Context;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.uuid.GetUUID;

public class DfpInfoProvider implements DFPInfoProvider {

    public Context context;

    public DfpInfoProvider(Context context) {
        // Stores the context exactly as passed, unlike DeviceFingerprintInfoProvider, which
        // converts it to the application context.
        this.context = context;
    }

    @Override
    public String business() {
        return null;
    }

    @Override
    public String dpid() {
        return null;
    }

    @Override
    public String getChannel() {
        return ChannelUtils.getChannel(context);
    }

    @Override
    public String getMagicNumber() {
        return "<FINGERPRINT_MAGIC_NUMBER>";
    }

    @Override
    public String getPushToken() {
        return "";
    }

    @Override
    public String getUUID() {
        return GetUUID.getInstance().getUUID(context);
    }

    @Override
    public String optional() {
        return null;
    }

    @Override
    public String source() {
        return null;
    }
}
