/*
 * Implements AopConfig by returning hard-coded string values for platform, app, partner, source
 * and channel. The uuid is the one value that depends on the device, and it is computed from the
 * stored context.
 */
package com.meituan.android.qcsc.business.aop;

import android.content.Context;

import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.qcs.android.aop.interfaces.AopConfig;

// Supplies the fixed identifiers and the device value used by the AOP library
public class AopInfoProvider implements AopConfig {
    /**
     * Read only by getUuid, and read again on every call.
     */
    public Context context;

    public AopInfoProvider(Context context) {
        this.context = context;
    }


    @Override
    public String getPlatform() {
        return "4";
    }

    @Override
    public String getAppId() {
        return "71";
    }

    @Override
    public String getPartnerId() {
        return "115";
    }

    @Override
    public String getSource() {
        return "10";
    }

    @Override
    public String getUuid() {
        // Nothing is cached here; each call asks AppUtils again.
        return AppUtils.getUuid(context);
    }

    @Override
    public String getChannel() {
        return "35";
    }
}
