/*
 * When the render config enables aria, installPageAriaDelegate attaches a shared
 * AccessibilityDelegate to the given view. The delegate is created lazily and kept in static
 * fields for reuse. For an MSCViewPager host backed by a ViewPagerAdapter, it sets a spoken page
 * position such as "Page 2 of 5", in Chinese when the default locale language is zh. Failures
 * while building that text are logged, not thrown, and the method is meant for the UI thread.
 */
package com.meituan.msc.utils;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.mmpviews.swiper.MSCViewPager;
import com.meituan.msc.mmpviews.swiper.ViewPagerAdapter;

import java.util.Locale;

public class AccessibilityHelper {

    /**
     * Set on the first enabled install, so every later call reuses the same delegate instance for
     * every view.
     */
    public static boolean delegateInstalled = false;
    public static View.AccessibilityDelegate accessibilityDelegate = null;


    /**
     * 是否使用中文标签
     */
    public static boolean useChineseLabels() {
        return isChineseLocale();
    }

    /**
     * Only the language code is compared, so zh-CN and zh-TW both count as Chinese.
     */
    public static boolean isChineseLocale() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Installs the shared accessibility delegate that describes swiper pages.
     *
     * @param view view for setting delegate
     * @param context context, only checked for null
     */
    @UiThread
    public static void installPageAriaDelegate(View view, Context context) {
        if (view == null || context == null) {
            return;
        }

        // When this is disabled, nothing is created or attached, and the view keeps its current
        // delegate.
        if (!MSCRenderRealtimeConfig.isAriaEnabled()) return;


        if (!delegateInstalled) {
            delegateInstalled = true;
            accessibilityDelegate = new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    // Default node info is filled first, so only the content description is
                    // replaced afterwards.
                    super.onInitializeAccessibilityNodeInfo(host, info);

                    try {
                        boolean zh = useChineseLabels();
                        if (host instanceof MSCViewPager) {
                            MSCViewPager viewPager = (MSCViewPager) host;
                            if (!(viewPager.getAdapter() instanceof ViewPagerAdapter)) {
                                return;
                            }
                            ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                            // The pager item index is mapped to a view index before the 1-based
                            // label is built; a mapped index of 2 with 5 views reads "Page 3 of
                            // 5".
                            int currentIdx = adapter.mapPosition(viewPager.getCurrentItem());
                            int totalCount = adapter.getViewCount();

                            String currentDesc;

                            if (zh) {
                                currentDesc = String.format("第%s页，共%s页", currentIdx + 1, totalCount);
                            } else {
                                currentDesc = String.format("Page %s of %s", currentIdx + 1, totalCount);
                            }
                            info.setContentDescription(currentDesc);
                        }
                    } catch (Exception e) {
                        ReporterLogger.logError("[MSCAriaHelper]", String.format("fail to set custom aria description, err[%s]", e));
                    }
                }
            };
        }

        // set delegate to current view
        view.setAccessibilityDelegate(accessibilityDelegate);
    }

}
