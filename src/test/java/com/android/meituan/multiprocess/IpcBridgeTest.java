package com.android.meituan.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.android.meituan.multiprocess.exception.ErrorMessages;
import com.android.meituan.multiprocess.init.IPCInitCallback;
import com.android.meituan.multiprocess.init.TypeTransferRegistry;
import com.android.meituan.multiprocess.invoker.IpcAsyncInvoker;
import com.android.meituan.multiprocess.invoker.IpcCallback;
import com.android.meituan.multiprocess.invoker.IpcSyncInvoker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class IpcBridgeTest {

    public static class MainProvider extends IPCBaseContentProvider {
        @Override
        public String getProcessName() {
            return "main";
        }
    }

    public static class UpperInvoker implements IpcSyncInvoker<String, String> {
        @Override
        public String invoke(String param) {
            return param.toUpperCase();
        }
    }

    public static class ReverseInvoker implements IpcAsyncInvoker<String, String> {
        @Override
        public void invoke(String param, IpcCallback<String> callback) {
            try {
                callback.onResult(new StringBuilder(param).reverse().toString());
            } catch (ErrorMessages e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MainProvider.class, "test.ipc.main");
        IpcBridge.PROVIDERS.clear();
        MultiProcessConfig.init(app, new IPCInitCallback() {
            @Override
            public void addService(ServiceInvoker serviceInvoker) {
                serviceInvoker.disconnect("main", "content://test.ipc.main");
            }

            @Override
            public void setLog(ServiceInvoker serviceInvoker) {
            }

            @Override
            public void addServiceManager(ServiceInvoker serviceInvoker) {
            }

            @Override
            public void onAddTypeTransfer(TypeTransferRegistry registry) {
            }
        });
    }

    @Test
    public void callsRunTheInvokerInTheServingProcessAndBringBackItsResult() throws Exception {
        assertEquals("ABC", IpcBridge.invokeSync("upper", "abc", UpperInvoker.class));

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<>();
        IpcBridge.invokeAsync("reverse", "abc", ReverseInvoker.class, new IpcCallback<Object>() {
            @Override
            public void onResult(Object value) {
                result.set(value);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("cba", result.get());
    }

    @Test
    public void aFailedAsyncCallStillAnswersItsCallback() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<Object>("unanswered");
        IpcBridge.invokeAsync("reverse", null, ReverseInvoker.class, new IpcCallback<Object>() {
            @Override
            public void onResult(Object value) {
                result.set(value);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNull(result.get());
    }

    @Test
    public void anInvokerThatFailsOrNoServiceGivesAnError() throws Exception {
        try {
            IpcBridge.invokeSync("upper", null, UpperInvoker.class);
            fail();
        } catch (ErrorMessages expected) {
            assertTrue(expected.getMessage().contains(UpperInvoker.class.getName()));
        }

        IpcBridge.PROVIDERS.clear();
        try {
            IpcBridge.invokeSync("upper", "abc", UpperInvoker.class);
            fail();
        } catch (ErrorMessages expected) {
            assertEquals("no service registered", expected.getMessage());
        }
    }
}
