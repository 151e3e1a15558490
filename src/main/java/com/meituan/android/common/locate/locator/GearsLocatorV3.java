/*
 * Obtains a network position by packing cell, Wi-Fi, beacon, track-point and device data into one
 * JSON body, posting it to a locate service, and turning the JSON reply into a location that is
 * handed to the master locator. Triggers (start, Wi-Fi broadcasts, signal changes, auto-locate)
 * lead into notifyChange or post, which run a background task. That task checks the local cache
 * first; on a miss it builds the request, picks Retrofit or OkHttp in requestLoc, and parses the
 * reply in handleJsonString. Delivered results with valid coordinates are then stored as points,
 * network results are added to the cache, and all of them are fed to geohash handling on a worker
 * pool. The volatile posting flag and tryCount limit overlapping and repeated requests, and a
 * handler retries without encryption after a server error code 400.
 */
package com.meituan.android.common.locate.locator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.ble.BleScanManager;
import com.meituan.android.common.locate.cache.GearsCache;
import com.meituan.android.common.locate.controller.GeoController;
import com.meituan.android.common.locate.controller.LocatePointController;
import com.meituan.android.common.locate.locator.trigger.TriggerManager;
import com.meituan.android.common.locate.log.AlogStorage;
import com.meituan.android.common.locate.model.CellInfo;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.babel.CategoryConstant;
import com.meituan.android.common.locate.platform.babel.TimeMonitorContainer;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferErrorProvider;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.protocal.Extra;
import com.meituan.android.common.locate.provider.ApplicationInfos;
import com.meituan.android.common.locate.provider.ApplistProvider;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.ModuleTimeProvider;
import com.meituan.android.common.locate.provider.WifiInfoProviderV3;
import com.meituan.android.common.locate.remote.IGearsLocatorApi;
import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.meituan.android.common.locate.repo.request.GearsRequestBody;
import com.meituan.android.common.locate.repo.request.GearsRequestHeader;
import com.meituan.android.common.locate.repo.response.GearsResponseBody;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.reporter.WifiConfig;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MTDateUtils;
import com.meituan.android.common.locate.util.SimpleAsyncTask;
import com.meituan.android.common.locate.util.WifiUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network locator that runs its own requests one at a time through the posting flag. Call onStart
 * before results can flow and onStop to close the cache database and detach the Wi-Fi listener and
 * the triggers. Most failure paths deliver an MtLocation wrapped around the shared defaultLocation
 * with a distinct number, so callers get a location object rather than an exception; the
 * exceptions are the paths where the background task or requestLocation returns null.
 */
public class GearsLocatorV3 extends AbstractLocator implements WifiBroadcastListener {
    /**
     * Address used only by the OkHttp transport; the Retrofit transport calls methods on
     * IGearsLocatorApi and does not read this constant.
     */
    public static final String GEARS_URL = "https://gears.example/locate/v3/sdk/loc";
    public static final String TAG = "GearsLocator ";
    /**
     * Equals the literal 3 that handleJsonString sends and that GearHandler checks; it marks a
     * reply whose error code is 400 and leads to a retry through notifyChange(false).
     */
    public static final int DECODE_ERROR = 3;
    /**
     * Patch hook read by every PatchProxy.isSupport check in this class; when a patch claims a
     * method, accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor without a Looper argument, so it is bound to the looper of the
     * thread that built the locator, and it holds the locator only weakly.
     */
    public GearHandler myHandler;

    public Context context;
    public SharedPreferences sp;
    public ApplicationInfos applicationInfos;
    public CellInfoProvider cellInfoProvider;
    public WifiInfoProviderV3 wifiInfoProvider;
    public ApplistProvider applistProvider;
    public LocatePointController pointController;
    /**
     * Set at the start of post and cleared on the cache-hit, only-cache, parameter-failure and
     * decode-error paths and at the end of onPostExecute; notifyChange starts no new post while it
     * is true. Volatile because it is written on the background task thread and read on the thread
     * that calls notifyChange.
     */
    public volatile boolean posting;
    public TriggerManager triggerManager;
    /**
     * Local result cache: loaded in the constructor, closed in onStop, looked up with a request
     * record in doInBackground and written from onMtPostExecute.
     */
    public GearsCache mCache;
    /**
     * One parser instance reused for every reply, for regeo parsing and for trackSmooth in
     * onPostExecute.
     */
    public GearsResponseBody responseBody;
    /**
     * Counts posts started through notifyChange; once it reaches 5, further notifyChange calls are
     * ignored unless the master locator reports pending instant requests. onStop sets it back to
     * 0, and posts from onAutoLoc do not change it.
     */
    public int tryCount = 0;
    /**
     * Guards onStart and onStop so each runs its body once per start-stop cycle.
     */
    public boolean running;
    /**
     * Incremented once per post; the value becomes the reqId header and the postId of any
     * GearsInfo cached from that result.
     */
    public AtomicInteger postId = new AtomicInteger(0);
    /**
     * retrofit, mGearsLocatorApi and httpClient may each be null; requestLoc chooses its transport
     * from whichever of the proxy and the client exist.
     */
    public Retrofit retrofit;
    public IGearsLocatorApi mGearsLocatorApi;
    public OkHttpClient httpClient;
    /**
     * One instance built by getDefaultLocation and wrapped by every failure MtLocation in this
     * class, so they all share its extras bundle.
     */
    public Location defaultLocation;
    /**
     * City id from the constructor, added to both locate and regeo bodies by
     * GearsRequestBody.addResponseSupplement.
     */
    public int request_cityid = 0;

    /**
     * Reaches the locator only through a weak reference, so a queued message does not keep the
     * locator reachable; a message that arrives after the locator was collected is logged and
     * dropped.
     */
    static class GearHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<GearsLocatorV3> gearsLocatorWeakReference;

