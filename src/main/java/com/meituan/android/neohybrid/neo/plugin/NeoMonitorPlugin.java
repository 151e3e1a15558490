/*
 * Watches a hybrid page's load events and, once per plugin instance, checks on the main thread
 * whether the WebView rendered anything. It does this by drawing the WebView into a single pixel
 * and classifying the colour as white, black or unexpected. A white or black result goes through
 * execAction, which re-posts checkWhiteScreen twice before running the configured recovery action
 * and reporting. needsCheck and retryCount are the per-instance state shared by these methods. The
 * scene's options are looked up again from the shared config on every call.
 */
package com.meituan.android.neohybrid.neo.plugin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.neohybrid.core.horn.HornConfigManager;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.core.horn.options.NeoMonitorOptions;
import com.meituan.android.neohybrid.neo.LoadStage;
import com.meituan.android.neohybrid.neo.NeoComponent;
import com.meituan.android.neohybrid.neo.report.NeoReportUtils;
import com.meituan.android.neohybrid.util.NeoLogger;
import com.meituan.android.neohybrid.util.UrlUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * 白屏检测插件
 * 1. 插件监听Web加载状态，加载结束后进行白屏检测，检测到白屏、黑屏或绘制失败时执行对应的恢复操作
 * 2. 恢复操作包括：重新创建Activity、Reload当前Web页面、降级
 * 3. 重试机制：检测出白屏后，间隔一段时间再次检测，重试2次后第3次检测出白屏时执行操作
 */
public class NeoMonitorPlugin extends NeoComponent {


    /**
     * 恢复操作的类型：默认（不执行操作）、Reload、Activity重建、降级
     */
    public static final class RecoveryAction {
        public static final String RELOAD = "reload"; // Reload当前Web页面
        public static final String RECREATE = "recreate"; // 重建Activity
        public static final String DOWNGRADE = "downgrade"; // 降级
        public static final String DEFAULT = "default"; // 不执行恢复操作，只上报

    }

