package com.android.meituan.multiprocess;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.android.meituan.multiprocess.exception.ErrorMessages;
import com.android.meituan.multiprocess.invoker.IpcAsyncInvoker;
import com.android.meituan.multiprocess.invoker.IpcCallback;
import com.android.meituan.multiprocess.invoker.IpcSyncInvoker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs an invoker in the process that serves the calls: through that process's
 * {@link IPCBaseContentProvider} (the provider uri registered by the host at set-up), which
 * creates the invoker class and runs it with the parameter.
 */
public class IpcBridge {

    public static final String KEY_RESULT = "ipc_result";
    public static final String KEY_ERROR = "ipc_error";
    /** How long the serving side waits for an asynchronous invoker's result. */
    public static final long ASYNC_TIMEOUT_SECONDS = 30;

    /** The provider uri of each served process (channel), as the host registered them. */
    public static final Map<String, String> PROVIDERS = new ConcurrentHashMap<>();
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /** What the host's set-up callback uses to register the processes it calls. */
    public static final ServiceInvoker SERVICE_INVOKER = new ServiceInvoker() {
        @Override
        public <T extends android.os.IBinder, M extends RemoteServiceProxy> void connect(String authority, String serviceKey,
                ProxyTypes.ProxyFactory<M> proxyFactory, ProxyTypes.BinderFactory<T> binderFactory) {
            // Binder services are not served through this bridge.
        }

        /** Registers the provider uri that serves the calls of the channel. */
        @Override
        public void disconnect(String authority, String sessionKey) {
            if (authority != null && sessionKey != null) {
                PROVIDERS.put(authority, sessionKey);
            }
        }

        @Override
        public void setEventListener(EventListener eventListener) {
            // The bridge reports no events.
        }
    };

    public static Object invokeSync(String api, String param, Class<? extends IpcSyncInvoker> invokerClass) throws ErrorMessages {
        Bundle result = call(api, param, invokerClass);
        return result.get(KEY_RESULT);
    }

    /** Calls on a background thread; the callback gets the result there. */
    public static void invokeAsync(final String api, final String param, final Class<? extends IpcAsyncInvoker> invokerClass,
            final IpcCallback callback) throws ErrorMessages {
        provider();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A failed call still answers the callback, with a null result.
                Object result = null;
                try {
                    result = call(api, param, invokerClass).get(KEY_RESULT);
                } catch (ErrorMessages e) {
                    MultiProcessLog.reportEvent(MultiProcessLog.PROVIDER_ERROR, invokerClass, e.getMessage(), System.currentTimeMillis());
                }
                try {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (ErrorMessages e) {
                    MultiProcessLog.reportEvent(MultiProcessLog.PROVIDER_ERROR, invokerClass, e.getMessage(), System.currentTimeMillis());
                }
            }
        });
    }

    public static Bundle call(String api, String param, Class<?> invokerClass) throws ErrorMessages {
        Context context = MultiProcessConfig.getContext();
        if (context == null) {
            throw new ErrorMessages("multiprocess is not initialised, api: " + api);
        }
        Bundle result;
        try {
            result = context.getContentResolver().call(Uri.parse(provider()), invokerClass.getName(), param, MultiProcessConfig.getCallExtras());
        } catch (RuntimeException e) {
            throw new ErrorMessages("call failed, api: " + api + ", " + e.getMessage());
        }
        if (result == null) {
            throw new ErrorMessages("no answer, api: " + api);
        }
        if (result.containsKey(KEY_ERROR)) {
            throw new ErrorMessages(result.getString(KEY_ERROR));
        }
        return result;
    }

    public static String provider() throws ErrorMessages {
        for (String uri : PROVIDERS.values()) {
            return uri;
        }
        throw new ErrorMessages("no service registered");
    }

    /** The serving side: creates the invoker class and runs it with the parameter. */
    public static Bundle runInvoker(String invokerClassName, Object param) {
        final Bundle answer = new Bundle();
        try {
            Object invoker = Class.forName(invokerClassName, false, IpcBridge.class.getClassLoader()).newInstance();
            if (invoker instanceof IpcSyncInvoker) {
                putResult(answer, ((IpcSyncInvoker) invoker).invoke(param));
            } else if (invoker instanceof IpcAsyncInvoker) {
                final CountDownLatch done = new CountDownLatch(1);
                ((IpcAsyncInvoker) invoker).invoke(param, new IpcCallback() {
                    @Override
                    public void onResult(Object result) {
                        synchronized (answer) {
                            if (done.getCount() > 0) {
                                putResult(answer, result);
                                done.countDown();
                            }
                        }
                    }
                });
                if (!done.await(ASYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    synchronized (answer) {
                        if (done.getCount() > 0) {
                            answer.putString(KEY_ERROR, "timeout: " + invokerClassName);
                            done.countDown();
                        }
                    }
                }
            } else {
                answer.putString(KEY_ERROR, "not an invoker: " + invokerClassName);
            }
        } catch (Exception e) {
            answer.putString(KEY_ERROR, "invoker failed: " + invokerClassName + ", " + e);
        }
        return answer;
    }

    private static synchronized void putResult(Bundle answer, Object result) {
        if (result == null || result instanceof String) {
            answer.putString(KEY_RESULT, (String) result);
        } else if (result instanceof android.os.Parcelable) {
            answer.putParcelable(KEY_RESULT, (android.os.Parcelable) result);
        } else if (result instanceof java.io.Serializable) {
            answer.putSerializable(KEY_RESULT, (java.io.Serializable) result);
        } else {
            answer.putString(KEY_ERROR, ErrorMessages.buildNoTransferMessage(result.getClass().getName()));
        }
    }
}
