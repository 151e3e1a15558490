/*
 * Starts the app and the debug kit before each test and drops any screens they start, so the kit's
 * start is the next launch seen. The test follows the intent from that start into a built
 * DebugActivity. It checks the business key both on the intent and in the fragment's arguments,
 * and checks the fragment's single-page view. Static kit state is reset after each test.
 */
package com.meituan.android.paydebugkit.library.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.android.paydebugkit.library.view.DebugContainerView;
import com.meituan.android.paydebugkit.library.widget.message.DebugMessage;
import com.meituan.android.paydebugkit.service.DebugService;
import com.meituan.qcs.client.android.MApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The debug kit's start opens the hybrid cashier's debug page: DebugFragment in its host screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ((MApplication) app).initApp();
        DebugService.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Screens started by the app or the kit's init are cleared, so getNextStartedActivity
        // returns the one DebugService.start fires.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        DebugService.loader = null;
        DebugSDK.getInstance().application = null;
        DebugMessage.pending.clear();
    }

    @Test
    public void startOpensTheBusinessDebugPage() {
        DebugService.start();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());
        // The business key travels as an intent extra. It reappears below as the fragment's
        // argument, so the activity passes it through.
        assertEquals("hybrid_cashier", intent.getStringExtra(DebugFragment.businessKey));
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();

        DebugFragment fragment = activity.debugFragment;
        assertEquals("hybrid_cashier", fragment.getArguments().getString(DebugFragment.businessKey));
        assertTrue(fragment.getView() instanceof DebugContainerView);
        // The business's one listed handler is the hybrid config: one page, at its top level, so
        // a back press closes the screen.
        assertEquals(1, fragment.debugView.pagerAdapter.getCount());
        // False means the fragment did not use the back press, so the activity's own back handling
        // runs and finishes it.
        assertFalse(fragment.handleBackPressed());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
