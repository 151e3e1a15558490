/*
 * Process-wide registry of request processors, filters and named interceptors, plus the code that
 * installs the interceptor sequence on an NVDefaultNetworkService builder. configureBuilder adds
 * requestChain first, then several adapter interceptors, then responseChain, then the rest. Each
 * chain snapshots its processor list once per call, runs processRequest in registration order
 * before proceeding, and runs processResponse in reverse order on each response, so the first
 * registered processor sees the request first and the response last. An exception from one
 * processor is printed and skipped, leaving the value from the step before it. Filters and named
 * interceptors are only stored and exposed here.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.content.Context;

import com.dianping.dataservice.http.NetworkHelper;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestInfo;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MapiService;
import com.dianping.dataservice.mapi.impl.SimpleMsgListener;
import com.dianping.dataservice.mapi.impl.StringListener;
import com.dianping.dataservice.RequestCallback;
import com.dianping.nvnetwork.DebugSettings;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.functions.Func1;

public class InterceptorManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copy-on-write lists let processors and filters be added or removed from any thread while
     * chains copy them without locking.
     */
    public CopyOnWriteArrayList<Processor> preProcessors;
    public CopyOnWriteArrayList<Processor> postProcessors;
    public CopyOnWriteArrayList<Filter> filters;
    /**
     * Runs preProcessors; responseChain runs postProcessors the same way.
     */
    public RxInterceptor requestChain;
    public RxInterceptor responseChain;
    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException, which the try
     * blocks in the lookup and registration methods catch.
     */
    public ConcurrentHashMap<String, RxInterceptor> interceptorsByName;

    /**
     * The holder class is initialized by the JVM on first access, so INSTANCE is created lazily
     * and exactly once.
     */
    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final InterceptorManager INSTANCE = new InterceptorManager();

        public static InterceptorManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The constructor is public, so instances other than the singleton can exist, each with its
     * own empty lists and its own two chains.
     */
    public InterceptorManager() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6119206)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6119206);
            return;
        }
        preProcessors = new CopyOnWriteArrayList<>();
        postProcessors = new CopyOnWriteArrayList<>();
        filters = new CopyOnWriteArrayList<>();
        interceptorsByName = new ConcurrentHashMap<>();

        requestChain = new RxInterceptor() {
            @Override
            public Observable<Response> intercept(final Chain chain) {
                // One copy serves both phases, so a processor added or removed while this request
                // is in flight does not make the request and response phases see different lists.
                final List<Processor> processors = new ArrayList<Processor>(preProcessors);
                return chain.proceed(applyRequestProcessors(processors, chain.request()))
                        .map(new Func1<Response, Response>() {
                            @Override
                            public Response call(Response response) {
                                return applyResponseProcessors(processors, response);
                            }
                        });

            }

        };
        responseChain = new RxInterceptor() {


            @Override
            public Observable<Response> intercept(final Chain chain) {
                // Same pattern as requestChain, over postProcessors.
                final List<Processor> processors = new ArrayList<Processor>(postProcessors);
                return chain.proceed(applyRequestProcessors(processors, chain.request()))
                        .map(new Func1<Response, Response>() {
                            @Override
                            public Response call(Response response) {
                                return applyResponseProcessors(processors, response);
                            }
                        });
            }
        };
    }

    public static InterceptorManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 255044)) {
            return (InterceptorManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 255044);
        }
        return SingletonHolder.getInstance();
    }


    /**
     * Feeds each processor the previous one's output: with [A, B], the result is
     * B.processRequest(A.processRequest(request)). If A throws, B receives the unchanged request;
     * a null returned by one processor is passed as is to the next. An empty list returns the
     * request untouched.
     */
    public final Request applyRequestProcessors(List<Processor> processors, Request request) {
        if (PatchProxy.isSupport(new Object[]{processors, request}, this, changeQuickRedirect, 7775388)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{processors, request}, this, changeQuickRedirect, 7775388);
        }
        for (int index = 0; index < processors.size(); index++) {
            try {
                request = processors.get(index).processRequest(request);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return request;
    }

    public final Response applyResponseProcessors(List<Processor> processors, Response response) {
        if (PatchProxy.isSupport(new Object[]{processors, response}, this, changeQuickRedirect, 9753636)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{processors, response}, this, changeQuickRedirect, 9753636);
        }
        // Walks backwards so responses unwind in mirror order: with [A, B], B.processResponse runs
        // before A.processResponse.
        for (int index = processors.size() - 1; index >= 0; index--) {
            try {
                response = processors.get(index).processResponse(response);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Returns null for an unknown name, and also for a null name, because the NullPointerException
     * from the map is caught.
     */
    public RxInterceptor getInterceptor(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 15122658)) {
            return (RxInterceptor) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 15122658);
        }
        try {
            return interceptorsByName.get(name);
        } catch (Throwable throwable) {
            return null;
        }
    }


    public InterceptorManager addFilter(Filter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, 11525665)) {
            return (InterceptorManager) PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, 11525665);
        }
        // contains compares with equals, so registering an equal filter twice leaves one entry.
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
        return this;
    }

    public InterceptorManager removeFilter(Filter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, 11468693)) {
            return (InterceptorManager) PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, 11468693);
        }
        // Removes the first equal entry; absent filters are ignored.
        filters.remove(filter);
        return this;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller alter the registered
     * filters.
     */
    public List<Filter> getFilters() {
        return filters;
    }

    public InterceptorManager addPreProcessor(Processor processor) {
        if (PatchProxy.isSupport(new Object[]{processor}, this, changeQuickRedirect, 14026430)) {
            return (InterceptorManager) PatchProxy.accessDispatch(new Object[]{processor}, this, changeQuickRedirect, 14026430);
        }
        // Duplicates are skipped; list position sets request order, and reverse position sets
        // response order.
        if (!preProcessors.contains(processor)) {

            preProcessors.add(processor);
        }
        return this;
    }

    public InterceptorManager removePreProcessor(Processor processor) {
        if (PatchProxy.isSupport(new Object[]{processor}, this, changeQuickRedirect, 1260142)) {
            return (InterceptorManager) PatchProxy.accessDispatch(new Object[]{processor}, this, changeQuickRedirect, 1260142);
        }
        preProcessors.remove(processor);
        return this;
    }

    public InterceptorManager addPostProcessor(Processor processor) {
        if (PatchProxy.isSupport(new Object[]{processor}, this, changeQuickRedirect, 11027767)) {
            return (InterceptorManager) PatchProxy.accessDispatch(new Object[]{processor}, this, changeQuickRedirect, 11027767);
        }
        // Same duplicate rule as addPreProcessor, for the list run by responseChain.
        if (!postProcessors.contains(processor)) {

            postProcessors.add(processor);
        }
        return this;
    }

    public InterceptorManager removePostProcessor(Processor processor) {
        if (PatchProxy.isSupport(new Object[]{processor}, this, changeQuickRedirect, 13373095)) {
            return (InterceptorManager) PatchProxy.accessDispatch(new Object[]{processor}, this, changeQuickRedirect, 13373095);
        }
        postProcessors.remove(processor);
        return this;
    }


    @Deprecated
    public InterceptorManager registerInterceptor(String name, RxInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{name, interceptor}, this, changeQuickRedirect, 533616)) {
            return (InterceptorManager) PatchProxy.accessDispatch(new Object[]{name, interceptor}, this, changeQuickRedirect, 533616);
        }
        try {
            interceptorsByName.put(name, interceptor);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return this;
    }

    @Deprecated
    public InterceptorManager removeInterceptor(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 425405)) {
            return (InterceptorManager) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 425405);
        }
        try {
            interceptorsByName.remove(name);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return this;
    }


    /**
     * Each call creates new adapter, core and named interceptor objects, while requestChain,
     * responseChain and DebugSettings.getInstance() are shared across every builder configured by
     * this manager. The requestInterceptor, httpHelper and listeners are passed only to their
     * adapters. The result is whatever the last addRxInterceptor call returns.
     */
    public NVDefaultNetworkService.Builder configureBuilder(Context context, NVDefaultNetworkService.Builder builder,
                                    MapiRequest.RequestInterceptor requestInterceptor,
                                    NetworkHelper httpHelper,
                                    StringListener listener,
                                    SimpleMsgListener simpleMsgListener) {
        if (PatchProxy.isSupport(new Object[]{context, builder, requestInterceptor, httpHelper, listener, simpleMsgListener}, this, changeQuickRedirect, 1295562)) {
            return (NVDefaultNetworkService.Builder) PatchProxy.accessDispatch(new Object[]{context, builder, requestInterceptor, httpHelper, listener, simpleMsgListener}, this, changeQuickRedirect, 1295562);
        }
        return builder
                .addRxInterceptor(requestChain)
                .addRxInterceptor(new RequestInterceptorAdapter(requestInterceptor))
                .addRxInterceptor(new NetworkHelperInterceptor(httpHelper, listener, simpleMsgListener))
                .addRxInterceptor(DebugSettings.getInstance())
                .addRxInterceptor(new CoreInterceptor())
                .addRxInterceptor(responseChain)
                .addRxInterceptor(new NamedInterceptor("backup_1"))
                .addRxInterceptor(new NamedInterceptor("backup_2"))
                .addRxInterceptor(new NamedInterceptor("buff_preload"))
                .addRxInterceptor(new NamedInterceptor("fetch_preload"))
                .addRxInterceptor(new ContextInterceptor(context))
                .addRxInterceptor(new YodaHeaderClearInterceptor())
                .addRxInterceptor(new NetworkHeaderInterceptor());
    }

    /**
     * A processor must return the request or response to continue with; whatever it returns is
     * passed to the next processor without checks.
     */
    public interface Processor {
        Request processRequest(Request request);

        Response processResponse(Response response);
    }

    /**
     * Decides acceptance given the service, request info, callback and response; it is never
     * called in this class.
     */
    public interface Filter {
        boolean accept(MapiService service, MapiRequestInfo requestInfo, RequestCallback callback,
                       MapiResponse response);
    }
}
