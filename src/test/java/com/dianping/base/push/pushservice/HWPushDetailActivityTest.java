/*
 * Checks the activity that handles a tapped push. It reads the message from the "key_message"
 * extra, starts a VIEW intent for the message's url restricted to this app's package, and then
 * finishes. A message without a url opens the default url from the push config. The jump handler
 * and the push config are static, so tearDown clears the handler and restores a config whose
 * default url is empty.
 */
package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HWPushDetailActivityTest {

    @After
    public void tearDown() {
        HWPushDetailActivity.transitJumpHandler = null;
        LoggerHolder.pushConfig = new LoggerHolder.PushConfig() {
            @Override
            public String getDefaultJumpUrl() {
                return "";
            }
        };
    }

    private HWPushDetailActivity open(String content) throws Exception {
        // Loading the Xiaomi redirect installs it as the transit jump handler.
        Class.forName("com.dianping.xiaomipush.XiaomiMessageRedirectImpl", true, getClass().getClassLoader());
        // If loading the class did not install a handler, one is set directly so the activity has
        // one to use.
        if (HWPushDetailActivity.transitJumpHandler == null) {
            HWPushDetailActivity.transitJumpHandler = new com.dianping.xiaomipush.XiaomiMessageRedirectImpl();
        }
        // The content is JSON, and its url field chooses the page to open.
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWPushDetailActivity.class);
        intent.putExtra("key_message", message);
        // Only create() is run, and the tests expect the jump and the finish to have happened by
        // then.
        return Robolectric.buildActivity(HWPushDetailActivity.class, intent).create().get();
    }

    @Test
    public void aTappedPushOpensItsPageAndTheScreenCloses() throws Exception {
        HWPushDetailActivity activity = open("{\"url\":\"imeituan://www.meituan.com/order?id=7\"}");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("imeituan://www.meituan.com/order?id=7", next.getDataString());
        // The package restricts the intent to this app.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), next.getPackage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPushWithoutUrlOpensTheDefaultPage() throws Exception {
        LoggerHolder.pushConfig = new LoggerHolder.PushConfig() {
            @Override
            public String getDefaultJumpUrl() {
                return "imeituan://www.meituan.com/home";
            }
        };
        HWPushDetailActivity activity = open("{\"title\":\"hi\"}");

        assertEquals("imeituan://www.meituan.com/home", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
