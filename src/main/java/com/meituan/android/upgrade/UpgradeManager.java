package com.meituan.android.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.upgrade.ui.BaseUpgradeDialog;
import com.meituan.android.upgrade.ui.UpgradeDialog;
import com.meituan.android.upgrade.ui.UpgradeDialogEventListener;
import com.meituan.android.upgrade.ui.UpgradeButtonAction;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Checks the update server for a newer version of the app and offers it: E checks, y decides
 * whether to offer the result, G shows it in the upgrade dialog; listeners registered with j0 hear
 * about it.
 */
public class UpgradeManager {
    public static final String CHECK_URL = "https://api.example/appupdate/check";

    private static final UpgradeManager INSTANCE = new UpgradeManager();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CopyOnWriteArrayList<UpgradeDialogEventListener> dialogListeners = new CopyOnWriteArrayList<>();
    public final Options options = new Options();
    public volatile boolean testFlight;

    /** Switches of the upgrade flow. */
    public static class Options {
        /** A failed download goes on through the app market. */
        public boolean f() {
            return UpgradeConfig.switchMarket;
        }
    }

    public volatile Context context;

    /** What the app told about itself in Z; null until then. */
    public volatile com.meituan.android.upgrade.UpgradeAppConfig config;

    public static UpgradeManager L() {
        return INSTANCE;
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    /** The app context the upgrade flow runs in. */
    public Context getContext() {
        return context != null ? context : ContextSingleton.getContext();
    }

    /** Sets up the upgrade flow with the app's context and its answers about itself. */
    public void Z(Context context, com.meituan.android.upgrade.UpgradeAppConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
    }

    public Options O() {
        return options;
    }

    /** Asks for test-flight (pre-release) versions too. */
    public void v0(boolean testFlight) {
        this.testFlight = testFlight;
    }

    public void j0(UpgradeDialogEventListener listener) {
        if (listener != null && !dialogListeners.contains(listener)) {
            dialogListeners.add(listener);
        }
    }

    public void z0(UpgradeDialogEventListener listener) {
        dialogListeners.remove(listener);
    }

    /**
     * Checks for an update on a background thread; the result comes to callback on the main
     * thread: onSuccess with the server's answer when it has a newer version, onNoUpdate when it has none, onFailure when
     * the check failed.
     */
    public void E(final boolean manual, final boolean silent, final UpdateCheckCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final VersionInfo info = check(manual);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback == null) {
                                return;
                            }
                            if (info.isUpdated) {
                                callback.onSuccess(info, false);
                            } else {
                                callback.onNoUpdate(info);
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(new UpdateCheckException(UpdateCheckException.CODE_NETWORK, e));
                            }
                        }
                    });
                }
            }
        }, "upgrade-check").start();
    }

    public final VersionInfo check(boolean manual) throws Exception {
        Uri uri = Uri.parse(CHECK_URL).buildUpon()
                .appendQueryParameter("version", String.valueOf(BaseConfig.versionCode))
                .appendQueryParameter("channel", BaseConfig.channel == null ? "" : BaseConfig.channel)
                .appendQueryParameter("testFlight", testFlight ? "1" : "0")
                .appendQueryParameter("manual", manual ? "1" : "0")
                .build();
        com.meituan.android.upgrade.UpgradeAppConfig appConfig = config;
        if (appConfig != null) {
            uri = uri.buildUpon()
                    .appendQueryParameter("appkey", appConfig.getAppKey())
                    .appendQueryParameter("app", appConfig.getAppName())
                    .appendQueryParameter("cityid", appConfig.getCityId())
                    .appendQueryParameter("userid", appConfig.getUserId())
                    .appendQueryParameter("uuid", appConfig.getUuid())
                    .build();
        }
        // The request goes through the call factory the app gave in Z, else straight over http.
        com.sankuai.meituan.retrofit2.raw.TransportCall.Factory callFactory = appConfig == null ? null : appConfig.getCallFactory();
        HttpURLConnection connection = null;
        try {
            String body;
            if (callFactory != null) {
                RawResponse response = callFactory.get(new Request.Builder().url(uri.toString()).build()).execute();
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    throw new UpdateCheckException(UpdateCheckException.CODE_NETWORK, "http " + response.code());
                }
                body = response.body().string();
            } else {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new UpdateCheckException(UpdateCheckException.CODE_NETWORK, "http " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                body = out.toString("UTF-8");
            }
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = json;
            }
            VersionInfo info = new VersionInfo();
            info.isUpdated = data.optBoolean("isUpdated");
            info.forceupdate = data.optInt("forceupdate");
            info.currentVersion = data.optInt("currentVersion");
            info.versionname = data.optString("versionname");
            info.changeLog = data.optString("changeLog");
            info.appurl = data.optString("appurl");
            info.md5 = data.optString("md5");
            info.appsize = data.optLong("appsize");
            return info;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Whether versionInfo should be offered to the user: only a newer version is. */
    public boolean y(VersionInfo versionInfo, boolean manual) {
        return versionInfo != null && versionInfo.isUpdated;
    }

    /**
     * Offers versionInfo in an upgrade dialog over the page in front. The listeners hear it shown
     * (onShow), a button pressed (onButtonAction), cancelled (onCancel) and closed (onDismiss). Its upgrade button opens the
     * download address; its cancel button, absent when the update is forced, cancels. With no page
     * in front, or one gone that can't show it, nothing shows and the listeners hear it closed.
     */
    public void G(final VersionInfo versionInfo, boolean manual) {
        if (versionInfo == null) {
            return;
        }
        Context context = getContext();
        final Activity activity = context instanceof AuroraApplication ? ((AuroraApplication) context).getCurrentActivity() : null;
        final UpgradeDialog dialog = activity == null ? null : new UpgradeDialog(activity, versionInfo, new UpgradeUiConfig());
        if (dialog == null || !dialog.isContextAlive()) {
            for (UpgradeDialogEventListener listener : dialogListeners) {
                listener.onDismiss(UpgradeButtonAction.CANCEL, versionInfo);
            }
            return;
        }
        final UpgradeButtonAction[] closedBy = {UpgradeButtonAction.CANCEL};
        dialog.setListener(new BaseUpgradeDialog.UpgradeDialogListener() {
            @Override
            public void onPrepare(BaseUpgradeDialog upgradeDialog) {
            }

            @Override
            public void onDismiss(BaseUpgradeDialog upgradeDialog) {
                for (UpgradeDialogEventListener listener : dialogListeners) {
                    listener.onDismiss(closedBy[0], versionInfo);
                }
            }

            @Override
            public void onCancel(BaseUpgradeDialog upgradeDialog) {
                for (UpgradeDialogEventListener listener : dialogListeners) {
                    listener.onCancel(UpgradeButtonAction.CANCEL, versionInfo);
                }
            }

            @Override
            public void onShow(BaseUpgradeDialog upgradeDialog) {
                for (UpgradeDialogEventListener listener : dialogListeners) {
                    listener.onShow(UpgradeButtonAction.UPGRADE, versionInfo);
                }
            }
        });
        dialog.upgradeButton.setOnClickListener(v -> {
            closedBy[0] = UpgradeButtonAction.UPGRADE;
            for (UpgradeDialogEventListener listener : dialogListeners) {
                listener.onButtonAction(UpgradeButtonAction.UPGRADE, versionInfo);
            }
            download(activity, versionInfo);
            dialog.dismiss();
        });
        dialog.cancelButton.setOnClickListener(v -> {
            for (UpgradeDialogEventListener listener : dialogListeners) {
                listener.onButtonAction(UpgradeButtonAction.CANCEL, versionInfo);
            }
            dialog.notifyCancel();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens versionInfo's download address from context, and tells the listeners that the
     * download started (DOWNLOADING) or could not start (DOWNLOAD_FAIL).
     */
    private void download(Context context, VersionInfo versionInfo) {
        UpgradeButtonAction action = UpgradeButtonAction.DOWNLOAD_FAIL;
        if (context != null && !TextUtils.isEmpty(versionInfo.appurl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.appurl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                action = UpgradeButtonAction.DOWNLOADING;
            } catch (Exception e) {
                action = UpgradeButtonAction.DOWNLOAD_FAIL;
            }
        }
        for (UpgradeDialogEventListener listener : dialogListeners) {
            listener.onButtonAction(action, versionInfo);
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