    public static final String TAG = "b";
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());// 主线程Handler
    public static final String PLUGIN_NAME = "neo_monitor_plugin"; // 自定义插件的名字
    /**
     * 是否还需要白屏检测，加载结束后置为false
     */
    public boolean needsCheck = true;
    // 重试次数
    public int retryCount = 0;

    @Override
    public String getPluginName() {
        // Returns the same literal as PLUGIN_NAME.
        return "neo_monitor_plugin";
    }

    /**
     * 1. 重试次数未满时延迟后再次检测
     * 2. 重试次数已满时，按操作类型执行对应的操作并上报
     *
     * @param action 操作类型
     * @param msg    白黑屏状态
     * @param delayTime 再次检测的间隔时间
     */
    public final void execAction(String action, String msg, long delayTime) {
        try {
            // Trace: the first detection moves retryCount from 0 to 1 and the second from 1 to 2,
            // each re-posting a check. The third detection finds 2 and acts, so recovery follows
            // three detections separated by two delayTime waits.
            if (retryCount < 2) {// 重试次数未满，再次检测
                NeoLogger.log(TAG + ".execAction: 检测出白屏，第" + retryCount + "次");
                retryCount++;
                // The recheck is posted rather than called directly, so this method returns before
                // the next draw happens.
                MAIN_HANDLER.postDelayed(this::checkWhiteScreen, delayTime); // 再次检测白屏
                return;
            }
            NeoLogger.log(TAG + ".execAction: 检测出白屏，第3次，开始执行操作");
            // A null action makes the string switch throw NullPointerException. The catch below
            // then reports that exception instead of the scene message.
            switch (action) {
                case RecoveryAction.DOWNGRADE: {
                    // 降级
                    getHost().downgrade(msg);
                    break;
                }
                case RecoveryAction.RECREATE: {
                    // 重建Activity
                    getHost().getActivity().recreate();
                    break;
                }
                case RecoveryAction.RELOAD: {
                    // Reload当前页面
                    getHost().getWebView().reload();
                    break;
                }
                case RecoveryAction.DEFAULT:
                default:
                    break;
            }

            // This report is sent for every branch, DEFAULT included, so draw failures are
            // reported even though nothing is recovered.
            NeoReportUtils.reportMessage(host, "neo_error", TAG + "." + getConfig().getScene() + "." + msg);
        } catch (Exception | Error e) {
            NeoReportUtils.reportMessage(host, "neo_error", TAG + ".execAction." + e.toString());
        }
    }


    /**
     * 检测是否白屏
     * 0.实现方式：view.draw(canvas)
     * 1.使用Handler实现的延时
     */
    public final void checkWhiteScreen() {
        // 在主线程检测白屏状态
        if (getWhiteScreenOptions() == null || getHostActivity() == null || getHostActivity().isDestroyed() || getHost() == null || getHost().getWebView() == null) {
            // The check runs after a delay, so the page may already be gone. Returning here counts
            // no retry and simply ends the retry chain.
            return;
        }

        // The WebView draws from its origin, so the single pixel is its top-left corner. RGB_565
        // channels read back through Color expand to 0–255, so pure white still reads 255,255,255.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);// 内部原理：只画一个像素点，看这个像素点的颜色值
        Canvas canvas = new Canvas(bitmap);
        getHost().getWebView().draw(canvas);
        int colorValue = bitmap.getPixel(0, 0);
        int redValue = Color.red(colorValue);
        int greenValue = Color.green(colorValue);
        int blueValue = Color.blue(colorValue);
        NeoLogger.log("NeoMonitor.startWhiteMonitor." + getConfig().getScene() + " - r:" + redValue + ";g:" + greenValue + ";b:" + blueValue);

        // Neo白屏策略
        if (redValue == 255 && blueValue == 255) {
            NeoLogger.log("NeoMonitor.startWhiteMonitor.绘制正常");
            if (greenValue == 255) {
                execAction(getWhiteScreenOptions().getAction(), "downgrade_white_screen", getWhiteScreenOptions().getIntervalTime());// 白屏！！！
            }
        } else if (redValue == 0 && greenValue == 0 && blueValue == 0) {// 全黑屏
            execAction(getWhiteScreenOptions().getAction(), "downgrade_black_screen", getWhiteScreenOptions().getIntervalTime());
        } else {
            // Any colour other than the two cases above, e.g. (200,200,200), still goes through
            // the retry path, but it ends with a report only.
            execAction(RecoveryAction.DEFAULT, "downgrade_draw_failed", getWhiteScreenOptions().getIntervalTime());
        }
    }

    @Override
    public void onEvent(final LoadStage webStatus) {
        NeoLogger.log("MonitorPlugin.onWebLoading.WebLoadingStatus=" + webStatus);
        // Any of these three terminal stages can start the check, but needsCheck lets only the
        // first one through.
        if (webStatus == LoadStage.FINISHED || webStatus == LoadStage.END || webStatus == LoadStage.END_TIMEOUT) {
            if (getConfig() == null || TextUtils.isEmpty(getHost().getUrl()) || getWhiteScreenOptions() == null) {
                return;
            }
            if (!needsCheck) {// 只检测一次
                return;
            }
            // The flag is cleared before the version test, so an unsupported version also stops
            // any later event from checking.
            needsCheck = false;
            // 版本检测
            if (!isVersionSupported()) {
                return;
            }

            // The first check waits delayTime, while retries use the interval time passed to
            // execAction.
            MAIN_HANDLER.postDelayed(this::checkWhiteScreen, getWhiteScreenOptions().getDelayTime()); // 延迟检测白屏状态
        }
    }

    /**
     * 版本检测
     */
    public final boolean isVersionSupported() {
        try {
            NeoMonitorOptions.WhiteScreenOptions whiteScreenOptions = getWhiteScreenOptions();
            // Without a configured minimum version the check never runs.
            if (whiteScreenOptions == null || TextUtils.isEmpty(whiteScreenOptions.getMinVersion())) {
                return false;
            }

            // 当前加载URL的版本号
            String urlVersion = UrlUtils.getUrlVersion(getHost().getUrl());
            if (TextUtils.isEmpty(urlVersion)) {
                return false;
            }
            String[] urlVersionArray = urlVersion.split("\\.");
            String[] minVersionArray = whiteScreenOptions.getMinVersion().split("\\.");
            int versionCount = urlVersionArray.length;
            // Versions with different part counts are rejected outright, e.g. "1.2.3" against
            // "1.2".
            if (versionCount != minVersionArray.length) {
                return false;
            }
            // Parts are compared in order and the first differing part decides, so "2.0" against a
            // minimum of "1.5" passes; a non-numeric part throws and ends in a reported false.
            for (int i = 0; i < versionCount; i++) {
                int urlPart = Integer.parseInt(urlVersionArray[i]);
                int minPart = Integer.parseInt(minVersionArray[i]);
                if (urlPart > minPart) {
                    return true;
                }
                if (urlPart < minPart) {
                    NeoLogger.log(TAG + ".isSupportVersion.版本不支持" + ".urlVersion=" + Arrays.toString(urlVersionArray) + ";minVersion=" + Arrays.toString(minVersionArray));
                    return false;
                }
            }
            // Reached only when every part is equal, e.g. "1.2" against "1.2", which counts as
            // supported.
            return true;
        } catch (Exception e) {
            NeoReportUtils.reportError(getHost(), TAG + ".isSupportVersion." + e.toString());
            return false;
        }
    }

    /**
     * 从Horn配置中取出当前场景的白屏检测配置，没有取到时返回null
     */
    public final NeoMonitorOptions.WhiteScreenOptions getWhiteScreenOptions() {
        // This is re-read on each call, so options changed between the first check and a retry are
        // picked up by the retry.
        Map<String, NeoMonitorOptions> monitorOptionsHashMap = HornConfigManager.getInstance().getConfig(NeoHornConfig.class).getMonitorOptions();
        String key = getConfig().getScene();
        if (!TextUtils.isEmpty(key) && monitorOptionsHashMap != null && monitorOptionsHashMap.size() > 0
                && monitorOptionsHashMap.containsKey(key) && monitorOptionsHashMap.get(key) != null) {
            NeoMonitorOptions options = monitorOptionsHashMap.get(key);
            // This re-fetches the entry already tested above and also requires a white-screen
            // section; a scene with monitor options but no such section yields null.
            if (options == null || options.getWhiteScreen() == null) {
                return null;
            }
            return options.getWhiteScreen();
        }
        return null;
    }
}
