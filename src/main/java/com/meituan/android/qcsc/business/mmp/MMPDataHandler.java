/*
 * Receives events from the MSI bridge under the "qcsc" namespace and applies their payloads to
 * app-wide state such as the order, city, IM and location holders. registerEvents subscribes this
 * object to four event names, and onEvent routes each event by name. Sync events are parsed into a
 * type and a raw JSON string, which dispatchData hands to one handler per type. The other events
 * restart location, insert a local IM message or post a shortcut task to the main thread. Each
 * method first asks PatchProxy whether a patch replaces it, and returns the patched result instead
 * when one does.
 */
package com.meituan.android.qcsc.business.mmp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.google.gson.JsonObject;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.model.MRNOnSubmitReady;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.PrivacyCityManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.mmp.MMPLocationController;
import com.meituan.android.qcsc.business.config.RemoteConfig;
import com.meituan.android.qcsc.business.im.IMUtils;
import com.meituan.android.qcsc.business.mmp.model.MMPBroadcastData;
import com.meituan.android.qcsc.business.model.config.ServiceConfig;
import com.meituan.android.qcsc.business.model.location.CityInfo;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.util.shortcut.ActivityShortcutTask;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.msi.MsiFacade;
import com.meituan.msi.event.MsiEventHandler;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.imui.IMUIManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MMP主动同步数据到Native的广播消息处理
 */
public final class MMPDataHandler implements MsiEventHandler {

    /**
     * Log tag; handleSyncData logs every non-null sync payload under it at error level.
     */
    public static final String TAG = "MMPDataHandler";
    /**
     * Event names registered with MsiFacade and matched in onEvent; the sync event carries a typed
     * payload that dispatchData splits further.
     */
    public static final String SYNC_DATA_EVENT = "QCSC:MMPSyncDataToNativeEvent";
    /**
     * Type values compared against the type field of a sync payload in dispatchData; each selects
     * one handler, which receives the accompanying data string.
     */
    public static final String ORDER_KEY = "qcsc_order";
    public static final String CITY_SETTING_KEY = "qcsc_city_setting";
    public static final String PRIVACY_CITY_KEY = "qcsc_privacy_city";
    public static final String LOCATION_CITY_KEY = "qcsc_location_city";
    public static final String DEPARTURE_CITY_KEY = "qcsc_departure_city";
    public static final String INSERT_IM_MESSAGE_EVENT = "QCSC:MMPInsertLocalGeneralMessage";
    /**
     * Although named like a type key, this value is registered with MsiFacade as an event name and
     * handled directly in onEvent, not through dispatchData.
     */
    public static final String ADD_DESKTOP_SHORTCUT_KEY = "qcsc_add_desktop_shortcut";
    public static final String RESTART_LOCATE_EVENT = "QCSC:MMPReStartLocateEvent";
    /**
     * Bound to the main looper in the constructor, so posted tasks run on the UI thread whatever
     * thread delivered the event.
     */
    public Handler mainHandler;

