package com.meituan.android.qcsc.business.mrn.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.basebizmodule.security.privacy.ProtectNumberHelper;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapStrategy;

/**
 * The provider of the app itself: the map strategy answers the map questions and the
 * privacy-number helper places the call.
 */
public class DefaultMrnUtilProvider implements MrnUtilProvider {

    /**
     * Type 1 of the helper starts a call; mode 0 dials a known phone at once, mode 1 checks the
     * binding of the order first. Nothing happens without an activity.
     */
    @Override
    public void callDriver(FragmentActivity activity, String phone, String orderId, String cipher, String businessId) {
        if (activity == null) {
            return;
        }
        ProtectNumberHelper helper = new ProtectNumberHelper(activity);
        helper.setParams(1, TextUtils.isEmpty(phone) ? 1 : 0, phone, orderId, 0, 0, 0);
        helper.startProtect();
    }

    @Override
    public int getMapType(Context context) {
        return MapStrategy.getInstance().getMapType(context);
    }

    @Override
    public int getRpSdk() {
        return MapStrategy.getInstance().resolveMapTypeBySdk("MT", MapStrategy.RP_SDK_KEY);
    }
}
