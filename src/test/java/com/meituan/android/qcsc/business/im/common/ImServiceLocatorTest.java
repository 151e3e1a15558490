/*
 * Tests the client caching in ImServiceLocator and three ImUtils helpers. Client implements
 * ImClient with empty methods, and Factory counts how many clients it builds. With these, the
 * first test checks three things: no factory gives a null client, one factory is asked only once
 * however often the client is looked up, and installing a new factory makes the next lookup build
 * again. The other tests check how check codes and messages are read, and how extension JSON turns
 * into a map.
 */
package com.meituan.android.qcsc.business.im.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImServiceLocatorTest {

    static class Client implements ImClient {
        @Override public void init(Context context) { }
        @Override public void reset() { }
        @Override public boolean isConnected() { return false; }
        @Override public void setStateListener(MessageListener listener) { }
        @Override public void setMessageListener(MessageListener listener) { }
        @Override public void setViewListener(int type, ViewListener listener) { }
        @Override public void removeViewListener(int type, ViewListener listener) { }
        @Override public void openChatWithOrder(Activity activity, String orderId, String orderJson, ImCheckInfo info,
                                                ChatSessionCallback callback, ActivityLifecycleListener lifecycleListener) { }
    }

    static class Factory implements ImComponentFactory<Client, Object> {
        /**
         * Incremented on each getImClient call, so a count of 1 after two lookups shows the
         * locator cached the client.
         */
        int made;

        @Override
        public Client getImClient() {
            made++;
            return new Client();
        }

        @Override
        public Object getCommonWordService() {
            // No phrase service is needed by these tests.
            return null;
        }
    }

    @Test
    public void theFactoryMakesOneClientUntilItIsReplaced() {
        // The locator is static, so any factory left by an earlier test is cleared before the null
        // case is asserted.
        ImServiceLocator.setFactory(null);
        assertNull(ImServiceLocator.getImClient());

        Factory factory = new Factory();
        ImServiceLocator.setFactory(factory);
        ImClient first = ImServiceLocator.getImClient();
        assertSame(first, ImServiceLocator.getImClient());
        // Two lookups and one build mean the locator returned its cached client the second time.
        assertEquals(1, factory.made);

        ImServiceLocator.setFactory(new Factory());
        // setFactory drops the cached client, so this lookup is served by the new factory.
        assertNotSame(first, ImServiceLocator.getImClient());
    }

    @Test
    public void onlyAPassedCheckOpensTheChat() {
        ImCheckInfo info = new ImCheckInfo();
        // A fresh ImCheckInfo with no fields set does not count as a valid check code.
        assertFalse(ImUtils.isValidCheckCode(info));
        info.checkCode = 3;
        info.checkMessage = "订单已结束";
        assertTrue(ImUtils.isValidCheckCode(info));
        // Code 3 is valid but fails the check. Code 0, set below, passes it.
        assertFalse(ImUtils.isCheckPassed(info));
        assertEquals("订单已结束", ImUtils.getCheckMessage(info));
        info.checkCode = 0;
        assertTrue(ImUtils.isCheckPassed(info));
        // A null info yields an empty message instead of throwing.
        assertEquals("", ImUtils.getCheckMessage(null));
    }

    @Test
    public void aMessageExtensionReadsAsAMap() {
        Map<String, Object> map = ImUtils.jsonToMap("{\"orderId\":\"42\",\"bizType\":1}");
        // String.valueOf keeps the check independent of the type the parser gives the orderId
        // value.
        assertEquals("42", String.valueOf(map.get("orderId")));
        // Text that does not parse yields null rather than an empty map.
        assertNull(ImUtils.jsonToMap("not json"));
        assertNull(ImUtils.jsonToMap(""));
    }
}
