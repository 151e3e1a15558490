/*
 * Computes the size and position of a half-screen page. The page height comes from a percent of
 * the window or a fixed dp value and is clamped to a range derived from the window height; the
 * space left above the page becomes the top margin. Both public entry points read these settings,
 * from Intent extras or a PageTransition, pass them to computeHalfPageLayout and return only the
 * top margin.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meituan.msc.common.utils.IntentUtils;
import com.meituan.msc.common.utils.NotchUtils;
import com.meituan.msc.common.utils.RenderTypeUtils;
import com.meituan.msc.modules.page.transition.PageTransition;
import com.meituan.msc.modules.reporter.ReporterLogger;

public class HalfPageUtils {

    public static HalfPageLayout computeHalfPageLayout(
            Context context, final int configPageHeight, final float configPageHeightPercent) {
        //能获取到android.R.id.content高度,说明是activity上下文,能用Window的高度
        int windowHeight = 0;
        if (context instanceof Activity) {
            View view = ((Activity) context).findViewById(android.R.id.content);
            if (view != null && view.getHeight() > 0) {
                windowHeight = view.getHeight();
            }
        }
        if (windowHeight <= 0) {//上下文不是Activity,用屏幕高度-刘海屏高度 代替
            windowHeight = RenderTypeUtils.getScreenHeight() - NotchUtils.getNotchHeight(context);
        }
        // This 30% value and the near-full height below are just two bounds, and the next steps
        // sort them into floor and ceiling whatever their names; e.g. a 2000px window whose status
        // bar plus 12dp is 116px gives 600 and 1884, so the range is 600..1884.
        final int maxHeight = (int) (windowHeight * 0.3);
        final int minHeight =
                windowHeight - RenderTypeUtils.getStatusBarHeight() - RenderTypeUtils.dp2px(12);
        // 两者中较小者作为最小高度,较大者作为最大高度
        int minHeightActual = minHeight <= maxHeight ? minHeight : maxHeight;
        int maxHeightActual = minHeight <= maxHeight ? maxHeight : minHeight;
        int pageHeight = configPageHeight;
        // A positive percent wins over a fixed dp height; e.g. 0.5 of 2000 gives 1000, which lies
        // inside 600..1884 and is kept, so the top margin is 1000.
        if (configPageHeightPercent > 0) {
            pageHeight = (int) (windowHeight * configPageHeightPercent);
        } else if (configPageHeight > 0) {
            pageHeight = RenderTypeUtils.dp2px(configPageHeight);
        }
        // With neither setting positive, the page fills the window less 51dp and this default
        // skips the clamp; other values are pinned to the nearer bound.
        if (pageHeight <= 0) {
            pageHeight = windowHeight - RenderTypeUtils.dp2px(51);
        } else if (pageHeight > maxHeightActual) {
            pageHeight = maxHeightActual;
        } else if (pageHeight < minHeightActual) {
            pageHeight = minHeightActual;
        }
        int topMargin = windowHeight - pageHeight;
        ReporterLogger.w(
                "HalfPageUtils",
                "configPageHeight is:",
                configPageHeight,
                "configPageHeightPercent is:",
                configPageHeightPercent,
                "windowHeight is:",
                windowHeight,
                "minHeight is:",
                minHeightActual,
                "maxHeight is:",
                maxHeightActual,
                "pageHeight is:",
                pageHeight,
                "topMargin is:",
                topMargin);
        return new HalfPageLayout(topMargin, pageHeight);
    }

    public static class HalfPageLayout {
        public int topMargin;
        public int pageHeight;

        public HalfPageLayout(int topMargin, int pageHeight) {
            this.topMargin = topMargin;
            this.pageHeight = pageHeight;
        }
    }

    public static int getHalfPageHeightByIntent(Context context, Intent intent) {
        final int configPageHeight = IntentUtils.getIntExtra(intent, "mscHalfPageHeight", 0);
        final float configPageHeightPercent =
                IntentUtils.getFloatExtra(intent, "mscHalfPageHeightPercent", 0f);
        final int height =
                computeHalfPageLayout(context, configPageHeight, configPageHeightPercent)
                        .topMargin;
        return height;
    }

    /**
     * A null transition counts as no setting, so the default height is used.
     */
    public static int getHalfPageHeightByTransition(Context context, PageTransition transition) {
        final int configPageHeight = transition != null ? transition.halfPageHeight : 0;
        final float configPageHeightPercent = transition != null ? transition.halfPageHeightPercent : 0;
        final int height =
                computeHalfPageLayout(context, configPageHeight, configPageHeightPercent)
                        .topMargin;
        return height;
    }
}
