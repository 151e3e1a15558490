/*
 * Listens on a Pike push channel for bundle-offline messages and has MRNBundleManager remove the
 * named bundle version. init checks the rollback switch, then on a new thread builds a PikeClient
 * with this object's single-thread executor and business id, sets this object as listener, starts
 * the client and registers the offlineInfo topic. Each delivered message goes through
 * handleMessage, which drops it unless target, dynamicAppType, platform, app, name and version all
 * check out; a fixed reply is then sent for it. One instance is shared, created by the first
 * getInstance call.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.message.MessageListener;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.PikeSendMessage;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.horn.MRNHornConfig;
import com.meituan.android.mrn.update.BundleListManager;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class PikePushService implements MessageListener, PikeCallback {

    /**
     * volatile, so a thread that skips the lock in getInstance sees a fully built instance.
     */
    public static volatile PikePushService instance;

    public static final String OFFLINE_INFO_TYPE = "offlineInfo";

    public static final String PIKE_BIZ_ID = "dd_bundle_offline_mrn";

    public String appName;

    public PikeClient pikeClient;

    /**
     * Only the first call's appName is used; later arguments are ignored once the instance exists.
     */
    public static PikePushService getInstance(String appName) {
        if (instance == null) {
            synchronized (PikePushService.class) {
                if (instance == null) {
                    instance = new PikePushService(appName);
                }
            }
        }
        return instance;
    }

    /**
     * Single thread named MRN-Pike-Push, handed to the Pike config in initPushService.
     */
    public ExecutorService executor;

    public PikePushService(String appName) {
        executor = Jarvis.newSingleThreadExecutor("MRN-Pike-Push");
        this.appName = appName;
    }

    public final void handleMessage(@NonNull PikeMessage msg) {
        // The rollback switch is checked for each message too, so turning it on after init stops
        // bundle removal.
        if (MRNHornConfig.INSTANCE.isPikeRolledBack()) {
            FLog.J("[MRNPikeService@handleMessage]", "Pike能力已回滚");
            return;
        }

        if (msg == null || !TextUtils.equals(OFFLINE_INFO_TYPE, msg.getTarget())) {
            return;
        }

        try {
            String text = new String(msg.getPayload());
            // 校验App和目标字段有效性
            JSONObject jsonObj = new JSONObject(text);

            if (!TextUtils.equals("mrn", jsonObj.optString("dynamicAppType"))) {
                // 非mrn的型动态包不处理
                return;
            }

            if (!matchesCurrentApp(jsonObj)) {
                return;
            }

            String name = jsonObj.optString("name");
            String version = jsonObj.optString("version");
            // optString yields an empty string for missing keys, so an absent name or version is
            // caught here.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
                FLog.J("[MRNPikeService@handleMessage]", "name or version is empty, name:" + name + " version:" + version);
                return;
            }

            FLog.J("[MRNPikeService@handleMessage]", "收到 Pike bundle 下线消息: " + text);

            // Passes the current bundle list from BundleListManager together with the name and
            // version to the bundle manager.
            MRNBundleManager.sharedInstance().removeBundleAndInstanceIfNeed(BundleListManager.getBundleList(), name, version, "[MRNPikeService@handleMessage]");
        } catch (Throwable e) {
            FLog.J("[MRNPikeService@handleMessage]", "catch exception:" + e.getMessage());
        }
    }

    @Override
    public void onMessageReceived(List<PikeMessage> messages) {
        try {
            for (PikeMessage msg : messages) {
                handleMessage(msg);
                // 回复rrpc消息
                PikeSendMessage sendMessage = new PikeSendMessage(msg.getType());
                String replyContent = "reply rrpc message!";
                sendMessage.setPayload(replyContent.getBytes());
                pikeClient.sendMessage(sendMessage);
            }
        } catch (Throwable e) {
            FLog.J("[MRNPikeService@onMessageReceived]", "catch exception:" + e.getMessage());
        }
    }

    @Override
    public void onFailed(int errorCode, String erroMsg) {
        FLog.J("[MRNPikeService@onFailed]", "Pike onFailed, errorCode:" + errorCode + ", errorMessage:" + erroMsg);
    }

    @Override
    public void onSuccess(String response) {
        FLog.J("[MRNPikeService@onSuccess]", "Pike onSuccess, response:" + response);
    }

    /**
     * 初始化 Pike，在独立线程中执行。
     */
    public void init(final Context context) {
        if (MRNHornConfig.INSTANCE.isPikeRolledBack()) {
            FLog.J("[MRNPikeService@init]", "Pike能力已回滚");
            return;
        }
        // Setup runs on its own thread, so pikeClient stays null until initPushService finishes.
        Jarvis.newThread("MRN-Pike-Init", () -> initOnThread(context)).start();
    }

    private void initOnThread(Context context) {
        initPushService(context);
    }

    public final void initPushService(Context context) {
        PikeConfig config = new PikeConfig.Builder()
                .executorService(executor)
                .bzId(PIKE_BIZ_ID)
                .build();
        // The client gets this listener before start, and the offlineInfo topic is registered
        // after start.
        pikeClient = PikeClient.create(context, config);
        // 注册消息监听
        pikeClient.setMessageListener(this);
        // 服务初始化
        pikeClient.start();
        // 注册 offlineInfo 消息监听
        pikeClient.registerTopic(OFFLINE_INFO_TYPE, this);
        FLog.J("[MRNPikeService@initPushService]", "Pike初始化配置完成");
    }

    // 消息需包含 Android 平台，且 appList 中包含当前 App
    public final boolean matchesCurrentApp(JSONObject jsonObj) {
        try {
            boolean supportedPlatform = false;
            // platformList is optional; when it is missing or lacks Android, the result is false.
            JSONArray platformList = jsonObj.optJSONArray("platformList");
            if (platformList != null) {
                for (int i = 0; i < platformList.length(); ++i) {
                    if (TextUtils.equals("Android", platformList.getString(i))) {
                        supportedPlatform = true;
                        break;
                    }
                }
            }

            if (supportedPlatform) {
                // getJSONArray throws if appList is missing, and the catch turns that into false.
                // Example: platformList ["iOS","Android"], appList ["Foo"] and appName "foo" match
                // case-insensitively and return true.
                JSONArray appList = jsonObj.getJSONArray("appList");
                for (int i = 0; i < appList.length(); ++i) {
                    String item = appList.getString(i);
                    // An empty or null appName never matches any entry.
                    if (!TextUtils.isEmpty(appName) && appName.equalsIgnoreCase(item)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable e) {
            FLog.J("[MRNPikeService@matchMessageApp]", "catch exception:" + e.getMessage());
            return false;
        }
    }
}
