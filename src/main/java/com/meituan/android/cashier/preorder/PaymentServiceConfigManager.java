/*
 * Holds a single manager that subscribes to the "payment_service" Horn key and parses each pushed
 * update into a PaymentServiceHornConfig. The constructor creates the Horn callback, and
 * registerHorn sends app, device and user attributes to Horn along with that callback. Each update
 * then arrives in onHornConfigChanged, which replaces hornConfig. getPaymentConfig, which the MRN
 * module reads, returns the config held by the PayComponentConfig service from ConfigManager2
 * rather than that field.
 */
package com.meituan.android.cashier.preorder;

import android.os.Build;

import com.meituan.android.cashier.component.config.PayComponentConfig;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.pay.base.config.ConfigManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class PaymentServiceConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The last config parsed from a Horn update; it stays null until an enabled update parses
     * successfully.
     */
    public PaymentServiceHornConfig hornConfig;
    public String hornKey;
    public HornCallback hornCallback;

    /**
     * Logs every update, whether enabled or not. A disabled update leaves the previous hornConfig
     * in place. Content that fails to parse prints its stack trace and also keeps the previous
     * value.
     */
    private void onHornConfigChanged(boolean enabled, final String content) {
        Object[] objArr = {new Byte(enabled ? (byte) 1 : (byte) 0), content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When changeQuickRedirect supports this method, PatchProxy handles the call and the body
        // below is skipped; the other methods here follow the same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12717029)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12717029);
            return;
        }
        PayLogger.logHornConfig("payment_service", enabled, content);
        if (enabled) {
            try {
                this.hornConfig = GsonUtils2.getFixedNumberGson().fromJson(content, PaymentServiceHornConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In this holder class the JVM creates INSTANCE once, on first access to SingletonHolder, and
     * class initialization makes that creation thread safe.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final PaymentServiceConfigManager INSTANCE = new PaymentServiceConfigManager();

        public static PaymentServiceConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the holder's instance, so every caller shares one manager and its hornConfig.
     */
    public static PaymentServiceConfigManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14621585)) {
            return (PaymentServiceConfigManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14621585);
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Needs a constructed instance, since it passes the hornCallback that the constructor sets.
     * The uuid, the user id and Build.MODEL each go to Horn under two different keys.
     */
    public void registerHorn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4949610)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4949610);
            return;
        }
        Map<String, Object> keys = new HashMap<>();
        keys.put("app", PayConfig.getProvider().getAppName());
        keys.put("uuid", PayConfig.getProvider().getUuid());
        keys.put("user_id", PayConfig.getProvider().getUserId());
        keys.put("channel", PayConfig.getProvider().getChannel());
        keys.put("city", PayConfig.getProvider().getCityId());
        keys.put("hybrid_user_id", PayConfig.getProvider().getUserId());
        keys.put("pay_sdk_version", PayConfig.getProvider().getPayVersion());
        keys.put("device_type", Build.MODEL);
        keys.put("platform", PayConfig.getProvider().getPlatform());
        keys.put("deviceid", PayConfig.getProvider().getUuid());
        keys.put("deviceModel", Build.MODEL);
        keys.put("packageName", PayConfig.getProvider().getApplicationContext().getPackageName());
        Horn.register("payment_service", this.hornCallback, keys);
    }

    public PaymentServiceConfigManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8170581)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8170581);
            return;
        }
        // hornKey holds the same key that registerHorn passes to Horn.register.
        this.hornKey = "payment_service";
        // The anonymous callback forwards each change to the private onHornConfigChanged on this
        // instance.
        this.hornCallback = new HornCallback() {
            public void onChanged(boolean available, String result) {
                PaymentServiceConfigManager.this.onHornConfigChanged(available, result);
            }
        };
    }

    public PaymentServiceHornConfig getPaymentConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4785387)) {
            return (PaymentServiceHornConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4785387);
        }
        // Reads the config from the PayComponentConfig service rather than from hornConfig.
        return ConfigManager2.getService(PayComponentConfig.class).getHornConfig();
    }
}