        public GearHandler(GearsLocatorV3 gearsLocator) {
            Object[] objArr = {gearsLocator};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba85620f6d08ec025c5ba87e99b516cf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba85620f6d08ec025c5ba87e99b516cf");
                return;
            }
            this.gearsLocatorWeakReference = new WeakReference<>(gearsLocator);
        }

        public void handleMessage(@NonNull Message msg) {
            Object[] objArr = {msg};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da76f39cd5a8cec0f67301281406db5b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "da76f39cd5a8cec0f67301281406db5b");
                return;
            }
            super.handleMessage(msg);
            GearsLocatorV3 gearsLocator = (GearsLocatorV3) this.gearsLocatorWeakReference.get();
            if (gearsLocator == null) {
                LogUtils.d("GearsLocator is null");
                LocateLogUtil.log2Logan(" gearslocatev3 GearHandler handleMessage locator == null ");
                return;
            }
            // Only DECODE_ERROR is acted on. It re-enters notifyChange with encrypt false, so the
            // next post sends the plain JSON body. notifyChange still applies its tryCount and
            // posting checks, so the retry is skipped when five tries are used up and no instant
            // requests are pending.
            if (msg.what == 3) {
                gearsLocator.notifyChange(false);
                LogUtils.d("decode error notifyChange");
            }
        }
    }

    /**
     * Builds the fallback location with an empty provider name and extras step 1 and type 1, the
     * same keys onPostExecute writes onto real results; its coordinates are left at the Location
     * defaults.
     */
    private Location getDefaultLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f268d87e7749abe5bbbea88d8ba388d9", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f268d87e7749abe5bbbea88d8ba388d9");
        }
        Location location = new Location("");
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("step", 1);
            bundle.putInt("type", 1);
            location.setExtras(bundle);
        } catch (Throwable e) {
            LogUtils.log(getClass(), e);
        }
        LocateLogUtil.log2Logan(" GearsLocatorV3::getDefaultLocation ");
        return location;
    }

    /**
     * The handler and the default location are created before any provider is touched, so later
     * failure paths always have defaultLocation to wrap. The API proxy is created only when the
     * Retrofit factory returned an instance, so mGearsLocatorApi can stay null, and requestLoc
     * then uses OkHttp instead. loadDB and initUUid run last, after the providers and preferences
     * are in place.
     */
    public GearsLocatorV3(Context context, OkHttpClient client, int itsCityId, int travel) {
        Object[] objArr = {context, client, new Integer(itsCityId), new Integer(travel)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5867adb1ee82166db5ff76392e9e6cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c5867adb1ee82166db5ff76392e9e6cc");
            return;
        }
        this.myHandler = new GearHandler(this);
        this.defaultLocation = getDefaultLocation();
        this.context = context;
        this.retrofit = MtRetrofitFactory.getMtLocateHttpsRetrofit();
        this.httpClient = client;
        this.request_cityid = itsCityId;
        this.sp = ConfigCenter.getSharePreference();
        this.applicationInfos = ApplicationInfos.getInstance(context);
        this.cellInfoProvider = CellInfoProvider.getSingleton(context);
        this.wifiInfoProvider = WifiInfoProviderV3.getSingleton(context);
        this.applistProvider = ApplistProvider.getInstance(context);
        this.pointController = LocatePointController.getInstance();
        this.triggerManager = new TriggerManager(context, this);
        this.mCache = new GearsCache(context);
        this.responseBody = new GearsResponseBody();
        GearsRequestBody.initTelephony(context);
        if (this.retrofit != null) {
            this.mGearsLocatorApi = (IGearsLocatorApi) this.retrofit.create(IGearsLocatorApi.class);
        }
        // doInBackground checks isInitDbFinish before any lookup, so posts made before loading
        // completes go straight to the network.
        this.mCache.loadDB();
        initUUid(this.sp);
        // Thirty seconds after construction the installed-app list is collected asynchronously on
        // FakeMainThread; auto-locate posts also trigger the same collection.
        FakeMainThread.getInstance().postDelay(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d190e984664bbe1b21d37c2ab8ee01c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d190e984664bbe1b21d37c2ab8ee01c");
                    return;
                }
                GearsLocatorV3.this.applistProvider.addAppListAsync();
            }
        }, 30000);
    }

    /**
     * A missing dependency does not stop start-up: the names of the null fields are logged (for
     * example " wifiInfo sp" when the Wi-Fi provider and the preferences are both null), a default
     * location tagged 8 is delivered, and the start sequence still runs. A call while already
     * running only logs. The return value is 1 on every path through the body.
     */
    public int onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05f6c8fb0a066ce1733de1b7854b4659", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05f6c8fb0a066ce1733de1b7854b4659")).intValue();
        }
        if (this.cellInfoProvider == null || this.wifiInfoProvider == null || this.sp == null || this.applicationInfos == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.cellInfoProvider == null ? " radioInfo" : "");
            sb.append(this.wifiInfoProvider == null ? " wifiInfo" : "");
            sb.append(this.sp == null ? " sp" : "");
            sb.append(this.applicationInfos == null ? " applicationInfo" : "");
            AlogStorage.wNormal("GearsLocator", "onStart", sb.toString());
            notifyLocatorMsg(new MtLocation(this.defaultLocation, 8));
        }
        // Triggers and the Wi-Fi listener are registered once per start, and the first
        // notifyChange(true) then requests an encrypted post, subject to the usual tryCount and
        // posting checks.
        if (!this.running) {
            LocateLogUtil.log2Logan(" GearsLocatorV3 onStart running  ");
            this.running = true;
            if (this.triggerManager != null) {
                this.triggerManager.onStart();
            }
            if (this.wifiInfoProvider != null) {
                this.wifiInfoProvider.addListener(this);
            }
            try {
                LogUtils.d("first onstart notifyChange");
                notifyChange(true);
            } catch (Throwable t) {
                LogUtils.log(getClass(), t);
                LocateLogUtil.log2Logan(" onStart exception = " + t.getMessage());
                notifyLocatorMsg(new MtLocation(this.defaultLocation, 8));
            }
        } else {
            LocateLogUtil.log2Logan(" GearsLocatorV3 onStart is running else");
        }
        return 1;
    }

    /**
     * Undoes onStart only when running. Resetting tryCount to 0 gives the next start five new
     * tries; the cache database is closed, and the Wi-Fi listener and the triggers are detached. A
     * call while stopped only logs.
     */
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f99f0bea7102a14b877ea4ceb3bc2987", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f99f0bea7102a14b877ea4ceb3bc2987");
            return;
        }
        LocateLogUtil.log2Logan(" GearsLocatorV3::onStop::running = " + this.running);
        if (this.running) {
            this.running = false;
            this.tryCount = 0;
            LogUtils.d("GearsLocator tryCount is 0");
            if (this.mCache != null) {
                this.mCache.closeDB();
            }
            if (this.wifiInfoProvider != null) {
                this.wifiInfoProvider.removeListener(this);
            }
            this.triggerManager.onStop();
            return;
        }
        LocateLogUtil.log2Logan(" GearsLocatorV3::onStop::running else ");
    }

    /**
     * Wi-Fi broadcast callback registered in onStart; it requests an encrypted post through
     * notifyChange, so the tryCount and posting limits apply.
     */
    public void onNotifyChange() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41c4455d322a30a2f560ec299dad6a8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41c4455d322a30a2f560ec299dad6a8b");
            return;
        }
        LogUtils.d("GearsLocator [wifi] notifyChange");
        LocateLogUtil.log2Logan(" gearslocatev3 onNotifyChange from wifi ");
        notifyChange(true);
    }

    /**
     * A signal change requests an encrypted post through the same notifyChange gate as the Wi-Fi
     * callback.
     */
    public void onSignalChange() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a941c7a230c33a0a8bc8777bd8365f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0a941c7a230c33a0a8bc8777bd8365f2");
        } else {
            notifyChange(true);
        }
    }

    /**
     * Calls post directly, so auto-locate bypasses both the tryCount limit and the posting check
     * and leaves tryCount unchanged. The post then skips the cache lookup, starts app-list
     * collection and sends nothing when no track points were added.
     */
    public void onAutoLoc() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f32de05d2dc0d3625485a38a40aa1083", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f32de05d2dc0d3625485a38a40aa1083");
        } else {
            post(true, true, false);
        }
    }

    /**
     * Reverse-geocodes a given location synchronously on the calling thread. It sends an encrypted
     * body holding that location and the city id; when the reply has code 200 and a data object,
     * parseGeoInfos writes the geo fields into the same Location object. Transport and JSON
     * exceptions propagate to the caller.
     */
    public void onRequestGeo(Location location) throws Exception {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bdcd4a5f8ea546b7ba805e0e9933e83e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bdcd4a5f8ea546b7ba805e0e9933e83e");
            return;
        }
        if (this.pointController == null) {
            this.pointController = LocatePointController.getInstance();
        }
        JSONObject jsonHolder = new JSONObject();
        GearsRequestBody.addLocationInfoForLocate(jsonHolder, location);
        GearsRequestBody.addResponseSupplement(jsonHolder, this.request_cityid);
        // Without a location key there is nothing to resolve, so the failure is reported and no
        // request is sent.
        if (!jsonHolder.has("location")) {
            SnifferErrorProvider.onRegeoFailed("no location key");
            return;
        }
        String responseString = "";
        // encrypt is fixed to true here. requestLoc returns either a Retrofit Response or an
        // okhttp3.Response depending on the API level and on which transport exists, hence the two
        // instanceof branches.
        Object response = requestLoc(true, this.mGearsLocatorApi, this.httpClient, jsonHolder);
        if (response != null) {
            if (response instanceof Response) {
                Response<ResponseBody> retrofitResponse = (Response<ResponseBody>) response;
                if (retrofitResponse.isSuccessful()) {
                    responseString = retrofitResponse.body().string();
                }
            } else if (response instanceof okhttp3.Response) {
                okhttp3.ResponseBody body = ((okhttp3.Response) response).body();
                if (body != null) {
                    responseString = body.string();
                }
            }
        }
        // responseString stays empty when no response came back, the Retrofit call was
        // unsuccessful or the OkHttp body was null; then nothing is parsed and addToGeo is not
        // called.
        if (!TextUtils.isEmpty(responseString)) {
            JSONObject rootJsonObject = new JSONObject(responseString);
            // optInt with -1 turns a missing or non-numeric code into the failure message "regeo
            // code error : -1".
            int code = rootJsonObject.optInt("code", -1);
            JSONObject dataJsonObject = null;
            if (code == 200 && rootJsonObject.has("data")) {
                dataJsonObject = rootJsonObject.getJSONObject("data");
                SnifferErrorProvider.onRegeoSuccess();
            } else {
                SnifferErrorProvider.onRegeoFailed("regeo code error : " + code);
            }
            if (this.responseBody != null && dataJsonObject != null) {
                this.responseBody.parseGeoInfos(location, dataJsonObject);
            }
            // Runs for any non-empty reply, even when the code was not 200; the location then
            // carries only the fields it already had.
            addToGeo(location);
        }
    }

    /**
     * Gate for trigger-driven posts: a post starts only when none is running and either the master
     * locator has instant requests pending or fewer than five tries were made. Example: with
     * instantCount 0 and tryCount 4, a call posts and raises tryCount to 5; the next call with
     * instantCount 0 does nothing until onStop resets the count. masterLocator is read directly,
     * so it must be set before any trigger fires.
     */
    private void notifyChange(boolean encrypt) {
        Object[] objArr = {new Byte(encrypt ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eddb37e5ebd9f42b5a686367bf64d083", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eddb37e5ebd9f42b5a686367bf64d083");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" notifyChange strategy tryCount:");
        sb.append(this.tryCount);
        sb.append(",instantCount:");
        sb.append(this.masterLocator.getInstantCount());
        sb.append(",posting:");
        sb.append(this.posting);
        LocateLogUtil.log2Logan(sb.toString());
        if (this.masterLocator.getInstantCount() > 0 || this.tryCount < 5) {
            if (!this.posting) {
                this.tryCount++;
                post(false, encrypt, false);
            }
        }
    }

    /**
     * Marks posting, sets the static GearsRequestBody.autoLoc to 1 or 0, records a timing tag and
     * runs the work on a SimpleAsyncTask through executeUrgently; doInBackground produces the
     * location and onPostExecute delivers it. isAutoLocate turns off the cache lookup and requires
     * track points, encrypt selects the encrypted body, and isOnlyCheckCache stops after a cache
     * miss without a network request.
     */
    private void post(final boolean isAutoLocate, final boolean encrypt, final boolean isOnlyCheckCache) {
        Object[] objArr = {new Byte(isAutoLocate ? (byte) 1 : 0), new Byte(encrypt ? (byte) 1 : 0), new Byte(isOnlyCheckCache ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6fbacc3ebe1b2a39eaf6124d26e7ff6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c6fbacc3ebe1b2a39eaf6124d26e7ff6");
            return;
        }
        this.posting = true;
        StringBuilder sb = new StringBuilder();
        sb.append(" GearsLocatorV3::isAutoLocate=");
        sb.append(isAutoLocate);
        LocateLogUtil.log2Logan(sb.toString());
        if (isAutoLocate) {
            GearsRequestBody.autoLoc = 1;
        } else {
            GearsRequestBody.autoLoc = 0;
        }
        TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate").record(new CategoryConstant.GearLocate().endTag(), String.valueOf(System.currentTimeMillis()));
        new SimpleAsyncTask<Location>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Each task takes its own number from postId when the task object is created, before
            // the background work runs.
            int id = GearsLocatorV3.this.postId.addAndGet(1);
            // Filled on the background thread and read again in onPostExecute and onMtPostExecute,
            // so the extras and the cache entry refer to the scan snapshot captured for this
            // request.
            RequestRecord r = null;

            @SuppressLint({"NewApi"})
            public Location doInBackground(Void... params) {
                Object[] objArr = {params};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62784e474d9516bc016213e085215c01", 4611686018427387904L)) {
                    return (Location) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62784e474d9516bc016213e085215c01");
                }
                LogUtils.d("GearsLocator post isAutoLocate" + isAutoLocate);
                TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate").record(CategoryConstant.FirstLocate.sGpsLocate.startTag(), String.valueOf(System.currentTimeMillis()));
                this.r = GearsLocatorV3.this.getRequestRecord();
                // The static header fields are overwritten for each request: id is the current
                // time in milliseconds and reqId is this task's number, for example "7" for the
                // seventh post.
                GearsRequestHeader.id = String.valueOf(System.currentTimeMillis());
                GearsRequestHeader.reqId = String.valueOf(this.id);
                Location cachedLocation = null;
                try {
                    // The cache is consulted only for trigger-driven posts and only once the
                    // database finished loading; a lookup that throws is logged and treated as a
                    // miss.
                    if (!isAutoLocate && GearsLocatorV3.this.mCache.isInitDbFinish()) {
                        cachedLocation = GearsLocatorV3.this.mCache.getValidCachedLocation(this.r);
                    }
                } catch (Throwable t) {
                    LocateLogUtil.log2Logan(" GearsLocatorV3::doInBackground::Throwable t = " + t.getMessage());
                    LogUtils.log(t);
                }
                // Auto-locate starts another asynchronous app-list collection, in addition to the
                // delayed one scheduled by the constructor.
                if (isAutoLocate) {
                    GearsLocatorV3.this.applistProvider.addAppListAsync();
                }
                // A cache hit returns without a network request and is wrapped with 0; posting is
                // cleared here and again in onPostExecute.
                if (cachedLocation != null) {
                    LogUtils.d("GearsLocator notify Valid Cached");
                    SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("gears_location_hit_cache", "success"));
                    GearsLocatorV3.this.posting = false;
                    LocateLogUtil.log2Logan("locatesdk return mtlocation from cachedLocation v3");
                    return new MtLocation(cachedLocation, 0);
                }
                SnifferPreProcessReport.snifferError(new SnifferReporter.SnifferModel("gears_location_hit_cache", "failed"));
                // With isOnlyCheckCache a miss ends the task: interruptAsyncTask is called and
                // null is returned, so no request is sent.
                if (isOnlyCheckCache) {
                    interruptAsyncTask();
                    GearsLocatorV3.this.posting = false;
                    LocateLogUtil.log2Logan(" isOnlyCheckCache ");
                    return null;
                }
                // Lack of connectivity is only logged; the body is still built and the request
                // still sent.
                if (!LocationUtils.isNetworkConnected(GearsLocatorV3.this.context)) {
                    LogUtils.d("network unconnected!");
                    AlogStorage.wNormal("GearsLocator", "doInBackground", "network unconnected, but still continue networking");
                }
                // The body is assembled in this order: device info, last and track points, Wi-Fi
                // and cell data drawn from the request record, extras carrying the Wi-Fi strategy
                // flag, then BLE beacons. An exception in any of these steps clears posting and
                // ends the post with a default location tagged 2.
                JSONObject jsonObject = new JSONObject();
                try {
                    GearsRequestBody.addDeviceInfoForLocate(jsonObject);
                    GearsLocatorV3.this.pointController.addLastPointsForLocate(jsonObject);
                    GearsLocatorV3.this.pointController.addTrackPointsForLocate(jsonObject);
                    GearsLocatorV3.this.wifiInfoProvider.addWifiInfoForLocate(jsonObject, this.r);
                    GearsLocatorV3.this.cellInfoProvider.addCellInfoForLocate(jsonObject, this.r);
                    Extra extra = new Extra();
                    extra.isNewStrategy = WifiConfig.getInstance(GearsLocatorV3.this.context).isNewWifiStrategy();
                    jsonObject.put("extras", extra.toJson());
                    jsonObject.put("beacons", BleScanManager.getInstance().getBeaconJsonArray("post"));
                } catch (Throwable e) {
                    GearsLocatorV3.this.posting = false;
                    LogUtils.log(getClass(), e);
                    AlogStorage.wThrowable("GearsLocator", "doInBackground", e);
                    LocationUtils.addLocErrorInfo("get parameters exception: " + e.getMessage());
                    LocateLogUtil.log2Logan(" isAutoLocate but have no track points throwable e=" + e.getMessage());
                    return new MtLocation(GearsLocatorV3.this.defaultLocation, 2);
                }
                // Auto-locate requires the track_points key; without it the task returns null and
                // no request is sent.
                if (isAutoLocate && !jsonObject.has("track_points")) {
                    LocateLogUtil.log2Logan(" isAutoLocate but have no track points ");
                    return null;
                }
                GearsRequestBody.addResponseSupplement(jsonObject, GearsLocatorV3.this.request_cityid);
                // The request is sent only when the body has a wifi_towers or cell_towers key. A
                // body holding only device info and track points fails this check, has its
                // contents recorded, and gets a default location tagged 1.
                if (!GearsLocatorV3.this.checkHolderHasSignal(jsonObject)) {
                    LogUtils.d("error: no hasRadioInfo or hasWifiInfo,so no request");
                    SnifferErrorProvider.appendError("no request", 1);
                    LocationUtils.addLocErrorInfo("no radioInfo and wifiInfo");
                    LocationUtils.recordHolderHasSignal(jsonObject);
                    LocateLogUtil.log2Logan(" no radioInfo and wifiInfo ");
                    return new MtLocation(GearsLocatorV3.this.defaultLocation, 1);
                }
                // Runs the network request synchronously on this background thread; the result is
                // a parsed location, a tagged default location or null.
                return GearsLocatorV3.this.requestLocation(encrypt, GearsLocatorV3.this.mGearsLocatorApi, GearsLocatorV3.this.httpClient, jsonObject);
            }

            // For a location that passes LocationUtils.locCorrect, it makes sure an extras bundle
            // exists, sets step and type to 1, and smooths the track through the response parser.
            // Every result, including null or a tagged default, is logged, delivered through
            // notifyLocatorMsg and handed to onMtPostExecute, and posting is cleared last.
            public void onPostExecute(Location location) {
                Object[] objArr = {location};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f7cc3a429d0d98f32353ed5770512c4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f7cc3a429d0d98f32353ed5770512c4");
                    return;
                }
                if (LocationUtils.locCorrect(location)) {
                    try {
                        Bundle reserved = location.getExtras();
                        if (reserved == null) {
                            reserved = new Bundle();
                            location.setExtras(reserved);
                        }
                        reserved.putInt("step", 1);
                        reserved.putInt("type", 1);
                        // An empty from extra marks a new network result: it is labelled post and
                        // stamped with the delivery time, the sorted scan list and the connected
                        // Wi-Fi from this request's record. Results that already carry a from
                        // value keep it, and onMtPostExecute caches only results labelled post.
                        if (TextUtils.isEmpty(reserved.getString("from"))) {
                            reserved.putString("from", "post");
                            reserved.putLong("time_got_location", System.currentTimeMillis());
                            // The cast expects getSortedWifis to return an ArrayList; when no
                            // scans were captured the sorted list is null and null is stored.
                            reserved.putParcelableArrayList("wifiInfo", (ArrayList) this.r.getSortedWifiScanResult());
                            reserved.putParcelable("connectWifi", this.r.getConnectedWifis());
                        }
                        if (GearsLocatorV3.this.responseBody != null) {
                            GearsLocatorV3.this.responseBody.trackSmooth(location);
                        }
                    } catch (Throwable t) {
                        LogUtils.log(getClass(), t);
                    }
                } else {
                    LocateLogUtil.log2Logan(" GearsLocatorV3::onPostExcete::location uncorrect ");
                }
                LocateLogUtil.logPoint2Logan(location, "gearslocatorv3", null);
                // The caller receives the location before any point storage or cache write
                // happens, because those run later on the worker pool.
                GearsLocatorV3.this.notifyLocatorMsg(location);
                GearsLocatorV3.this.onMtPostExecute(location, this.r, this.id);
                GearsLocatorV3.this.posting = false;
            }

            public void onPostException(Throwable throwable) {
                Object[] objArr = {throwable};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d58d5f943b2b6f1bcdb84dd355c8bd8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d58d5f943b2b6f1bcdb84dd355c8bd8");
                    return;
                }
                LocateLogUtil.log2Logan(" GearsLocatorV3::onPostException:: ");
            }
        }.executeUrgently();
        LogUtils.d("GearsLocator networkType:" + LocationUtils.getNetworkType(this.context));
    }

    /**
     * Post-processing for a delivered result, skipped when latitude and longitude are not valid.
     * On the worker pool it stores the point with its gpslat, gpslng and fromWhere extras, caches
     * results labelled post together with this request's sorted scans and cells, and passes the
     * location to geohash handling.
     */
    private void onMtPostExecute(final Location location, final RequestRecord r, final int id) {
        Object[] objArr = {location, r, new Integer(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d17926f7918e1391fa72077ff9116282", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d17926f7918e1391fa72077ff9116282");
        } else if (!LocationUtils.isValidLatLon(location)) {
            LocateLogUtil.log2Logan(" GearsLocatorV3::onMtPostExecute:: location invalide ");
        } else {
            LocateThreadPool.getInstance().submit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce27685aaf0090c114cdab9f26f0cc5d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce27685aaf0090c114cdab9f26f0cc5d");
                        return;
                    }
                    // Without extras, from stays empty, so the location is neither stored as a
                    // point nor cached, but it still reaches addToGeo.
                    Bundle extras = location.getExtras();
                    String from = "";
                    if (extras != null) {
                        from = extras.getString("from");
                        GearsLocatorV3.this.pointController.storePoint(new LocatePoint.GearsPoint(location.getTime(), extras.getDouble("gpslat"), extras.getDouble("gpslng"), location.getAccuracy(), extras.getString("fromWhere")));
                    }
                    if ("post".equals(from)) {
                        LogUtils.d("GearsLocator is post,do add to cache:" + from);
                        // ScanResult.class tells GearsInfo to convert the platform scan results
                        // into MyScanResult entries; id links the entry to the post that produced
                        // it.
                        GearsInfo gearsInfo = new GearsInfo(id, r.getSortedWifiScanResult(), r.getCellInfos(), ScanResult.class);
                        gearsInfo.setLocation(location);
                        GearsLocatorV3.this.addToCache(gearsInfo, r);
                    } else {
                        LogUtils.d("GearsLocator is from db,do not add to cache:" + from);
                    }
                    GearsLocatorV3.this.addToGeo(location);
                    AlogStorage.wNormal("GearsLocator", "onMtPostExecute", "cell id is : " + r.cellID + " wifi id is : " + r.wifiID);
                }
            });
        }
    }

    /**
     * Both network results and regeo results reach GeoController by this one path, using this
     * locator's context.
     */
    private void addToGeo(Location location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db3fe29d2f7a18ef64103ee64645c230", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db3fe29d2f7a18ef64103ee64645c230");
        } else {
            GeoController.addGeoHashFromGears(this.context, location);
        }
    }

    /**
     * Captures one snapshot of the radio environment for a request. Each provider read sits in its
     * own try block, so a failure leaves only that field at its default (null, false or 0) while
     * the rest are still filled. Example: if getWifiInfos returns null, the size check throws
     * inside its try, rawWifiScanResult stays null, and the cell data, ids and connection state
     * are still read.
     */
    public RequestRecord getRequestRecord() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97286eba5b1f1b23b3b58b81784b591a", 4611686018427387904L)) {
            return (RequestRecord) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "97286eba5b1f1b23b3b58b81784b591a");
        }
        RequestRecord r = new RequestRecord();
        try {
            r.cellInfos = this.cellInfoProvider.getCellInfos();
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        try {
            r.rawWifiScanResult = this.wifiInfoProvider.getWifiInfos();
            if (r.rawWifiScanResult.size() == 0) {
                LogUtils.d("GearsLocator requestRecord.rawWifiScanResult.size() == 0");
            }
        } catch (Throwable t) {
            LocateLogUtil.log2Logan(" GearsLocatorV3:: Throwable t = " + t.getMessage());
            LogUtils.log(t);
        }
        try {
            r.mccmnc = this.cellInfoProvider.getMccMnc();
        } catch (Throwable t2) {
            LogUtils.log(t2);
        }
        try {
            r.connectedWifis = this.wifiInfoProvider.getConnectedWifiInfo();
        } catch (Throwable t3) {
            LogUtils.log(t3);
        }
        try {
            r.isWifiConnected = WifiUtils.wifiConnected(this.context);
        } catch (Throwable t4) {
            LogUtils.log(t4);
        }
        try {
            r.cellID = this.cellInfoProvider.getCellID();
        } catch (Throwable t5) {
            LogUtils.log(t5);
        }
        try {
            r.wifiID = this.wifiInfoProvider.getWifiID();
        } catch (Throwable t6) {
            LogUtils.log(t6);
        }
        return r;
    }

    /**
     * Hands the record and the converted entry to GearsCache.updateCache; its only caller is the
     * worker task in onMtPostExecute, and only for results labelled post.
     */
    private void addToCache(GearsInfo gearsInfo, RequestRecord requestRecord) {
        Object[] objArr = {gearsInfo, requestRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3b4ba4acf71057de5d1e4bb2a013880", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d3b4ba4acf71057de5d1e4bb2a013880");
            return;
        }
        LogUtils.d(TAG + "addToCache");
        this.mCache.updateCache(requestRecord, gearsInfo);
    }

    /**
     * Turns the raw response into a location. Transport failures become default locations: a
     * SocketException is tagged 10 and any other throwable 3, and each is also appended to the
     * error sniffer and the locate error info. An unsuccessful Retrofit reply gives 5; a
     * successful Retrofit reply, or any OkHttp body whatever its status, is parsed by
     * handleJsonString. A null response or a null OkHttp body yields null, and an exception while
     * reading the body gives 5.
     */
    private Location requestLocation(boolean encrypt, IGearsLocatorApi locatorApi, OkHttpClient okHttpClient, JSONObject jsonHolder) {
        Object[] objArr = {new Byte(encrypt ? (byte) 1 : 0), locatorApi, okHttpClient, jsonHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68996c65d68bf2b0c01468c829aeaef4", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "68996c65d68bf2b0c01468c829aeaef4");
        }
        Object response;
        Location location = null;
        try {
            AlogStorage.wNormal("GearsLocator", "requestLocation", "request location start : " + MTDateUtils.mYearMonthDayHMS.format(new Date()));
            response = requestLoc(encrypt, locatorApi, okHttpClient, jsonHolder);
        } catch (SocketException e) {
            LogUtils.d(TAG + "http operator Hijack: " + e.getMessage());
            SnifferErrorProvider.appendError("retrofit socketException " + e.getMessage(), 10);
            LocationUtils.addLocErrorInfo("retrofit socketException " + e.getMessage());
            LocateLogUtil.log2Logan("locatesdk requestlocation socketexception socketException se=" + e.getMessage());
            return new MtLocation(this.defaultLocation, 10);
        } catch (Throwable t) {
            LogUtils.log(t);
            LogUtils.d(TAG + "retrofit request error: " + t.getMessage());
            SnifferErrorProvider.appendError("retrofit request error " + t.getMessage(), 3);
            LocationUtils.addLocErrorInfo("retrofit request error " + t.getMessage());
            LocateLogUtil.log2Logan("locatesdk requestlocation throwable" + t.getMessage());
            return new MtLocation(this.defaultLocation, 3);
        }
        try {
            if (response != null) {
                if (response instanceof Response) {
                    Response<ResponseBody> retrofitResponse = (Response<ResponseBody>) response;
                    if (retrofitResponse.isSuccessful()) {
                        location = onResponseGot(retrofitResponse);
                    } else {
                        LogUtils.d(TAG + "retrofit response failed");
                        SnifferErrorProvider.appendError("retrofit response fail " + retrofitResponse.message(), 5);
                        LocationUtils.addLocErrorInfo("retrofit response fail " + retrofitResponse.message());
                        location = new MtLocation(this.defaultLocation, 5);
                    }
                } else if (response instanceof okhttp3.Response) {
                    okhttp3.ResponseBody body = ((okhttp3.Response) response).body();
                    if (body != null) {
                        location = handleJsonString(body.string());
                    }
                }
            } else {
                LocateLogUtil.log2Logan(" response is null ");
            }
            if (location == null) {
                LocateLogUtil.log2Logan(" location is null after request from sever ");
            }
        } catch (Exception e) {
            location = new MtLocation(this.defaultLocation, 5);
            LogUtils.log(e);
        }
        return location;
    }

    /**
     * Serialises the holder once, encrypts it only when encrypt is set, then picks a transport. On
     * API level 23 it uses OkHttp: the given client, or a new OkHttpClient when none was given and
     * an API proxy exists; with neither, no request is made and null comes back. On other levels
     * Retrofit is used when the proxy exists, otherwise OkHttp with the given client. The result
     * type is generic, and callers tell the two response kinds apart with instanceof.
     */
    private static <T> T requestLoc(boolean encrypt, IGearsLocatorApi locatorApi, OkHttpClient okHttpClient, JSONObject jsonHolder) throws Exception {
        Object[] objArr = {new Byte(encrypt ? (byte) 1 : 0), locatorApi, okHttpClient, jsonHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a52491b232cffbada1a1d27e2b5f9970", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a52491b232cffbada1a1d27e2b5f9970");
        }
        String holder = jsonHolder.toString();
        LogUtils.d("V3 holder string: " + holder);
        // encryptStr stays null for plain requests; both transports also send the plain body when
        // encryption returned null.
        byte[] encryptStr = encrypt ? LocationUtils.encryptRequestStrV3(holder) : null;
        Object response = null;
        if (Build.VERSION.SDK_INT == 23) {
            if (okHttpClient == null) {
                if (locatorApi != null) {
                    response = requestWithOkHttp(encrypt, new OkHttpClient(), jsonHolder, encryptStr);
                }
            } else {
                response = requestWithOkHttp(encrypt, okHttpClient, jsonHolder, encryptStr);
            }
        } else if (locatorApi != null) {
            response = requestWithRetrofit(encrypt, locatorApi, jsonHolder, encryptStr);
        } else {
            response = requestWithOkHttp(encrypt, okHttpClient, jsonHolder, encryptStr);
        }
        LocateLogUtil.log2Logan(" requestLoc ");
        AlogStorage.wNormal("GearsLocator", "requestLocation", "request location end : " + MTDateUtils.mYearMonthDayHMS.format(new Date()));
        return (T) response;
    }

    /**
     * Builds a text/plain body and executes it synchronously: the encrypted bytes go through
     * sendWithGzipped, and the plain JSON bytes go through sendWithPlain when encrypt is off or
     * encryption returned null. The cost tag covers building plus executing, while
     * type_network_time covers only the execute call; for example start 1000, s 1002, e 1250
     * records 250 and 248.
     */
    private static Response<ResponseBody> requestWithRetrofit(boolean encrypt, IGearsLocatorApi locatorApi, JSONObject jsonHolder, byte[] encryptStr) throws Exception {
        Object[] objArr = {new Byte(encrypt ? (byte) 1 : 0), locatorApi, jsonHolder, encryptStr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "377c56aac4a1a985d8ffb52b5ba9053f", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "377c56aac4a1a985d8ffb52b5ba9053f");
        }
        String holder = jsonHolder.toString();
        long start = System.currentTimeMillis();
        Call<ResponseBody> call = (!encrypt || encryptStr == null) ? locatorApi.sendWithPlain(RequestBodyBuilder.build(holder.getBytes(), "text/plain")) : locatorApi.sendWithGzipped(RequestBodyBuilder.build(encryptStr, "text/plain"));
        long s = System.currentTimeMillis();
        Response<ResponseBody> execute = call.execute();
        long e = System.currentTimeMillis();
        TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate").record(new CategoryConstant.GearLocate().costTag(), String.valueOf(e - start));
        ModuleTimeProvider.getInstance().notifyResult("type_network_time", e - s);
        return execute;
    }

    /**
     * Posts to GEARS_URL with media type application/json. The encrypted variant sends the bytes
     * with the headers X-Request-Encrypt 1 and Content-Encoding gzip, and the plain variant sends
     * the JSON text; both add user info headers through GearsRequestHeader. The call is
     * synchronous, and timings are recorded as in requestWithRetrofit, except that the cost uses a
     * new clock reading taken after the call.
     */
    private static okhttp3.Response requestWithOkHttp(boolean encrypt, OkHttpClient client, JSONObject jsonHolder, byte[] encryptStr) throws Exception {
        Object[] objArr = {new Byte(encrypt ? (byte) 1 : 0), client, jsonHolder, encryptStr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "84e0abc9c0d4cf5fed83698ecb4dbebe", 4611686018427387904L)) {
            return (okhttp3.Response) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "84e0abc9c0d4cf5fed83698ecb4dbebe");
        }
        MediaType JSON = MediaType.parse("application/json");
        long start = System.currentTimeMillis();
        Request request;
        if (encrypt && encryptStr != null) {
            Request.Builder builder = new Request.Builder().url(GEARS_URL).post(RequestBody.create(JSON, encryptStr)).addHeader("X-Request-Encrypt", "1").addHeader("Content-Encoding", "gzip");
            GearsRequestHeader.addUserInfoInRequestBuilder(builder);
            request = builder.build();
        } else {
            Request.Builder builder2 = new Request.Builder().url(GEARS_URL).post(RequestBody.create(JSON, jsonHolder.toString()));
            GearsRequestHeader.addUserInfoInRequestBuilder(builder2);
            request = builder2.build();
        }
        long s = System.currentTimeMillis();
        okhttp3.Response execute = client.newCall(request).execute();
        long e = System.currentTimeMillis();
        TimeMonitorContainer.getInstance().getTimeMonitor("locator_first_locate").record(new CategoryConstant.GearLocate().costTag(), String.valueOf(System.currentTimeMillis() - start));
        ModuleTimeProvider.getInstance().notifyResult("type_network_time", e - s);
        return execute;
    }

    /**
     * Parses the service reply. A code other than 200 or a missing data object gives a default
     * location tagged 5. Otherwise the location object is parsed into a new Location with provider
     * gears, geo and real-time fields are added once that Location exists, the parse time is
     * reported, and the result is wrapped with 0. A JSON error at the top level gives 4 and may
     * queue an unencrypted retry; any other throwable gives 7.
     */
    private Location handleJsonString(String jsonString) {
        JSONObject dataJsonObject;
        Object[] objArr = {jsonString};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc45caea592ce1babbffb7919f953046", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc45caea592ce1babbffb7919f953046");
        }
        try {
            LogUtils.d("response str is: " + jsonString);
            long start = System.currentTimeMillis();
            JSONObject rootJsonObject = new JSONObject(jsonString);
            // getInt throws when code is missing, which sends the reply to the JSONException
            // branch; a body such as {"error":{"code":400}} takes that route and queues the retry.
            int code = rootJsonObject.getInt("code");
            if (code != 200) {
                SnifferErrorProvider.appendError("server error or auth failedstatusCode: " + code, 5);
                LocationUtils.markErrorInfo(rootJsonObject);
                return new MtLocation(this.defaultLocation, 5);
            }
            if (rootJsonObject.has("data")) {
                dataJsonObject = rootJsonObject.getJSONObject("data");
            } else {
                dataJsonObject = null;
            }
            if (dataJsonObject == null) {
                SnifferErrorProvider.appendError("data is nullstatusCode: " + code, 5);
                LocateLogUtil.log2Logan(" GearsLocatorV3 handleJsonString data == null");
                return new MtLocation(this.defaultLocation, 5);
            }
            Location locationFromData = null;
            // If reading the location object throws, locationFromData is still null, so the geo
            // and real-time parsing below are skipped.
            try {
                if (dataJsonObject.has("location") && this.responseBody != null) {
                    JSONObject locationJsonObject = dataJsonObject.getJSONObject("location");
                    locationFromData = new Location("gears");
                    this.responseBody.parseLocation(locationFromData, locationJsonObject);
                }
            } catch (JSONException e) {
                LocateLogUtil.log2Logan(" handleJsonString exception ex= " + e.getMessage());
                SnifferErrorProvider.appendError("parse serve location exception : " + e.getMessage());
                LogUtils.log(e);
            }
            if (!(locationFromData == null || this.responseBody == null)) {
                this.responseBody.parseGeoInfos(locationFromData, dataJsonObject);
                this.responseBody.parseRealTime(locationFromData, dataJsonObject);
            }
            long end = System.currentTimeMillis();
            ModuleTimeProvider.getInstance().notifyResult("type_json_parse_time", end - start);
            return new MtLocation(locationFromData, 0);
        } catch (JSONException e) {
            LocateLogUtil.log2Logan(" GearsLocatorV3::handleJsonString: JsonException e = " + e.getMessage());
            LogUtils.d("Gears Locator handle response JsonException : " + e.getMessage());
            SnifferErrorProvider.appendError("handle response JsonException" + e.getMessage() + jsonString, 4);
            try {
                if (new JSONObject(jsonString).getJSONObject("error").getInt("code") == 400) {
                    AlogStorage.wNormal("GearsLocator", "handleJsonString", "decode error response:" + jsonString);
                    this.posting = false;
                    this.myHandler.sendEmptyMessage(3);
                    LocateLogUtil.log2Logan(" handleJsonString error.getInt(code) == 400 ");
                }
            } catch (Exception ex) {
                LocateLogUtil.log2Logan(" GearsLocatorV3 handleJsonString exception= " + ex.getMessage());
                AlogStorage.wThrowable("GearsLocator", "handleJsonString", ex);
                LogUtils.d("Gears handle JSONException exception: " + ex.getMessage() + "response:" + jsonString);
            }
            return new MtLocation(this.defaultLocation, 4);
        } catch (Throwable t) {
            LocateLogUtil.log2Logan("GearsLocatorV3 handleJsonString Throwable e = " + t.getMessage());
            LogUtils.d("Gears Locator handle response exception " + t.getMessage());
            SnifferErrorProvider.appendError("handle response error" + t.getMessage() + jsonString, 7);
            return new MtLocation(this.defaultLocation, 7);
        }
    }

    /**
     * True when the body has a wifi_towers or cell_towers key and false for a null holder. The
     * values are not inspected, so an empty array under either key still counts as signal.
     */
    private boolean checkHolderHasSignal(JSONObject jsonHolder) {
        Object[] objArr = {jsonHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97726156a21ca758c351821b98cb0aff", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "97726156a21ca758c351821b98cb0aff")).booleanValue();
        } else if (jsonHolder == null) {
            return false;
        } else {
            return jsonHolder.has("wifi_towers") || jsonHolder.has("cell_towers");
        }
    }

    /**
     * Reached only for successful Retrofit replies; it reads the whole body as a string and parses
     * it the same way as an OkHttp reply.
     */
    private Location onResponseGot(Response<ResponseBody> response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94a11952450bc43e70173d5e465d807b", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "94a11952450bc43e70173d5e465d807b");
        }
        return handleJsonString(response.body().string());
    }

    /**
     * Stores a random UUID under the uuid preference key only when the stored value is empty, so
     * an existing id is kept across restarts; apply writes asynchronously. If generation or
     * storage throws, a default location tagged 8 is delivered.
     */
    private void initUUid(SharedPreferences preferences) {
        Object[] objArr = {preferences};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb5e222c8a7e23d8a56a87fc40956ab5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cb5e222c8a7e23d8a56a87fc40956ab5");
            return;
        }
        if (TextUtils.isEmpty(preferences.getString("uuid", ""))) {
            try {
                String uuid = UUID.randomUUID().toString();
                LogUtils.d("uuid has been generated: " + uuid);
                preferences.edit().putString("uuid", uuid).apply();
                return;
            } catch (Exception e) {
                LogUtils.log(getClass(), e);
                notifyLocatorMsg(new MtLocation(this.defaultLocation, 8));
                return;
            }
        }
        LocateLogUtil.log2Logan(" GearsLocatorV3:: initUUid uuid is empty ");
    }

    /**
     * Cache entry built from a network result: the post id, a copied Wi-Fi list of MyScanResult
     * values, the cell list as given, and the location set afterwards through setLocation.
     */
    public static class GearsInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<CellInfo> cell;
        public Location location;
        public int postId;
        public List<MyScanResult> wifi;

        /**
         * Holds the four scan fields kept in the cache, independent of the platform ScanResult
         * class.
         */
        public static class MyScanResult {
            public static ChangeQuickRedirect changeQuickRedirect;
            public String BSSID;
            public String SSID;
            public int frequency;
            public int level;

            public MyScanResult(String SSID, String BSSID, int level, int frequency) {
                Object[] objArr = {SSID, BSSID, new Integer(level), new Integer(frequency)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01808b4e6de760d01f0772db344f14e1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "01808b4e6de760d01f0772db344f14e1");
                    return;
                }
                this.SSID = SSID;
                this.BSSID = BSSID;
                this.level = level;
                this.frequency = frequency;
            }
        }

        /**
         * The class argument decides how list is read. ScanResult.class converts each platform
         * result and takes the SSID from WifiUtils.getRightSsid; MyScanResult.class copies each
         * entry field by field; any other class, or a null list, leaves wifi empty. The cell list
         * keeps the same reference rather than a copy.
         */
        public <T> GearsInfo(int postId, List<T> list, List<CellInfo> cell, Class c) {
            Object[] objArr = {new Integer(postId), list, cell, c};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57363e4968fb7dcab007b6334c118eba", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57363e4968fb7dcab007b6334c118eba");
                return;
            }
            this.postId = postId;
            this.wifi = new ArrayList<>();
            if (ScanResult.class == c && list != null) {
                for (ScanResult scanResult : (List<ScanResult>) (List) list) {
                    String rightSsid = WifiUtils.getRightSsid(scanResult);
                    this.wifi.add(new MyScanResult(rightSsid, scanResult.BSSID, scanResult.level, scanResult.frequency));
                }
            }
            if (MyScanResult.class == c && list != null) {
                for (T item : list) {
                    MyScanResult scan = (MyScanResult) item;
                    this.wifi.add(new MyScanResult(scan.SSID, scan.BSSID, scan.level, scan.frequency));
                }
            }
            this.cell = cell;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public Location getLocation() {
            return this.location;
        }

        public int getPostId() {
            return this.postId;
        }

        /**
         * Replaces the Wi-Fi list with one built from platform results; unlike the constructor it
         * takes SSID straight from each ScanResult. A null list throws in the loop.
         */
        public void setWifi(List<ScanResult> scanResults) {
            Object[] objArr = {scanResults};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7cbdf3c8db5423dca2facb76aa130976", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7cbdf3c8db5423dca2facb76aa130976");
                return;
            }
            List<MyScanResult> scans = new ArrayList<>();
            for (ScanResult scanResult : scanResults) {
                scans.add(new MyScanResult(scanResult.SSID, scanResult.BSSID, scanResult.level, scanResult.frequency));
            }
            this.wifi = scans;
        }

        public List<MyScanResult> getWifi() {
            return this.wifi;
        }

        public List<CellInfo> getCell() {
            return this.cell;
        }
    }

    /**
     * Snapshot of the radio environment for one request, filled by getRequestRecord and read by
     * the body builders, onPostExecute and the cache. Raw scans are copied under a lock on the
     * class object, which every instance shares.
     */
    public static class RequestRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * cellID and wifiID are read from the providers and logged with each delivered result in
         * onMtPostExecute.
         */
        public long cellID;
        public List<CellInfo> cellInfos;
        public WifiInfo connectedWifis;
        public boolean isWifiConnected;
        public String[] mccmnc;
        public List<ScanResult> rawWifiScanResult;
        public List<ScanResult> sortedWifiScanResult;
        public long wifiID;

        public boolean isWifiConnected() {
            return this.isWifiConnected;
        }

        public WifiInfo getConnectedWifis() {
            return this.connectedWifis;
        }

        /**
         * Returns a new copy, or an empty list when none was captured, so callers can change the
         * result without touching the record.
         */
        public List<ScanResult> getRawWifiScanResult() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f27e9d57b0a4630994fd14d32e29329f", 4611686018427387904L)) {
                return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f27e9d57b0a4630994fd14d32e29329f");
            }
            synchronized (RequestRecord.class) {
                if (this.rawWifiScanResult != null) {
                    return new ArrayList(this.rawWifiScanResult);
                }
                return new ArrayList();
            }
        }

        /**
         * Stores a copy of list, or an empty list for null, under the same class-level lock as the
         * getter; sortedWifiScanResult is left as it was.
         */
        public void setRawWifiScanResult(List<ScanResult> list) {
            Object[] objArr = {list};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93ed7ff0aff84c82eaf5b61df2465321", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "93ed7ff0aff84c82eaf5b61df2465321");
                return;
            }
            synchronized (RequestRecord.class) {
                if (list != null) {
                    this.rawWifiScanResult = new ArrayList(list);
                } else {
                    this.rawWifiScanResult = new ArrayList();
                }
            }
        }

        public List<CellInfo> getCellInfos() {
            return this.cellInfos;
        }

        public String[] getMccmnc() {
            return this.mccmnc;
        }

        /**
         * Computes the sorted list once and keeps it: the first call with a non-empty raw list
         * stores the result of WifiInfoProviderV3.getSortedWifis, and later calls return that
         * stored list even if the raw list has been replaced since. With a null or empty raw list
         * it returns null, and the next call tries again.
         */
        public List<ScanResult> getSortedWifiScanResult() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "238b260f0749d7968d28624d9ab3aeae", 4611686018427387904L)) {
                return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "238b260f0749d7968d28624d9ab3aeae");
            }
            if (this.sortedWifiScanResult != null) {
                return this.sortedWifiScanResult;
            }
            if (this.rawWifiScanResult != null && !this.rawWifiScanResult.isEmpty()) {
                this.sortedWifiScanResult = WifiInfoProviderV3.getSortedWifis(this.rawWifiScanResult);
            }
            return this.sortedWifiScanResult;
        }
    }
}
