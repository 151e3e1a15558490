/*
 * Forwards each cashier call to the implementation registered through ServiceLocator under the
 * matching key. Both preload methods use PreloadAsync, and getRequestInfo uses GetRequestInfo. The
 * lookup runs again on every call, so a provider registered after this object was built is still
 * found. When no single provider resolves, the preload methods do nothing and getRequestInfo
 * returns an empty map.
 */
package com.meituan.android.pay.protocol.cashier.component;

import android.content.Context;

import com.meituan.android.pay.protocol.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 收银侧异步查询组件
 */
public class DefaultCashierComponent implements CashierComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void preload(Context context, String appId, String payToken, String extra) {
        if (PatchProxy.isSupport(new Object[]{context, appId, payToken, extra}, this, changeQuickRedirect, 5705802)) {
            PatchProxy.accessDispatch(new Object[]{context, appId, payToken, extra}, this, changeQuickRedirect, 5705802);
            return;
        }
        // Null means that zero or several providers are registered, and the preload is then
        // silently skipped.
        PreloadAsync component = ServiceLocator.getService(PreloadAsync.class, "PreloadAsync");
        if (component != null) {
            component.preload(context, appId, payToken, extra);
        }
    }

    @Override
    public void preloadBasic(Context context, String appId, String payToken) {
        if (PatchProxy.isSupport(new Object[]{context, appId, payToken}, this, changeQuickRedirect, 11120376)) {
            PatchProxy.accessDispatch(new Object[]{context, appId, payToken}, this, changeQuickRedirect, 11120376);
            return;
        }
        PreloadAsync component = ServiceLocator.getService(PreloadAsync.class, "PreloadAsync");
        if (component != null) {
            component.preloadBasic(context, appId, payToken);
        }
    }

    @Override
    public Map<String, Object> getRequestInfo(Context context, String payToken) {
        if (PatchProxy.isSupport(new Object[]{context, payToken}, this, changeQuickRedirect, 2637394)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{context, payToken}, this, changeQuickRedirect, 2637394);
        }
        // The literal equals GetRequestInfo.REQUEST_INFO_SERVICE_KEY, and the two must stay
        // identical for the lookup to match.
        GetRequestInfo getRequestInfo = ServiceLocator.getService(GetRequestInfo.class, "GetRequestInfo");
        if (getRequestInfo != null) {
            return getRequestInfo.getRequestInfo(context, payToken);
        }
        // When no provider resolves, this branch hands back a fresh empty map rather than null.
        return new HashMap<>();
    }
}
