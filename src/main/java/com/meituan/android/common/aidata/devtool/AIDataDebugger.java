/*
 * Runs a remote debugging session for the AIData SDK over a DevToolWebSocket, with one shared
 * instance of this class acting as the socket's listener. connect() builds the socket from a URL,
 * and the socket callbacks move the session through its states. On connection the class sends
 * device info, saves the current horn configuration text and resource maps, and wraps the bundle
 * downloader in a BundleDownloader. On disconnection it re-applies the saved configuration and
 * clears persona data. Incoming DebugMessages go to MethodCenter handlers by method name, outgoing
 * messages are JSON objects with "method" and "params", and changes to connection, console and
 * remote JS state are passed to registered ConnectionStatusListeners.
 */
package com.meituan.android.common.aidata.devtool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.AIDataCore;
import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.BaseDownloader;
import com.meituan.android.common.aidata.ai.bundle.download.IDownloadManager;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.task.PredictTaskManager;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.devtool.bundle.BundleDownloader;
import com.meituan.android.common.aidata.devtool.method.DebugMessage;
import com.meituan.android.common.aidata.devtool.method.MethodCenter;
import com.meituan.android.common.aidata.devtool.method.ResourceMethod;
import com.meituan.android.common.aidata.devtool.socket.SocketConfig;
import com.meituan.android.common.aidata.feature.persona.PersonaManager;
import com.meituan.android.common.aidata.jsengine.instance.JsFrameworkInstance;
import com.meituan.android.common.aidata.jsengine.instance.JsFrameworkManager;
import com.meituan.android.common.aidata.jsengine.jsexecutor.BridgeContext;
import com.meituan.android.common.aidata.jsengine.jsexecutor.DebugBridgeContextManager;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;
import com.meituan.android.common.aidata.resources.config.ResourceConfigHelper;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;
import com.meituan.android.common.aidata.utils.AppUtil;
import com.meituan.android.common.aidata.utils.NativeLogUtils;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AIData 调试工具
 */
@Keep
public class AIDataDebugger implements DevToolWebSocket.Listener {

    public static final String AIDATA_DEBUG_TAG = "aidata debug tool ";

    public static final String TAG = "AIDataDebugger";

    /**
     * Each guarded method first asks PatchProxy.isSupport with its own id. When that returns true,
     * the call is forwarded to PatchProxy.accessDispatch, its result is returned, and the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set through setDebugEnabled and read by disableDebug. While it is false, disableDebug does
     * nothing.
     */
    public boolean mDebugEnabled;
    /**
     * Starts as AIData.getContext() from the constructor. setHornDebugEnv fills it only if it is
     * still null.
     */
    public Context mContext;
    /**
     * Replaced on every connect() and never set back to null. disconnect() therefore reaches the
     * most recent socket, and the send methods write to it.
     */
    public DevToolWebSocket mSocketProxy;
    public String mUnionId;
    /**
     * Snapshot of the horn configuration text taken at the start of a session.
     * setOriginalHornConfig writes it only while it is empty, and resetHornConfig clears it, so
     * each session keeps the first value it saw.
     */
    public volatile String configData;
    /**
     * Parsed form of configData. isOriginalBundle and isOriginalCEP rebuild it lazily whenever it
     * is null but configData is not empty.
     */
    public volatile JSONObject configDataJson;
    /**
     * Resource bundle config map captured together with the configData snapshot. resetHornConfig
     * does not clear it, so it keeps the last captured maps across sessions.
     */
    public volatile Map<String, List<UpdateBundleInfo>> mAllResourceConfig;
    public volatile Map<String, List<CepCacheItem>> mCepResourceConfig;
    /**
     * Only written by setSuspendEnabled and only read by isSuspendEnabled. Nothing else in this
     * class acts on it.
     */
    public boolean mSuspendEnabled;
    public boolean mConsoleEnabled;
    public boolean mRemoteJSEngineEnabled;

