/*
 * The renderer calls this interface on the page runtime that hosts it. Through it the renderer
 * reaches the page's identity (app id, page path, page id, version), its reporting and logging
 * paths, the engine parts it needs (JS instances, modules, files, CSS, list info), its command and
 * render-action bookkeeping, and its env-ready callbacks. Most methods are boolean switches the
 * renderer reads to choose between behaviors.
 */
package com.meituan.msc.jse.bridge;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.devsupport.interfaces.IMSCDevToolsHelper;
import com.meituan.msc.mmpviews.perflist.PerfListInfoWrapper;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.util.perf.PerfEventRecorder;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;

import org.json.JSONObject;

import java.util.Map;

/**
 * What the renderer asks of the page runtime that hosts it: exception handling and the
 * runtime's switches.
 */
public interface IRuntimeDelegate {
    /**
     * GuardedRunnable sends here any RuntimeException its runGuarded throws, so that exception
     * does not reach the thread that ran it.
     */
    void handleException(Exception e);

    boolean allowTouchEventIntercept();

    String getAppId();

    String getPagePath();

    /**
     * Sends a message about the page to the container's log report.
     */
    void reportMessage(String msg);

    /**
     * What the page's renderer has done so far, each kept as one bit by its ordinal.
     */
    enum RenderAction {
        /**
         * If each action is one bit by its ordinal, FP gives 1, LIST_ENV_INIT_DONE gives 2 and
         * both together give 3. Reordering the constants would change their bits, so new constants
         * belong at the end.
         */
        FP,
        LIST_ENV_INIT_DONE
    }

    /**
     * The boolean enable and disable methods from here on are switches. A true enable turns a
     * behavior on, while a true disable turns one off, so reading one with the wrong sense inverts
     * it.
     */
    boolean enableLimitedRefreshScroll();

    JSONObject sendMessageToDevTools(JSONObject message);

    void addPageLifecycleCallbackObserver(IPageLifecycleCallback pageLifecycleCallback);

    void updateRenderActions(@NonNull RenderAction action);

    boolean isNativeRenderType();

    boolean nativeDomEnabled();

    String getCssParserKey();

    BaseRenderer getRenderer();

    ApiPortal getApiPortal();

    /**
     * The name and value are reported together with any extra attributes. isAppend is handed on
     * with them.
     */
    void renderReport(String name, double value, boolean isAppend, Object... attributes);

    boolean shouldManageViewByCommand();

    boolean enableScrollViewHeightFix();

    boolean enableCustomStickyObserverFix();

    boolean disableCustomSelectComponentFix();

    /**
     * getCmdIndex, hasNewCommand and resetHasNewCommand are the renderer's view of the command
     * stream the runtime tracks for the page.
     */
    int getCmdIndex();

    boolean hasNewCommand();

    void resetHasNewCommand();

    void printPendingTasks();

    boolean enableCustomRichTextReuseFix();

    boolean enableMsiMapScrollFix();

    boolean enableSwiperSnapToEdge();

    boolean enableCustomQuery();

    /**
     * CatalystInstanceImpl answers -1 when no native runtime is behind it.
     */
    long getJSRuntimePtr();

    void logan(String msg, Object... args);

    PerfEventRecorder getPerfEventRecorder();

    @Nullable String getAppVersion();

    int getPageId();

    boolean disableCustomReuseFix();

    boolean isMainThreadJSEngineReady();

    /**
     * The register and unregister methods come in pairs. The listener passed to unregister is the
     * object that was registered.
     */
    void registerOnWxsEnvReadyCallback(Runnable listener);

    void unregisterOnWxsEnvReadyCallback(Runnable listener);

    void registerOnRListEnvReadyCallback(Runnable listener);

    void unregisterOnRListEnvReadyCallback(Runnable listener);

    boolean hasActiveCatalystInstance();

    Activity getCurrentActivity();

    void reloadPage();

    boolean isProdEnv();

    boolean enableCustomCacheTagFix();

    boolean disableWxsExtension();

    IFileModule getFileModule();

