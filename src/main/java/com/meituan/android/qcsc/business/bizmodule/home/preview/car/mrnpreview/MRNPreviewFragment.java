/*
 * Runs the pre-submit ride page as an MRN fragment layer and links it to native order state. The
 * lifecycle sets things up in order: onCreate registers the MRN error callback and the broadcast
 * and connectivity receivers, then reads the arguments; onViewCreated builds the DialogController
 * that onStart starts; onActivityCreated builds the PreviewPresenter. The JS page talks back
 * through local broadcasts handled by MrnPreviewReceiver, which update the OrderManager and
 * ServiceTypeManager singletons and pass order results to the presenter. The presenter answers
 * through the PreviewView methods, which route pages, show dialogs and settle a pending JS
 * Promise. When MRN fails to load its instance, base or bundle, the page switches home and opens a
 * web URL instead.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.locate.api.GpsMonitorStateManager;
import com.meituan.android.dynamiclayout.controller.TemplatePreloadTask;
import com.meituan.android.mrn.config.MRNErrorInfo;
import com.meituan.android.mrn.config.MRNExceptionCallback;
import com.meituan.android.mrn.config.MRNExceptionCallbackManager;
import com.meituan.android.mrn.container.MRNContainer;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.android.qcsc.basesdk.BaseSdkGson;
import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.DialogController;
import com.meituan.android.qcsc.business.bizmodule.home.OrderConfirmHelper;
import com.meituan.android.qcsc.business.bizmodule.home.ServiceTypeConfigManager;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCallServer;
import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerDialog;
import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerHelper;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.PreviewPresenter;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.MRNPreviewParam;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreSubmitOrderErrorModel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreSubmitOrderSuccessModel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PresubmitBackData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel.MultipleCancelPanel;
import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlHelper;
import com.meituan.android.qcsc.business.bizmodule.home.servicetype.ServiceTypeManager;
import com.meituan.android.qcsc.business.config.CitySettingManager;
import com.meituan.android.qcsc.business.config.SystemSettingsLoader;
import com.meituan.android.qcsc.business.dynamiclayout.widget.DLBottomDialog;
import com.meituan.android.qcsc.business.log.MrnLogger;
import com.meituan.android.qcsc.business.mainprocess.LayerMrnFragment;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.StateSwitcher;
import com.meituan.android.qcsc.business.model.config.CitySetting;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.mrn.degrade.DegradeRouter;
import com.meituan.android.qcsc.business.operation.adtouch.TaskDispatcher;
import com.meituan.android.qcsc.business.operation.templates.dlnativeview.clickpresenter.ClickPresenterImpl;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.CollectionUtils;
import com.meituan.android.qcsc.business.util.ErrorReporter;
import com.meituan.android.qcsc.business.util.EventReporter;
import com.meituan.android.qcsc.business.util.NetworkUtils;
import com.meituan.android.qcsc.business.ws.PollingOrderDetailService;
import com.meituan.android.qcsc.log.LogManager;
import com.meituan.android.qcsc.network.converter.ResponseError;
import com.meituan.android.qcsc.network.dynamiclayout.QcscTemplateDate;
import com.meituan.android.qcsc.network.error.CarType;
import com.meituan.qcs.c.android.app.log.CatchExceptionReporter;
import com.meituan.qcs.carrier.CarrierLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays four callback roles: MRN error interception, listener for the order-confirm dialog, view
 * of the PreviewPresenter, and a handler that registers itself with PreviewHandlerProvider from
 * onStart until onStop.
 */