    /**
     * The singleton lives in a static field and holds mContext, which comes from
     * AIData.getContext() or an application context. That is why the lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile AIDataDebugger sInstance;

    /**
     * Starts every flag as false and creates the listener list. It also initialises MethodCenter,
     * so onReceiveMessage can look handlers up by method name from the first message on.
     */
    public AIDataDebugger() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3122441)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3122441);
            return;
        }
        this.mDebugEnabled = false;
        this.mSuspendEnabled = false;
        this.mConsoleEnabled = false;
        this.mRemoteJSEngineEnabled = false;
        this.mIsConnected = false;
        this.mOnStatusChangeListenerList = new ArrayList<>();
        this.mContext = AIData.getContext();
        MethodCenter.getInstance().init();
    }

    /**
     * 获取调试工具单例
     */
    public static AIDataDebugger getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3575284)) {
            return (AIDataDebugger) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3575284);
        }
        // Double-checked locking. The second null test inside the lock stops two threads that both
        // saw null from each creating an instance. The volatile sInstance makes the fully built
        // object visible to threads that skip the lock.
        if (sInstance == null) {
            synchronized (AIDataDebugger.class) {
                if (sInstance == null) {
                    sInstance = new AIDataDebugger();
                }
            }
        }
        return sInstance;
    }

    /**
     * 连接并启动调试工具
     *
     * @param url 连接地址
     */
    public void connect(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 10200848)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 10200848);
            return;
        }
        new StringBuilder().append("aidata debug tool ").append(TAG).append(" connect url=").append(url);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setUrl(url);
        // Each call makes a new socket. A previous mSocketProxy is disconnected before it is
        // replaced.
        disconnect();
        // The new socket reuses mContext. The listener is attached before connect() so that every
        // connection callback reaches this object.
        mSocketProxy = new DevToolWebSocket(mContext, socketConfig);
        mSocketProxy.setListener(this);
        mSocketProxy.connect();
    }

    /**
     * 禁用AIData Debug： 关闭Debug和Console
     */
    public void disableDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7582773)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7582773);
            return;
        }
        new StringBuilder().append(TAG).append(" disableDebug");
        // Only acts while debug is enabled, so a second call, or a call before enableDebug, is a
        // no-op.
        if (isDebugEnabled()) {
            // Bundles and the saved horn config are restored first, while the session state they
            // depend on still exists. After that, core debug, console and remote JS are switched
            // off, and listeners receive the console-disabled and JS-disabled notifications.
            restoreBundle();
            AIDataCore.getInstance().setDebugEnabled(false);
            setRemoteConsoleEnabled(false);
            setRemoteJSEngineEnabled(false);
            // The flag is cleared directly rather than through setDebugEnabled. AIDataCore was
            // already told at the step above.
            mDebugEnabled = false;
            removeAiLogListener();
            new StringBuilder().append("aidata debug tool ").append(TAG).append(" disconnect");
            disconnect();
        }
    }

    /**
     * 关闭socket连接
     */
    public void disconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8432694)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8432694);
            return;
        }
        new StringBuilder().append("aidata debug tool ").append(TAG).append(" disconnect");
        // With no socket yet created this does nothing. Otherwise the last socket from connect()
        // is closed, and the field keeps pointing at it.
        if (mSocketProxy != null) {
            mSocketProxy.disconnect();
        }
    }

    /**
     * 启动Console和JSEngine远程调试
     */
    public void enableDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8614154)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8614154);
            return;
        }
        new StringBuilder().append(TAG).append(" enableDebug");
        // setDebugEnabled refreshes resource config and installs a debug BridgeContext. The next
        // two calls switch on console forwarding and the remote JS engine and notify listeners of
        // each.
        setDebugEnabled(true);
        setRemoteConsoleEnabled(true);
        setRemoteJSEngineEnabled(true);
        // Any log listener left from an earlier call is removed before a new one is registered.
        removeAiLogListener();
        registerAiLogListener();
        // 保存horn原始配置数据
        setOriginalHornConfig(ResourceConfigManager.getInstance().getConfigData());
        IDownloadManager downloader = JsBundleManager.getInstance().getDownloader();
        // The instanceof test keeps the wrapping from nesting when this runs more than once. The
        // cast needs the installed downloader to be a BaseDownloader; any other IDownloadManager
        // makes it throw ClassCastException.
        if (!(downloader instanceof BundleDownloader)) {
            JsBundleManager.getInstance().setDownloader(new BundleDownloader((BaseDownloader) downloader));
        }
        // Runs the update check through the downloader just installed, so bundle downloads from
        // here on pass through BundleDownloader.
        JsBundleManager.getInstance().checkUpdate();
    }

    /**
     * 获取unionId
     *
     * @return unionId
     */
    public String getUnionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5513170)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5513170);
        }
        // init() runs before the local ID is read. A non-empty cached ID is returned at once.
        OneIdHandler oneIdHandler = OneIdHandler.getInstance(mContext);
        oneIdHandler.init();
        String oneId = oneIdHandler.getLocalOneId();
        if (!TextUtils.isEmpty(oneId)) {
            return oneId;
        }
        // With no local ID, the ID is requested asynchronously, and the method returns the empty
        // local value straight away. When the callback fires, it sends a second
        // BlueSession.mobileInfo message with the same fields as sendDeviceInfo. Its deviceId
        // comes from calling getUnionId again, not from the oneid argument.
        oneIdHandler.getOneId(new IOneIdCallback() {
            @Override
            public void call(String oneid) {
                try {
                    JSONObject message = new JSONObject();
                    message.put("method", "BlueSession.mobileInfo");
                    JSONObject params = new JSONObject();
                    message.put("params", params);
                    params.put("deviceId", getUnionId());
                    params.put("name", AppUtil.getApplicationName(mContext));
                    params.put("AppVersion", AppUtil.getVersionName(mContext));
                    params.put("devtoolVersion", "0.0.1");
                    params.put("BlueVersion", AIData.getSDKVersion());
                    params.put("platform", "Android");
                    params.put("lxVersion", "4.59.7");
                    mSocketProxy.send(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return oneId;
    }

    /**
     * 查询bundle是否为原线上配置
     *
     * @param bundleInfo bundle信息
     * @return 是否为原线上配置
     */
    public boolean isOriginalBundle(UpdateBundleInfo bundleInfo) {
        if (PatchProxy.isSupport(new Object[]{bundleInfo}, this, changeQuickRedirect, 10570784)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleInfo}, this, changeQuickRedirect, 10570784);
        }
        // Returns true only when the saved horn config maps the bundle's horn key to exactly the
        // bundle's URL. For example, with configData {"modelA":"a.zip"}, a bundle with hornKey
        // "modelA" and url "a.zip" gives true. The same key with url "b.zip", as a pushed debug
        // bundle might have, gives false.
        if (bundleInfo == null) {
            return false;
        }
        String hornKey = bundleInfo.getHornKey();
        if (TextUtils.isEmpty(hornKey)) {
            return false;
        }
        String originalUrl = bundleInfo.getUrl();
        if (TextUtils.isEmpty(originalUrl)) {
            return false;
        }
        // Parses the snapshot lazily and caches the result. On a parse error it returns false and
        // leaves configDataJson null, so the next call tries again.
        if (configDataJson == null) {
            if (TextUtils.isEmpty(configData)) {
                return false;
            }
            try {
                configDataJson = new JSONObject(configData);
                return configDataJson.optString(hornKey, "").equals(originalUrl);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        // A missing key gives "" from optString. That never equals the non-empty URL checked
        // above, so unknown keys report false.
        return configDataJson.optString(hornKey, "").equals(originalUrl);
    }

    /**
     * 查询cep是否为原线上配置
     *
     * @param cepCacheItem cep item
     * @return 原始配置
     */
    public boolean isOriginalCEP(CepCacheItem cepCacheItem) {
        if (PatchProxy.isSupport(new Object[]{cepCacheItem}, this, changeQuickRedirect, 12538805)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{cepCacheItem}, this, changeQuickRedirect, 12538805);
        }
        // Same comparison as isOriginalBundle, using the item's hornKey and hornValue. Null items
        // and empty keys or values give false.
        if (cepCacheItem == null || TextUtils.isEmpty(cepCacheItem.hornKey) || TextUtils.isEmpty(cepCacheItem.hornValue)) {
            return false;
        }
        if (configDataJson == null) {
            if (TextUtils.isEmpty(configData)) {
                return false;
            }
            try {
                configDataJson = new JSONObject(configData);
                return configDataJson.optString(cepCacheItem.hornKey, "").equals(cepCacheItem.hornValue);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return configDataJson.optString(cepCacheItem.hornKey, "").equals(cepCacheItem.hornValue);
    }

    // Network listener
    @Override
    public void onConnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2994890)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2994890);
            return;
        }
        // The connected flag is set before anything is sent or notified, so listeners and handlers
        // already see isSocketConnected() as true.
        mIsConnected = true;
        // Sends device details first, so the remote side knows the device before any other message
        // arrives.
        sendDeviceInfo();
        // 保存horn原始配置数据
        setOriginalHornConfig(ResourceConfigManager.getInstance().getConfigData());
        // replace downloader
        IDownloadManager downloader = JsBundleManager.getInstance().getDownloader();
        if (!(downloader instanceof BundleDownloader)) {
            JsBundleManager.getInstance()
                    .setDownloader(new BundleDownloader((BaseDownloader) downloader));
        }
        // Listeners are told only after the snapshot is taken and the downloader is swapped. After
        // that, the app-level debug environment is switched on.
        notifyConnected();
        AppUtil.setDebugEnv();
    }

    @Override
    public void onDisconnected(int code, String reason) {
        if (PatchProxy.isSupport(new Object[]{code, reason}, this, changeQuickRedirect, 6848661)) {
            PatchProxy.accessDispatch(new Object[]{code, reason}, this, changeQuickRedirect, 6848661);
            return;
        }
        new StringBuilder().append("DISCONNECT code=").append(code).append(", reason=").append(reason);
        // Cleared before listeners are notified, so they see the socket as disconnected.
        mIsConnected = false;
        notifyDisconnected(code, reason);
        AppUtil.resetDebugEnv();
        // 重置horn原始配置
        resetHornConfig();
        // 清理persona数据
        PersonaManager.getInstance().setCloudResultMap(null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (PatchProxy.isSupport(new Object[]{webSocket, t, response}, this, changeQuickRedirect, 15012580)) {
            PatchProxy.accessDispatch(new Object[]{webSocket, t, response}, this, changeQuickRedirect, 15012580);
            return;
        }
        // A socket failure is handled as a disconnection with code -1 and the throwable's message
        // as the reason. Listeners, the debug environment, horn config and persona data are then
        // reset the same way as on a normal close.
        onDisconnected(-1, t.getMessage());
        t.printStackTrace();
    }

    @Override
    public void onReceiveMessage(DebugMessage debugMessage) {
        if (PatchProxy.isSupport(new Object[]{debugMessage}, this, changeQuickRedirect, 9109838)) {
            PatchProxy.accessDispatch(new Object[]{debugMessage}, this, changeQuickRedirect, 9109838);
            return;
        }
        // A null message, or one whose method has no registered handler, is dropped without reply.
        if (debugMessage == null) {
            return;
        }
        new StringBuilder().append("Receive messages : ").append(debugMessage.toString());
        String method = debugMessage.method;
        // 尝试匹配method
        ResourceMethod resourceMethod = MethodCenter.getInstance().getMethod(method);
        if (resourceMethod == null) {
            new StringBuilder().append("Receive messages  无法匹配到对应的 method | ").append(method);
            return;
        }
        // The handler runs on the thread that delivered the message, and any response is up to the
        // handler.
        resourceMethod.handle(debugMessage);
    }

    /**
     * 发送push资源请求结果
     *
     * @param params 结果参数
     */
    public void sendPushResourceResult(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 894531)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 894531);
            return;
        }
        // Sends {"method":"BlueDebug.pushSuccess","params":params}. Every exception is swallowed,
        // including the one thrown when no socket exists yet. With null params, org.json's put
        // removes the key, so only "method" is sent.
        new StringBuilder().append("sendPushResourceResult params").append(params == null ? "null" : params.toString());
        try {
            JSONObject message = new JSONObject();
            message.put("method", "BlueDebug.pushSuccess");
            message.put("params", params);
            mSocketProxy.send(message);
        } catch (Exception ignored) {
        }
    }

    /**
     * 发送断开连接的通知
     *
     * @param reason 断开连接的原因
     */
    public void sendSessionCloseMessage(int reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, 9684114)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, 9684114);
            return;
        }
        // Sends {"method":"BlueSession.sessionClosed","params":{"reason":reason}}. Failures,
        // including having no socket, are ignored.
        try {
            JSONObject message = new JSONObject();
            message.put("method", "BlueSession.sessionClosed");
            JSONObject params = new JSONObject();
            message.put("params", params);
            params.put("reason", reason);
            mSocketProxy.send(message);
        } catch (Exception ignored) {
        }
    }

    /**
     * 是否启动资源debug模式
     *
     * @param debugEnabled 是否启动
     */
    public void setDebugEnabled(boolean debugEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(debugEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16535960)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(debugEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16535960);
            return;
        }
        // Runs the same steps whether the flag is being turned on or off.
        this.mDebugEnabled = debugEnabled;
        ResourceConfigHelper.getInstance().refresh();
        JsFrameworkInstance jsFrameworkInstance = JsFrameworkManager.getInstance().getCurrentInstance();
        // With no current JS framework instance, the bridge context is built with id "0.0.0" and
        // an empty key.
        String jsFrameworkId = jsFrameworkInstance != null ? jsFrameworkInstance.getFrameworkId() : "0.0.0";
        new StringBuilder().append("jsFrameworkId is ").append(jsFrameworkId).append(" when start debug");
        String frameworkKey = jsFrameworkInstance != null ? jsFrameworkInstance.getFrameworkKey() : "";
        DebugBridgeContextManager.getInstance().setBridgeContext(
                new BridgeContext(mContext, jsFrameworkId, frameworkKey));
        // The core SDK gets the new flag only after the resource config refresh and the bridge
        // context install.
        AIDataCore.getInstance().setDebugEnabled(mDebugEnabled);
    }

    /**
     * 设置 horn env 为debug模式
     */
    public void setHornDebugEnv(Context context, boolean isDebug) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7396971)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7396971);
            return;
        }
        // A null context falls back to AIData.getContext(). Otherwise the application context is
        // used, so an Activity is never held.
        Context appContext = context == null ? AIData.getContext() : context.getApplicationContext();
        if (mContext == null) {
            mContext = appContext;
        }
        // Switches the horn environment on the calling thread and leaves cached horn values alone.
        // setHornDebugEnvAndClearCache also clears them.
        ConfigManager.getInstance().setHornDebug(appContext, isDebug);
    }

    /**
     * 设置 horn env 为 debug / release 并以新创建线程clear horn的缓存
     */
    public void setHornDebugEnvAndClearCache(@Nullable final Context context, final boolean isDebug) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14979606)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14979606);
            return;
        }
        // All the work runs on a new background thread, and the method returns before the switch
        // is done. The parameters are final so the Runnable can capture them.
        Jarvis.newThread("aidata-switch-horn-env", new Runnable() {
            @Override
            public void run() {
                Context appContext = context == null ? AIData.getContext() : context.getApplicationContext();
                try {
                    // Every known horn key's cache is invalidated before the environment flips.
                    // Values fetched under the old environment are then not served after the
                    // switch.
                    for (String key : ConfigManager.ALL_HORN_CONFIG_KEYS) {
                        Horn.invalidateCache(key);
                    }

                    ConfigManager.getInstance().setHornDebug(appContext, isDebug);

                    // 如果Aidata已经初始化完成，则立即将拉取Horn，以触发sdk更新
                    if (AIData.isInitCompleted()) {
                        // Only after initialisation has finished is horn registered again to fetch
                        // fresh values. Before that, the switched environment is picked up by
                        // normal start-up. Any exception here is swallowed.
                        ConfigManager.getInstance().registerAllHornConfig(false);
                    }
                } catch (Exception e) {
                    new StringBuilder().append("setHornDebugEnvAndClearCache failed: ").append(e);
                }
            }
        }).start();
    }

    /**
     * 保存horn原始配置，已保存过则不覆盖
     *
     * @param configData horn原始配置
     */
    public void setOriginalHornConfig(String configData) {
        if (PatchProxy.isSupport(new Object[]{configData}, this, changeQuickRedirect, 12598778)) {
            PatchProxy.accessDispatch(new Object[]{configData}, this, changeQuickRedirect, 12598778);
            return;
        }
        // First value wins. A null argument leaves the field empty, so a later call can still set
        // it. Invalid JSON is stored as text, but configDataJson and the maps are not captured.
        // That text then blocks any later value until resetHornConfig clears it.
        if (TextUtils.isEmpty(this.configData)) {
            this.configData = configData;
            try {
                configDataJson = new JSONObject(configData);
                // Both maps are taken only after the JSON parse succeeds, so they belong to the
                // same snapshot as configDataJson.
                mAllResourceConfig = ResourceConfigManager.getInstance().getAllResourceConfig();
                mCepResourceConfig = ResourceConfigManager.getInstance().getAllCepConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置Console开启状态
     */
    public void setRemoteConsoleEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10166079)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10166079);
            return;
        }
        // The flag is checked at each log call by the listener from registerAiLogListener.
        // Listeners are notified on every call, even when the value is unchanged.
        this.mConsoleEnabled = enabled;
        if (enabled) {
            notifyEnableConsole();
        } else {
            notifyDisableConsole();
        }
    }

    /**
     * 设置是否启用远程JSEngine调试
     *
     * @param enable 是否启用远程调试
     */
    public void setRemoteJSEngineEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12426652)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12426652);
            return;
        }
        this.mRemoteJSEngineEnabled = enable;
        // AIDataCore gets the new value before listeners are notified, so they see the engine
        // already switched.
        AIDataCore.getInstance().setRemoteJSEngineEnabled(mRemoteJSEngineEnabled);
        if (enable) {
            notifyEnableRemoteJS();
        } else {
            notifyDisableRemoteJS();
        }
    }

    /**
     * Returns null until a snapshot has parsed. After that it holds the most recently captured
     * map, even after the session ends.
     */
    public Map<String, List<CepCacheItem>> getOriginalAllCepConfig() {
        return mCepResourceConfig;
    }

    public Map<String, List<UpdateBundleInfo>> getOriginalAllResourceConfig() {
        return mAllResourceConfig;
    }

    public String getOriginalConfig() {
        return configData;
    }

    public boolean isConsoleEnabled() {
        return mConsoleEnabled;
    }

    public boolean isDebugEnabled() {
        return mDebugEnabled;
    }

    public boolean isSocketConnected() {
        return mIsConnected;
    }

    public boolean isSuspendEnabled() {
        return mSuspendEnabled;
    }

    public boolean ismRemoteJSEngineEnabled() {
        return mRemoteJSEngineEnabled;
    }

    public void registerAiLogListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11071396)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11071396);
            return;
        }
        NativeLogUtils.setLogListener(new NativeLogUtils.LogListener() {
            @Override
            public void onLog(String info) {
                if (isConsoleEnabled()) {
                    AIDataDebugger.this.sendLogMessage("log", info, 0, "");
                }
            }

            @Override
            public void onWarn(String warn) {
                if (isConsoleEnabled()) {
                    AIDataDebugger.this.sendLogMessage("warn", warn, 0, "");
                }
            }

            @Override
            public void onDebug(String debug) {
                if (isConsoleEnabled()) {
                    AIDataDebugger.this.sendLogMessage("debug", debug, 0, "");
                }
            }

            @Override
            public void onError(String error) {
                if (isConsoleEnabled()) {
                    AIDataDebugger.this.sendLogMessage("error", error, 0, "");
                }
            }
        });
    }

    public void registerStatusChangeListener(ConnectionStatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 16168253)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 16168253);
            return;
        }
        // No duplicate check. A listener added twice is notified twice, and each unregister call
        // removes one entry. The notify loops iterate this ArrayList directly, so listeners must
        // not register or unregister from inside a callback; that would throw
        // ConcurrentModificationException.
        mOnStatusChangeListenerList.add(listener);
    }

    public void removeAiLogListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16011525)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16011525);
            return;
        }
        NativeLogUtils.removeLogListener();
    }

    public void setLocalConsoleEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7044463)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7044463);
            return;
        }
        // Only toggles local console output in NativeLogUtils. It does not change mConsoleEnabled
        // or remote forwarding.
        NativeLogUtils.setConsoleEnabled(enable);
    }

    /**
     * 设置suspend状态
     *
     * @param enabled 是否启用
     */
    public void setSuspendEnabled(boolean enabled) {
        // Not guarded by PatchProxy. It only stores the flag.
        this.mSuspendEnabled = enabled;
    }

    public void unregisterStatusChangeListener(ConnectionStatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 5868792)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 5868792);
            return;
        }
        mOnStatusChangeListenerList.remove(listener);
    }

    private void notifyConnected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3738653)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3738653);
            return;
        }
        new StringBuilder().append("aidata debug tool ").append(TAG).append(" notifyConnected");
        // Listeners are called in registration order on the thread that reported the connection.
        for (ConnectionStatusListener listener : mOnStatusChangeListenerList) {
            listener.onConnected();
        }
    }

    private void notifyDisableConsole() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2426215)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2426215);
            return;
        }
        new StringBuilder().append("aidata debug tool ").append(TAG).append(" notifyDisableConsole");
        for (ConnectionStatusListener listener : mOnStatusChangeListenerList) {
            listener.onConsoleDisabled();
        }
    }

    private void notifyDisableRemoteJS() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12602827)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12602827);
            return;
        }
        new StringBuilder().append("aidata debug tool ").append(TAG).append(" notifyDisableRemoteJS");
        for (ConnectionStatusListener listener : mOnStatusChangeListenerList) {
            listener.onRemoteJsDisabled();
        }
    }

    private void notifyDisconnected(int code, String reason) {
        if (PatchProxy.isSupport(new Object[]{code, reason}, this, changeQuickRedirect, 4732265)) {
            PatchProxy.accessDispatch(new Object[]{code, reason}, this, changeQuickRedirect, 4732265);
            return;
        }
        new StringBuilder().append("aidata debug tool ").append(TAG).append(" notifyDisconnected");
        for (ConnectionStatusListener listener : mOnStatusChangeListenerList) {
            listener.onDisconnected(code, reason);
        }
    }

    private void notifyEnableConsole() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 233349)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 233349);
            return;
        }
        new StringBuilder().append("aidata debug tool ").append(TAG).append(" notifyEnableConsole");
        for (ConnectionStatusListener listener : mOnStatusChangeListenerList) {
            listener.onConsoleEnabled();
        }
    }

    private void notifyEnableRemoteJS() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10485997)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10485997);
            return;
        }
        new StringBuilder().append("aidata debug tool ").append(TAG).append(" notifyEnableRemoteJS");
        for (ConnectionStatusListener listener : mOnStatusChangeListenerList) {
            listener.onRemoteJsEnabled();
        }
    }

    /**
     * 恢复默认的bundle
     */
    private void restoreBundle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11736720)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11736720);
            return;
        }
        // Prediction bundles are restored before the horn config is reset.
        PredictTaskManager.getInstance().restoreBundles();
        resetHornConfig();
    }

    /**
     * 重置horn原始配置
     */
    private void resetHornConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4631135)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4631135);
            return;
        }
        // Does nothing when no snapshot is held. Otherwise it re-applies the saved text through
        // handleConfigDataResponse and then clears both configData and configDataJson. The
        // resource maps are kept.
        if (!TextUtils.isEmpty(configData)) {
            ResourceConfigManager.getInstance().handleConfigDataResponse(configData, false);
            configData = null;
            configDataJson = null;
        }
    }

    private void sendDeviceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9261229)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9261229);
            return;
        }
        // Builds the BlueSession.mobileInfo message. devtoolVersion and lxVersion are fixed
        // literals. Only JSONException is caught, so mSocketProxy must be set; onConnected, the
        // caller, runs on a socket created by connect().
        try {
            JSONObject message = new JSONObject();
            message.put("method", "BlueSession.mobileInfo");
            JSONObject params = new JSONObject();
            message.put("params", params);
            params.put("deviceId", getUnionId());
            params.put("name", AppUtil.getApplicationName(mContext));
            params.put("AppVersion", AppUtil.getVersionName(mContext));
            params.put("devtoolVersion", "0.0.1");
            params.put("BlueVersion", AIData.getSDKVersion());
            params.put("platform", "Android");
            params.put("lxVersion", "4.59.7");
            mSocketProxy.send(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendLogMessage(String level, String text, int line, String filename) {
        if (PatchProxy.isSupport(new Object[]{level, text, new Integer(line), filename}, this, changeQuickRedirect, 10654605)) {
            PatchProxy.accessDispatch(new Object[]{level, text, new Integer(line), filename}, this, changeQuickRedirect, 10654605);
            return;
        }
        // Wraps one log line as {"method":"BlueLog.console","params":{level,text,line,fileName}}.
        // Send failures are ignored.
        try {
            JSONObject message = new JSONObject();
            message.put("method", "BlueLog.console");
            JSONObject params = new JSONObject();
            message.put("params", params);
            params.put("level", level);
            params.put("text", text);
            params.put("line", line);
            params.put("fileName", filename);
            mSocketProxy.send(message);
        } catch (Exception ignored) {
        }
    }

    /**
     * 调用js方法
     *
     * @param methodName 方法名
     * @param params     参数
     */
    public void callJSMethod(String methodName, JSONArray params) {
        if (PatchProxy.isSupport(new Object[]{methodName, params}, this, changeQuickRedirect, 13832467)) {
            PatchProxy.accessDispatch(new Object[]{methodName, params}, this, changeQuickRedirect, 13832467);
            return;
        }
        new StringBuilder().append("callJSMethod methodName=").append(methodName).append(", params")
                .append(params == null ? "null" : params.toString());
        // Wraps the call as
        // {"method":"BlueDebug.callJs","params":{"method":methodName,"args":params}}. A null
        // params array drops "args", and all exceptions, including having no socket, are
        // swallowed.
        try {
            JSONObject message = new JSONObject();
            message.put("method", "BlueDebug.callJs");
            JSONObject paramContent = new JSONObject();
            message.put("params", paramContent);
            paramContent.put("method", methodName);
            paramContent.put("args", params);
            mSocketProxy.send(message);
        } catch (Exception ignored) {
        }
    }

    /**
     * Callbacks for session state changes. Each one is invoked from the matching notify method, on
     * the thread that caused the change.
     */
    public interface ConnectionStatusListener {
        void onConnected();

        void onDisconnected(int code, String reason);

        void onRemoteJsEnabled();

        void onRemoteJsDisabled();

        void onConsoleEnabled();

        void onConsoleDisabled();
    }

    /**
     * volatile because socket callbacks write it and isSocketConnected() can read it from other
     * threads.
     */
    public volatile boolean mIsConnected;
    /**
     * Created in the constructor and never replaced. It is a plain ArrayList, so registration and
     * notification must not overlap across threads.
     */
    public List<ConnectionStatusListener> mOnStatusChangeListenerList;
}
