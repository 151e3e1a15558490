/*
 * Registers the Robust patch reporter with a provider that answers its questions about user ID,
 * channel, device UUID and version name. Each answer is computed on demand from the context Robust
 * passes in, not from the context given to init.
 */
package com.meituan.qcs.c.android.app.hotfix;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.assistant.report.Robust;
import com.meituan.robust.assistant.report.RobustParamsProvider;

public final class RobustInitHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 7357052)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 7357052);
        } else {
            Robust.init(context, new RobustParamsProvider() {
                @Override
                public long getUserID(Context context2) {
                    // A logged-out user is reported with ID 0, and getUser is read only after
                    // isLogin confirms a session exists.
                    return UserCenter.getInstance(context2).isLogin() ? UserCenter.getInstance(context2).getUser().id : 0L;
                }

                @Override
                public String getChannel(Context context2) {
                    return ChannelUtils.getChannel(context2);
                }

                @Override
                public String getUUID(Context context2) {
                    return DeviceUtils.getUuid(context2);
                }

                @Override
                public String getVersionName(Context context2) {
                    // The version name is a fixed literal here rather than a value read from the
                    // installed package info.
                    return "3.0.1";
                }
            });
        }
    }
}
