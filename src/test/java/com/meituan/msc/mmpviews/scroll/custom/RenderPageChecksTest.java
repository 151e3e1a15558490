/*
 * Checks that the per-page render switches read by LayoutFixCheck, ScrollReuseCheck and
 * RenderConfigChecker1 start off. Each one turns on only through the config that
 * MSCRenderPageConfig holds for a page id under that switch's key.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.mmpviews.swiper.RenderConfigChecker1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RenderPageChecksTest {

    /**
     * The view checks read the switches of their page: a switch is off until the page's config
     * enables it, and then only for the listed apps and paths (by prefix).
     */
    @Test
    public void checksFollowThePageSwitches() {
        // Page 7001 has no switch stored yet, so the check is false.
        int pageId = 7001;
        assertFalse(LayoutFixCheck.getInstance().check(pageId, "app1", "/pages/home/index"));

        MSCRenderPageConfig.PageSwitch layoutFix = new MSCRenderPageConfig.PageSwitch();
        layoutFix.enable = true;
        layoutFix.appIds = Collections.singletonList("app1");
        layoutFix.pagePaths = Arrays.asList("/pages/home", "/pages/order");
        // Storing the switch in this page's map is what enables it, and its app and path lists
        // narrow where it applies.
        MSCRenderPageConfig.getInstance().getPageConfig(pageId).switches.put(MSCRenderPageConfig.KEY_LAYOUT_FIX, layoutFix);

        // "/pages/home/index" starts with the listed "/pages/home", and app1 is listed.
        assertTrue(LayoutFixCheck.getInstance().check(pageId, "app1", "/pages/home/index"));
        // app2 is not in appIds, and "/pages/mine/index" on the next line matches neither listed
        // prefix.
        assertFalse(LayoutFixCheck.getInstance().check(pageId, "app2", "/pages/home/index"));
        assertFalse(LayoutFixCheck.getInstance().check(pageId, "app1", "/pages/mine/index"));
        // A null path is refused while paths are listed.
        assertFalse(LayoutFixCheck.getInstance().check(pageId, "app1", null));
        // another switch and another page keep their own state
        assertFalse(ScrollReuseCheck.getInstance().check(pageId, "app1", "/pages/home/index"));
        // Page 7002 has its own config, so the switch stored for 7001 does not reach it.
        assertFalse(LayoutFixCheck.getInstance().check(pageId + 1, "app1", "/pages/home/index"));

        MSCRenderPageConfig.PageSwitch swiperLayout = new MSCRenderPageConfig.PageSwitch();
        // With only enable set, the swiper switch passes for an arbitrary app and path.
        swiperLayout.enable = true;
        MSCRenderPageConfig.getInstance().getPageConfig(pageId).switches.put(MSCRenderPageConfig.KEY_SWIPER_LAYOUT, swiperLayout);
        assertTrue(RenderConfigChecker1.getInstance().check(pageId, "any", "/any"));
    }
}
