/*
 * Tests NotificationPermissionHelper.isSameOrder against the current order id held by the
 * OrderCenter singleton. The first call after the id changes returns false, and repeat calls for
 * that order return true. With no order, the call returns true. setUp registers the application
 * with ContextSingleton, and tearDown clears the order id so it does not carry into other tests.
 */
package com.meituan.android.qcsc.business.im.common.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionHelperTest {

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        OrderCenter.getInstance().setCurrentOrderId(null);
    }

    @Test
    public void thePromptIsCheckedOncePerOrder() {
        OrderCenter.getInstance().setCurrentOrderId("order-1");
        // The first query records order-1, so the repeat right after returns true.
        assertFalse(NotificationPermissionHelper.isSameOrder());
        assertTrue(NotificationPermissionHelper.isSameOrder());

        OrderCenter.getInstance().setCurrentOrderId("order-2");
        assertFalse(NotificationPermissionHelper.isSameOrder());
        assertTrue(NotificationPermissionHelper.isSameOrder());
    }

    @Test
    public void withoutAnOrderThereIsNothingNewToPromptFor() {
        // A null order id is reported the same as an order already seen.
        OrderCenter.getInstance().setCurrentOrderId(null);
        assertTrue(NotificationPermissionHelper.isSameOrder());
    }
}
