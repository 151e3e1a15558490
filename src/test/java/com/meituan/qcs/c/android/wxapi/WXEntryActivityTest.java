/*
 * Creates the WeChat entry screen with an intent that carries no WeChat callback data. The test
 * checks that the screen still builds its wxApi and then finishes itself.
 */
package com.meituan.qcs.c.android.wxapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void anIntentThatIsNoWeChatCallbackClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);

        // Only create() is run, not the full setup, so the finish has to come from onCreate.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        assertNotNull(activity.wxApi);
        assertTrue(activity.isFinishing());
    }
}
