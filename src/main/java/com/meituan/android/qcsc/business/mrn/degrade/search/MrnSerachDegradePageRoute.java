/*
 * Opens the MRN-hosted search page as a degraded route and passes the address the user picks back
 * to native code or to a caller's callback. skipToPage and openSearchPage store the Activity,
 * register the inner broadcast receiver for the search page's notifications and then call
 * navigate, which flattens MrnSearchReqParams into a map and opens the page. Results come back
 * either as a broadcast handled by SearchPageSelectAddressNotification or through
 * handleActivityResult, and both paths end by calling unregister. The fromMrn flag decides the
 * form of the result: when true the JSON goes to the one-shot DegradeCallback, otherwise it is
 * turned into a GeoLocation and handed to the AddressSelectListener.
 */
package com.meituan.android.qcsc.business.mrn.degrade.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.addressselect.AddressSelectListener;
import com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert.SugPageDataConverter;
import com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert.SugResultData;
import com.meituan.android.qcsc.business.log.QcsLogger;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.LatLng2;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.mrn.degrade.DegradeCallback;
import com.meituan.android.qcsc.business.mrn.degrade.DegradePageRoute;
import com.meituan.android.qcsc.business.mrn.degrade.DegradeRoute;
import com.meituan.android.qcsc.business.mrn.degrade.search.entity.MrnSearchReqParams;
import com.meituan.android.qcsc.business.util.ReportUtil;
import com.meituan.android.qcsc.business.util.ActivityUtil;
import com.meituan.android.qcsc.business.util.BusinessConstants;
import com.meituan.android.qcsc.util.LogUtil;
import com.meituan.qcs.c.android.app.log.ErrorLogger;
import com.meituan.qcs.carrier.CarrierReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MRN搜索页降级路由
 */
public final class MrnSerachDegradePageRoute extends DegradePageRoute<MrnSearchReqParams> implements DegradeRoute {
    /**
     * Read by each PatchProxy.isSupport check in the outer class; whenever that check returns
     * true, the method hands its arguments to PatchProxy.accessDispatch and returns without
     * running its own body, so the logic after each check runs only when no redirect is supplied.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String SEARCH_PATH = "search";
    public static final String SET_ADDRESS_PATH = "setaddress";
    /**
     * Receiver registered on activity by skipToPage or openSearchPage; unregister sets it back to
     * null only after unregisterReceiver succeeds, so a non-null value means a registration may
     * still be live.
     */
    public SearchPageSelectAddressNotification addressReceiver;
    /**
     * Assigned first by skipToPage and openSearchPage; navigate opens the page from it,
     * isActivityValid checks it, and unregister needs it non-null to remove the receiver.
     */
    public Activity activity;
    /**
     * Only skipToPage assigns this; deliverLocation does nothing when it is null, so the listener
     * path needs a skipToPage call on this instance.
     */
    public AddressSelectListener addressSelectListener;

    /**
     * 标记搜索是否由MRN页面发起
     */
    public boolean fromMrn;

