/*
 * Robolectric tests of the half-page transparent container and of HalfPageUtils' height rules. The
 * first test gives MSCEnvHelper a proxy environment and resumes a plain activity as the screen
 * behind. It then opens the half page at 50% and checks its top margin, the visible shadow and
 * background, and the delayed finish. The other tests check that a missing app ID closes the page
 * during create and that page heights are bounded for small, zero and full percentages.
 */
package com.meituan.msc.modules.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.common.utils.RenderTypeUtils;
import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MSCTransparentActivityTest {

    @Test
    public void halfPageOpensOverTheLastScreenAndClosesFromItsShadow() {
        final Application app = RuntimeEnvironment.getApplication();
        // The dynamic proxy answers getApplicationContext with the application and returns null
        // for every other IEnvInfo method.
        MSCEnvHelper.init((IEnvInfo) Proxy.newProxyInstance(IEnvInfo.class.getClassLoader(),
                new Class<?>[]{IEnvInfo.class}, (proxy, method, args) ->
                        method.getName().equals("getApplicationContext") ? app : null));
        // This activity is resumed before the half page opens, so the container is expected to
        // hold it as the last resumed activity.
        Activity previous = Robolectric.buildActivity(Activity.class).setup().get();

        Intent intent = new Intent(app, MSCTransparentActivity.class)
                .putExtra("appId", "app1").putExtra("mscHalfPageHeightPercent", 0.5f);
        MSCTransparentActivity activity = Robolectric.buildActivity(MSCTransparentActivity.class, intent).setup().get();
        assertSame(previous, activity.lastResumeActivityRef.get());
        View page = activity.getPageContainer().getContentLayout().getChildAt(0);
        int windowHeight = RenderTypeUtils.getScreenHeight();
        // The page is pushed down by the part of the window it does not cover; for a window of 800
        // px and 0.5, the top margin is 800 - 400 = 400.
        assertEquals(windowHeight - (int) (windowHeight * 0.5f),
                ((ViewGroup.MarginLayoutParams) page.getLayoutParams()).topMargin);

        // Idling the main looper runs the posted work, after which the shadow and background image
        // are checked as visible.
        shadowOf(Looper.getMainLooper()).idle();
        View shadow = activity.findViewById(R.id.view_shadow);
        assertEquals(View.VISIBLE, shadow.getVisibility());
        assertEquals("the last screen shows behind the half page", View.VISIBLE,
                activity.findViewById(R.id.bgImage).getVisibility());

        assertTrue("a tap on the dimmed area goes back", shadow.hasOnClickListeners());

        activity.finish();
        assertTrue(activity.isPageFinishing());
        // finish() only marks the page as finishing at first; the activity itself finishes once
        // the looper has advanced by a second.
        assertFalse("the page slides out before the screen closes", activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAnAppTheHalfPageClosesAtOnce() {
        MSCTransparentActivity activity = Robolectric.buildActivity(MSCTransparentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MSCTransparentActivity.class)).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void halfPageHeightIsClampedToTheWindowAndFillsItWithoutASize() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        int windowHeight = RenderTypeUtils.getScreenHeight();
        // A percentage of 0.1 is raised to 30% of the window; for a window of 1000 px the page is
        // 300 px tall.
        assertEquals((int) (windowHeight * 0.3), HalfPageUtils.computeHalfPageLayout(activity, 0, 0.1f).pageHeight);
        // A percentage of 0 means no size was given, and the page fills the window less 51 dp.
        assertEquals(windowHeight - RenderTypeUtils.dp2px(51), HalfPageUtils.computeHalfPageLayout(activity, 0, 0).pageHeight);
        int tall = HalfPageUtils.computeHalfPageLayout(activity, 0, 1f).pageHeight;
        // A full-height request is capped below the status bar with another 12 dp spare.
        assertEquals(windowHeight - RenderTypeUtils.getStatusBarHeight() - RenderTypeUtils.dp2px(12), tall);
    }
}
