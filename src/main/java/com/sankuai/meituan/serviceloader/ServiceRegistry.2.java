package com.sankuai.meituan.serviceloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Map<String, Map<String, String>> fallbackServices = new ConfigCache();

    /**
     * Returns the implementation class names registered for the given service interface,
     * keyed by service name. Unknown interfaces yield an empty map.
     */
    public static Map<String, String> getServiceImplementations(String serviceInterface) {
        Object[] args = {serviceInterface};
        ChangeQuickRedirect changeQuickRedirect = ServiceRegistry.changeQuickRedirect;
        // When the hot-patch redirect field is set and PatchProxy reports support for this method,
        // the whole body is replaced by the patched result and the table below is never consulted.
        // The numeric id passed here and to accessDispatch must be the same value for both calls,
        // or support is checked against one method and dispatched to another.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9181057)) {
            // The patched result is cast to Map without further checks, so a patch must return a
            // Map with String keys and values. If it returns anything else, callers will fail
            // later with a ClassCastException.
            return (Map) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9181057);
        }
        // A new HashMap is built on every call, so callers get their own instance and may modify
        // it without affecting later lookups. Each lookup pays for rebuilding the entries, so
        // callers that query the same interface often should keep the result.
        Map<String, String> map = new HashMap<>();
        // A Java switch on a String first calls hashCode on it, so a null serviceInterface throws
        // NullPointerException here instead of returning an empty map. Matching is exact and
        // case-sensitive on the full class name.
        switch (serviceInterface) {
            // Within one case, every key must be distinct. A repeated key would silently overwrite
            // the earlier put, and only the last implementation would survive.
            case "com.meituan.android.mrn.network.IMRNRequestModuleInterceptors":
                map.put("elinkToLog", "com.dianping.ELinkToLog.ELinkToLogMRNRequestInterceptors");
                map.put("mrn_image_prefetch", "com.meituan.android.mrn.prefetch.imageprefetch.ImagePrefetchInterceptors");
                map.put("mrnprefetch", "com.meituan.android.mrn.prefetch.interceptors.PrefetchRequestInterceptors");
                map.put("prefetch", "com.dianping.prenetwork.interceptors.PrefetchRequestInterceptors");
                break;
            case "com.meituan.android.pay.base.config.Config":
                map.put("new_router_config", "com.meituan.android.cashier.newrouter.config.CashierRouterConfigImpl");
                map.put("pay_hybrid_business_invocation_config", "com.meituan.android.paycommon.lib.hybrid.remote.HybridBusinessInvocationRemoteConfigImpl");
                map.put("payment_service", "com.meituan.android.cashier.component.config.PayComponentConfigManager");
                break;
            case "com.meituan.android.pay.protocol.init.PayModuleInit":
                map.put("PayComponentInit", "com.meituan.android.cashier.component.PayComponentInit");
                break;
            case "com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate":
                map.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
                break;
            case "com.meituan.android.cashier.common.ICashier":
                map.put("hybrid_pre_guide_cashier", "com.meituan.android.cashier.preguide.PreGuideCashier");
                map.put("hybrid_preposed_mtcashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierAdapter");
                map.put("hybrid_standard_cashier", "com.meituan.android.cashier.hybridwrapper.HybridStandardCashierAdapter");
                map.put("meituanpay_component", "com.meituan.android.cashier.mtpay.MeituanPayComponentCashierAdapter");
                map.put("native_standard_cashier", "com.meituan.android.cashier.NativeStandardCashierAdapter");
                map.put("oneclickpay", "com.meituan.android.cashier.oneclick.OneClickCashier");
                map.put("pay_defer_sign", "com.meituan.android.cashier.preguide.PayDeferSignCashier");
                map.put("preorder_cashier", "com.meituan.android.cashier.preorder.CommonHalfPageCashierAdapter");
                map.put("web_cashier", "com.meituan.android.cashier.web.WebCashierAdapter");
                map.put("weekpay", "com.meituan.android.cashier.mtpay.WeekPayCashierAdapter");
                break;
            case "com.meituan.passport.api.CheckLogoutServiceProvider":
                map.put("passport.check.logout.service", "com.meituan.passport.moduleinterface.CheckLogoutServiceProviderImpl");
                break;
            case "com.sankuai.waimai.mach.ITagProcessor":
                map.put("countdown", "com.sankuai.waimai.mach.component.countdown.CountDownTagProcessor");
                map.put("indicator", "com.sankuai.waimai.mach.component.indicator.IndicatorTagProcessor");
                // This entry's implementation comes from a different package than the other tag
                // processors for the same interface. Lookup depends only on the key under this
                // interface, not on where the implementation lives.
                map.put("pay_bus_component", "com.meituan.android.sakbus.mach.BusMachComponentProcessor");
                map.put("scroller", "com.sankuai.waimai.mach.component.scroller.ScrollerTagProcessor");
                map.put("swiper", "com.sankuai.waimai.mach.component.swiper.SwiperTagProcessor");
                break;
            case "com.meituan.android.mrn.prefetch.elink.IELink":
                map.put("MRNPrefetcInsert", "com.dianping.ELinkToLog.InsertParams.MRNPrefetcInsert");
                break;
            case "com.meituan.android.paybase.moduleinterface.payment.PayActionListener":
                map.put("ThirdPayResultUtils", "com.meituan.android.paymentchannel.utils.ThirdPayResultUtils");
                break;
            case "com.meituan.msi.api.location.MsiLocationLoaderCreator":
                map.put("msi_location_loader_creator", "com.meituan.msi.location.MSILocationLoader");
                break;
            case "com.sankuai.meituan.location.core.collect.ICollectUtil":
                map.put("locate.collectUtil", "com.meituan.android.common.locate.CollectUtil");
                break;
            case "com.meituan.msc.modules.api.location.MSCLocationLoaderCreator":
                map.put("msc_location_loader_creator", "com.meituan.msc.modules.api.location.MSCLocationLoader");
                break;
            case "com.meituan.android.common.aidata.lightblue.ILightBlue":
                map.put("light_blue", "com.meituan.android.common.aidata.lightblue.LightBlueImpl");
                break;
            case "com.meituan.android.paybase.moduleinterface.payment.Payer":
                map.put("unionflashpay", "com.meituan.android.finthirdpayadapter.payer.UPFlashPayer");
                map.put("upsepay", "com.meituan.android.finthirdpayadapter.payer.UPSEPayer");
                break;
            case "com.meituan.android.neohybrid.protocol.config.BasePluginConfig":
                map.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.config.DocPrefetchConfig");
                map.put("exception", "com.meituan.android.neohybrid.protocol.config.ExceptionConfig");
                map.put("knb", "com.meituan.android.neohybrid.kernel.webview.config.KNBConfig");
                map.put("loading", "com.meituan.android.neohybrid.protocol.config.LoadingConfig");
                map.put("nsf", "com.meituan.android.neohybrid.protocol.config.NSFConfig");
                map.put("recce", "com.meituan.android.neohybrid.protocol.config.RecceConfig");
                map.put("ui", "com.meituan.android.neohybrid.protocol.config.UIConfig");
                break;
            case "com.dianping.prenetwork.interceptors.IPrefetchResponseProcessor":
                map.put("qcsc", "com.meituan.qcs.c.android.network.interceptor.PrefetchResponseProcessor");
                break;
            case "com.meituan.android.mercury.msc.adaptor.core.IMSCPreDownloadResultListener":
                map.put("MSCPreDownloadResultListener", "com.meituan.msc.modules.update.MSCPreDownloadResultListener");
                break;
            case "com.meituan.android.mrn.component.pageview.IMRNPageViewProvider":
                map.put("mrn_page_view_knb_provider", "com.meituan.android.mrn.knb.KNBPageViewProvider");
                map.put("mrn_page_view_mrn_provider", "com.meituan.android.mrn.component.MRNPageViewProvider");
                break;
            case "com.meituan.metrics.ResourceWatermark":
                map.put("resource_watermark", "com.meituan.metrics.common.ResourceWatermarkImpl");
                break;
            case "com.dianping.titans.js.jshandler.BaseJsHandler":
                // Keys here are bridge method names as exposed to JavaScript. Dotted prefixes such
                // as "MRN." and "mrn." are different strings, so renaming one side without the
                // other breaks the lookup.
                map.put("MRN.callNativeModules", "com.meituan.android.mrn.knb.CallNativeModuleJsHandler");
                map.put("MRN.closePage", "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
                map.put("MRN.currentSNTPTimeInterval", "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
                map.put("MRN.getABStrategy", "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
                map.put("MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
                map.put("MRN.listContainers", "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
                map.put("MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
                map.put("MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
                map.put("MRN.openPage", "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
                map.put("MRN.preLoadByPageURL", "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
                map.put("MRN.registerHorn", "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
                map.put("MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
                map.put("MRN.switchPage", "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
                map.put("arcamera.startCardScanner", "com.meituan.android.edfu.cardscanner.JsHandler.CardScanJsHandler");
                map.put("getAccessibilityStatus", "com.dianping.titans.js.jshandler.GetAccessibilityStatusJsHandler");
                map.put("getOfflineBundle", "com.dianping.titans.offline.bridge.GetOfflineBundleJsHandler");
                map.put("location.getLocationFingerprint", "com.meituan.android.common.locate.util.LocationFingerprintJsHandler");
                map.put("location.getLocationFingerprintWithGzip", "com.meituan.android.common.locate.util.LocationFingerprintWithGzipJsHandler");
                map.put("map.preloadMap", "com.meituan.msi.lib.map.api.knb.MapPreloadJSHandler");
                map.put("meituan.bindQQ", "com.meituan.passport.oauthlogin.jsbridge.QQBindJSHandler");
                map.put("meituan.bindWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatBindJSHandler");
                map.put("meituan.changeUserWithDeleUser", "com.meituan.passport.changeuser.DeleteUserJSHandler");
                map.put("meituan.changeUserWithGetList", "com.meituan.passport.changeuser.GetUserListJSHandler");
                map.put("meituan.changeUserWithLogin", "com.meituan.passport.changeuser.UserLoginJSHandler");
                map.put("meituan.getLoginAuthTicket", "com.meituan.passport.jsbridge.GetAuthTicketJSHandler");
                map.put("meituan.getUIConfig", "com.meituan.passport.jsbridge.UIConfigJSHandler");
                map.put("meituan.loginByWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatLoginJSHandler");
                map.put("meituan.otherLoginType", "com.meituan.passport.otherlogintype.OtherTypeLoginJsHandler");
                map.put("meituan.showChinaOperatorLoginDialog", "com.meituan.passport.onekeylogin.jsbridge.ShowOperatorLoginDialog");
                map.put("meituan.updateUserInfo", "com.meituan.passport.jsbridge.UpdateUserInfo");
                map.put("meituan.uploadPortrait", "com.meituan.passport.jsbridge.uploadportrait.UploadPortraitJSHandler");
                map.put("mrn.clearStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNClearStorageJsHandler");
                map.put("mrn.getStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNGetStorageJsHandler");
                map.put("mrn.setStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNSetStorageJsHandler");
                map.put("pike.aggAuthenticate", "com.dianping.sdk.pike.knb.AuthAggClientJsHandler");
                map.put("pike.initAggClient", "com.dianping.sdk.pike.knb.InitAggClientJsHandler");
                map.put("pike.joinAggClient", "com.dianping.sdk.pike.knb.JoinAggClientJsHandler");
                map.put("pike.leaveAggClient", "com.dianping.sdk.pike.knb.LeaveAggClientJsHandler");
                map.put("pike.releaseAggClient", "com.dianping.sdk.pike.knb.ReleaseAggClientJsHandler");
                map.put("pike.sendAggMessage", "com.dianping.sdk.pike.knb.SendAggMessageJsHandler");
                map.put("privacy.getHistories", "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
                map.put("qcsc.addCalendarEvent", "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarAddJsHandler");
                map.put("qcsc.queryCalendarEvent", "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarQueryJsHandler");
                map.put("qcsc.removeCalendarEvent", "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarRemoveJsHandler");
                map.put("unregisterServiceWorker", "com.dianping.titans.offline.bridge.UnregisterServiceWorkerJsHandler");
                map.put("uuid.getoaid", "com.meituan.android.common.unionid.oneid.OaidJsHandler");
                map.put("yoda.getSensorData", "com.meituan.android.yoda.bridge.knb.GetSensorDataJsHandler");
                map.put("yoda.resizeDialogVerifySize", "com.meituan.android.yoda.bridge.knb.PopWindowResizeJsHandler");
                map.put("yoda.startPickSensorData", "com.meituan.android.yoda.bridge.knb.StartPickSensorDataJsHandler");
                map.put("yoda.stopPickSensorData", "com.meituan.android.yoda.bridge.knb.StopPickSensorDataJsHandler");
                map.put("yoda.useMobileNetRequest", "com.meituan.android.yoda.bridge.knb.UseMobileNetRequestJsHandler");
                map.put("yoda.yodaInfo", "com.meituan.android.yoda.bridge.knb.YodaInfoJsHandler");
                break;
            case "com.meituan.passport.standard.IMTInterceptorProvider":
                map.put("passport.mt.interceptor", "com.meituan.passport.standard.InterceptorProviderImpl");
                break;
            case "com.meituan.android.mrn.config.IMRNConfigProvider":
                map.put("rnstastics", "com.meituan.android.common.mrn.analytics.library.RNStasticsConfigProvider");
                break;
            case "com.meituan.metrics.AbsNetReportProvider":
                map.put("net", "com.meituan.metrics.traffic.report.NetReportProviderImpl");
                break;
            case "com.meituan.android.neohybrid.neo.bridge.handler.NeoBridgeCustomizeInterface":
                map.put("pay_getBiometricsInfo", "com.meituan.android.pay.bridge.GetBiometricParamsBridge");
                map.put("pay_hybridMtpCashierTransferProcess", "com.meituan.android.pay.bridge.HybridMeituanPayBridge");
                map.put("pay_notifyHybridProcessResult", "com.meituan.android.hybridcashier.bridge.result.NotifyHybridProcessResultHandler");
                map.put("pay_syncCashierSessionInfo", "com.meituan.android.hybridcashier.bridge.SyncCashierSessionInfoHandler");
                map.put("pay_verifyBiometricInfo", "com.meituan.android.pay.bridge.VerifyBiometricInfoBridge");
                map.put("signPay_closePage", "com.meituan.android.pay.bridge.SignPayClosePageBridge");
                map.put("signPay_modal", "com.meituan.android.pay.bridge.SignPayModalBridge");
                map.put("signPay_signPayResult", "com.meituan.android.pay.bridge.SignPayResultBridge");
                break;
            case "com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor":
                map.put("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");
                break;
            case "com.meituan.android.payrouter.adapter.PayRouterAdapterInterface":
                map.put("router_adapter_type_hybrid_sign_pay_knb", "com.meituan.android.pay.signpay.KNBSignPayRouterAdapter");
                map.put("router_adapter_type_hybrid_sign_pay_neo", "com.meituan.android.pay.signpay.NeoSignPayRouterAdapter");
                map.put("router_adapter_type_native_sign_pay", "com.meituan.android.pay.signpay.NativeSignPayRouterAdapter");
                map.put("router_adapter_type_pay_result", "com.meituan.android.paycommon.lib.resultpage.PayResultRouterAdapter");
                break;
            case "com.meituan.android.cashier.process.CashierProcess":
                // The key "oneclickpay" is also used under the ICashier and AbstractRouterAdapter
                // cases. Keys are scoped per interface, so the same name can map to different
                // classes without conflict.
                map.put("oneclickpay", "com.meituan.android.cashier.oneclick.OneClickCashierProcess");
                break;
            case "com.meituan.msc.modules.page.render.IRendererCreator":
                map.put("mp-native", "com.meituan.msc.render.rn.MPRendererCreator");
                break;
            case "com.meituan.android.mrn.shell.MRNReactPackageInterface":
                map.put("favorite", "com.meituan.android.pt.mtsuggestion.mrn.FavoriteReactPackage");
                break;
            case "com.dianping.ELinkToLog.InsertParams.IInsertParams":
                map.put("insertRegionIdParams", "com.dianping.ELinkToLog.InsertParams.InsertRegionIdParams");
                break;
            case "com.sankuai.meituan.kernel.net.INetFactory":
                // The key "kernel" appears again under the ColorIntervalManager interface with a
                // different class. This is valid because each interface gets its own map.
                map.put("kernel", "com.sankuai.meituan.kernel.net.impl.INetFactoryImpl");
                break;
            case "com.meituan.android.paycommon.lib.IInitSDK":
                map.put("Payment_service_init", "com.meituan.android.cashier.preorder.PaymentServiceInit");
                map.put("cashier", "com.meituan.android.cashier.common.CashierInit");
                map.put("hybridPrePosedMTCashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierInit");
                map.put("hybrid_cashier", "com.meituan.android.hybridcashier.HybridCashierAPI");
                map.put("hybridcashier", "com.meituan.android.cashier.hybridwrapper.HybridCashierInit");
                map.put("meituan_pay", "com.meituan.android.pay.init.MeituanPayInit");
                map.put("one_click", "com.meituan.android.cashier.oneclick.hybrid.OneClickInit");
                map.put("standardCashier", "com.meituan.android.cashier.StandardCashierInit");
                break;
            case "com.meituan.metrics.CIPCacheProtocol":
                map.put("metrics_horn_cache_protocol", "com.meituan.CIPCacheProtocolImpl");
                break;
            case "com.meituan.android.payrouter.decision.RouterDecisionInterface":
                map.put("router_common_decision_type", "com.meituan.android.payrouter.decision.common.CommonDecisionModule");
                map.put("router_default_decision_type", "com.meituan.android.payrouter.decision.DefaultDecisionModule");
                map.put("router_result_decision_type", "com.meituan.android.paycommon.lib.resultpage.ResultDecisionModule");
                break;
            case "com.meituan.android.mrn.IMRNPackageBuilder":
                map.put("payment", "com.meituan.android.cashier.preorder.mrn.PaymentPackageBuilder");
                map.put("prenetwork-module", "com.dianping.prenetwork.module.PrefetchPackageBuilder");
                map.put("sakbus", "com.meituan.android.sakbus.mrn.BusPackageBuilder");
                break;
            case "com.meituan.msc.common.lib.preload.IMSCPreloadBiz":
                map.put("mscPreloadBiz", "com.meituan.msc.modules.preload.MSCPreloadBizImpl");
                break;
            case "com.meituan.android.recce.ReccePlugin":
                map.put("PayPlugin", "com.meituan.android.recce.pay.ReccePayPlugin");
                map.put("RecceBridgePlugin", "com.meituan.android.recce.common.bridge.RecceBridgePlugin");
                map.put("RecceOfflinePlugin", "com.meituan.android.recce.offline.RecceOfflinePlugin");
                map.put("RecceSoPlugin", "com.meituan.android.recce.so.RecceSoPlugin");
                map.put("RecceStatisticsPlugin", "com.meituan.android.recce.statistics.RecceStatisticsPlugin");
                map.put("StatisticsPlugin", "com.meituan.android.recce.reporter.StatisticsPlugin");
                break;
            case "com.meituan.msi.component.IMsiComponent":
                map.put("MSICanvas", "com.meituan.msi.api.component.canvas.MsiNativeCanvas");
                map.put("MSIInput", "com.meituan.msi.api.component.input.Input");
                map.put("MSIMap", "com.meituan.msi.lib.map.api.MscNativeMapDelegate");
                map.put("MSINativeRenderRecommendView", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.NativeRenderRecommendView");
                map.put("MSITextArea", "com.meituan.msi.api.component.textaera.TextArea");
                map.put("msi_component_progress", "com.meituan.msc.mmpviews.msiviews.progress.Progress");
                map.put("msi_component_slider", "com.meituan.msc.mmpviews.msiviews.slider.MSISlider");
                break;
            case "com.meituan.android.neohybrid.protocol.helper.DocPrefetchHelper":
                // The key "doc_prefetch" recurs under several neohybrid interfaces, each with a
                // different implementation. A caller has to pick the interface first, and only
                // then the key, to get the intended class.
                map.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.helper.DocPrefetchHelperImpl");
                break;
            case "com.meituan.android.paybase.moduleinterface.payment.UPPayAPI":
                map.put("UPPayHandle", "com.meituan.android.finthirdpayadapter.payer.UPPayHandle");
                break;
            case "com.sankuai.meituan.common.net.request.IRequestListener":
                map.put("mt_common_net_request_listener_service", "com.sankuai.meituan.kernel.net.controller.impl.RequestListenerImpl");
                break;
            case "com.meituan.android.payrouter.remake.modules.decision.DecisionTemplate":
                map.put("finance_cashier", "com.meituan.android.cashier.newrouter.remake.CashierDecision");
                break;
            case "com.meituan.msc.lib.interfaces.IMSCPageRouteListener":
                map.put("msc_page_route_listener", "com.meituan.metrics.lifecycle.MSCPageRouteManager");
                break;
            // Nested types are matched by their binary name with '$', as returned by
            // Class.getName(). The dotted canonical form of the same type will fall through to the
            // empty default.
            case "com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalManager":
                map.put("kernel", "com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl");
                break;
            case "com.meituan.passport.api.IPassportProvider":
                map.put("passport.status.debug", "com.meituan.passport.moduleinterface.PassportProviderImpl");
                break;
            case "com.sankuai.titans.protocol.jsbridge.AbsJsHandler":
                map.put("addTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.AddTitleBarElementJsHandler");
                map.put("basic.webview.setHtmlTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetHtmlTitleJsHandler");
                map.put("checkVersion", "com.sankuai.titans.jsbridges.base.knb.CheckVersionJsHandler");
                map.put("closeWindow", "com.sankuai.titans.jsbridges.base.Interactions.CloseWindowJsHandler");
                map.put("dismissLoadingView", "com.sankuai.titans.jsbridges.base.uiextensions.DismissLoadingViewJsHandler");
                map.put("getPageState", "com.sankuai.titans.jsbridges.base.uiextensions.GetPageStateJsHandler");
                map.put("getSafeArea", "com.sankuai.titans.jsbridges.base.device.GetSafeAreaJsHandler");
                map.put("handleBackPressed", "com.sankuai.titans.jsbridges.base.uiextensions.HandleBackPressedJsHandler");
                map.put("postMessage", "com.sankuai.titans.jsbridges.base.knb.PostMessageJsHandler");
                map.put("publish", "com.sankuai.titans.jsbridges.base.Interactions.PublishJsHandler");
                map.put("ready", "com.sankuai.titans.jsbridges.base.Interactions.ReadyJsHandler");
                map.put("removeTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.RemoveTitleBarElementJsHandler");
                map.put("replaceTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.ReplaceTitleBarElementJsHandler");
                map.put("resetTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.ResetTitleBarJsHandler");
                map.put("setBackgroundColor", "com.sankuai.titans.jsbridges.base.uiextensions.SetBackgroundColorJsHandler");
                map.put("setImageTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetImageTitleJsHandler");
                map.put("setLLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLLButtonJsHandler");
                map.put("setLRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLRButtonJsHandler");
                map.put("setNavigationBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarJsHandler");
                map.put("setNavigationBarHidden", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarHiddenJsHandler");
                map.put("setRLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRLButtonJsHandler");
                map.put("setRRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRRButtonJsHandler");
                map.put("setSearchBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetSearchBarJsHandler");
                map.put("setStatusBarStyle", "com.sankuai.titans.jsbridges.base.uiextensions.SetStatusBarStyleJsHandler");
                map.put("setTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleJsHandler");
                map.put("setTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarJsHandler");
                map.put("setTitleBarAction", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarActionJsHandler");
                map.put("subscribe", "com.sankuai.titans.jsbridges.base.Interactions.SubscribeJsHandler");
                map.put("unsubscribe", "com.sankuai.titans.jsbridges.base.Interactions.UnsubscribeJsHandler");
                break;
            case "com.meituan.passport.api.ReportExChangeLoginProvider":
                map.put("passport.exchange.report", "com.meituan.passport.moduleinterface.ReportExChangeLoginImpl");
                break;
            case "com.meituan.passport.api.OperatorLoginDialogProvider":
                map.put("passport.operatorlogin.dialog", "com.meituan.passport.onekeylogin.moduleinterface.OperatorLoginDialogProviderImpl");
                break;
            case "com.meituan.android.neohybrid.protocol.plugin.NeoPlugin":
                map.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.plugin.DocPrefetchPlugin");
                map.put("exception", "com.meituan.android.neohybrid.app.base.plugin.ExceptionPlugin");
                map.put("knb", "com.meituan.android.neohybrid.kernel.webview.plugin.KNBPlugin");
                map.put("loading", "com.meituan.android.neohybrid.app.base.plugin.command.LoadingPlugin");
                map.put("nsf", "com.meituan.android.neohybrid.app.base.plugin.command.NSFPlugin");
                map.put("recce", "com.meituan.android.neohybrid.kernel.recce.ReccePlugin");
                map.put("statistic", "com.meituan.android.neohybrid.app.base.plugin.command.StatisticPlugin");
                map.put("ui", "com.meituan.android.neohybrid.app.base.plugin.command.UIPlugin");
                break;
            case "com.meituan.android.neohybrid.protocol.bridge.NeoBridge":
                map.put("decrypt", "com.meituan.android.neohybrid.app.base.bridge.command.DecryptBridgeCommand");
                map.put("doc_prefetch", "com.meituan.android.neohybrid.app.base.bridge.DocPrefetchBridge");
                map.put("encrypt", "com.meituan.android.neohybrid.app.base.bridge.command.EncryptBridgeCommand");
                map.put("loading", "com.meituan.android.neohybrid.app.base.bridge.command.LoadingBridgeCommand");
                map.put("lx", "com.meituan.android.neohybrid.app.base.bridge.command.LxBridgeCommand");
                map.put("network", "com.meituan.android.neohybrid.app.base.bridge.command.NetworkBridgeCommand");
                map.put("nsf", "com.meituan.android.neohybrid.app.base.bridge.command.NSFBridgeCommand");
                map.put("openHiddenWebView", "com.meituan.android.neohybrid.app.base.bridge.command.OpenHiddenWebViewBridgeCommand");
                map.put("openPage", "com.meituan.android.neohybrid.app.base.bridge.command.OpenPageBridgeCommand");
                map.put("raptor", "com.meituan.android.neohybrid.app.base.bridge.command.RaptorBridgeCommand");
                map.put("toast", "com.meituan.android.neohybrid.app.base.bridge.command.ToastBridgeCommand");
                map.put("ui", "com.meituan.android.neohybrid.app.base.bridge.command.UIBridgeCommand");
                break;
            case "com.meituan.metrics.JSRuntimeInfoProvider":
                map.put("MRNJSRuntimeInfoProvider", "com.meituan.android.mrn.module.jshandler.MRNJSRuntimeInfoProvider");
                map.put("MSCJSRuntimeInfoProvider", "com.meituan.msc.modules.service.MSCJSRuntimeInfoProvider");
                break;
            case "com.meituan.android.payrouter.decision.common.CommonDecideDataInterface":
                map.put("router_decision_data_sign_pay", "com.meituan.android.pay.signpay.SignPayRouterDecisionDataModule");
                break;
            case "com.meituan.metrics.FFPProvider":
                map.put("net", "com.meituan.metrics.traffic.report.FFPProviderNetImpl");
                break;
            case "com.meituan.msi.module.ApiModule":
                map.put("OnAppStatusChangeEvent", "com.meituan.msi.module.OnAppStatusChangeEvent");
                map.put("OnMsiNewNetworkChangedEvent", "com.meituan.msi.module.OnNetworkChangedEvent");
                map.put("onAudioVolumeStatusChangeEvent", "com.meituan.msi.module.OnAudioVolumeStatusChangeEvent");
                map.put("onScreenCapture", "com.meituan.msi.module.OnScreenCaptureEvent");
                map.put("onUserLoginStatusChange", "com.meituan.msi.user.OnUserLoginStatusChangeEvent");
                map.put("onWindowChanged", "com.meituan.msi.module.OnWindowInfoChangedEvent");
                break;
            case "com.meituan.metrics.MetricsChangeRelease":
                map.put("metrics_change_release", "com.meituan.MetricsChangeReleaseImpl");
                break;
            case "com.meituan.android.mrn.base.service.IMrnService":
                map.put("mrn.babel.report", "com.meituan.android.mrn.services.MrnBabelReportService");
                break;
            case "com.meituan.android.neohybrid.protocol.helper.NeoHelper":
                map.put("loading", "com.meituan.android.neohybrid.feature.helper.LoadingHelperImpl");
                break;
            case "com.meituan.passport.interfaces.OperatorProvider":
                map.put("passport.operatorlogin", "com.meituan.passport.onekeylogin.moduleinterface.OperatorModuleInterface");
                break;
            case "com.meituan.android.cipstorage.CIPSBusinessCleaner":
                map.put("aidata", "com.meituan.android.common.aidata.data.AIDataStorageCleaner");
                map.put("container", "com.meituan.android.mrn.monitor.MRNCIPSBusinessCleaner");
                map.put("logan", "com.dianping.networklog.LoganCIPSBusinessCleaner");
                break;
            case "com.meituan.android.pay.protocol.cashier.component.GetRequestInfo":
                // The same implementation class is registered under this interface and under
                // PreloadAsync. Each lookup returns only a name, so whether they share an instance
                // depends on the caller.
                map.put("GetRequestInfo", "com.meituan.android.cashier.component.PayComponentProtocolImpl");
                break;
            case "com.sankuai.meituan.ipredownload.IPreDownloadDDD":
                map.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");
                break;
            case "com.meituan.msc.modules.manager.IMSCLibraryInterface":
                map.put("IMSCLibraryInterface", "com.meituan.msc.core.IMSCLibraryInterfaceImpl");
                break;
            case "com.meituan.android.neohybrid.framework.compat.MTAppAdapter":
                map.put("mt_app_adapter", "com.meituan.android.neohybrid.app.base.app.MTAppAdapterImpl");
                break;
            case "com.sankuai.meituan.ipredownload.IPreDownload":
                map.put("mrn", "com.meituan.android.mrn.update.MRNPreDownload");
                map.put("msc", "com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorPreload");
                map.put("titansx", "com.dianping.titans.offline.predownload.OfflinePreDownload");
                break;
            case "com.dianping.mapi.msi.IMapiServiceProvider":
                map.put("common_mapi_service_provider", "com.sankuai.network.MTMapiServiceProviderImpl");
                break;
            case "com.meituan.msi.api.preload.IContainerPreloadBizProvider":
                map.put("msc", "com.meituan.msc.modules.api.msi.preload.MscPreloadProvider");
                break;
            case "com.meituan.android.neohybrid.protocol.kernel.WebCompat":
                map.put("recce", "com.meituan.android.neohybrid.kernel.recce.RecceWebCompatImpl");
                map.put("webview", "com.meituan.android.neohybrid.kernel.webview.KNBWebCompatImpl");
                break;
            case "com.meituan.android.paybase.moduleinterface.FinanceJsHandler":
                map.put("pay.bannerShow", "com.meituan.android.hybridcashier.bridge.CreditBannerShowJSHandler");
                map.put("pay.callMeituanPay", "com.meituan.android.pay.jshandler.OpenPayActivityJsHandler");
                map.put("pay.callThirdPay", "com.meituan.android.cashier.bridge.CallThirdPayJsHandler");
                map.put("pay.cashierAudioPlayer", "com.meituan.android.pay.common.bridge.CashierAudioPlayerJSHandler");
                map.put("pay.cashierAvailable", "com.meituan.android.cashier.common.CashierAvailableJsHandler");
                map.put("pay.cashierRepeatCount", "com.meituan.android.cashier.bridge.CashierRepeatCountJSHandler");
                map.put("pay.cashierSnapShot", "com.meituan.android.paycommon.lib.webview.jshandler.CashierScreenSnapShotJsHandler");
                map.put("pay.enterCertificateProcess", "com.meituan.android.pay.jshandler.CFCAJSHandler");
                map.put("pay.getMeituanPayParams", "com.meituan.android.pay.jshandler.GetMeituanPayParamsJSHandler");
                map.put("pay.getPayCommonParam", "com.meituan.android.pay.jshandler.GetPayCommonParamJSHandler");
                map.put("pay.getUpsePayType", "com.meituan.android.cashier.bridge.GetUpsePayTypeJsHandler");
                map.put("pay.hybridBusinessInvocation", "com.meituan.android.pay.common.bridge.HybridBusinessInvocationJSHandler");
                map.put("pay.hybridMeituanPay", "com.meituan.android.pay.jshandler.HybridSignPayJSHandler");
                map.put("pay.hybridMtpCashierTransferProcess", "com.meituan.android.pay.jshandler.HybridMeituanPayJSHandler");
                map.put("pay.hybridObtainInitParams", "com.meituan.android.pay.common.bridge.HybridObtainInitParamsJSHandler");
                map.put("pay.hybridRenderSuccess", "com.meituan.android.pay.common.bridge.HybridRenderSuccessJSHandler");
                map.put("pay.hybridResultCallback", "com.meituan.android.pay.common.bridge.HybridResultCallbackJSHandler");
                map.put("pay.identifyIdCard", "com.meituan.android.identifycardrecognizer.jshandler.IdCardOcrJSHandler");
                map.put("pay.identifyIdCardProcess", "com.meituan.android.identifycardrecognizer.jshandler.IdCardOcrProcessJSHandler");
                map.put("pay.nfcIdentify", "com.meituan.android.identifycardrecognizer.jshandler.NFCIdentifyJSHandler");
                map.put("pay.notifyBusinessLoadResult", "com.meituan.android.pay.common.bridge.NotifyBusinessLoadResultJSHandler");
                map.put("pay.openAlipayNoPassword", "com.meituan.android.paymentchannel.bridge.OpenAlipayNoPassword");
                map.put("pay.openHalfPage", "com.meituan.android.paycommon.lib.webview.jshandler.OpenHalfPageJsHandler");
                map.put("pay.openOneClickPay", "com.meituan.android.cashier.oneclick.jshandler.OpenOneClickPayJsHandler");
                map.put("pay.openScanBankCardCamera", "com.meituan.android.ocr.OpenCameraJsHandler");
                map.put("pay.openWeixinNoPassword", "com.meituan.android.paymentchannel.bridge.OpenWechatNoPswJsHandler");
                map.put("pay.openWeixinScorePay", "com.meituan.android.paymentchannel.bridge.OpenWeixinScorePay");
                map.put("pay.screenshotControl", "com.meituan.android.paycommon.lib.webview.jshandler.ScreenshotControlJsHandler");
                map.put("pay.selectBank", "com.meituan.android.cashier.bridge.icashier.ICashierJSHandler");
                map.put("pay.setMeituanPayResult", "com.meituan.android.pay.jshandler.SetMeituanPayResultJSHandler");
                map.put("pay.showCouponDialog", "com.meituan.android.pay.jshandler.CouponDialogJsHandler");
                map.put("pay.startCashierProcess", "com.meituan.android.cashier.process.CashierProcessJSHandler");
                map.put("pay.startCertificate", "com.meituan.android.identifycardrecognizer.jshandler.StartCertificateJSHandler");
                map.put("pay.startOtherVerify", "com.meituan.android.pay.common.bridge.StartOtherVerifyJSHandler");
                map.put("pay.syncCashierSessionInfo", "com.meituan.android.hybridcashier.bridge.SyncCashierSessionInfoJSHandler");
                map.put("pay.transferPopUpParams", "com.meituan.android.paycommon.lib.webview.jshandler.HybridCouponDialogJsHandler");
                map.put("pay.verifyBiometricInfo", "com.meituan.android.pay.jshandler.BiologicalValidationJSHandler");
                break;
            case "com.meituan.msi.api.IMsiApi":
                map.put("AppAuthorizeSettingMsi", "com.meituan.msi.api.systeminfo.AppAuthorizeSetting");
                map.put("CipherApi", "com.meituan.msi.api.cipher.CipherApi");
                map.put("CreateBarcodeApi", "com.meituan.msi.api.image.createbarcode.CreateBarcodeApi");
                map.put("DiskInfoApi", "com.meituan.msi.api.system.DiskInfoApi");
                map.put("FileHashMsiDefault", "com.meituan.msi.api.file.FileHash");
                map.put("FileSystemManager", "com.meituan.msi.api.file.FileApi");
                map.put("IClearAppAllStorage", "com.meituan.msi.addapter.storage.IClearAppAllStorage");
                map.put("IFileApiInterface", "com.meituan.msi.api.file.IFileApi");
                map.put("IGetDiskInfo", "com.meituan.msi.api.diskinfo.IGetDiskInfo");
                map.put("IJumpToLauncher", "com.meituan.msi.api.jumptolauncher.IJumpToLauncher");
                map.put("IMSIFingerprintInterface", "com.meituan.msi.addapter.fingerprint.IMSIFingerprint");
                map.put("IMSIModal", "com.meituan.msi.api.dialog.IModalApi");
                map.put("IMsiABTestInterface", "com.meituan.msi.api.abtest.IMsiABTest");
                map.put("IMsiAddressInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiAddressInfo");
                map.put("IMsiCheckHostInterface", "com.meituan.msi.addapter.update.IMsiCheckHost");
                map.put("IMsiChooseAddressInterface", "com.meituan.msi.api.address.IMsiChooseAddress");
                map.put("IMsiChooseInvoiceTitleInterface", "com.meituan.msi.addapter.invoicetitle.IMsiChooseInvoiceTitle");
                map.put("IMsiGetCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfo");
                map.put("IMsiGetCityInfoSyncInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfoSync");
                map.put("IMsiGetSelectedCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetSelectedCityInfo");
                map.put("IMsiGetWXAuthInfoInterface", "com.meituan.msi.adapter.wxauthinfo.IMsiGetWXAuthInfo");
                map.put("IMsiJumptolinkInterface", "com.meituan.msi.api.router.IJumpToLink");
                map.put("IMsiLocationApiInterface", "com.meituan.msi.api.location.IMsiLocationApi");
                map.put("IMsiMtLoginInterface", "com.meituan.msi.adapter.mtlogin.IMsiMtLogin");
                map.put("IMsiOpenLinkApi", "com.meituan.msi.api.schema.IOpenLinkApi");
                map.put("IMsiOpenLocationInterface", "com.meituan.msi.addapter.location.IMsiOpenLocation");
                map.put("IMsiOpenPOILocationInterface", "com.meituan.msi.addapter.poilocation.IMsiOpenPOILocation");
                map.put("IMsiPaymentCommissionInterface", "com.meituan.msi.addapter.payment.IMsiPaymentCommissionInterface");
                map.put("IMsiRequestPaymentInterface", "com.meituan.msi.addapter.payment.IMsiRequestPaymentInterface");
                map.put("IMsiScanCode", "com.meituan.msi.api.scancode.IMsiScanCode");
                map.put("IMsiScanImage", "com.meituan.msi.api.scanimage.IMsiScanImage");
                map.put("IMsiStartLocationUpdateInterface", "com.meituan.msi.api.location.IMsiStartLocationUpdate");
                map.put("IMsiUpdateHostInterface", "com.meituan.msi.addapter.update.IMsiUpdateHost");
                map.put("IRecordApi", "com.meituan.msi.api.record.IRecordApi");
                map.put("IShare", "com.meituan.msi.addapter.share.IShare");
                map.put("MSIWebRenderRecommendView", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.WebRenderRecommendView");
                map.put("MsiPreloadBizApi", "com.meituan.msi.api.preload.PreloadBizApi");
                map.put("MsiPrivateApi", "com.meituan.msi.api.msiprivate.MsiFeConfigApi");
                map.put("OpenDocumentApi", "com.meituan.msi.api.file.OpenDocumentApi");
                map.put("PageResult", "com.meituan.msi.api.result.PageResultApi");
                map.put("PathConvertApi", "com.meituan.msi.api.convert.PathConvertApi");
                map.put("Record", "com.meituan.msi.api.record.RecordApi");
                map.put("SendCatLogApi", "com.meituan.msi.api.report.SendCatLogApi");
                map.put("StorageOverrideApi", "com.meituan.msi.api.storage.StorageOverrideApi");
                // Values are only class-name strings, and nothing in this method loads or checks
                // them. A misspelled or absent class will only fail when a caller tries to load
                // it.
                map.put("abTest", "com.meituan.msi.api.abtest.IABTest");
                map.put("accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
                map.put("accessibility", "com.meituan.msi.api.accessibility.AccessibilityApi");
                map.put("actionsheet", "com.meituan.msi.api.dialog.ActionSheetApi");
                map.put("addPhoneContact", "com.meituan.msi.api.contact.AddPhoneContactApi");
                map.put("addPinShortcutApi", "com.meituan.msi.api.shortcut.ShortcutApi");
                map.put("address", "com.meituan.msi.api.address.ChooseAddress");
                map.put("aggPike_msi", "com.meituan.msi.pike.aggPike.AggPikeApi");
                map.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
                map.put("audio", "com.meituan.msi.api.audio.AudioApi");
                map.put("audioDevice", "com.meituan.msi.api.audio.AudioDeviceChangeApi");
                map.put("authorize", "com.meituan.msi.api.authorize.AuthorizeApi");
                map.put("batterOptimizations", "com.meituan.msi.api.batteryinfo.BatteryOptimizationsApi");
                map.put("batteryinfo", "com.meituan.msi.api.batteryinfo.GetBatteryInfoApi");
                map.put("blue", "com.meituan.android.common.aidata.msi.BlueMsiModule");
                map.put("blue_msi_api", "com.meituan.android.common.aidata.msi.BlueMsiApi");
                map.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
                map.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
                map.put("captureScreen", "com.meituan.msi.api.capturescreen.CaptureScreenApi");
                map.put("chooseContact", "com.meituan.msi.api.contact.ChooseContactApi");
                map.put("chooseLocation_default_impl", "com.meituan.msi.api.location.ChooseLocationApi");
                map.put("clipboard", "com.meituan.msi.api.clipboard.ClipboardApi");
                map.put("compass", "com.meituan.msi.api.compass.CompassApi");
                map.put("component_canvas", "com.meituan.msi.api.component.canvas.MsiCanvasViewApi");
                map.put("component_recommend_bridge", "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.RecommendViewApi");
                map.put("customSampling", "com.meituan.msi.api.report.CustomSamplingApi");
                map.put("devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
                map.put("download_new", "com.sankuai.meituan.kernel.net.msi.DownloadApi");
                map.put("fingerprintData", "com.meituan.msi.api.fingerprint.DeviceFingerprintDataApi");
                map.put("globalPike_msi", "com.meituan.msi.pike.globalPike.GlobalPikeApi");
                map.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
                map.put("headSet", "com.meituan.msi.api.audio.HeadsetApi");
                map.put("hornApi", "com.meituan.msi.api.horn.HornApi");
                map.put("image", "com.meituan.msi.api.image.ImageApi");
                map.put("isAppsInstalled", "com.meituan.msi.api.appsinstalled.IsAppsInstalledApi");
                map.put("jumptolink", "com.meituan.msi.api.router.RouterApi");
                map.put("loadFontFace", "com.meituan.msi.api.font.FontApi");
                map.put("location", "com.meituan.msi.api.location.LocationApi");
                map.put("logan", "com.meituan.msi.api.Logan.LoganAPI");
                map.put("lx", "com.meituan.lx.MsiLx");
                map.put("mapComponent", "com.meituan.msi.lib.map.api.BaseMapApi");
                map.put("mapi_base_biz_adaptor", "com.dianping.mapi.msi.MsiMapiSendRequest");
                map.put("media", "com.meituan.msi.api.video.MediaAPI");
                map.put("modal", "com.meituan.msi.api.dialog.ModalApi");
                map.put("mrn_msi_preDownload", "com.meituan.android.mrn.module.msi.api.predownload.MSIPreDownloadApi");
                map.put("mscAppPackageApi", "com.meituan.msc.modules.api.msi.api.AppPackageApi");
                map.put("mscEmbed", "com.meituan.msc.modules.api.msi.embed.MSCMsiEmbedApi");
                map.put("mscRouteMapping", "com.meituan.msc.modules.api.RouteMappingModule");
                map.put("msc_FileProtocolApi", "com.meituan.msc.modules.api.msi.api.FileApi");
                map.put("msc_appInfo", "com.meituan.msc.modules.api.msi.api.AppInfoApi");
                map.put("msc_background", "com.meituan.msc.modules.api.msi.api.BackgroundApi");
                map.put("msc_component_cover_image_view", "com.meituan.msc.modules.api.msi.components.CoverImageApi");
                map.put("msc_component_cover_scroll_view", "com.meituan.msc.modules.api.msi.components.CoverScrollViewApi");
                map.put("msc_component_cover_view", "com.meituan.msc.modules.api.msi.components.CoverTextViewApi");
                map.put("msc_component_web_view", "com.meituan.msc.modules.api.msi.webview.WebViewComponentApi");
                map.put("msc_initialCache", "com.meituan.msc.modules.api.msi.api.InitialCacheApi");
                map.put("msc_keyboardApi", "com.meituan.msc.modules.api.msi.api.KeyboardApi");
                map.put("msc_loadingViewApi", "com.meituan.msc.modules.api.msi.api.ui.LoadingViewApi");
                map.put("msc_menu_button", "com.meituan.msc.modules.api.MenuButton.MenuButtonApi");
                map.put("msc_miniprogram", "com.meituan.msc.modules.api.msi.navigation.MiniProgramApi");
                map.put("msc_navigation", "com.meituan.msc.modules.api.msi.navigation.NavigationApi");
                map.put("msc_navigation_bar", "com.meituan.msc.modules.api.msi.api.NavigationBarApi");
                map.put("msc_pageApi", "com.meituan.msc.modules.api.msi.api.BeforeUnloadApi");
                map.put("msc_pageScrollTo", "com.meituan.msc.modules.api.msi.api.ui.PageScrollApi");
                map.put("msc_preload", "com.meituan.msc.modules.api.msi.preload.PreloadApi");
                map.put("msc_pullDownRefresh", "com.meituan.msc.modules.api.msi.api.PullDownRefreshApi");
                map.put("msc_rendering_cache", "com.meituan.msc.render.rn.renderingcache.RenderingCacheApi");
                map.put("msc_reportBizTagsApi", "com.meituan.msc.modules.api.msi.api.ReportBizTagsApi");
                map.put("msc_requestPrefetch", "com.meituan.msc.modules.api.network.RequestPrefetchApi");
                map.put("msc_sharemenu", "com.meituan.msc.modules.api.msi.api.ShareMenuApi");
                map.put("msc_tabbar", "com.meituan.msc.modules.api.msi.tabbar.TabBarApi");
                map.put("msc_transition", "com.meituan.msc.modules.api.msi.api.TransitionApi");
                map.put("msc_updateManagerApi", "com.meituan.msc.modules.api.msi.api.UpdateManagerApi");
                map.put("msi-keyboard", "com.meituan.msi.api.keyboard.KeyboardApi");
                map.put("msiSendSMS", "com.meituan.msi.api.sendmessage.SendSMSApi");
                map.put("msi_AppStatusApi", "com.meituan.msi.api.appstatus.AppStatusApi");
                map.put("msi_IChooseLocation", "com.meituan.msi.addapter.location.IChooseLocation");
                map.put("msi_IGetCityById", "com.meituan.msi.addapter.city.IGetCityById");
                map.put("msi_IGetCityByIdSync", "com.meituan.msi.addapter.city.IGetCityByIdSync");
                map.put("msi_IPickCity", "com.meituan.msi.addapter.pickcity.IPickCity");
                map.put("msi_component_input", "com.meituan.msi.api.component.input.InputApi");
                map.put("msi_component_textArea", "com.meituan.msi.api.component.textaera.TextAreaApi");
                map.put("msi_cropImage", "com.meituan.msi.api.cropimage.ICropImage");
                map.put("msi_impl_default_swimlane_get_swimlane", "com.meituan.msi.api.impl.swimlane.GetSwimlaneApi");
                map.put("msi_interface_account_get_current_account_type", "com.meituan.msi.api.account.IGetCurrentAccountTypeApi");
                map.put("msi_interface_common_toast_api", "com.meituan.msi.api.toast.IToastApi");
                map.put("msi_interface_swimlane_get_swimlane", "com.meituan.msi.api.swimlane.IGetSwimlaneApi");
                map.put("msi_picker", "com.meituan.msi.api.component.picker.PickerApi");
                map.put("msi_process", "com.meituan.msi.api.process.ProcessApi");
                map.put("msi_publish_sub_event", "com.meituan.msi.api.event.PublishSubApi");
                map.put("msirequestpayment", "com.meituan.msi.addapter.payment.IMtRequestPayment");
                map.put("mss-msi-api", "com.meituan.android.mss.msi.MssUploadMsiApi");
                map.put("mtGetLocationFingerprint", "com.meituan.msi.location.api.LocationFingerprintApi");
                map.put("mt_scanCode", "com.meituan.msi.api.scancode.IScanCode");
                map.put("mt_scanImage", "com.meituan.msi.api.scanimage.ScanImage");
                map.put("mtfingerprint", "com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint");
                map.put("network", "com.meituan.msi.api.network.NetworkTypeApi");
                map.put("network.ip", "com.meituan.msi.api.network.GetIPAddressAPI");
                map.put("network.status", "com.meituan.msi.api.network.GetNetworkStatusAPI");
                map.put("openLocation_default_impl", "com.meituan.msi.api.location.OpenLocationApi");
                map.put("openwxminiprogram", "com.meituan.msi.api.router.OpenWxMiniProgram");
                map.put("pay_pre_cashier_env_info", "com.meituan.android.cashier.bridge.MSIGetPayPreCashierEnvInfo");
                map.put("pay_wechat_pay_score", "com.meituan.android.paymentchannel.bridge.MSIOpenWechatPayScore");
                map.put("paymentcommissioncontract", "com.meituan.msi.addapter.payment.IopenPaymentCommissionContract");
                map.put("phoneCall", "com.meituan.msi.api.phonecall.MakePhoneCallApi");
                map.put("pike_msi", "com.meituan.msi.pike.pike.PikeApi");
                map.put("pipApi", "com.meituan.msi.api.pip.PipApi");
                map.put("qcsc_base_biz_adaptor", "com.meituan.android.qcsc.business.mmp.QCSCMsiExtendApi");
                map.put("report", "com.meituan.msi.api.report.ReportApi");
                map.put("reportMsi", "com.meituan.msi.api.report.ReportMSIMetricsApi");
                map.put("request_new", "com.sankuai.meituan.kernel.net.msi.RequestApi");
                map.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
                map.put("screen", "com.meituan.msi.api.screen.ScreenApi");
                map.put("setting", "com.meituan.msi.api.setting.SettingApi");
                map.put("share_default_impl", "com.meituan.msi.addapter.share.IMTShare");
                map.put("sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
                map.put("shared_base_biz_adaptor", "com.meituan.msi.shared.base.pay.impl.PayBizAdaptorImpl");
                map.put("sniffer", "com.meituan.msi.api.sniffer.SnifferApi");
                map.put("sound", "com.meituan.msi.api.audio.SoundApi");
                map.put("sse_new", "com.sankuai.meituan.kernel.net.msi.SseApi");
                map.put("statusBar", "com.meituan.msi.api.systemui.statusbar.StatusBarApi");
                map.put("storage", "com.meituan.msi.api.storage.StorageApi");
                map.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
                map.put("time", "com.meituan.msi.api.time.TimeApi");
                map.put("toast", "com.meituan.msi.api.toast.ToastApi");
                map.put("upload_new", "com.sankuai.meituan.kernel.net.msi.UploadApi");
                map.put("user", "com.meituan.msi.adapter.mtlogin.IMtLogin");
                map.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
                map.put("video", "com.meituan.msi.api.video.VideoApi");
                map.put("webSocket_new", "com.sankuai.meituan.kernel.net.msi.WebSocketApi");
                map.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
                map.put("wxAccount", "com.meituan.msi.api.wxauthinfo.IUnbindWxAccount");
                map.put("wxauthinfo", "com.meituan.msi.adapter.wxauthinfo.IGetWXAuthInfo");
                map.put("yoda", "com.meituan.msi.yoda.YodaAPI");
                break;
            case "com.meituan.android.mrn.event.IMRNListenerRegister":
                map.put("mrnprefetch", "com.meituan.android.mrn.prefetch.interceptors.PrefetchBundleListeners");
                map.put("prefetch", "com.dianping.prenetwork.interceptors.PrefetchBundleListeners");
                break;
            case "com.meituan.android.paybase.moduleinterface.KNBWebViewFragment":
                map.put("cashier.webview.fragment", "com.meituan.android.paymentchannel.webpay.CashierWebViewWithTitansFragment");
                break;
            case "com.meituan.android.sakbus.service.BusService":
                map.put("PaymentService", "com.meituan.android.cashier.preorder.PaymentService");
                break;
            // This is also a nested interface, keyed by its binary '$' name. The "default" key is
            // an ordinary key, not a fallback; it is only returned when this exact interface is
            // requested.
            case "com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalListener":
                map.put("default", "com.meituan.metrics.traffic.report.ColorIntervalListenerImpl");
                break;
            case "com.meituan.passport.interfaces.OAuthProvider":
                map.put("passport.oauthlogin", "com.meituan.passport.oauthlogin.moduleinterface.OAuthModuleInterface");
                break;
            case "com.meituan.android.paybase.password.verifypassword.OnPasswordInsertListener":
                map.put("onPasswordInsert", "com.meituan.android.pay.activity.ConfirmPasswordCallbackImpl");
                break;
            case "com.meituan.passport.standard.interfaces.IPassportOperationProvider":
                map.put("passport.operation.provider", "com.meituan.passport.interceptor.standard.PassportOperationProviderImpl");
                break;
            case "com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter":
                map.put("common_hybrid_cashier", "com.meituan.android.cashier.newrouter.CommonHybridRouterAdapter");
                map.put("hybrid_preposed_mtcashier", "com.meituan.android.cashier.mtpay.HybridPrePosedMTCashierRouterAdapter");
                map.put("hybrid_standard_cashier", "com.meituan.android.cashier.hybridwrapper.HybridStandardCashierRouterAdapter");
                map.put("meituanpay_component", "com.meituan.android.cashier.mtpay.MTPayComponentRouterAdapter");
                map.put("native_standard_cashier", "com.meituan.android.cashier.newrouter.NativeStandardCashierRouterAdapter");
                map.put("oneclickpay", "com.meituan.android.cashier.oneclick.OneClickCashierRouterAdapter");
                map.put("pay_container_cashier", "com.meituan.android.cashier.newrouter.PayContainerCashierRouterAdapter");
                map.put("pay_defer_sign", "com.meituan.android.cashier.newrouter.PayDeferSignHybridRouterCashier");
                map.put("web_cashier", "com.meituan.android.cashier.web.WebCashierRouterAdapter");
                break;
            case "com.sankuai.waimai.mach.disk_manager.IMTMachDiskManager":
                map.put("MTMachDiskManage", "com.sankuai.waimai.mach.disk_manager.MTMachDiskManager");
                break;
            case "com.meituan.android.mrn.module.MRNRequestInterceptor":
                map.put("qcsc", "com.meituan.android.qcsc.business.network.interceptor.mrn.QcscAppMrnInterceptor");
                break;
            case "com.meituan.android.pay.protocol.cashier.component.PreloadAsync":
                map.put("PreloadAsync", "com.meituan.android.cashier.component.PayComponentProtocolImpl");
                break;
            case "com.meituan.android.neohybrid.protocol.view.LoadingDialog":
                map.put("loading_default", "com.meituan.android.neohybrid.app.base.view.DefaultLoadingImpl");
                map.put("modal", "com.meituan.android.neohybrid.feature.view.LoadingModalDialog");
                break;
            case "com.meituan.android.paybase.moduleinterface.payment.OnGotUPPayResult":
                map.put("uppayMgeUtils", "com.meituan.android.finthirdpayadapter.utils.UPPayResultMgeUtils");
                break;
            // Any interface not listed here, including the empty string, returns an empty map and
            // never null. Callers can therefore test isEmpty() instead of checking for null.
            default:
                break;
        }
        // The returned map has no defined iteration order because it is a HashMap. Callers must
        // look up by key and not rely on the order of the puts above.
        return map;
    }
}