    /**
     * Patch hook read by PatchProxy; when it supplies a replacement, each method below runs that
     * instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MMPDataHandler() {
        // When a patch supports this constructor, the patched code runs and this body, including
        // the mainHandler setup, is skipped.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13497723)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13497723);
            return;
        }

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the instance held by SingletonHolder; the constructor stays public, so this is not
     * the only way to obtain an instance.
     */
    public static MMPDataHandler getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 5949905)) {
            return (MMPDataHandler) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 5949905);
        }
        return SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, normally
     * through getInstance, and JVM class initialisation runs that creation once.
     */
    public static class SingletonHolder {

        public static final MMPDataHandler INSTANCE = new MMPDataHandler();

        public static ChangeQuickRedirect changeQuickRedirect;

        public static MMPDataHandler getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Subscribes this object to all four events under the "qcsc" namespace; unregisterEvents
     * mirrors these four calls with the same names and namespace.
     */
    public void registerEvents() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4331478)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4331478);
            return;
        }
        MsiFacade.registerEventHandler(SYNC_DATA_EVENT, "qcsc", this);
        MsiFacade.registerEventHandler(RESTART_LOCATE_EVENT, "qcsc", this);
        MsiFacade.registerEventHandler(INSERT_IM_MESSAGE_EVENT, "qcsc", this);
        MsiFacade.registerEventHandler(ADD_DESKTOP_SHORTCUT_KEY, "qcsc", this);
    }

    public void unregisterEvents() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6988198)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6988198);
            return;
        }
        MsiFacade.unregisterEventHandler(SYNC_DATA_EVENT, "qcsc", this);
        MsiFacade.unregisterEventHandler(RESTART_LOCATE_EVENT, "qcsc", this);
        MsiFacade.unregisterEventHandler(INSERT_IM_MESSAGE_EVENT, "qcsc", this);
        MsiFacade.unregisterEventHandler(ADD_DESKTOP_SHORTCUT_KEY, "qcsc", this);
    }

    @Override
    public void onEvent(String eventName, final String namespace, JsonObject data, String filter) {
        if (PatchProxy.isSupport(new Object[]{eventName, namespace, data, filter}, this, changeQuickRedirect, 13886705)) {
            PatchProxy.accessDispatch(new Object[]{eventName, namespace, data, filter}, this, changeQuickRedirect, 13886705);
            return;
        }
        if (TextUtils.equals("qcsc", namespace)) {
            switch (eventName) {
                case SYNC_DATA_EVENT:
                    handleSyncData(eventName, namespace, data);
                    break;
                case RESTART_LOCATE_EVENT:
                    // 重新开启定位
                    handleRestartLocate(eventName, namespace, data);
                    break;
                case INSERT_IM_MESSAGE_EVENT:
                    handleInsertIMMessage(eventName, namespace, data);
                    break;
                case ADD_DESKTOP_SHORTCUT_KEY:
                    addDesktopShortcut();
                default:
                    break;
            }
        }
    }

    public final void addDesktopShortcut() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 966870)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 966870);
            return;
        }

        // The task is built for whichever activity is current at this moment and posted to the
        // main thread, so it runs later on the UI thread rather than inline.
        Activity context = AppStatusMonitor.getInstance().getCurrentActivity();
        ActivityShortcutTask activityShortcutTask = new ActivityShortcutTask(context);
        mainHandler.post(activityShortcutTask);
    }

    /**
     * 由订单信息生成起点，城市依次取订单当前城市、定位城市、订单城市ID
     */
    public final GeoLatLng buildStartLatLng(OrderBaseInfo orderBaseInfo) {
        if (PatchProxy.isSupport(new Object[]{orderBaseInfo}, this, changeQuickRedirect, 2086258)) {
            return (GeoLatLng) PatchProxy.accessDispatch(new Object[]{orderBaseInfo}, this, changeQuickRedirect, 2086258);
        }
        // City fallback: the departure location held by OrderCenter comes first, then CityHolder's
        // current city. Only if both are missing is a bare CityInfo2 built, carrying just the
        // order's cityId as text; for example, cityId 10 becomes "10". The departure location
        // comes from OrderCenter, not from orderBaseInfo.
        GeoLatLng orderLatLng = OrderCenter.getInstance().getDepartureLoc();
        CityInfo2 city = null;
        if (orderLatLng != null && orderLatLng.getCity() != null) {
            city = orderLatLng.getCity();
        }
        if (city == null && CityHolder.getInstance().getCurrentCity() != null) {
            city = CityHolder.getInstance().getCurrentCity();
        }
        if (city == null) {
            city = new CityInfo2();
            city.setCityId(String.valueOf(orderBaseInfo.cityId));
        }
        // orderBaseInfo must be non-null, since its fields are read unconditionally here. Both the
        // coordinate and the POI coordinate are set from the same start lat/lng.
        GeoLatLng startLatLng = new GeoLatLng();
        startLatLng.setLat(orderBaseInfo.startLat);
        startLatLng.setLng(orderBaseInfo.startLng);
        startLatLng.setName(orderBaseInfo.startName);
        startLatLng.setPoiId(orderBaseInfo.startPoiId);
        startLatLng.setPoiLat(orderBaseInfo.startLat);
        startLatLng.setPoiLng(orderBaseInfo.startLng);
        startLatLng.setAddress(orderBaseInfo.startAddress);
        startLatLng.setSource(orderBaseInfo.startSource);
        startLatLng.setSourceStr(orderBaseInfo.startSourceStr);
        startLatLng.setCity(city);
        return startLatLng;
    }

    /**
     * 由订单信息生成终点
     */
    public final GeoLatLng buildEndLatLng(OrderBaseInfo orderBaseInfo) {
        if (PatchProxy.isSupport(new Object[]{orderBaseInfo}, this, changeQuickRedirect, 728839)) {
            return (GeoLatLng) PatchProxy.accessDispatch(new Object[]{orderBaseInfo}, this, changeQuickRedirect, 728839);
        }
        // Mirrors buildStartLatLng field by field, with POI coordinates equal to the end
        // coordinates, but sets no city on the result.
        GeoLatLng endLatLng = new GeoLatLng();
        endLatLng.setLat(orderBaseInfo.endLat);
        endLatLng.setLng(orderBaseInfo.endLng);
        endLatLng.setName(orderBaseInfo.endName);
        endLatLng.setPoiId(orderBaseInfo.endPoiId);
        endLatLng.setPoiLat(orderBaseInfo.endLat);
        endLatLng.setPoiLng(orderBaseInfo.endLng);
        endLatLng.setAddress(orderBaseInfo.endAddress);
        endLatLng.setSource(orderBaseInfo.endSource);
        endLatLng.setSourceStr(orderBaseInfo.endSourceStr);
        return endLatLng;
    }

    /**
     * A null or empty type returns at once, and an unrecognised type falls to default and is
     * dropped. data is passed through as the raw JSON string for each handler to parse.
     */
    public void dispatchData(String type, String data) {
        if (PatchProxy.isSupport(new Object[]{type, data}, this, changeQuickRedirect, 5659794)) {
            PatchProxy.accessDispatch(new Object[]{type, data}, this, changeQuickRedirect, 5659794);
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // 根据不同type走不同的数据设置方法。
        switch (type) {
            case ORDER_KEY:
                handleOrderData(data);
                break;
            case CITY_SETTING_KEY:
                handleCitySetting(data);
                break;
            case PRIVACY_CITY_KEY:
                handlePrivacyCity(data);
                break;
            case DEPARTURE_CITY_KEY:
                handleDepartureCity(data);
                break;
            case LOCATION_CITY_KEY:
                handleLocationCity(data);
                break;
            default:
                break;
        }
    }

    public final void handleSyncData(String eventName, String namespace, JsonObject data) {
        if (PatchProxy.isSupport(new Object[]{eventName, namespace, data}, this, changeQuickRedirect, 10706881)) {
            PatchProxy.accessDispatch(new Object[]{eventName, namespace, data}, this, changeQuickRedirect, 10706881);
            return;
        }

        // Event name and namespace are checked again here even though onEvent already routed on
        // them, so direct callers passing other values get no effect.
        if (TextUtils.equals(SYNC_DATA_EVENT, eventName)) {
            if (TextUtils.equals("qcsc", namespace)) {
                if (data == null) {
                    return;
                }

                try {
                    // The whole payload is logged before parsing. Gson maps it onto
                    // MMPBroadcastData, whose type selects the handler and whose data string is
                    // forwarded unchanged.
                    QcscLogger.e(TAG, data.toString());
                    MMPBroadcastData broadcastData = GsonHelper.getGson().fromJson(data.toString(), MMPBroadcastData.class);

                    // A payload without a type is dropped silently.
                    if (broadcastData != null && !TextUtils.isEmpty(broadcastData.type)) {
                        dispatchData(broadcastData.type, broadcastData.data);

                    }
                } catch (Throwable t) {
                    // dispatchData runs inside this try, so exceptions escaping any per-type
                    // handler are caught and reported here too, not only parse failures.
                    ErrorLogger.Instance.report(t, "com.meituan.android.qcsc.business.mmp.MMPBroadCastHandler", "com.meituan.android.qcsc.business.mmp.MMPBroadCastHandler.handleDataAction(java.lang.String,java.lang.String,com.google.gson.JsonObject)");
                }
            }
        }
    }

    public final void handleInsertIMMessage(String eventName, String namespace, JsonObject data) {
        if (PatchProxy.isSupport(new Object[]{eventName, namespace, data}, this, changeQuickRedirect, 2433230)) {
            PatchProxy.accessDispatch(new Object[]{eventName, namespace, data}, this, changeQuickRedirect, 2433230);
            return;
        }

        try {
            // Only JSONException is caught; a null data throws NullPointerException from toString,
            // and that exception reaches the caller. If IMUtils returns no message, the event is
            // ignored.
            JSONObject jsonObject = new JSONObject(data.toString());
            GeneralMessage message = IMUtils.parseGeneralMessage(jsonObject);
            if (message != null) {
                IMUIManager.getInstance().insertLocalMessage(message, false, null);
            }
        } catch (JSONException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.mmp.MMPBroadCastHandler", "com.meituan.android.qcsc.business.mmp.MMPBroadCastHandler.handleIMInsertMessageAction(java.lang.String,java.lang.String,com.google.gson.JsonObject)");
            e.printStackTrace();
            QcscLogUtil.reportError("MMP", "IM_json_parse_error", "解析IM信息JSON时失败", Log.getStackTraceString(e));
        }
    }

    public final void handleRestartLocate(String eventName, String namespace, JsonObject data) {
        if (PatchProxy.isSupport(new Object[]{eventName, namespace, data}, this, changeQuickRedirect, 3083053)) {
            PatchProxy.accessDispatch(new Object[]{eventName, namespace, data}, this, changeQuickRedirect, 3083053);
            return;
        }
        // The event's name, namespace and payload are not used; location restarts only when
        // LocationEngine currently has an MMP controller.
        MMPLocationController locationController = LocationEngine.getMmpLocation();
        if (locationController != null) {
            locationController.restartLocate();
        }
    }

    /**
     * Parses json into classOfT with the shared Gson. It returns null for a null or empty string
     * and also after a parse failure, which is reported, so callers must null-check the result.
     * key only labels the error report and is joined to the exception text with no separator.
     */
    public final <T> T parseMmpData(Class<T> classOfT, String key, String json) {
        if (PatchProxy.isSupport(new Object[]{classOfT, key, json}, this, changeQuickRedirect, 12809901)) {
            return (T) PatchProxy.accessDispatch(new Object[]{classOfT, key, json}, this, changeQuickRedirect, 12809901);
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        T target = null;
        try {
            target = GsonHelper.getGson().fromJson(json, classOfT);
        } catch (Throwable t) {
            ErrorLogger.Instance.report(t, "com.meituan.android.qcsc.business.mmp.MMPBroadCastHandler", "com.meituan.android.qcsc.business.mmp.MMPBroadCastHandler.mmpToNativeData(java.lang.Class,java.lang.String,java.lang.String)");
            QcscLogUtil.reportError("MMP", "mmp_data_parse_error", null, "dataType = " + key + t.toString());
        }
        return target;
    }

    /**
     * 订单数据
     */
    public final void handleOrderData(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 4330222)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 4330222);
            return;
        }

        try {
            // Expects an orderBase object holding orderId and an integer orderStatus. The id is
            // stored before the status is read. A payload with a valid orderId but a missing or
            // non-integer orderStatus therefore updates the id and then lands in the catch,
            // leaving the status unchanged. Null or malformed data is caught and logged rather
            // than thrown.
            JSONObject object = new JSONObject(data);
            JSONObject orderBase = object.getJSONObject("orderBase");
            String orderNumber = orderBase.getString("orderId");
            OrderCenter.getInstance().setCurrentOrderId(orderNumber);
            ApiOrderStatus orderStatus = ApiOrderStatus.fromValue(orderBase.getInt("orderStatus"));
            OrderCenter.getInstance().setOrderStatus(orderStatus);
        } catch (Throwable t) {
            ErrorLogger.Instance.report(t, "com.meituan.android.qcsc.business.mmp.MMPBroadCastHandler", "com.meituan.android.qcsc.business.mmp.MMPBroadCastHandler.setOrderData(java.lang.String)");
            Logan.w("MMP  setOrderData 出错" + t.getMessage(), 3);
        }
    }

    /**
     * 城市设置数据
     */
    public final void handleCitySetting(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 16670775)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 16670775);
            return;
        }
        // Nothing is stored when parsing yields null; otherwise RemoteConfig receives the config
        // keyed by its own cityId and decides whether it changed.
        ServiceConfig serviceConfig = parseMmpData(ServiceConfig.class, CITY_SETTING_KEY, data);
        if (serviceConfig != null) {
            RemoteConfig.getInstance().setSettingIfChanged(serviceConfig.cityId, serviceConfig);
        }
    }

    /**
     * 隐私合规
     */
    public final void handlePrivacyCity(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 12332994)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 12332994);
            return;
        }

        // A null parse result leaves the privacy city untouched.
        CityInfo newCityObj = parseMmpData(CityInfo.class, PRIVACY_CITY_KEY, data);
        if (newCityObj != null) {
            PrivacyCityManager.setPrivacyCity(newCityObj);
        }
    }

    public final void handleDepartureCity(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 206946)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 206946);
            return;
        }
        // The payload is parsed as MRNOnSubmitReady.CityInfo, converted with GeoLatLng.toCityInfo2
        // and stored as CityHolder's submit-order city. Unlike handlePrivacyCity, the result is
        // not null-checked, so an empty or unparsable payload still calls setSubmitOrderCity with
        // whatever toCityInfo2 returns for null.
        MRNOnSubmitReady.CityInfo departureLocation = parseMmpData(MRNOnSubmitReady.CityInfo.class, DEPARTURE_CITY_KEY, data);
        CityInfo2 cityInfo = GeoLatLng.toCityInfo2(departureLocation);
        CityHolder.getInstance().setSubmitOrderCity(cityInfo);
    }

    public final void handleLocationCity(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 15667204)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 15667204);
            return;
        }
        // Same parse and conversion as handleDepartureCity, but the result becomes CityHolder's
        // location city, again without skipping a null parse result.
        MRNOnSubmitReady.CityInfo locationCity = parseMmpData(MRNOnSubmitReady.CityInfo.class, LOCATION_CITY_KEY, data);
        CityInfo2 qcsCity = GeoLatLng.toCityInfo2(locationCity);
        CityHolder.getInstance().setLocationCity(qcsCity);
    }
}
