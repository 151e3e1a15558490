/*
 * Exposes a `setPagePopTransitionStyle` call to the msc environment that stores a pop transition
 * style, pivot point and container-pop override on one page. The request is checked in order:
 * pivot against the screen size, then the page is looked up, then it must be alive and visible,
 * with the first failure reported through the callback and the logger. The page's existing
 * `PageTransition` is reused, or a new one is made, and it is written back with `setTransition`.
 */
package com.meituan.msc.modules.api.msi.api;

import com.meituan.msc.common.utils.DisplayUtil;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.transition.PageTransition;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiApiEnv(name = "msc")
public class TransitionApi extends MSCApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "TransitionApi";

    public int styleSlide; // 默认滑动
    public int styleFade; // 透明度渐变
    public int styleZoom;  // 从相机镜头放大&缩小
    public int styleNone; // 直接消失，不看动画
    public int defaultStyle;  // 使用系统默认配置

    public TransitionApi() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TransitionApi.changeQuickRedirect;
        // When `PatchProxy` reports a replacement for this constructor, the call is handed to it
        // and the field assignments below are skipped, leaving every style field at 0.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15816306)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15816306);
            return;
        }
        // `defaultStyle` gets the same value as `styleSlide` (1), and the values 1 to 4 all fall
        // inside the range the `style` parameter accepts.
        styleSlide = 1;
        styleFade = 2;
        styleZoom = 3;
        styleNone = 4;
        defaultStyle = 1;
    }

    @MsiSupport
    public static class PageTransitionStyleParam {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Left null, the method falls back to the container's top page instead of an indexed
         * lookup.
         */
        public Integer pageId;
        /**
         * Accepted style values run from -1 to 4, which includes the styleNone value of 4 defined
         * above.
         */
        @MsiParamChecker(required = true, min = -1, max = 4)
        public int style;
        public boolean overrideContainerPop;
        /**
         * The checker only bounds the pivot from below; the upper bound depends on the device and
         * is checked against the screen size in `setPagePopTransitionStyle`.
         */
        @MsiParamChecker(min = 0)
        public float pivotX;
        @MsiParamChecker(min = 0)
        public float pivotY;

        public PageTransitionStyleParam() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = PageTransitionStyleParam.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13945337)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13945337);
                return;
            }
            pivotX = 0.0F;
            pivotY = 0.0F;
        }
    }

    @MsiApiMethod(env = "msc", name = "setPagePopTransitionStyle", request = PageTransitionStyleParam.class, scope = "msc")
    public void setPagePopTransitionStyle(PageTransitionStyleParam param, ApiCallback callback) {
        Object[] args = {param, callback};
        ChangeQuickRedirect changeQuickRedirect = TransitionApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10362419)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10362419);
            return;
        }
        // Screen width and height come back as a two-element array, and they cap the pivot
        // coordinates.
        int[] point = DisplayUtil.getScreenSize(callback.getContext(), null);
        int screenWidth = point[0];
        int screenHeight = point[1];
        // On a 1080x2340 screen, a `pivotX` of 1200 fails here, while 1080 itself passes because
        // only values strictly greater are rejected. These checks run before any page lookup, so a
        // bad pivot is reported even when the page does not exist.
        if (param.pivotX > screenWidth) {
            callback.onError("pivotX illegal", ApiError.paramError(800000605));
            ReporterLogger.error(TAG, "pivotX illegal");
            return;
        }
        if (param.pivotY > screenHeight) {
            callback.onError("pivotY illegal", ApiError.paramError(800000605));
            ReporterLogger.error(TAG, "pivotY illegal");
            return;
        }
        Integer pageId = param.pageId;
        MultiPageContainer multiPageContainer = getModule(MultiPageContainer.class);
        Page page;
        // A null `pageId` targets the top page; otherwise the id is passed to `getPageFragmentAt`,
        // and a null result there ends in the "page not found" error below.
        if (pageId == null) {
            page = multiPageContainer.getTopPage();
        } else {
            page = multiPageContainer.getPageFragmentAt(pageId);
        }
        if (page == null) {
            callback.onError("page not found", ApiError.internalError(800000500));
            ReporterLogger.error(TAG, "page not found");
            return;
        }
        if (page.isDestroyed()) {
            callback.onError("page is destroyed", ApiError.internalError(800000500));
            ReporterLogger.error(TAG, "page is destroyed");
            return;
        }
        // A page that is not visible is rejected with a param error, so the style is only applied
        // to the currently visible page.
        if (!page.isVisible()) {
            callback.onError("not page", ApiError.paramError(800000600));
            ReporterLogger.error(TAG, "not page");
            return;
        }
        // An existing transition object is changed in place rather than replaced, so anything else
        // holding it sees the new values.
        PageTransition pageTransitionConfig = page.getTransition();
        if (pageTransitionConfig == null) {
            ReporterLogger.info(TAG, "new pageTransitionConfig");
            pageTransitionConfig = new PageTransition();
        }
        // All four fields are overwritten on every call, so nothing from an earlier call survives,
        // including pivots, which fall back to 0 when the caller omits them.
        pageTransitionConfig.style = param.style;
        pageTransitionConfig.overrideContainerPop = param.overrideContainerPop;
        pageTransitionConfig.pivotX = param.pivotX;
        pageTransitionConfig.pivotY = param.pivotY;

        page.setTransition(pageTransitionConfig);
        // Success is reported only after the transition is stored on the page, and it carries no
        // result data.
        callback.onSuccess(null);
    }
}