    /**
     * Starts with fromMrn false, so select-address broadcasts take the listener path until
     * openSearchPage sets the flag.
     */
    public MrnSerachDegradePageRoute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ab85ccd22820243164a3b897f7ccd07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ab85ccd22820243164a3b897f7ccd07");
            return;
        }
        fromMrn = false;
    }

    /**
     * With a valid Activity the page is opened through ActivityUtil.openMrnPage with
     * "qcscmrn-search", path, the flattened parameter map, requestCode and "homePage", and a
     * success report follows. Otherwise nothing is opened and a failure report carries path, the
     * Gson JSON of params and the message.
     */
    @Override
    public final void navigate(MrnSearchReqParams params, DegradeCallback callback, int requestCode, String path) {
        if (PatchProxy.isSupport(new Object[]{params, callback, new Integer(requestCode), path}, this, changeQuickRedirect, false, "18973b57e6b5a3fbfd5c6bbb9516b5dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, callback, new Integer(requestCode), path}, this, changeQuickRedirect, false, "18973b57e6b5a3fbfd5c6bbb9516b5dc");
            return;
        }
        // Stored before the validity check and overwrites any callback left from an earlier
        // navigate; skipToPage passes null here, which makes later invokeCallback calls do
        // nothing.
        this.callback = callback;
        if (isActivityValid()) {
            ActivityUtil.openMrnPage(activity, "qcscmrn-search", path, buildParams(params), requestCode, "homePage");
            // Sent right after the open call, so it records that the page was requested, not that
            // a result came back.
            ReportUtil.reportSuccess("mrn", "mrn_degrade");
        } else {
            // On this path the receiver registered by the caller just before navigate stays
            // registered.
            String warnMsg = "mContext 为空";
            JsonObject reportJson = new JsonObject();
            reportJson.addProperty("path", path);
            reportJson.addProperty("params", new Gson().toJson(params));
            reportJson.addProperty("failMessage", warnMsg);
            ReportUtil.reportFailure("mrn", "mrn_degrade", reportJson.toString());
        }
    }

    /**
     * Serializes params with Gson, reparses the text with org.json and copies each top-level key
     * into the map, except optionalParam, whose own keys are copied one level up instead. Example:
     * {"lat":1.0,"optionalParam":{"from":"home"}} becomes {lat=1.0, from=home}, with no
     * optionalParam key. A nested key with the same name as a top-level key replaces or is
     * replaced by it, whichever is put later. On JSONException the partly filled map is returned
     * rather than null.
     */
    private Map<String, Object> buildParams(final MrnSearchReqParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "e3add374fd5c01d1199fb23f8b34416c", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "e3add374fd5c01d1199fb23f8b34416c");
        }
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        // Gson leaves out null fields by default, so fields that are unset on params never appear
        // as keys.
        final String param = gson.toJson(params);
        try {
            final JSONObject jsonObject = new JSONObject(param);
            for (final Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                final String key = iterator.next();
                // Nested fields other than optionalParam arrive as org.json JSONObject or
                // JSONArray values and go into the map in that form, not as Java maps or lists.
                Object value = jsonObject.get(key);
                // optionalParam 中的字段平铺到参数表中
                if ("optionalParam".equals(key) && null != value) {
                    // Re-parsing value.toString() needs optionalParam to serialize as a JSON
                    // object; a JSON array there throws JSONException and ends the loop with the
                    // map built so far.
                    final JSONObject childJsonObj = new JSONObject(value.toString());
                    for (final Iterator<String> childIterator = childJsonObj.keys(); childIterator.hasNext(); ) {
                        final String childKey = childIterator.next();
                        final Object childValue = childJsonObj.get(childKey);
                        map.put(childKey, childValue);
                    }
                } else {
                    map.put(key, value);
                }
            }
        } catch (JSONException e) {
            ErrorLogger.Instance.logException(e,
                    "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSerachDegradePageRoute",
                    "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSerachDegradePageRoute.getParams(com.meituan.android.qcsc.business.mrn.degrade.search.entity.MrnSearchReqParams)");
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Reads the resultData extra, parses it with SugPageDataConverter.parseSugResult and forwards
     * its fields to returnSearchResult, so this path reaches only the AddressSelectListener, never
     * the DegradeCallback. A null Intent, a missing or empty extra or a null parse result skips
     * delivery, but unregister still runs.
     */
    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "b9eb2423b822e187b0c5bd65733a1a8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "b9eb2423b822e187b0c5bd65733a1a8e");
            return;
        }
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("resultData"))) {
            String resultData = data.getStringExtra("resultData");
            QcsLogger.log("qcs_c_android_params", "qcs_c_android_destination", "MrnSerachDegradePageRoute  onActivityResult   resultData ==   " + resultData);
            SugResultData sugResultData = SugPageDataConverter.parseSugResult(resultData);
            if (sugResultData != null) {
                QcsLogger.log("qcs_c_android_params", "qcs_c_android_destination", "MrnSerachDegradePageRoute  onActivityResult   sugResultData.geoLatLng name ==   " + (sugResultData.geoLatLng != null ? sugResultData.geoLatLng.name : ""));
                returnSearchResult(sugResultData.source, sugResultData.requestId, sugResultData.eventWay, sugResultData.geoLatLng, sugResultData.isStart, sugResultData.strategyFromBffApi);
            }
        }
        // Covers the page closing with an activity result and no broadcast; if onReceive already
        // ran, addressReceiver is null and this call does nothing.
        unregister();
    }

    /**
     * Calls onSuccess with the JSON string or onFail, then clears callback, so each navigate's
     * callback fires at most once and later calls find null and do nothing.
     */
    private void invokeCallback(boolean success, String resultData) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), resultData}, this, changeQuickRedirect, false, "3b8478036d1c4bf096827bd5e5115d30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), resultData}, this, changeQuickRedirect, false, "3b8478036d1c4bf096827bd5e5115d30");
            return;
        }
        if (callback != null) {
            if (success) {
                callback.onSuccess(resultData);
            } else {
                callback.onFail();
            }
        }
        callback = null;
    }

    /**
     * Builds the Intent that travels with the location: request id and strategy are always set,
     * source only for the end point (isStart false) and the strategy-from-web extra only when
     * non-empty. Example: isStart true with an empty strategyFromBffApi gives an Intent holding
     * just the request id and strategy before deliverLocation adds the location. Called from
     * handleActivityResult and from the listener branch of handleSelectAddress.
     */
    void returnSearchResult(String source, String requestId, int eventWay, GeoLocation geoLocation, boolean isStart, String strategyFromBffApi) {
        if (PatchProxy.isSupport(new Object[]{source, requestId, new Integer(eventWay), geoLocation, new Byte(isStart ? (byte) 1 : (byte) 0), strategyFromBffApi}, this, changeQuickRedirect, false, "0a3c0ea3b11c5911ad4cdac72bf6b689", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, requestId, new Integer(eventWay), geoLocation, new Byte(isStart ? (byte) 1 : (byte) 0), strategyFromBffApi}, this, changeQuickRedirect, false, "0a3c0ea3b11c5911ad4cdac72bf6b689");
            return;
        }
        Intent intent = new Intent();
        if (!isStart) {
            intent.putExtra("extra_search_poi_result_source", source);
        }
        intent.putExtra("extra_search_poi_request_id", requestId);
        intent.putExtra("extra_search_poi_result_strategy", eventWay);
        if (!TextUtils.isEmpty(strategyFromBffApi)) {
            intent.putExtra("extra_search_poi_result_strategy_from_web", strategyFromBffApi);
        }
        deliverLocation(geoLocation, intent, isStart);
    }

    /**
     * A null location drops the whole result, including the Intent built by returnSearchResult.
     * With a listener set, the location is also added to the Intent under extra_home_geolocation,
     * and onAddressSelected gets 0 as its first argument together with the location, the Intent
     * and the start flag.
     */
    private void deliverLocation(GeoLocation geoLocation, Intent intent, boolean isStart) {
        if (PatchProxy.isSupport(new Object[]{geoLocation, intent, new Byte(isStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bc005d2f36d50c4220ca562d5b6b4f45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{geoLocation, intent, new Byte(isStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "bc005d2f36d50c4220ca562d5b6b4f45");
            return;
        }
        if (geoLocation == null) {
            return;
        }
        if (addressSelectListener != null) {
            intent.putExtra("extra_home_geolocation", geoLocation);
            addressSelectListener.onAddressSelected(0, geoLocation, intent, isStart);
        }
    }

    /**
     * Checks the stored activity field, not an argument, so callers must assign activity first, as
     * skipToPage and openSearchPage do.
     */
    private boolean isActivityValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2613d919abf8324ce746c7a210a8fbfc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2613d919abf8324ce746c7a210a8fbfc")).booleanValue();
        }
        return ActivityUtil.isActivityValid(activity);
    }

    /**
     * Native entry point: stores the Activity and listener, registers the receiver for the
     * select-address and close broadcasts only, then opens the page with no callback, using
     * desEditable as the request code and source as the page path. latLng and geoLocation must be
     * non-null because their fields are read directly. fromMrn is not changed here, so it keeps
     * any true value an earlier openSearchPage left on this instance. If the Activity is not
     * valid, nothing is registered or opened.
     */
    public final void skipToPage(Activity activity, LatLng2 latLng, GeoLocation geoLocation, int strategyFromBffApi, int desEditable, boolean hideStart, boolean hideEnd, boolean checkPermission, AddressSelectListener listener, String content, String source) {
        if (PatchProxy.isSupport(new Object[]{activity, latLng, geoLocation, new Integer(strategyFromBffApi), new Integer(desEditable), new Byte(hideStart ? (byte) 1 : (byte) 0), new Byte(hideEnd ? (byte) 1 : (byte) 0), new Byte(checkPermission ? (byte) 1 : (byte) 0), listener, content, source}, this, changeQuickRedirect, false, "4d78b7630a4b1bc5a70f772dac5c118f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, latLng, geoLocation, new Integer(strategyFromBffApi), new Integer(desEditable), new Byte(hideStart ? (byte) 1 : (byte) 0), new Byte(hideEnd ? (byte) 1 : (byte) 0), new Byte(checkPermission ? (byte) 1 : (byte) 0), listener, content, source}, this, changeQuickRedirect, false, "4d78b7630a4b1bc5a70f772dac5c118f");
            return;
        }
        this.activity = activity;
        if (isActivityValid()) {
            addressSelectListener = listener;
            addressReceiver = new SearchPageSelectAddressNotification();
            IntentFilter filter = new IntentFilter();
            filter.addAction("QCS_C:QCSSearchPageSelectAddressNotification");
            filter.addAction("QCS_C:QCSSearchPageCloseNotification");
            registerAddressReceiver(activity, filter);
            QcsLogger.log("qcs_c_android_params", "qcs_c_android_destination", "MrnSearchDegradePageRoute skipToPage  getName() ==  " + (geoLocation.name != null ? geoLocation.name : ""));
            // Booleans become int flags for the request: for example hideEnd true and
            // checkPermission false give 1 and 0; content is passed through unchanged.
            navigate(new MrnSearchReqParams(latLng.latitude, latLng.longitude, geoLocation.latitude, geoLocation.longitude, hideEnd ? 1 : 0, content, checkPermission ? 1 : 0), null, desEditable, source);
        }
    }

    /**
     * Entry point used when the MRN page itself starts a search: sets fromMrn so results come back
     * as JSON through degradeCallback, adds the set-address action to the filter alongside
     * select-address and close, and opens the page with content as the page path. navigate always
     * gets request code 2001 from here. If the Activity is not valid, nothing is registered or
     * opened and degradeCallback is never stored or called.
     */
    public final void openSearchPage(Activity activity, MrnSearchReqParams params, int rquestCode, String content, DegradeCallback degradeCallback) {
        if (PatchProxy.isSupport(new Object[]{activity, params, new Integer(2001), content, degradeCallback}, this, changeQuickRedirect, false, "46a3502ecc0e54f5eade39e6d7f11a48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, params, new Integer(2001), content, degradeCallback}, this, changeQuickRedirect, false, "46a3502ecc0e54f5eade39e6d7f11a48");
            return;
        }
        this.activity = activity;
        // Set before the validity check and never reset to false by this class, so it stays true
        // for later calls on the same instance.
        this.fromMrn = true;
        if (isActivityValid()) {
            this.addressReceiver = new SearchPageSelectAddressNotification();
            IntentFilter filter = new IntentFilter();
            filter.addAction("QCS_C:QCSSearchPageSelectAddressNotification");
            filter.addAction("QCS_C:QCSSearchPageCloseNotification");
            filter.addAction("QCS_C:QCSSetAddressNotification");
            registerAddressReceiver(activity, filter);
            navigate(params, degradeCallback, 2001, content);
        }
    }

    /**
     * Registration goes through BusinessConstants.registerAppReceiver while unregister calls
     * unregisterReceiver on the stored activity; both callers pass that same stored Activity here.
     */
    private void registerAddressReceiver(Activity activity, IntentFilter filter) {
        BusinessConstants.registerAppReceiver(activity, this.addressReceiver, filter);
    }

    /**
     * Removes the receiver only when both it and the Activity are set, then clears the field so
     * repeat calls do nothing. An exception from unregisterReceiver, such as Android's
     * IllegalArgumentException for a receiver not registered with that Context, is logged and
     * swallowed, and addressReceiver stays non-null.
     */
    public final void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df464989bde99c5c724be417604c69be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df464989bde99c5c724be417604c69be");
            return;
        }
        try {
            if (this.addressReceiver != null && this.activity != null) {
                this.activity.unregisterReceiver(this.addressReceiver);
                this.addressReceiver = null;
                return;
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e,
                    "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSerachDegradePageRoute",
                    "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSerachDegradePageRoute.unRegister()");
        }
    }

    /**
     * Listens for the search page's broadcasts; being an inner class, it reads fromMrn and calls
     * invokeCallback, returnSearchResult and unregister on the route that created it. Each
     * instance handles a single broadcast, because onReceive ends by unregistering it.
     */
    class SearchPageSelectAddressNotification extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String ACTION_CLOSE = "QCS_C:QCSSearchPageCloseNotification";
        public static final String ACTION_SELECT_ADDRESS = "QCS_C:QCSSearchPageSelectAddressNotification";
        /**
         * These three action strings match the filters built in skipToPage and openSearchPage;
         * only openSearchPage adds the set-address action.
         */
        public static final String ACTION_SET_ADDRESS = "QCS_C:QCSSetAddressNotification";

        private SearchPageSelectAddressNotification() {
            if (PatchProxy.isSupport(new Object[]{MrnSerachDegradePageRoute.this}, this, changeQuickRedirect, false, "5f439ee996b8c2c49abe30afccef52d5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MrnSerachDegradePageRoute.this}, this, changeQuickRedirect, false, "5f439ee996b8c2c49abe30afccef52d5");
            }
        }

        /**
         * Builds a record {"data": extra, "action": action}, writes it to the log and
         * CarrierReporter, then dispatches on the action. A JSONException from a handler, for
         * example a missing "type" or "place", is logged and does not skip the final unregister. A
         * null Intent returns without unregistering.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "952f10433f97099fbaff9dd9d5d19d64", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "952f10433f97099fbaff9dd9d5d19d64");
            } else if (intent != null) {
                String action = intent.getAction();
                // A missing data extra becomes an empty string, which each handler treats as
                // nothing to do.
                String data = intent != null && intent.hasExtra("data") ? intent.getStringExtra("data") : "";
                JSONObject json = new JSONObject();
                try {
                    json.put("data", data);
                    json.put("action", action);
                } catch (JSONException e) {
                    ErrorLogger.Instance.logException(e,
                            "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSerachDegradePageRoute$SearchPageSelectAddressNotification",
                            "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSerachDegradePageRoute$SearchPageSelectAddressNotification.onReceive(android.content.Context,android.content.Intent)");
                    e.printStackTrace();
                }
                LogUtil.log("SearchPageSelectAddressNotification", json.toString());
                CarrierReporter.report("qcs.c.android", "mrn_degrade", json.toString());
                if (ACTION_SELECT_ADDRESS.equals(action)) {
                    try {
                        handleSelectAddress(data);
                    } catch (JSONException e2) {
                        ErrorLogger.Instance.logException(e2,
                                "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSerachDegradePageRoute$SearchPageSelectAddressNotification",
                                "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSerachDegradePageRoute$SearchPageSelectAddressNotification.onReceive(android.content.Context,android.content.Intent)");
                        e2.printStackTrace();
                    }
                } else if (ACTION_SET_ADDRESS.equals(action)) {
                    try {
                        handleSetAddress(data);
                    } catch (JSONException e3) {
                        ErrorLogger.Instance.logException(e3,
                                "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSerachDegradePageRoute$SearchPageSelectAddressNotification",
                                "com.meituan.android.qcsc.business.mrn.degrade.search.MrnSerachDegradePageRoute$SearchPageSelectAddressNotification.onReceive(android.content.Context,android.content.Intent)");
                        e3.printStackTrace();
                    }
                } else if (ACTION_CLOSE.equals(action)) {
                    handleClose();
                }
                // Runs after every action, including one that matches none of the three names, so
                // the route stops listening after the first broadcast it receives.
                MrnSerachDegradePageRoute.this.unregister();
            }
        }

        /**
         * Expects data as a JSON object with string fields "type" and "source" and an object
         * "place"; a type of "start" marks the start point. In the fromMrn branch it annotates the
         * same JSON and hands it to the callback; otherwise it turns place into a GeoLocation for
         * returnSearchResult. Empty input does nothing.
         */
        private void handleSelectAddress(String obj) throws JSONException {
            int geoType;
            int searchStrategyType;
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "c535da9c5e2fca7428714c93fccfc70b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "c535da9c5e2fca7428714c93fccfc70b");
            } else if (!TextUtils.isEmpty(obj)) {
                JSONObject data = new JSONObject(obj);
                String type = data.getString("type");
                String source = data.getString("source");
                if (MrnSerachDegradePageRoute.this.fromMrn) {
                    // The start flag is written into the JSON that goes to the callback as a
                    // boolean, so whoever reads resultData gets it without comparing type.
                    data.put("isStart", "start".equals(type));
                    JSONObject place = data.getJSONObject("place");
                    int isStartFlag = "start".equals(type) ? 1 : 0;
                    // 将搜索来源映射为 searchPlaceSource
                    Object[] sourceArgs = {source, new Byte((byte) isStartFlag)};
                    ChangeQuickRedirect converterRedirect = SugPageDataConverter.changeQuickRedirect;
                    // The start and end branches below use the same table, so isStartFlag changes
                    // the result only through a redirect: sug_search 2, word_search 4, sug_commend
                    // 6, home_search 0, company_search 1, anything else -1. Example: source
                    // "sug_commend" puts searchPlaceSource 6 into place.
                    if (PatchProxy.isSupport(sourceArgs, null, converterRedirect, true, "561d86fff52b0078fbaf43024eb5ef94", 4611686018427387904L)) {
                        geoType = ((Integer) PatchProxy.accessDispatch(sourceArgs, null, converterRedirect, true, "561d86fff52b0078fbaf43024eb5ef94")).intValue();
                    } else if (isStartFlag != 0) {
                        if ("sug_search".equals(source)) {
                            geoType = 2;
                        } else if ("word_search".equals(source)) {
                            geoType = 4;
                        } else if ("sug_commend".equals(source)) {
                            geoType = 6;
                        } else if ("home_search".equals(source)) {
                            geoType = 0;
                        } else if ("company_search".equals(source)) {
                            geoType = 1;
                        } else {
                            geoType = -1;
                        }
                    } else if ("sug_search".equals(source)) {
                        geoType = 2;
                    } else if ("word_search".equals(source)) {
                        geoType = 4;
                    } else if ("sug_commend".equals(source)) {
                        geoType = 6;
                    } else if ("home_search".equals(source)) {
                        geoType = 0;
                    } else if ("company_search".equals(source)) {
                        geoType = 1;
                    } else {
                        geoType = -1;
                    }
                    // place is the object held inside data, so this put changes the JSON
                    // serialized on the next line.
                    place.put("searchPlaceSource", geoType);
                    String resultData = data.toString();
                    MrnSerachDegradePageRoute.this.invokeCallback(true, resultData);
                    QcsLogger.log("qcs_c_android_params", "qcs_c_android_destination", "  MrnSerachDegradePageRoute .selectPoi   isFromMrn resultData ==   " + resultData);
                    return;
                }
                Gson gson = new Gson();
                // The place object's text is parsed by Gson into SuggestPoi; a null result drops
                // the selection without calling the listener.
                SuggestPoi suggestPoi = gson.fromJson(data.getString("place"), SuggestPoi.class);
                if (suggestPoi == null) {
                    return;
                }
                // displayName is taken from the raw JSON when present, replacing whatever Gson set
                // on the SuggestPoi.
                if (data.getJSONObject("place").has("displayName")) {
                    suggestPoi.displayName = data.getJSONObject("place").getString("displayName");
                }
                // The point coordinates go into a separate LatLng2, passed to GeoLocation.create
                // beside the main latitude and longitude.
                LatLng2 latLng2 = new LatLng2();
                latLng2.latitude = suggestPoi.pointLatitude;
                latLng2.longitude = suggestPoi.pointLongitude;
                GeoLocation poiToGeoLocation = GeoLocation.create(suggestPoi.latitude, suggestPoi.longitude, suggestPoi.address, suggestPoi.displayName, suggestPoi.poiId, latLng2);
                poiToGeoLocation.extraInfo = suggestPoi.extraInfo;
                QcsLogger.log("qcs_c_android_params", "qcs_c_android_destination", "  MrnSerachDegradePageRoute .selectPoi  destination ==   " + poiToGeoLocation.name);
                MrnSerachDegradePageRoute mrnSerachDegradePageRoute = MrnSerachDegradePageRoute.this;
                String eventWay = suggestPoi.source;
                String requestId = suggestPoi.requestId;
                boolean isStart = "start".equals(type);
                // 将搜索来源映射为搜索策略类型
                Object[] strategyArgs = {source, new Byte(isStart ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect converterRedirect = SugPageDataConverter.changeQuickRedirect;
                // Same shape of table as for searchPlaceSource but with other values: sug_search
                // 2, word_search 4, sug_commend 32, home_search 8, company_search 16, anything
                // else -1; start and end again agree. Example: source "home_search" gives 8.
                if (PatchProxy.isSupport(strategyArgs, null, converterRedirect, true, "6a97129e4478470daf666926905e3cd1", 4611686018427387904L)) {
                    searchStrategyType = ((Integer) PatchProxy.accessDispatch(strategyArgs, null, converterRedirect, true, "6a97129e4478470daf666926905e3cd1")).intValue();
                } else if (isStart) {
                    if ("sug_search".equals(source)) {
                        searchStrategyType = 2;
                    } else if ("word_search".equals(source)) {
                        searchStrategyType = 4;
                    } else if ("sug_commend".equals(source)) {
                        searchStrategyType = 32;
                    } else if ("home_search".equals(source)) {
                        searchStrategyType = 8;
                    } else if ("company_search".equals(source)) {
                        searchStrategyType = 16;
                    } else {
                        searchStrategyType = -1;
                    }
                } else if ("sug_search".equals(source)) {
                    searchStrategyType = 2;
                } else if ("word_search".equals(source)) {
                    searchStrategyType = 4;
                } else if ("sug_commend".equals(source)) {
                    searchStrategyType = 32;
                } else if ("home_search".equals(source)) {
                    searchStrategyType = 8;
                } else if ("company_search".equals(source)) {
                    searchStrategyType = 16;
                } else {
                    searchStrategyType = -1;
                }
                // suggestPoi.source, not the outer "source" field, goes in as returnSearchResult's
                // source, and the mapped strategy goes in as its eventWay argument.
                mrnSerachDegradePageRoute.returnSearchResult(eventWay, requestId, searchStrategyType, poiToGeoLocation, "start".equals(type), suggestPoi.strategyFromBffApi);
            }
        }

        /**
         * Wraps the received object as {"place": ...} and passes it as a success result to the
         * callback without checking fromMrn; the set-address action is only in the filter
         * openSearchPage registers, which also sets fromMrn. Text that is not a JSON object throws
         * JSONException, which onReceive logs.
         */
        private void handleSetAddress(String obj) throws JSONException {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "d2aa81282653d43f8c0ddafaec4bd78a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "d2aa81282653d43f8c0ddafaec4bd78a");
            } else if (!TextUtils.isEmpty(obj)) {
                JSONObject json = new JSONObject();
                json.put("place", new JSONObject(obj));
                String resultData = json.toString();
                MrnSerachDegradePageRoute.this.invokeCallback(true, resultData);
                QcsLogger.log("qcs_c_android_params", "qcs_c_android_destination", "  MrnSerachDegradePageRoute .setAddress   isFromMrn resultData ==   " + resultData);
            }
        }

        /**
         * Reports failure to the callback only in MRN mode; on the listener path a close sends
         * nothing, and onReceive still unregisters afterwards.
         */
        private void handleClose() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69d987ecc35e34de899113a2578765b2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69d987ecc35e34de899113a2578765b2");
            } else if (MrnSerachDegradePageRoute.this.fromMrn) {
                MrnSerachDegradePageRoute.this.invokeCallback(false, null);
            }
        }
    }
}
