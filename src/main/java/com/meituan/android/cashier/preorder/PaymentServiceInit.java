/*
 * For an Application context, registers a hook that runs on each activity creation and preloads
 * the preposition payment component when the page qualifies. The newer remote config is checked
 * first: if it enables V2 preloading and PreloadManagerV2 already has the component, nothing more
 * is done. Otherwise the older payment config decides, by matching the activity's MRN page key
 * against its list of preload pages.
 */
package com.meituan.android.cashier.preorder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.cashier.component.config.PayComponentConfig;
import com.meituan.android.cashier.component.config.PayComponentConfigManager;
import com.meituan.android.cashier.component.preload.PreloadManagerV2;
import com.meituan.android.pay.base.config.ConfigManager2;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paycommon.lib.IInitSDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaymentServiceInit implements IInitSDK {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect, 387411)) {
            PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect, 387411);
            return;
        }
        // Any other kind of context registers nothing, so no preloading happens through this path.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Errors from config lookup or preloading are caught and printed, so activity
                    // creation goes on without a preload.
                    try {
                        PaymentServiceHornConfig hornConfig = ConfigManager2.getService(PayComponentConfig.class)
                                .getHornConfig();

                        // All four conditions must hold to skip; if any of them fails, the V1
                        // check below still runs.
                        if (hornConfig != null
                                && hornConfig instanceof PayComponentConfigManager.RemoteData
                                && ((PayComponentConfigManager.RemoteData) hornConfig).getEnablePreLoadV2()
                                && PreloadManagerV2.hasComponent("wasai_preposition_payment_component")) {
                            PayLogger.info("PayComponentConfigManagerV2 preloadStrategy works, no need to preload again!");
                            return;
                        }

                        PaymentServiceHornConfig v1Config = PaymentServiceConfigManager.getInstance().getPaymentConfig();
                        if (v1Config != null && v1Config.isEnablePreloadComponent()) {
                            String mrnPageKey = PaymentComponentManager.getMrnPageKey(activity);
                            // An activity without an MRN key never matches; e.g. a key such as
                            // pay,home,main must appear exactly in the preload pages list for
                            // preloadComponent to run.
                            if (mrnPageKey != null && v1Config.getPreloadPages() != null
                                    && v1Config.getPreloadPages().contains(mrnPageKey)) {
                                PaymentComponentManager.preloadComponent(activity, "wasai_preposition_payment_component");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