public class MRNPreviewFragment extends LayerMrnFragment implements MRNExceptionCallback,
        OrderConfirmHelper.OnConfirmListener, PreviewPresenter.PreviewView, TemContractDialogHandler {
    /**
     * Bundle keys read by showMultipleCancelPanel; the panel appears only when
     * hasMultipleCancelKey holds the int 1, and the string values may be null when absent.
     */
    public static final String multipleCancelTitleKey = "multipleCancelTitle";
    public static final String multipleCancelContentKey = "multipleCancelContent";
    public static final String multipleCancelSubmittedKey = "multipleCancelSubmitted";
    public static final String orderIdKey = "orderId";
    /**
     * Argument keys read by initArguments; fromHomePageKey is a boolean that becomes the "1" or
     * "0" flag passed into the page URI.
     */
    public static final String fromHomePageKey = "from_home_page";
    public static final String fromCallForOtherRequestKey = "from_callforother_request";
    public static final String callForOtherTimeKey = "callforother_time";
    public static final String callForOtherPhoneKey = "callforother_phone";
    public static final String callForOtherNameKey = "callforother_name";
    public static final String normalDepartureKey = "normal_departure";
    public static final String normalDestinationKey = "normal_destination";
    public static final String pageCid = "c_1tie6dx";
    public static final String actionRequestServiceTypeKey = "action_request_service_type";
    public static final String actionCarTypeTaxiKey = "action_car_type_taxi";
    public static final int retryLimit = 5;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Actions that registerSubmitReceivers subscribes to on the local broadcast bus;
     * MrnPreviewReceiver reads an optional string extra named "data" from each one.
     */
    public static final String presubmitClickBackAction = "QCS_C:QCSPresubmitClickBack";
    public static final String updateCitySettingAction = "QCSPresubmitUpdateCitySettingNotification";
    public static final String templateUrlAction = "QCSPresubmitTemplateUrlNotification";
    public static final String orderSuccessAction = "QCS_C:QCSPreSubmitOrderSuccessNotification";
    public static final String orderErrorAction = "QCS_C:QCSPreSubmitOrderErrorNotification";
    public static final String setDestinationEndAction = "qcs_lbs_set_destination_end";
    public static final String onlyTaxiAction = "QCS_C:QCSPreSubmitOnlyTaxiNotification";
    public static final String hasMultipleCancelKey = "hasMultipleCancel";
    /**
     * Created once and reused, registered in onCreate and unregistered in onDestroy, so both calls
     * see the same instance.
     */
    public MrnPreviewReceiver mrnPreviewReceiver;
    /**
     * Filled from arguments in initArguments and used for the page URI and the fallback web URL;
     * stays null when the arguments lack it.
     */
    public GeoLatLng departure;
    /**
     * "1" or "0" after initArguments, but stays null if the fragment had no arguments.
     */
    public String fromHomePageFlag;
    public GeoLatLng destination;
    //是否为呼叫他人下单
    public boolean isFromCallForOther = false;
    //呼叫他人需求的呼叫人姓名
    public String callForOtherName = "";
    //呼叫他人需求的呼叫人电话
    public String callForOtherPhone = "";
    /**
     * JS下发的异常原信息
     */
    public PreSubmitOrderErrorModel preSubmitErrorModel;
    public DatePickerHelper datePicker;
    /**
     * Promise from the latest showDialog call; onConfirm resolves it and onCancel rejects it, and
     * both clear the field afterwards so it is settled at most once.
     */
    public Promise pendingPromise;
    /**
     * Built lazily by showDialog, so it is null until the first dialog, and onActivityResult skips
     * it until then.
     */
    public OrderConfirmHelper orderConfirmHelper;
    /**
     * Built in onViewCreated, started in onStart and released in onDestroyView.
     */
    public DialogController dialogController;

    public PreviewPresenter previewPresenter;
    /**
     * Kept so that a second no-password error arriving while this dialog is still showing does not
     * open another one.
     */
    public DLBottomDialog noPasswordPayDialog;
    /**
     * Latch for preloadDynamic; once true, later template URL broadcasts are ignored for the life
     * of this fragment.
     */
    public boolean templateRequested = false;
    /**
     * Read lazily by the preload task's getTemplateUrls, so it must hold the URL parsed in
     * preloadDynamic when the task asks.
     */
    public String templateUrl;

    /**
     * The system recreates fragments through a public no-argument constructor, so all input
     * arrives through the arguments Bundle instead.
     */
    public MRNPreviewFragment() {

    }

    /**
     * Returns a fragment with no arguments; the caller has to set them before the fragment is
     * created, or initArguments reports a null Bundle and departure and destination stay null.
     */
    public static MRNPreviewFragment newInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement for this method, the call and its result
        // go through PatchProxy.accessDispatch and the body below is skipped; many methods in this
        // class begin with the same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "84a713716e2317a0d138071d984f6550", 4611686018427387904L)) {
            return (MRNPreviewFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "84a713716e2317a0d138071d984f6550");
        }
        return new MRNPreviewFragment();
    }

    @Override
    public Uri q5() {
        String departureName;
        String destinationName;

        // This block only logs when an endpoint or its name is missing; the URI below is built
        // either way, with whatever null endpoints remain.
        if (departure == null || TextUtils.isEmpty(departure.getName()) || destination == null || TextUtils.isEmpty(destination.getName())) {
            departureName = departure == null ? "" : departure.getName();
            destinationName = destination == null ? "" : destination.getName();
            LogManager.getInstance().log("getFragmentUri", "departure:" + departureName + "destination:" + destinationName);
        }
        // MRNPreviewParam.create combines the context, both endpoints and the home-page flag, and
        // MRNPreviewUtils.toUri turns them into the URI this layer returns.
        return MRNPreviewUtils.toUri(MRNPreviewParam.create(getContext(), departure, destination, fromHomePageFlag));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //注册MRN异常降级回调
        MRNExceptionCallbackManager.register("rn_qcsc_qcscmrn-presubmit", this);
        Log.d("degrade", "onCreate registerMRNExceptionCallback == ");
        // The callback registered above stays in place until onDestroyView unregisters the same
        // bundle name.
        super.onCreate(savedInstanceState);
        // The page key "qcs_c_presubmit" is shared by the TaskDispatcher hooks in onCreate,
        // onStart, onStop, onDestroy and proceedDialogs.
        TaskDispatcher.getInstance().onPageCreate("qcs_c_presubmit");
        //进入预下单
        QcsIndicatorReporter.report("preSubmit_enter", "1");
        //进入预下单的打点
        QcsIndicatorReporter.report("qcs_preSubmitStart", "1");
        // 预下单页 页面停留时长-开始 埋点
        QcsIndicatorReporter.startTimer("page_preSubmit_stayDuration");

        // Counts an entry from the cross-level flow only while its indicator is running, then
        // removes the indicator so this count is tied to that one entry.
        if (QcsIndicatorReporter.isRunning("qcs_core_fromCrossToPreSubmit")) {
            // 从隔级打车进入预下单的统计
            QcsIndicatorReporter.report("qcs_core_fromCrossToPreSubmit_count", "1");
            QcsIndicatorReporter.remove("qcs_core_fromCrossToPreSubmit");
        }

        MRNPreviewFragment.this.registerSubmitReceivers();


        // Must run before the report below, which reads destination.endPointType from the fields
        // this call fills; with no destination "-999" is reported.
        initArguments();

        QcsIndicatorReporter.reportWithPair("qcs_lbs_set_destination_end", "1",
                new Pair<String, Object>("endPointType", destination != null ? destination.endPointType : "-999"));
    }

    private void initArguments() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4c5fd926156e04a10646052f6fc5813", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4c5fd926156e04a10646052f6fc5813");
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            departure = (GeoLatLng) arguments.getSerializable(normalDepartureKey);
            destination = (GeoLatLng) arguments.getSerializable(normalDestinationKey);
            // getBoolean returns false for a missing key, so a missing flag gives "0".
            fromHomePageFlag = arguments.getBoolean(fromHomePageKey) ? "1" : "0";
            // The call-for-other fields are read only when the request flag is true; getString can
            // return null here, and TextUtils.isEmpty treats null as empty below.
            if (arguments.getBoolean(fromCallForOtherRequestKey)) {
                isFromCallForOther = true;
                callForOtherPhone = arguments.getString(callForOtherPhoneKey);
                callForOtherName = arguments.getString(callForOtherNameKey);
                if (TextUtils.isEmpty(callForOtherPhone)) {
                    CarrierLog.report("getArgument", "from_callforother_request", "mCallForOtherPhone is null");
                }
            }
        } else {
            CarrierLog.report("getArgument", "getArgument(): Bundle", "Bundle is null");
        }

        // Syncs in both directions with ServiceTypeManager: with no phone from the arguments, the
        // stored passenger phone and name are copied in; with a phone from the arguments, both
        // values are written out. For example, no flag plus a stored phone fills the fields, but
        // isFromCallForOther stays false; when both phones are empty, nothing changes.
        if (TextUtils.isEmpty(callForOtherPhone)
                && !TextUtils.isEmpty(ServiceTypeManager.getInstance(0).getPassengerPhone())) {
            callForOtherPhone = ServiceTypeManager.getInstance(0).getPassengerPhone();
            callForOtherName = ServiceTypeManager.getInstance(0).getPassengerName();
        } else if (!TextUtils.isEmpty(callForOtherPhone)) {
            applyCallForOtherToServiceType();
        }
    }

    private void registerSubmitReceivers() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a63bfd21cd828afa717314f0e24a61a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a63bfd21cd828afa717314f0e24a61a1");
            return;
        }
        // Reusing an existing receiver keeps the instance that onDestroy unregisters the same as
        // the one registered here.
        if (mrnPreviewReceiver == null) {
            mrnPreviewReceiver = new MrnPreviewReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(presubmitClickBackAction);
        intentFilter.addAction(updateCitySettingAction);
        intentFilter.addAction(templateUrlAction);
        intentFilter.addAction(onlyTaxiAction);
        intentFilter.addAction(orderSuccessAction);
        intentFilter.addAction(orderErrorAction);
        // LocalBroadcastManager delivers only broadcasts sent within this process, and only the
        // six actions added above reach MrnPreviewReceiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mrnPreviewReceiver, intentFilter);

        // The connectivity receiver is registered together with the local one and unregistered in
        // onDestroy.
        MRNPreviewFragment.this.registerNetworkReceiver();
    }

    private void applyCallForOtherToServiceType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1f5ef1cb0d7d05085ee5aa99e79cf55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1f5ef1cb0d7d05085ee5aa99e79cf55");
            return;
        }
        // Writes the current phone and name fields into ServiceTypeManager, which initArguments
        // and the date picker also read from.
        ServiceTypeManager.getInstance(0).setPassengerPhone(callForOtherPhone);
        ServiceTypeManager.getInstance(0).setPassengerName(callForOtherName);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments can be null when newInstance was used without setArguments; in that case no
        // multiple-cancel panel is considered.
        if (arguments != null) {
            MRNPreviewFragment.this.showMultipleCancelPanel(arguments);
        }
        // Created here because onStart calls dialogController.start and always runs after
        // onViewCreated in the fragment lifecycle.
        dialogController = new DialogController(getActivity());
    }

    private void showMultipleCancelPanel(Bundle bundle) {
        Object[] objArr = new Object[1];
        objArr[0] = bundle;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93a0f84a60273d843036babc51059f97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93a0f84a60273d843036babc51059f97");
        } else if (bundle.getInt(hasMultipleCancelKey, 0) == 1) {
            MultipleCancelPanel panel = new MultipleCancelPanel();
            // The panel needs the activity's support FragmentManager, so nothing is shown while
            // the fragment is detached.
            if (MRNPreviewFragment.this.getActivity() != null) {
                panel.showPanel(getActivity().getSupportFragmentManager(), bundle.getString(multipleCancelTitleKey),
                        bundle.getString(multipleCancelContentKey),
                        bundle.getString(multipleCancelSubmittedKey),
                        bundle.getString(orderIdKey));
            }
        }
    }

    private void registerNetworkReceiver() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d138d0306f257f7a8f3e66c5f4947b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d138d0306f257f7a8f3e66c5f4947b4");
        } else if (getLayerFragment() != null && getLayerFragment().getContext() != null) {
            Context context = getLayerFragment().getContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // A delivery can arrive right after registration; since lastNetworkState starts null,
            // that first delivery only records the current type.
            context.registerReceiver(networkStateReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e56110ddea635f4a395d735ee7a742a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e56110ddea635f4a395d735ee7a742a9");
        } else if (getLayerFragment() != null && getLayerFragment().getContext() != null) {
            getLayerFragment().getContext().unregisterReceiver(networkStateReceiver);

        }
    }

    /**
     * Field initializers run during construction, before onCreate registers this receiver, so the
     * reference passed to registerReceiver is never null.
     */
    public BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        public static final String networkStateChangeAction = "kQCSNetWorkStateChangeNotification";
        public static ChangeQuickRedirect changeQuickRedirect;
        // Null until the first delivery; afterwards it holds the last network type seen.
        public String lastNetworkState;

        @Override
        public void onReceive(Context context, Intent intent) {
            String currentNetworkState = NetworkUtils.getNetWorkType(context);
            // Posts an event only on a real change. For example, deliveries with types A, A and
            // then B post one event with before A and after B; the first A only records the type.
            if (lastNetworkState != null && !TextUtils.equals(lastNetworkState, currentNetworkState)) {
                Map<String, Object> params = new HashMap<>();
                params.put("before", lastNetworkState);
                params.put("after", currentNetworkState);
                EventReporter.post(networkStateChangeAction, params);
            }
            // Updated on every delivery, including the first, so the next comparison uses the
            // latest type.
            lastNetworkState = currentNetworkState;
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化Presenter
        previewPresenter = new PreviewPresenter(this);
        // The presenter exists only from here on; submitOrderSuccess and submitOrderError call it
        // without a null check, so they expect to run after this point.
        previewPresenter.init(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        setBarState(pendingBarState);
        // GPS monitoring for "biz_qcsc" is switched on while the page is resumed and off again in
        // onPause.
        GpsMonitorStateManager.getInstance().setGpsMonitorState("biz_qcsc", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        GpsMonitorStateManager.getInstance().setGpsMonitorState("biz_qcsc", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this fragment as the handler while it is started; onStop unregisters it.
        PreviewHandlerProvider.getInstance().register(this);
        TaskDispatcher.getInstance().onPageStart(getActivity(), "qcs_c_presubmit");
        // Relies on onViewCreated having built the controller; release happens in onDestroyView.
        dialogController.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        TaskDispatcher.getInstance().onPageStop("qcs_c_presubmit");
        PreviewHandlerProvider.getInstance().unregister();
        // The null check lets onStop run safely even if onActivityCreated never built the
        // presenter.
        if (previewPresenter != null) {
            previewPresenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (previewPresenter != null) {
            previewPresenter.onDestroy();
        }
        if (dialogController != null) {
            dialogController.release();
        }
        // Error interception ends with the view, not in onDestroy, and undoes the registration
        // made at the start of onCreate.
        MRNExceptionCallbackManager.unregister("rn_qcsc_qcscmrn-presubmit");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskDispatcher.getInstance().onPageDestroy("qcs_c_presubmit");
        // getContext is null once the fragment is detached; in that case the local unregister is
        // skipped.
        if (mrnPreviewReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(mrnPreviewReceiver);
        }
        MRNPreviewFragment.this.unregisterNetworkReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PrivacyAop brackets the whole result handling, before super and after the confirm helper
        // has seen the result.
        PrivacyAop.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        // The helper exists only after showDialog, so results that arrive before the first dialog
        // reach only super.
        if (orderConfirmHelper != null) {
            orderConfirmHelper.onActivityResult(requestCode, resultCode, data);
        }
        PrivacyAop.afterActivityResult();
    }

    private void refreshServiceType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d74c1dc76dde16d0c416781bd95fae55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d74c1dc76dde16d0c416781bd95fae55");
            return;
        }
        // Recomputes service type and order type in ServiceTypeManager from the city setting that
        // was just stored.
        CitySetting cityConfig = CitySettingManager.getInstance().getCitySetting();
        // No city setting, or an empty service type list, resets ServiceTypeManager and clears the
        // config manager.
        if (cityConfig == null || cityConfig.serviceTypeList == null || cityConfig.serviceTypeList.isEmpty()) {
            ServiceTypeManager.getInstance(0).reset();
            ServiceTypeConfigManager.getInstance().clear();
        } else {
            // applyCitySetting has to run first, because every lookup below reads the
            // configuration it applies.
            ServiceTypeConfigManager.getInstance().applyCitySetting(cityConfig);
            List<CitySetting.OrderTypeInfo> serviceTypeList = ServiceTypeConfigManager.getInstance().getOrderTypeList();
            // A city that offers exactly one entry, whose orderType is 1, forces order type 1 and
            // leaves the service type as it is.
            if (serviceTypeList.size() == 1 && serviceTypeList.get(0).orderType == 1) {
                ServiceTypeManager.getInstance(0).setOrderType(1);
            } else {
                int currentServiceType = ServiceTypeManager.getInstance(0).getServiceType();
                // The current service type is not supported, so the code falls back to the first
                // entry of the service type map, or to service type 0 with order type 1 when the
                // map is empty.
                if (!ServiceTypeConfigManager.getInstance().isServiceTypeSupported(currentServiceType)) {
                    if (ServiceTypeConfigManager.getInstance().getServiceTypeMap().size() == 0) {
                        ServiceTypeManager.getInstance(0).setOrderType(1);
                        ServiceTypeManager.getInstance(0).setServiceType(0);
                    } else {
                        // keyAt(0) is the smallest key of the sparse map, and valueAt(0) below is
                        // the value stored under that same key. For service type 2 that value is
                        // not read.
                        int multiServiceType = ServiceTypeConfigManager.getInstance().getServiceTypeMap().keyAt(0);
                        ServiceTypeManager.getInstance(0).setServiceType(multiServiceType);
                        CitySetting.OrderTypeInfo firstSubInfo = ServiceTypeConfigManager.getInstance().getServiceTypeMap().valueAt(0);
                        // Service type 2 gets order type 2000 when (2, 2000) is supported and 1
                        // otherwise; any other first key takes that entry's orderType. For
                        // example, a first key of 2 without 2000 support gives service type 2 and
                        // order type 1.
                        if (multiServiceType == 2) {
                            ServiceTypeManager.getInstance(0).setOrderType(!ServiceTypeConfigManager.getInstance().isOrderTypeSupported(2, 2000) ?
                                    1 : 2000);
                        } else {
                            ServiceTypeManager.getInstance(0).setOrderType(firstSubInfo.orderType);
                        }
                    }
                } else if (!ServiceTypeConfigManager.getInstance().isOrderTypeSupported(currentServiceType, ServiceTypeManager.getInstance(0).getOrderType())) {
                    if (ServiceTypeConfigManager.getInstance().getOrderTypes(currentServiceType) == null
                            || ServiceTypeConfigManager.getInstance().getOrderTypes(currentServiceType).isEmpty()) {
                        ServiceTypeManager.getInstance(0).setOrderType(1);
                        ServiceTypeManager.getInstance(0).setServiceType(0);
                    } else {
                        CitySetting.OrderTypeInfo firstSubInfo = ServiceTypeConfigManager.getInstance().getOrderTypes(currentServiceType).get(0);
                        ServiceTypeManager.getInstance(0).setOrderType(firstSubInfo.orderType);
                    }
                }
            }
        }
    }

    @Override
    public void submitOrderSuccess(String args) {
        Object[] objArr = new Object[1];
        objArr[0] = args;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ec13a20f8e721adf3f507d393b90a46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ec13a20f8e721adf3f507d393b90a46");
            return;
        }
        Log.d("MrnPreviewReceiver", "submitOrderSuccess    args ==   " + args);
        // If parsing fails or the model has no data, the method returns at once: no polling starts
        // and the presenter is not told.
        PreSubmitOrderSuccessModel model = MRNPreviewUtils.parseSuccessModel(args);
        if (model == null || model.data == null) {
            return;
        }
        // Order polling starts before the local order state is updated.
        PollingOrderDetailService.startPollingService(getContext(), model.data.orderId, "submitOrderFromMRN");
        // The departure comes from the model sent by JS, while the destination below comes from
        // OrderManager's current value.
        GeoLatLng currentDeparture = MRNPreviewUtils.toGeoLatLng(model.departure);
        GeoLatLng currentDestination = OrderManager.getInstance().destinationLatLng;
        // When either endpoint is missing, the code only logs, and OrderManager keeps its earlier
        // departure, destination and order id.
        if (currentDeparture == null || currentDestination == null) {
            MrnLogger.report("qcs_c_android_params", "qcs_c_android_destination", "MrnPreviewFragment submitOrderSuccess  destination ==   " + BaseSdkGson.get().toJson(currentDeparture) + "destination:" +
                    BaseSdkGson.get().toJson(currentDestination));
            LogManager.getInstance().log("qcs_c_android_destination", "MrnPreviewFragment submitOrderSuccess  destination ==   " + BaseSdkGson.get().toJson(currentDeparture) + "destination:" +
                    BaseSdkGson.get().toJson(currentDestination));
        } else {
            // The setters chain on OrderManager, storing the endpoints, the origin place source as
            // a string and the new order id together.
            OrderManager.getInstance().setDeparture(currentDeparture)
                    .setDestination(currentDestination)
                    .setOriginPlaceSource(String.valueOf(model.departure.originPlaceSource))
                    .setOrderId(model.data.orderId);
        }
        // The presenter is called even when the departure is null, always with null as the second
        // argument and the order data from the model.
        previewPresenter.onSubmitSuccess(currentDeparture, null, model.data);
    }

    @Override
    public void submitOrderError(String args) {
        Object[] objArr = new Object[1];
        objArr[0] = args;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b23525d6ecbe8dbf8e95f589cad22e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b23525d6ecbe8dbf8e95f589cad22e6");
            return;
        }
        Log.d("MrnPreviewReceiver", "submitOrderError    args ==   " + args);
        // Replaces any earlier error model; the field keeps the latest one sent by JS.
        preSubmitErrorModel = MRNPreviewUtils.parseErrorModel(args);
        // Unlike the success path, both endpoints are taken from the error model.
        GeoLatLng currentDeparture = MRNPreviewUtils.toGeoLatLng(preSubmitErrorModel.departureLocation);
        GeoLatLng currentDestination = MRNPreviewUtils.toGeoLatLng(preSubmitErrorModel.destinationLocation);
        if (currentDeparture == null || currentDestination == null) {
            MrnLogger.report("qcs_c_android_params", "qcs_c_android_destination", "MrnPreviewFragment submitOrderError  destination ==   " + BaseSdkGson.get().toJson(currentDeparture) + "destination:" +
                    BaseSdkGson.get().toJson(currentDestination));
            LogManager.getInstance().log("qcs_c_android_destination", "MrnPreviewFragment submitOrderError  destination ==   " + BaseSdkGson.get().toJson(currentDeparture) + "destination:" +
                    BaseSdkGson.get().toJson(currentDestination));
        } else {
            // OrderManager gets the new endpoints and the origin place source only when both
            // endpoints converted to non-null values.
            updateOrderLocations(currentDeparture, currentDestination);
            OrderManager.getInstance().setOriginPlaceSource(String.valueOf(preSubmitErrorModel.departureLocation.originPlaceSource));
        }

        // The presenter receives the error with an empty string and true, whether or not the
        // endpoints were usable.
        previewPresenter.onSubmitError(currentDeparture, currentDestination, preSubmitErrorModel.error, "", true);
    }

    private void updateOrderLocations(GeoLatLng currentDeparture, GeoLatLng currentDestination) {
        Object[] objArr = new Object[2];
        objArr[0] = currentDeparture;
        objArr[1] = currentDestination;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1777c712e840d23f50975ac4110b202", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1777c712e840d23f50975ac4110b202");
            return;
        }
        // Departure and destination are set in two separate calls rather than one chain.
        OrderManager.getInstance().setDeparture(currentDeparture);
        OrderManager.getInstance().setDestination(currentDestination);
    }

    @Override
    public LayerMrnFragment getLayerFragment() {
        // Returns this fragment itself; registerNetworkReceiver and unregisterNetworkReceiver use
        // it to get the context.
        return MRNPreviewFragment.this;
    }

    @Override
    public void proceedDialogs() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc507ed262c000090e3b8811211242a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc507ed262c000090e3b8811211242a3");
            return;
        }
        // Triggers TaskDispatcher's page-start hook again with the same page key and activity that
        // onStart uses.
        TaskDispatcher.getInstance().onPageStart(getActivity(), "qcs_c_presubmit");
    }

    @Override
    public void backToIdle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8b8ae9e1cb3b53d1f5e09df68da8e43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8b8ae9e1cb3b53d1f5e09df68da8e43");
            return;
        }
        // Returns the host to the HOME page state through the biz host of the current activity.
        StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()), PageState.HOME);
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void goToSearchDriverPage(GeoLatLng departure, String serialNum, GeoLatLng destination) {
        Object[] objArr = new Object[3];
        objArr[0] = departure;
        objArr[1] = serialNum;
        objArr[2] = destination;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b05ee48850205796e09e5819a4264d1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b05ee48850205796e09e5819a4264d1a");
            return;
        }
        Log.d("MrnPreviewReceiver", "goToSearchDriverPage    destination ==   " + departure);
        // Needs both a departure and a non-empty serial number; otherwise no navigation happens.
        if (departure == null || TextUtils.isEmpty(serialNum)) {
            return;
        }
        // A missing destination is passed on as latitude 0.0, longitude 0.0 and an empty name.
        double targetLat = 0.0;
        double targetLng = 0.0;
        String targetName = "";
        if (destination != null) {
            targetLng = destination.getLng();
            targetLat = destination.getLat();
            targetName = destination.getName();
        }
        // The service type is read from ServiceTypeManager at call time, the status is the SUBMIT
        // code, and the final argument is always "1".
        DegradeRouter.goToSearchDriverPage(MRNPreviewFragment.this.getActivity(), departure.getLat(),
                departure.getLng(), departure.getName(), serialNum,
                targetLat, targetLng, targetName,
                ServiceTypeManager.getInstance(0).getServiceType(),
                ApiOrderStatus.SUBMIT.getCode(), "1");
    }

    @Override
    public RiskControlHelper.Host getRiskControlHost() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e051724af42b0c77b8e8c60dfa86f8f", 4611686018427387904L)) {
            return (RiskControlHelper.Host) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e051724af42b0c77b8e8c60dfa86f8f");
        }
        // Builds a new Host on every call; provideActivity returns the current activity, which is
        // null while the fragment is detached.
        return new RiskControlHelper.Host() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Activity provideActivity() {
                return MRNPreviewFragment.this.getActivity();
            }

            @Override
            public void onRiskControl(String orderId) {
                Object[] objArr = {orderId};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fcc2449cef9cdebda88718c2edb0232", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fcc2449cef9cdebda88718c2edb0232");
                } else {
                    // the bill page of the order is not in the build: the request is only logged
                    LogManager.getInstance().log("riskControl", "openBill orderId:" + orderId);
                }
            }
        };
    }

    /**
     * 自动下单
     */
    @Override
    public void autoSubmitOrder(String voiceCaptcha, boolean allowPoiCheck, boolean voice, boolean isConfirm) {
        Object[] objArr = new Object[4];
        objArr[0] = voiceCaptcha;
        // The booleans are stored as bytes 1 or 0 so the dispatch array holds them as objects.
        objArr[1] = allowPoiCheck ? (byte) 1 : (byte) 0;
        objArr[2] = voice ? (byte) 1 : (byte) 0;
        objArr[3] = isConfirm ? (byte) 1 : (byte) 0;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1be4bc01afde6453ec3c18806db8954a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1be4bc01afde6453ec3c18806db8954a");
            return;
        }
        // 验证码不写入日志
        Log.d("MrnPreviewReceiver", "auto submitOrder    voiceCaptcha ==   " + (TextUtils.isEmpty(voiceCaptcha) ? "" : "******") + "  isConfirm == " + isConfirm);
        // JS receives the flags as ints 1 or 0; the voice code travels unmasked in the event, and
        // only the log line above hides it.
        Map<String, Object> params = new HashMap<>();
        params.put("isAllow", isConfirm ? 1 : 0);
        params.put("voiceCode", voiceCaptcha);
        params.put("allowPoiCheck", allowPoiCheck ? 1 : 0);
        EventReporter.post("QCS_C:QCSPreSubmitOrderAutoSubmit", params);
    }

    @Override
    public void handleNoPasswordPayDialog(ResponseError error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dceabfcefaa882f2dfc081bce29f4c6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dceabfcefaa882f2dfc081bce29f4c6b");
            return;
        }

        // Every level down to the template url and data must be present; any gap reports abnormal
        // data, with the serialized error.data or "error == null", and returns without a dialog.
        if (error == null
                || error.data == null
                || error.data.result == null
                || error.data.result.templateData == null
                || TextUtils.isEmpty(error.data.result.templateData.url)
                || TextUtils.isEmpty(error.data.result.templateData.data)) {
            ErrorReporter.reportAbnormal("home",
                    "no_password_pre_pay_data",
                    "NoPassword Dialog data abnormal",
                    error != null ? BaseSdkGson.get().toJson(error.data) : "error == null");
            return;
        } else {
            // A normal report under the same key, so valid and abnormal cases can be counted side
            // by side.
            ErrorReporter.reportNormal("home", "no_password_pre_pay_data");
        }
        QcscTemplateDate templateDate = error.data.result.templateData;
        // The dialog reads the template as a Parcelable, with -1 as both area and place ids and
        // this page's cid.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_arg_dialog_info", templateDate);
        bundle.putInt("extra_arg_aread_id", -1);
        bundle.putInt("extra_arg_place_id", -1);
        bundle.putString("extra_page_cid", pageCid);
        // While an earlier dialog is still showing, a new error is dropped rather than stacked on
        // top.
        if (noPasswordPayDialog != null && noPasswordPayDialog.isPanelShowing()) {
            return;
        } else if (getActivity() instanceof FragmentActivity) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            noPasswordPayDialog = new DLBottomDialog();
            // Only the car-types click is handled; error is effectively final, so the callback can
            // read it later.
            noPasswordPayDialog.setClickListener(new ClickPresenterImpl.Callback2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCarTypes(List<CarType> list) {
                    Object[] objArr = {list};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93798ebdbde8c3bfbe01649fd4c13352", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93798ebdbde8c3bfbe01649fd4c13352");
                        return;
                    }
                    Log.d("OnlyCallTaxi", " handleNoPasswordPayDialog    ResponseError data.result  ==   " + error.data.result);
                    // Posts an event with the same name as onlyTaxiAction, with no parameters.
                    EventReporter.post("QCS_C:QCSPreSubmitOnlyTaxiNotification");
                }
            });
            // The dialog is added under the tag "mNoPasswordPayDialog" with the Bundle built
            // above.
            noPasswordPayDialog.showWithArguments(fragmentManager, "mNoPasswordPayDialog", bundle);
        }
    }

    @Override
    public void handleBookingTimeError(ResponseError error) {
        // The error itself is not inspected; any booking time error just reopens the date picker.
        Object[] objArr = new Object[1];
        objArr[0] = error;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9318b44b21c137577da409cbb399b53c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9318b44b21c137577da409cbb399b53c");
        } else {
            // 弹出预约时点picker选择
            showDatePicker();
        }

    }

    // 弹出下单确认弹框，结果通过promise回传
    @Override
    public void showDialog(int type, long times, String popupId, String bundleName, Promise promise) {
        Object[] objArr = new Object[5];
        objArr[0] = type;
        objArr[1] = times;
        objArr[2] = popupId;
        objArr[3] = bundleName;
        objArr[4] = promise;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "333c15664a7a5630aeb3112661ae96ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "333c15664a7a5630aeb3112661ae96ff");
            return;
        }
        // Overwrites any earlier pending promise with this call's promise, which onConfirm or
        // onCancel settles later.
        pendingPromise = promise;
        if (orderConfirmHelper == null) {
            // A type of 1 maps to helper mode 2, and any other type maps to 0. The helper is built
            // once, with the first call's mode, and each show call passes the mode again.
            orderConfirmHelper = new OrderConfirmHelper(getContext(), type == 1 ? 2 : 0);
            orderConfirmHelper.setOnConfirmListener(this);
        }
        // The helper reports back to onConfirm or onCancel, since this fragment is its listener.
        orderConfirmHelper.show(times, popupId, bundleName, type == 1 ? 2 : 0);
    }

    @Override
    public void onConfirm(long time, String selectPopupId, String cid) {
        Object[] objArr = new Object[3];
        objArr[0] = time;
        objArr[1] = selectPopupId;
        objArr[2] = cid;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fa775436afd7f9f1a3eb913d715286e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fa775436afd7f9f1a3eb913d715286e");
            return;
        }
        // A null promise means nothing is waiting, so a confirm without an open showDialog call
        // does nothing.
        if (pendingPromise != null) {
            JSONObject map = new JSONObject();
            try {
                // The keys are fixed by what the JS side reads: "name" and "phone" carry the
                // contact the rider gave (empty for a plain confirm).
                map.put("time", time);
                map.put("name", selectPopupId);
                map.put("phone", cid);
                // JS receives a JSON string such as {"time":…,"name":selectPopupId,"phone":cid}.
                pendingPromise.resolve(map.toString());
            } catch (JSONException e) {
                CatchExceptionReporter.Instance.report(e,
                        "com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment",
                        "com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment.onConfirm(long,java.lang.String,java.lang.String)");
                e.printStackTrace();
            }
            // Cleared after the try block, so a later onCancel cannot reject a promise that was
            // already resolved.
            pendingPromise = null;
        }
    }

    @Override
    public void onCancel() {
        // Rejects with code "cancel" and message "dialog closed", then clears the field so the
        // promise is settled only once.
        if (pendingPromise != null) {
            pendingPromise.reject("cancel", "dialog closed");
            pendingPromise = null;
        }
    }

    /**
     * ============================ Degrade 降维 Begin ==================================
     */

    public int getLoadTimeOut(String bundleName) {
        Object[] objArr = new Object[]{bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02c1f878030f3ab5756205c172b95aae", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02c1f878030f3ab5756205c172b95aae");
        }
        // Logs the bundle name and then always returns 0.
        Log.d("degrade", "getLoadTimeOut bundleName == " + bundleName);
        return 0;
    }

    @Override
    public boolean onInterceptMRNError(MRNContainer mrnInstance, MRNErrorInfo mrnError) {
        //实例创建、基础库或bundle获取失败时降级
        Object[] objArr = new Object[]{mrnInstance, mrnError};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d76982d92a65431ea60efad4c6109b6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d76982d92a65431ea60efad4c6109b6");
        }

        Log.d("degrade", "onInterceptMRNError errorCode == " + mrnError.getErrorCode());
        Log.d("degrade", "onInterceptMRNError isInstanceCreationError == " + mrnError.isInstanceCreationError());
        Log.d("degrade", "onInterceptMRNError isBaseError == " + mrnError.isBaseError());
        Log.d("degrade", "onInterceptMRNError isBundleObtainError == " + mrnError.isBundleObtainError());
        // Only instance-creation, base-library and bundle-obtain errors lead to the web fallback;
        // every other error returns false.
        if (mrnError.isInstanceCreationError() || mrnError.isBaseError() || mrnError.isBundleObtainError()) {
            //降级处理
            String pageUrl = MRNPreviewUtils.getPreSubmitPageUrl(departure, destination);
            Log.d("degrade", "onInterceptMRNError PreSubmitPageUrl == " + pageUrl);
            CarrierLog.report("degrade", " onInterceptMRNError:", "PreSubmitPageUrl == " + pageUrl);
            LogManager.getInstance().log("degrade", "onInterceptMRNError PreSubmitPageUrl == " + pageUrl);
            // Without a page URL nothing is redirected and false is returned.
            if (TextUtils.isEmpty(pageUrl)) {
                return false;
            } else {
                // Switches the host to HOME first, then opens the web page with both flags true,
                // and returns true once redirected.
                StateSwitcher.switchTo(BizInterfaces.getBizHost(getActivity()),
                        PageState.HOME);
                ActivityUtils.openUrl(getActivity(), pageUrl, true, true);
                return true;
            }
        }
        return false;
    }


    /**
     * ============================ Degrade End ==================================
     */
    private class MrnPreviewReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private MrnPreviewReceiver() {
            // The outer fragment is the single item in the dispatch array for this constructor.
            Object[] objArr = {MRNPreviewFragment.this};
            ChangeQuickRedirect changeQuickRedirect2 = MrnPreviewReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1381cf9a527bf36bcf04add7641792a4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1381cf9a527bf36bcf04add7641792a4");
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent is ignored.
            if (context != null && intent != null) {
                String action = intent.getAction();
                // args stays "" when there is no "data" extra, and every branch except the back
                // action skips its work on empty args.
                String args = "";
                if (intent.hasExtra("data")) {
                    args = intent.getStringExtra("data");
                }
                Log.d("MrnPreviewReceiver", "MrnPreviewReceiver  onReceive  action ==   " + action + "  data == " + args);
                // The back action may carry a departure to store first, but it always switches to
                // HOME, even with no data.
                if (TextUtils.equals(action, presubmitClickBackAction)) {
                    //预下单页点击返回
                    if (!TextUtils.isEmpty(args)) {
                        PresubmitBackData parkPointData = MRNPreviewUtils.parseBackData(args);
                        // When the back data does not parse, only the page switch happens.
                        if (parkPointData != null) {
                            GeoLatLng currentDeparture = MRNPreviewUtils.toGeoLatLng(parkPointData.departure);
                            OrderManager.getInstance().setDeparture(currentDeparture);
                        }
                    }
                    StateSwitcher.switchTo(BizInterfaces.getBizHost(MRNPreviewFragment.this.getActivity()),
                            PageState.HOME);
                } else if (TextUtils.equals(action, updateCitySettingAction)) {
                    // 更新城市配置
                    if (!TextUtils.isEmpty(args)) {
                        try {
                            // Gson fills SystemSettingImp from the JSON keys "cityId" and
                            // "citySetting"; the update is applied only when both are present.
                            SystemSettingImp settingImp = BaseSdkGson.get().fromJson(args, SystemSettingImp.class);
                            if (settingImp != null && !TextUtils.isEmpty(settingImp.cityId) && settingImp.citySetting != null) {
                                // The settings loader cache is cleared before the new city setting
                                // is stored, and the service type is then recomputed from that
                                // setting.
                                SystemSettingsLoader.getInstance().clearCache();
                                CitySettingManager.getInstance().updateCitySetting(settingImp.cityId, settingImp.citySetting);
                                MRNPreviewFragment.this.refreshServiceType();
                            } else {
                                CarrierLog.report("MrnPreviewFragment", action, args != null ? args : "data is null");
                            }
                        } catch (JsonSyntaxException error) {
                            // Malformed JSON is reported and logged, and no setting changes.
                            CatchExceptionReporter.Instance.report(error,
                                    "com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment$MrnPreviewReceiver",
                                    "com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment$MrnPreviewReceiver.onReceive(android.content.Context,android.content.Intent)");
                            CarrierLog.report("MrnPreviewFragment", "update_city_setting_failed:JsonSyntaxException:",
                                    args == null ? "data is null" : args);
                            error.printStackTrace();
                        }
                    }
                } else if (TextUtils.equals(action, templateUrlAction)) {
                    // 预加载templateUrl
                    if (!TextUtils.isEmpty(args)) {
                        // The JSON argument is parsed in preloadDynamic, which acts only on the
                        // first usable template URL.
                        MRNPreviewFragment.this.preloadDynamic(context, args);
                    }
                } else if (TextUtils.equals(action, orderSuccessAction)) {
                    // JS通知下单成功
                    if (!TextUtils.isEmpty(args)) {
                        // Order results are forwarded only with a non-empty payload; success and
                        // error both parse it themselves.
                        MRNPreviewFragment.this.submitOrderSuccess(args);
                    }
                } else if (TextUtils.equals(action, orderErrorAction)) {
                    // JS通知下单失败
                    if (!TextUtils.isEmpty(args)) {
                        MRNPreviewFragment.this.submitOrderError(args);
                    }
                }
            }
        }
    }

    private void preloadDynamic(Context context, String args) {
        Object[] objArr = new Object[]{context, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f183b7b145c297d49bfdafc22d4c3de0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f183b7b145c297d49bfdafc22d4c3de0");
            return;
        }
        // At most one preload starts for each fragment instance.
        if (!templateRequested) {
            try {
                JSONObject json = new JSONObject(args);
                // getString throws JSONException when the key is missing, which the catch below
                // reports.
                templateUrl = json.getString("templateUrl");
                if (!TextUtils.isEmpty(templateUrl)) {
                    //触发动态化 车型栏模板的预加载
                    templateRequested = true;
                    new TemplatePreloadTask(context) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public List<String> getTemplateUrls() {
                            Object[] objArr = new Object[0];
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f23bafc27ad0ef5bba3c58d685dccb83", 4611686018427387904L)) {
                                return (List<String>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f23bafc27ad0ef5bba3c58d685dccb83");
                            }
                            // Reads the field when the task asks and returns it as a one-element
                            // list.
                            return CollectionUtils.asList(new String[]{MRNPreviewFragment.this.templateUrl});
                        }

                        @Override
                        public String getTemplateName() {
                            // Every preload from this page uses the template name "car_type_cell".
                            return "car_type_cell";
                        }
                    }.preload();
                }
            } catch (JSONException error) {
                CatchExceptionReporter.Instance.report(error,
                        "com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment",
                        "com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.MRNPreviewFragment.preloadDynamic(android.content.Context,java.lang.String)");
                error.printStackTrace();
            }
        }
    }

    public void showDatePicker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bea8beec1222afe4a83285cd6b63d716", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bea8beec1222afe4a83285cd6b63d716");
            return;
        }
        {
            // The home page's picker, opened at the booking time of the request.
            DatePickerHelper.showPicker(getContext(), ServiceTypeManager.getInstance(0).getOrderType() == 2,
                    ServiceTypeManager.getInstance(0).getServiceType(), (long) ServiceTypeManager.getInstance(0).getReserveTime(),
                    false, false, pageCid, new DatePickerDialog.OnTimePickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTimePicked(long firstTime) {
                    Object[] objArr = new Object[]{firstTime};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f48f8ddb6ff982459484656a2fb585d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f48f8ddb6ff982459484656a2fb585d");
                        return;
                    }
                    // When taxi service is not available for the current service type, the order
                    // type is simply set to 1 and the picked time is not stored.
                    if (!isTaxiServiceAvailable()) {
                        ServiceTypeManager.getInstance(0).setOrderType(1);
                    } else {
                        // The local named serviceType actually holds the order type read here.
                        int serviceType = ServiceTypeManager.getInstance(0).getOrderType();
                        // The picked time is stored before the order type is chosen, including 0
                        // or negative values.
                        ServiceTypeManager.getInstance(0).setReserveTime(firstTime);
                        // A time of 0 or less selects order type 1 and a positive time selects 2,
                        // and a type that already matches is not written again. For example, 0
                        // with order type 2 gives 1.
                        if (firstTime <= 0) {
                            if (serviceType != 1) {
                                ServiceTypeManager.getInstance(0).setOrderType(1);
                            }
                        } else if (serviceType != 2) {
                            ServiceTypeManager.getInstance(0).setOrderType(2);
                        }
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Keep
    class SystemSettingImp {

        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("cityId")
        public String cityId;
        @SerializedName("citySetting")
        public CitySetting citySetting;

        public SystemSettingImp() {
        }
    }

    /**
     * Checks the current service type from ServiceTypeManager against the config manager; the date
     * picker callback uses it to decide whether a picked time is stored.
     */
    private boolean isTaxiServiceAvailable() {
        return ServiceTypeConfigManager.getInstance().isTaxiServiceAvailable(ServiceTypeManager.getInstance(0).getServiceType());
    }
}
