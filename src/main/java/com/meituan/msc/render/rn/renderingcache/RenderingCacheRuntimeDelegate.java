/*
 * Satisfies IRuntimeDelegate for a rendering-cache page with fixed answers, returning the app id
 * and page path it was built with. Every boolean switch returns false, the other object getters
 * return null, and the other string getters return an empty string. Callbacks, reports, logging
 * and observer registrations do nothing. So any code that consults this delegate takes its default
 * path and must tolerate null results; getPageId reports -1, while getCmdIndex, getRenderActions
 * and getJSRuntimePtr report 0.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.devsupport.interfaces.IMSCDevToolsHelper;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.mmpviews.perflist.PerfListInfoWrapper;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.util.perf.PerfEventRecorder;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;

import java.util.Map;

import org.json.JSONObject;

public class RenderingCacheRuntimeDelegate implements IRuntimeDelegate {
    public AppEngine engine;
    public String appId;
    /**
     * Returned unchanged by getPagePath, so it is null if the caller passed null.
     */
    public String pagePath;

    public RenderingCacheRuntimeDelegate(AppEngine appEngine, String appId, String pagePath) {
        this.appId = appId;
        this.pagePath = pagePath;
        this.engine = appEngine;
    }

    /**
     * Limited-refresh scrolling stays off for any view that asks this delegate.
     */
    @Override
    public boolean enableLimitedRefreshScroll() {
        return false;
    }

    @Override
    public IMSCDevToolsHelper getMSCDevToolsHelper() {
        // No dev tools helper exists here, so callers get null and must handle its absence.
        return null;
    }

    @Override
    public JSONObject sendMessageToDevTools(JSONObject message) {
        // Messages meant for dev tools are dropped, and the reply is always null.
        return null;
    }

    /**
     * The callback is not stored, so it never receives page lifecycle events.
     */
    @Override
    public void addPageLifecycleCallbackObserver(IPageLifecycleCallback pageLifecycleCallback) {

    }

    /**
     * The action is discarded; getRenderActions keeps returning 0 whatever is passed here.
     */
    @Override
    public void updateRenderActions(@NonNull RenderAction action) {

    }

    /**
     * Together with nativeDomEnabled, this reports the page as neither native-rendered nor using
     * native DOM.
     */
    @Override
    public boolean isNativeRenderType() {
        return false;
    }

    @Override
    public boolean nativeDomEnabled() {
        return false;
    }

    @Override
    public LaunchInfo getLaunchInfo() {
        // No launch info is available, so callers get null.
        return null;
    }

    @Override
    public String getCssParserKey() {
        // An empty key rather than null, so callers that use it as a string do not hit null.
        return "";
    }

    @Override
    public BaseRenderer getRenderer() {
        // No BaseRenderer is exposed; the RenderingCacheRenderer is reached through
        // RenderingCacheRNController instead.
        return null;
    }

    @Override
    public ApiPortal getApiPortal() {
        // No API portal is available, so API calls routed through this delegate find null.
        return null;
    }

    /**
     * Render metrics and their attributes are discarded without being recorded.
     */
    @Override
    public void renderReport(String name, double value, boolean isAppend, Object... attributes) {

    }

    @Override
    public boolean allowTouchEventIntercept() {
        return false;
    }

    @Override
    public boolean shouldManageViewByCommand() {
        return false;
    }

    @Override
    public boolean enableScrollViewHeightFix() {
        return false;
    }

    @Override
    public boolean enableCustomStickyObserverFix() {
        return false;
    }

    @Override
    public boolean disableCustomSelectComponentFix() {
        return false;
    }

    /**
     * Command tracking never advances: the index stays 0 and hasNewCommand is always false, so
     * resetHasNewCommand has nothing to clear.
     */
    @Override
    public int getCmdIndex() {
        return 0;
    }

    @Override
    public boolean hasNewCommand() {
        return false;
    }

    @Override
    public void resetHasNewCommand() {
    }

    /**
     * Nothing is queued here, so there are no pending tasks to print.
     */
    @Override
    public void printPendingTasks() {
    }

    @Override
    public boolean enableCustomRichTextReuseFix() {
        return false;
    }

    @Override
    public boolean enableMsiMapScrollFix() {
        return false;
    }

    @Override
    public boolean enableSwiperSnapToEdge() {
        return false;
    }

    @Override
    public boolean enableCustomQuery() {
        return false;
    }

    /**
     * Returns 0 rather than the address of a JS runtime.
     */
    @Override
    public long getJSRuntimePtr() {
        return 0;
    }

    /**
     * Log messages and their arguments are dropped.
     */
    @Override
    public void logan(String msg, Object... args) {
    }

    @Override
    public PerfEventRecorder getPerfEventRecorder() {
        return null;
    }

    @Override
    @Nullable
    public String getAppVersion() {
        // Returns an empty string, not null, even though the method is marked nullable.
        return "";
    }

    @Override
    public int getPageId() {
        return -1;
    }

    @Override
    public boolean disableCustomReuseFix() {
        return false;
    }

    /**
     * The main-thread JS engine is never reported ready, and both JS instance getters below return
     * null.
     */
    @Override
    public boolean isMainThreadJSEngineReady() {
        return false;
    }

    /**
     * Ready callbacks for WXS and RList are never stored, so they never fire, and the unregister
     * methods have nothing to remove.
     */
    @Override
    public void registerOnWxsEnvReadyCallback(Runnable listener) {
    }

    @Override
    public void unregisterOnWxsEnvReadyCallback(Runnable listener) {
    }

    @Override
    public void registerOnRListEnvReadyCallback(Runnable listener) {
    }

    @Override
    public void unregisterOnRListEnvReadyCallback(Runnable listener) {
    }

    @Override
    public JSInstance getWxsThreadJSInstance() {
        return null;
    }

    @Override
    public JSInstance getMainThreadJSInstance() {
        return null;
    }

    /**
     * With no active catalyst instance reported, getJSModule returns null for every module class.
     */
    @Override
    public boolean hasActiveCatalystInstance() {
        return false;
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsModuleClass) {
        return null;
    }

    @Override
    public Activity getCurrentActivity() {
        // No activity is tied to this delegate, so callers receive null.
        return null;
    }

    /**
     * Exceptions passed here are ignored without logging, unlike queue-thread exceptions, which
     * RenderingCacheExceptionHandler logs.
     */
    @Override
    public void handleException(Exception e) {

    }

    /**
     * A reload request has no effect.
     */
    @Override
    public void reloadPage() {

    }

    /**
     * Reports false for production environment, whatever the real build.
     */
    @Override
    public boolean isProdEnv() {
        return false;
    }

    @Override
    public String getPagePath() {
        return pagePath;
    }

    @Override
    public boolean enableCustomCacheTagFix() {
        return false;
    }

    @Override
    public boolean disableWxsExtension() {
        return false;
    }

    /**
     * The IFileModule given to RenderingCacheRNController is not exposed here; this getter and the
     * generic module lookup both return null.
     */
    @Override
    public IFileModule getFileModule() {
        return null;
    }

    @Override
    public <T> T getModule(Class<T> clazz) {
        return null;
    }

    /**
     * No font-face module is provided, so callers get null.
     */
    @Override
    public IFontfaceModule getFontfaceModule() {
        return null;
    }

    @Override
    public boolean enableTextMeasureOptimize() {
        return false;
    }

    @Override
    public boolean enableSwiperObserverFix() {
        return false;
    }

    @Override
    public boolean disableItemTypeNPEFix() {
        return false;
    }

    @Override
    public boolean enableScrollReverseFlingFix() {
        return false;
    }

    @Override
    public boolean disableCustomUpdateOptimize() {
        return false;
    }

    @Override
    public boolean leafTextOptimizeLEnable() {
        return false;
    }

    @Override
    public boolean disableRichTextHandleInvalidText() {
        return false;
    }

    @Override
    public boolean disableTextLineHeight() {
        return false;
    }

    @Override
    public boolean enableRecyclerReverseSlideFix() {
        return false;
    }

    @Override
        public boolean enableSmoothScrollReport() {
            return false;
        }

        /**
         * The key is ignored; the answer is false for every key.
         */
        @Override
        public boolean disableAligned(String key) {
            return false;
        }

    @Override
    public boolean disableSwiperWhiteScreenFix() {
        return false;
    }

    @Override
    public boolean enableLazyLoadScrollTopFix() {
        return false;
    }

    @Override
    public boolean enableSwiperMultiple() {
        return false;
    }

    @Override
    public boolean enableHorizontalOverScrollFix() {
        return false;
    }

    @Override
    public boolean enableRListOOMFix() {
        return false;
    }

    @Override
    public boolean enableScrollTopBeforeLayoutFix() {
        return false;
    }

    @Override
    public boolean enableTextOnMeasureFix() {
        return false;
    }

    @Override
    public boolean enableNestedStopFix() {
        return false;
    }

    @Override
    public boolean enableCustomScrollOffsetFix() {
        return false;
    }

    @Override
    public boolean enableSwiperReportMessage() {
        return false;
    }

    @Override
    public boolean enableTextBaselineFix() {
        return false;
    }

    @Override
    public boolean enableRListPreRender() {
        return false;
    }

    @Override
    public boolean enableRListUpdate() {
        return false;
    }

    @Override
    public boolean enableRefreshFix() {
        return false;
    }

    @Override
    public boolean enableRichTextCmdFix() {
        return false;
    }

    /**
     * Returns the app id given at construction, unchanged.
     */
    @Override
    public String getAppId() {
        return appId;
    }

    /**
     * No CSS file exists here, and getCssFileContent returns an empty string rather than null.
     */
    @Override
    public DioFile getCssFile() {
        return null;
    }

    @Override
    public String getCssFileContent() {
        return "";
    }

    /**
     * The observer is not kept, so keyboard height changes never reach it.
     */
    @Override
    public void addKeyboardChangeObserver(IKeyBoardHeightChangeObserver observer) {
    }

    /**
     * Page events and their arguments are dropped, whether or not immediate upload is requested.
     */
    @Override
    public void recordInPage(String eventName, Map<String, Object> args, boolean uploadImmediately) {
    }

    @Override
    public int getRenderActions() {
        return 0;
    }

    @Override
    public boolean disableCustomFlushFix() {
        return false;
    }

    /**
     * Exception report tags are not kept, so they never appear in later reports.
     */
    @Override
    public void addExceptionReportTags(String key, Object value) {
    }

    @Override
    public boolean disableCustomPaddingFix() {
        return false;
    }

    /**
     * No perf list information is available, so callers get null.
     */
    @Override
    public PerfListInfoWrapper getPerfListInfoWrapper() {
        return null;
    }

    @Override
    public boolean disableFontScaling() {
        return false;
    }

    @Override
    public boolean enableNetPlaceHolder() {
        return false;
    }

    @Override
    public boolean enableDebugTools() {
        return false;
    }

    @Override
    public boolean enableImagePatchDelay() {
        return false;
    }

    @Override
    public boolean enableCssAnimate() {
        return false;
    }

    @Override
    public boolean enableBlink() {
        return false;
    }

    @Override
    public boolean enablePageBlink() {
        return false;
    }

    @Override
    public boolean enableBlinkCustomList() {
        return false;
    }

    @Override
    public boolean enableCustomList() {
        return false;
    }

    @Override
    public boolean enableRListScrollEvent() {
        return false;
    }

    @Override
    public boolean enableRListMultipleClassnameFix() {
        return false;
    }

    @Override
    public boolean enableCustomListPreRender() {
        return false;
    }

    @Override
    public boolean enableTextShadow() {
        return false;
    }

    @Override
    public boolean enableCustomUISequenceFix() {
        return false;
    }

    @Override
    public boolean enableNewBoxShadow() {
        return false;
    }

    @Override
    public boolean enableTextWidthUseLayout() {
        return false;
    }

    @Override
    public boolean enableTextInline() {
        return false;
    }

    @Override
    public boolean enableLengthPrecisionFix() {
        return false;
    }

    @Override
    public boolean enableHWCommandFix() {
        return false;
    }

    @Override
    public boolean enableLazyLoadBdcBugFix() {
        return false;
    }

    @Override
    public boolean enableLazyLoadLeakFix() {
        return false;
    }

    @Override
    public boolean enableCustomScrollViewReuseFix() {
        return false;
    }

    @Override
    public boolean disableCustomScrollLeftFix() {
        return false;
    }

    /**
     * The page id is ignored; nothing records RList creation.
     */
    @Override
    public void notifyRListCreated(int pageId) {
    }

    @Override
    public boolean enableCustomWidthFixImageFix() {
        return false;
    }

    @Override
    public boolean disableStickyPositionErrorFix() {
        return false;
    }

    @Override
    public boolean enableSwiperBackView() {
        return false;
    }

    @Override
    public boolean disableAutoHeightMinMaxHeightList() {
        return false;
    }

    @Override
    public boolean enableTextInlineMargin() {
        return false;
    }

    /**
     * Render errors passed here are dropped without logging or reporting.
     */
    @Override
    public void reportRenderError(JSONObject data, String msg) {
    }

    /**
     * The laggy-detection result is not forwarded anywhere.
     */
    @Override
    public void respondLaggyDetectEnd(JSONObject data) {
    }

    @Override
    public boolean enableSnapShotRootView() {
        return false;
    }

    /**
     * Messages are discarded.
     */
    @Override
    public void reportMessage(String msg) {

    }

    /**
     * The last two switches also return false, like every boolean switch in this class.
     */
    @Override
    public boolean enablePagePath() {
        return false;
    }

    @Override
    public boolean enablePositionModify() {
        return false;
    }
}
