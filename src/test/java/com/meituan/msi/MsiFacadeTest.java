package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.android.meituan.multiprocess.IpcBridge;
import com.android.meituan.multiprocess.invoker.IpcSyncInvoker;
import com.google.gson.JsonObject;
import com.meituan.msi.event.MsiEventHandler;
import com.meituan.msi.event.MsiEventListener;
import com.meituan.msi.init.MSIIPCMainContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of msi: the key-value store, the events between the app and its pages, and the
 * IPC provider.
 */
@RunWith(RobolectricTestRunner.class)
public class MsiFacadeTest {

    @Test
    public void storedValuesAreReadBackAndRemovedPerGroup() {
        assertTrue(MsiFacade.saveCipValue("order", "42"));
        assertEquals("42", MsiFacade.getCipValue("order"));
        assertTrue(MsiFacade.containsCipKey("order"));
        // The short storage helper of msi reads the same channel.
        assertEquals("42", MsiStorage.getString("order"));

        assertTrue(MsiFacade.putCipValue("order", "city", "7"));
        assertEquals("7", MsiFacade.getCipValueByGroup("order", "city"));
        assertEquals("42", MsiFacade.getCipValue("order"));

        assertTrue(MsiFacade.removeCipValue("order", null));
        assertNull(MsiFacade.getCipValue("order"));
        assertFalse(MsiFacade.containsCipKey("order"));
    }

    @Test
    public void publishedEventsReachTheSubscribersOfTheirNameAndSource() {
        final List<String> heard = new ArrayList<>();
        MsiEventListener listener = new MsiEventListener() {
            @Override
            public void onEvent(String cid, String messageSource, JsonObject message, String template) {
                heard.add("listener:" + messageSource + ":" + message.get("n").getAsInt());
            }
        };
        MsiEventHandler handler = new MsiEventHandler() {
            @Override
            public void onEvent(String eventName, String namespace, JsonObject data, String filter) {
                heard.add("handler:" + eventName);
            }
        };
        assertTrue(MsiFacade.subscribeGlobalEvent("orderChanged", "qcsc", listener));
        assertFalse(MsiFacade.subscribeGlobalEvent("orderChanged", "qcsc", listener));
        assertTrue(MsiFacade.registerEventHandler("orderChanged", "qcsc", handler));

        JsonObject data = new JsonObject();
        data.addProperty("n", 1);
        MsiFacade.publishEvent("orderChanged", "qcsc", data);
        MsiFacade.publishEvent("orderChanged", "other", data);
        MsiFacade.publishEvent("cityChanged", "qcsc", data);
        assertEquals(2, heard.size());
        assertEquals("listener:qcsc:1", heard.get(0));
        assertEquals("handler:orderChanged", heard.get(1));

        // A page's own subscription hears the events dispatched to every page.
        Activity page = Robolectric.buildActivity(Activity.class).get();
        MsiFacade.subscribeEvent(page, "orderChanged", null, listener);
        MsiFacade.dispatchEvent("orderChanged", "app", data, true);
        assertEquals("listener:app:1", heard.get(heard.size() - 1));

        MsiFacade.unsubscribeEvent("orderChanged", "qcsc", listener);
        MsiFacade.unregisterEventHandler("orderChanged", "qcsc", handler);
        heard.clear();
        MsiFacade.publishEvent("orderChanged", "qcsc", data);
        assertTrue(heard.isEmpty());
    }

    /** Upper-cases its parameter, in the process that serves the call. */
    public static class UpperInvoker implements IpcSyncInvoker<String, String> {
        @Override
        public String invoke(String param) {
            return param.toUpperCase();
        }
    }

    @Test
    public void ipcProviderRunsTheInvokerItIsCalledWith() {
        Robolectric.setupContentProvider(MSIIPCMainContentProvider.class, "com.meituan.qcs.client.android.MSIIPCMainContentProvider");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.meituan.qcs.client.android.MSIIPCMainContentProvider");
        Bundle result = resolver.call(uri, UpperInvoker.class.getName(), "msi", null);
        assertEquals("MSI", String.valueOf(result.get(IpcBridge.KEY_RESULT)));
        Bundle failed = resolver.call(uri, "no.such.Invoker", "msi", null);
        assertTrue(failed.containsKey(IpcBridge.KEY_ERROR));
    }
}
