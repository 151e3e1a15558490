package com.meituan.android.mrn.base.service;

import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * mrn服务调用入口：按服务名从 service loader 找到 {@link IMrnService} 并调用。
 * A name that no service is registered under gives a null result.
 */
public class MrnServices {

    /** Asynchronous calls run one after the other on this thread; their callbacks too. */
    public static final ExecutorService ASYNC_EXECUTOR = Executors.newSingleThreadExecutor();

    public static <R> R call(String serviceName, Object param) {
        IMrnService<Object, R> service = getService(serviceName);
        return service == null ? null : service.call(param);
    }

    public static <R> void callAsync(final String serviceName, final Object param, final ResultCallback<R> callback) {
        ASYNC_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                R result = call(serviceName, param);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <P, R> IMrnService<P, R> getService(String serviceName) {
        List<IMrnService> services = ServiceRegistry.loadServices(IMrnService.class, serviceName);
        return services == null || services.isEmpty() ? null : services.get(0);
    }
}
