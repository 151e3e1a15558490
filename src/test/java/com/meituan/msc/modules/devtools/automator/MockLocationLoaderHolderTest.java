/*
 * Checks that MockLocationLoaderHolder gives a null loader while no creator has been registered.
 */
package com.meituan.msc.modules.devtools.automator;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MockLocationLoaderHolderTest {

    @Test
    public void noMockWhileNoCreatorIsRegistered() {
        assertNull(MockLocationLoaderHolder.getMockLocationLoader());
    }
}