    <T> T getModule(Class<T> clazz);

    IFontfaceModule getFontfaceModule();

    boolean enableTextMeasureOptimize();

    boolean enableSwiperObserverFix();

    boolean disableItemTypeNPEFix();

    boolean enableScrollReverseFlingFix();

    boolean disableCustomUpdateOptimize();

    boolean leafTextOptimizeLEnable();

    boolean disableRichTextHandleInvalidText();

    boolean disableTextLineHeight();

    boolean enableRecyclerReverseSlideFix();

    boolean enableSmoothScrollReport();

    /**
     * This is the only switch that takes a key, so its answer can differ from one key to another.
     */
    boolean disableAligned(String key);

    boolean disableSwiperWhiteScreenFix();

    boolean enableLazyLoadScrollTopFix();

    boolean enableSwiperMultiple();

    boolean enableHorizontalOverScrollFix();

    boolean enableRListOOMFix();

    boolean enableScrollTopBeforeLayoutFix();

    boolean enableTextOnMeasureFix();

    boolean enableNestedStopFix();

    boolean enableCustomScrollOffsetFix();

    boolean enableSwiperReportMessage();

    boolean enableTextBaselineFix();

    boolean enableRListPreRender();

    boolean enableRListUpdate();

    boolean enableRefreshFix();

    boolean enableRichTextCmdFix();

    DioFile getCssFile();

    /**
     * getCssFile gives the page's CSS as a file, and this method gives its content as text.
     */
    String getCssFileContent();

    void addKeyboardChangeObserver(IKeyBoardHeightChangeObserver observer);

    /**
     * uploadImmediately asks for the event to be sent at once rather than batched with later ones.
     */
    void recordInPage(String eventName, Map<String, Object> args, boolean uploadImmediately);

    int getRenderActions();

    boolean disableCustomFlushFix();

    /**
     * ExceptionHandler attaches its tags map to each exception report it sends.
     */
    void addExceptionReportTags(String key, Object value);

    boolean disableCustomPaddingFix();

    boolean disableFontScaling();

    boolean enableNetPlaceHolder();

    boolean enableDebugTools();

    boolean enableImagePatchDelay();

    boolean enableCssAnimate();

    boolean enableBlink();

    boolean enablePageBlink();

    boolean enableBlinkCustomList();

    boolean enableCustomList();

    boolean enableRListScrollEvent();

    boolean enableRListMultipleClassnameFix();

    boolean enableCustomListPreRender();

    boolean enableTextShadow();

    boolean enableCustomUISequenceFix();

    boolean enableNewBoxShadow();

    boolean enableTextWidthUseLayout();

    boolean enableTextInline();

    boolean enableLengthPrecisionFix();

    boolean enableHWCommandFix();

    boolean enableLazyLoadBdcBugFix();

    boolean enableLazyLoadLeakFix();

    boolean enableCustomScrollViewReuseFix();

    boolean disableCustomScrollLeftFix();

    /**
     * Takes the page id of the list that was created, which getPageId also answers for this page.
     */
    void notifyRListCreated(int pageId);

    boolean enableCustomWidthFixImageFix();

    boolean disableStickyPositionErrorFix();

    boolean enableSwiperBackView();

    boolean disableAutoHeightMinMaxHeightList();

    boolean enableTextInlineMargin();

    /**
     * The data object and the message are reported together as one render error.
     */
    void reportRenderError(JSONObject data, String msg);

    void respondLaggyDetectEnd(JSONObject data);

    boolean enableSnapShotRootView();

    boolean enablePagePath();

    boolean enablePositionModify();

    JSInstance getMainThreadJSInstance();

    JSInstance getWxsThreadJSInstance();

    <T extends JavaScriptModule> T getJSModule(Class<T> jsModuleClass);

    LaunchInfo getLaunchInfo();

    IMSCDevToolsHelper getMSCDevToolsHelper();

    /**
     * Its type is the same one EngineServiceModule creates once on first call and then shares.
     */
    PerfListInfoWrapper getPerfListInfoWrapper();
}
