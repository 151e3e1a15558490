/*
 * Wires the business layer's request interfaces into the shared ApiManager and runs launch-time
 * setup. registerServices first runs AopInit.init and then maps each interface to the factory
 * class that builds it. Later ApiManager.getApi lookups depend on that mapping, such as
 * LiveActivityManager's lookup of LiveActivityApi. initWithParams does its session, heartbeat and
 * monitor setup only inside the host app.
 */
package com.meituan.android.qcsc.business.init;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.api.INoticeService;
import com.meituan.android.qcsc.business.im.ImHeartBeatHelper;
import com.meituan.android.qcsc.business.liveactivity.LiveActivityApi;
import com.meituan.android.qcsc.business.monitor.QcscMonitorService;
import com.meituan.android.qcsc.business.network.api.IAuthService;
import com.meituan.android.qcsc.business.network.api.IConfigService;
import com.meituan.android.qcsc.business.network.api.IIMService;
import com.meituan.android.qcsc.business.network.api.ILocationService;
import com.meituan.android.qcsc.business.network.api.IMultipleCancelService;
import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.network.api.IPageDowngrade;
import com.meituan.android.qcsc.business.network.api.IReportService;
import com.meituan.android.qcsc.business.network.api.ISecurityService;
import com.meituan.android.qcsc.business.network.api.IShareService;
import com.meituan.android.qcsc.business.network.api.IUserService;
import com.meituan.android.qcsc.business.network.api.CouponDailyConfig;
import com.meituan.android.qcsc.business.network.common.DefaultRequestFactory;
import com.meituan.android.qcsc.business.operation.templates.machview.operation.HttpNativeMethod;
import com.meituan.android.qcsc.business.order.api.IBillService;
import com.meituan.android.qcsc.business.order.api.IEvaluate;
import com.meituan.android.qcsc.business.order.api.IEnterpriseService;
import com.meituan.android.qcsc.business.order.api.IOrderService;
import com.meituan.android.qcsc.business.order.api.IProtectNumber;
import com.meituan.android.qcsc.business.util.CommonUtils;
import com.meituan.android.qcsc.business.util.SessionParamUtils;
import com.meituan.android.qcsc.business.ws.IUpLocationApi;
import com.meituan.android.qcsc.business.ws.WsRetrofitConfig;
import com.meituan.android.qcsc.business.transaction.api.ITransactionService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class ServiceInit {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must run before any getApi call for the interfaces below; AopInit.init keeps its own flag,
     * so after a successful first run, repeat calls do not redo the AOP setup.
     */
    public static void registerServices(Context context, int env) {

        if (PatchProxy.isSupport(new Object[]{context, env}, null, changeQuickRedirect, 4768352)) {
            PatchProxy.accessDispatch(new Object[]{context, env}, null, changeQuickRedirect, 4768352);
            return;
        }
        // AOP setup runs before any factory is registered, and it needs context to be the
        // Application instance, otherwise its cast throws.
        AopInit.init(context);
        //网络请求注册
        ApiManager.getInstance().registerFactory(IPageDowngrade.class, DefaultRequestFactory.class);
        // Every interface in this list is built by DefaultRequestFactory except IUpLocationApi.
        ApiManager.getInstance().registerFactory(HttpNativeMethod.IJSRequest.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(ILocationService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IOrderService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IUserService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IConfigService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(CouponDailyConfig.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IOperationService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IBillService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IEvaluate.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IReportService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IAuthService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IIMService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IProtectNumber.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IShareService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IEnterpriseService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(ISecurityService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(IMultipleCancelService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(INoticeService.class, DefaultRequestFactory.class);
        ApiManager.getInstance().registerFactory(ITransactionService.class, DefaultRequestFactory.class);
        // IUpLocationApi is the one interface bound to WsRetrofitConfig instead of the default
        // factory.
        ApiManager.getInstance().registerFactory(IUpLocationApi.class, WsRetrofitConfig.class);
        // This registration is what lets LiveActivityManager.fetchLiveActivity obtain
        // LiveActivityApi through ApiManager.getApi.
        ApiManager.getInstance().registerFactory(LiveActivityApi.class, DefaultRequestFactory.class);
    }

    /**
     * params may be null and is handed on unchanged to SessionParamUtils.handleActivityLaunch.
     */
    public static void initWithParams(@NonNull Context context, @Nullable Map<String, Object> params) {

        if (PatchProxy.isSupport(new Object[]{context, params}, null, changeQuickRedirect, 8757667)) {
            PatchProxy.accessDispatch(new Object[]{context, params}, null, changeQuickRedirect, 8757667);
            return;
        }
        // All three steps run only when the host-app check in CommonUtils passes; otherwise the
        // call does nothing.
        if (CommonUtils.isMeituanApp()) {
            SessionParamUtils.handleActivityLaunch(context, params);
            // The heartbeat and the monitor get the application context, not the given one, so
            // they get the process-wide context even when an Activity is passed in.
            ImHeartBeatHelper.startHeartBeatOnce(context.getApplicationContext());
            QcscMonitorService.getInstance().init(context.getApplicationContext());
        }
    }

    public static void warmUp(Context context) {
    }
}
