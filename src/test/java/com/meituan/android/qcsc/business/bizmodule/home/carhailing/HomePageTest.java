/*
 * Checks the native HomePage inside the real home activity. Each test starts the app, builds
 * QcscHomeActivity, and hands a new page to the activity's page host. The first test checks that
 * the page is on top, resumed, and has its script layer hidden. The second checks the one-click
 * card wiring and that destroying the activity removes the page. A @Before step clears two static
 * singletons, so state left by earlier tests in the same process does not carry over.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.meituan.passport.UserCenter;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The native home page. Nothing in the program opens it (the home state's page is the script
 * `MrnHomeFragment`), so it is shown the way the home screen's page host shows a page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void forgetThePagesOfEarlierTests() {
        // Clears LocalBroadcastManager's static instance, so receivers registered by pages of
        // earlier tests are dropped. The next getInstance builds a fresh manager.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Clears UserCenter's static instance field, for the same reason.
        ReflectionHelpers.setStaticField(UserCenter.class, "instance", null);
    }

    @Test
    public void theHomeScreensHostShowsThePageWithItsScriptLayerDown() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        QcscHomeActivity home = Robolectric.buildActivity(QcscHomeActivity.class).setup().get();
        // Idles the main looper, so the work the activity posts while starting has run before a
        // page is shown.
        shadowOf(Looper.getMainLooper()).idle();

        HomePage page = HomePage.newInstance();
        home.getHost().showFragment(page, null, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The looper has been idled after showFragment, so the page is expected to be the host's
        // top page and already resumed.
        assertSame(page, home.getHost().getTopFragment());
        assertTrue(page.isResumed());
        // The script layer view exists on the page but is not showing.
        assertFalse(page.mrnLayerView.isShowing());
    }

    @Test
    public void theOneClickCardUnderTheBoxStaysHiddenWithoutACardAndIsReleasedWithThePage() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        ActivityController<QcscHomeActivity> controller = Robolectric.buildActivity(QcscHomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        HomePage page = HomePage.newInstance();
        controller.get().getHost().showFragment(page, null, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The card view and the address box presenter are expected to hold the very same presenter
        // object.
        assertSame(page.addressBoxPresenter.oneClickSubmitView.getPresenter(),
                page.addressBoxPresenter.getOneClickSubmitPresenter());
        // No card data has been loaded, so the card stays gone.
        assertEquals(View.GONE, page.addressBoxPresenter.oneClickSubmitView.getVisibility());

        // Taking the activity through pause, stop and destroy is expected to take the page off the
        // host.
        controller.pause().stop().destroy();
        assertFalse(page.isAdded());
    }
}
