/*
 * Turns a container's JSON call text into a reflective call of an annotated API method and turns
 * the outcome back into JSON text. Both invoke paths parse the call into an ApiRequest and look
 * its call name up in a static index that is built on first use and shared by every portal. call()
 * then fills each method parameter, either with the call's callback or context or with the args
 * parsed by Gson and checked against MsiParamChecker rules, and runs the method on this portal's
 * instance of the API class. A PortalCallback passes on only the first answer. The per-portal
 * instance map is guarded by the portal's monitor and is also read by PageLifecycle.
 */
package com.meituan.msi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.api.ApiBridge;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.ContainerHost;
import com.meituan.msi.context.ContainerInfoProvider;
import com.meituan.msi.context.PageContext;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.provider.ApiProvider;
import com.meituan.msi.util.JsonUtils;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;

/**
 * The door of a container to the msi APIs. The APIs are the IMsiApi implementations that the
 * service loader lists; each of their MsiApiMethod methods is called by its name ("scope.name"
 * when its scope is not "default"). A call is the JSON text {"name", "scope", "args"}; its answer
 * is the JSON text {"statusCode", "errno", "errMsg", "data"}: statusCode 200 on success. Each
 * portal keeps one instance of each API it used, and passes its container's lifecycle to those
 * that listen (LifecycleCallbacks).
 */
public class ApiPortal implements ApiBridge {
    /**
     * callName drops this scope: API "foo" in scope "default" is called "foo", while in scope
     * "map" it is called "map.foo".
     */
    public static final String DEFAULT_SCOPE = "default";
    /**
     * These go into the "statusCode" field of every answer that result() builds.
     */
    public static final int STATUS_OK = 200;
    public static final int STATUS_BAD_REQUEST = 400;
    public static final int STATUS_NOT_FOUND = 404;
    public static final int STATUS_FAILED = 500;
    /** The code of a call of an API that no implementation serves. */
    public static final int ERROR_NOT_IMPLEMENTED = 57996;
    /** The code of a call whose parameters break the API's rules. */
    public static final int ERROR_PARAM = 29999;

    /**
     * Shared by all portals; nextRequestCode increments before it returns, so the first code
     * handed out is 1001.
     */
    public static final AtomicInteger REQUEST_CODES = new AtomicInteger(1000);

    /** The methods of all APIs by call name; built once, on the first call. */
    public static volatile Map<String, Entry> methodIndex;

    public final ContainerInfoProvider containerInfoProvider;
    public final ContainerHost containerHost;
    public final PageContext pageContext;
    public final ApiProvider apiProvider;
    public final Dispatcher2 dispatcher;
    /**
     * One instance per API class, keyed by class and made lazily by apiOf. Insertion order means
     * the lifecycle reaches APIs in the order they were first used. Every access holds this
     * portal's monitor.
     */
    public final Map<Class<?>, IMsiApi> apis = new LinkedHashMap<>();
    /**
     * Methods marked onUiThread are posted here when a call arrives on another thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final PageLifecycle pageLifecycle = new PageLifecycle();

    /**
     * A Dispatcher2 wins over an EventDispatcher, and the latter is adapted. When neither is set
     * the dispatcher is null, and dispatchEvent and scoped events are then dropped.
     */
    public ApiPortal(Builder builder) {
        this.containerInfoProvider = builder.containerInfoProvider;
        this.containerHost = builder.containerHost;
        this.pageContext = builder.pageContext;
        this.apiProvider = builder.apiProvider;
        if (builder.dispatcher != null) {
            this.dispatcher = builder.dispatcher;
        } else if (builder.eventDispatcher != null) {
            final EventDispatcher eventDispatcher = builder.eventDispatcher;
            this.dispatcher = new Dispatcher2() {
                @Override
                public void dispatch(BroadcastEvent event) {
                    // Unpacks the event into type, name and data text, and also passes the event
                    // itself along.
                    eventDispatcher.dispatch(event.getEventType(), event.getName(), event.getDataString(), event);
                }

                @Override
                public void dispatchInner(String name, String data) {
                    eventDispatcher.dispatchInner(name, data);
                }
            };
        } else {
            this.dispatcher = null;
        }
    }

    public static int nextRequestCode() {
        return REQUEST_CODES.incrementAndGet();
    }

    public ContainerHost getContainerHost() {
        return containerHost;
    }

    public ContainerInfo getContainerInfo() {
        // Null when the builder was given no provider.
        return containerInfoProvider != null ? containerInfoProvider.getContainerInfo() : null;
    }

    public PageContext getPageContext() {
        return pageContext;
    }

    public ApiProvider getApiProvider() {
        return apiProvider;
    }

    public Dispatcher2 getDispatcher() {
        return dispatcher;
    }

    /** The lifecycle of the container, passed on to the APIs that listen. */
    public LifecycleCallbacks getPageLifecycle() {
        return pageLifecycle;
    }

    /** Whether some API serves the call name. */
    public static boolean hasApi(String callName) {
        // The first call of this builds the shared index.
        return index().containsKey(callName);
    }

    /**
     * Calls the API that the JSON of the call names; the answer goes to callback, onSuccess for
     * status 200, onFail otherwise.
     */
    @Override
    public void asyncInvoke(ApiResponse2 call, final ResultCallback<String> callback) {
        final ApiRequest request;
        try {
            // Bad JSON, a non-object body, a non-string field or a missing name all throw here.
            // The callback then gets a 400 directly, without going through a PortalCallback.
            request = parse(call);
        } catch (RuntimeException e) {
            callback.onFail(result(STATUS_BAD_REQUEST, "fail to parse params", ApiError.internalError(ERROR_PARAM), null));
            return;
        }
        // The PortalCallback makes sure the container sees at most one answer, even if the API
        // answers twice.
        invoke(request, new PortalCallback(request, callback));
    }

    /**
     * Calls the API and returns its answer; an API that answers later than its method returns
     * gives a failure.
     */
    @Override
    public String syncInvoke(ApiResponse2 call) {
        // The callback runs on this thread when the API answers before its method returns, so a
        // one-slot array is enough to carry the answer out.
        final String[] answer = new String[1];
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFail(String errorResult) {
                answer[0] = errorResult;
            }
        };
        ApiRequest request;
        try {
            request = parse(call);
        } catch (RuntimeException e) {
            return result(STATUS_BAD_REQUEST, "fail to parse params", ApiError.internalError(ERROR_PARAM), null);
        }
        PortalCallback portalCallback = new PortalCallback(request, callback);
        // This looks up the method without invoke(), so an onUiThread method is still called on
        // the current thread and its answer can be read below.
        Entry entry = index().get(callName(request.getScope(), request.getName()));
        if (entry == null) {
            notFound(request, portalCallback);
        } else {
            call(entry, request, portalCallback);
        }
        // A null slot means the API had not answered when call() returned. For a method "getFoo"
        // that answers later, the result is {"statusCode":500,...,"errMsg":"getFoo has no
        // synchronous result"}, and the late answer lands in the array unseen.
        return answer[0] != null ? answer[0]
                : result(STATUS_FAILED, request.getName() + " has no synchronous result", ApiError.internalError(STATUS_FAILED), null);
    }

    /** Broadcasts the event to the container's pages; dropped when the portal has no dispatcher. */
    @Override
    public void dispatchEvent(BroadcastEvent event) {
        if (dispatcher != null) {
            dispatcher.dispatch(event);
        }
    }

    /** Calls the API the request names; its answer goes to callback. */
    public void invoke(final ApiRequest request, final ApiCallback callback) {
        // Set on every path so that notFound and call can rely on it too.
        callback.portal = this;
        final Entry entry = index().get(callName(request.getScope(), request.getName()));
        if (entry == null) {
            notFound(request, callback);
            return;
        }
        MsiApiMethod annotation = entry.method.getAnnotation(MsiApiMethod.class);
        // Off the main thread, the call is posted and its answer arrives later through the
        // callback. On the main thread it runs at once.
        if (annotation.onUiThread() && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    call(entry, request, callback);
                }
            });
        } else {
            call(entry, request, callback);
        }
    }

    /**
     * Updates a component view that msi put on a page: the component's API (its name) is called
     * with the params as args and uiArgs naming the view, the page and the operation "update", as
     * a page's picker view sends its column updates. A failure is only logged; no name, no call.
     */
    public void updateComponent(String componentName, String viewId, String pageId, JSONObject params) {
        // Without a name there is no call name to look up, so the request is only logged.
        if (TextUtils.isEmpty(componentName)) {
            MsiLogger.log("updateComponent without a component name, view " + viewId);
            return;
        }
        final ApiRequest request = new ApiRequest();
        request.name = componentName;
        request.scope = DEFAULT_SCOPE;
        // Converted from org.json to Gson by way of text. Null params become an empty args object.
        request.args = params != null ? new JsonParser().parse(params.toString()).getAsJsonObject() : new JsonObject();
        request.uiArgs = new JsonObject();
        request.uiArgs.addProperty("viewId", viewId);
        request.uiArgs.addProperty("pageId", pageId);
        request.uiArgs.addProperty("operation", "update");
        // A success needs no action; only failures are logged.
        invoke(request, new PortalCallback(request, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String errorResult) {
                MsiLogger.log("updateComponent " + request.getName() + " failed: " + errorResult);
            }
        }));
    }

    public final void notFound(ApiRequest request, ApiCallback callback) {
        callback.portal = this;
        // For a request named "foo" this gives status 404 with the message "foo not implement" and
        // the not-implemented error code.
        callback.onFail(STATUS_NOT_FOUND, request.getName() + " not implement", ApiError.fromCode(ERROR_NOT_IMPLEMENTED));
    }

    public final void call(Entry entry, ApiRequest request, ApiCallback callback) {
        callback.portal = this;
        Method method = entry.method;
        MsiApiMethod annotation = method.getAnnotation(MsiApiMethod.class);
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        // Set when any parameter takes the callback or context. A void method with such a
        // parameter is then expected to answer through it.
        boolean answersThroughCallback = false;
        for (int i = 0; i < types.length; i++) {
            if (isCallbackType(types[i])) {
                args[i] = callbackOf(types[i], request, callback);
                answersThroughCallback = true;
            } else {
                // A request class given in the annotation replaces the declared parameter type.
                // Each non-callback parameter is parsed from the whole args object.
                Class<?> paramClass = annotation.request() != Void.class ? annotation.request() : types[i];
                Object param;
                try {
                    // Missing args are treated as {}, so the parameter object is built with only
                    // its defaults.
                    param = JsonUtils.GSON.fromJson(request.getArgs() != null ? request.getArgs() : new JsonObject(), paramClass);
                } catch (RuntimeException e) {
                    // A Gson failure stops the call before the method runs, with a 400 and the
                    // parameter error code.
                    callback.onFail(STATUS_BAD_REQUEST, "param error: " + e.getMessage(), ApiError.internalError(ERROR_PARAM));
                    return;
                }
                // The first broken rule is reported as a 400 and the method is not called.
                String broken = checkParam(param);
                if (broken != null) {
                    callback.onFail(STATUS_BAD_REQUEST, broken, ApiError.internalError(ERROR_PARAM));
                    return;
                }
                args[i] = param;
            }
        }
        try {
            // apiOf makes this portal's instance on first use, even when the method is static.
            Object value = method.invoke(apiOf(entry.apiClass), args);
            // A returned value is always sent as success. Because PortalCallback keeps only the
            // first answer, an answer the API already gave through its callback wins. A void
            // method without a callback parameter answers {"statusCode":200} with no data.
            if (method.getReturnType() != void.class || !answersThroughCallback) {
                callback.onSuccess(value);
            }
        } catch (InvocationTargetException e) {
            MsiLogger.log(request.getName() + " failed: " + e.getCause());
            callback.onFail(STATUS_FAILED, String.valueOf(e.getCause()), ApiError.internalError(STATUS_FAILED));
        } catch (ReflectiveOperationException | RuntimeException e) {
            MsiLogger.log(request.getName() + " can't be called: " + e);
            callback.onFail(STATUS_FAILED, String.valueOf(e), ApiError.internalError(STATUS_FAILED));
        }
    }

    /** Whether a parameter of that type gets the call's callback or context. */
    public static boolean isCallbackType(Class<?> type) {
        // Any ApiCallback subtype counts, and so does any supertype of MsiContextImpl except
        // Object. Object is left out so that an Object parameter is still parsed from the args.
        return ApiCallback.class.isAssignableFrom(type)
                || (type != Object.class && type.isAssignableFrom(MsiContextImpl.class));
    }

    /** The callback of the type the method takes, answering through callback. */
    public static Object callbackOf(Class<?> type, ApiRequest request, ApiCallback callback) throws IllegalStateException {
        // The portal's own callback is handed over as it is whenever it already fits the parameter
        // type.
        if (type.isInstance(callback)) {
            return callback;
        }
        // An interface or abstract type cannot be constructed, so the call gets an MsiContextImpl
        // wrapping the request and callback.
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            return new MsiContextImpl(request, callback);
        }
        try {
            // A concrete type needs a public (ApiRequest, ApiCallback) constructor. Without one,
            // this throws IllegalStateException.
            Constructor<?> constructor = type.getConstructor(ApiRequest.class, ApiCallback.class);
            return constructor.newInstance(request, callback);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no callback of type " + type.getName(), e);
        }
    }

    /** The instance serving the request's API that this portal made, or null. */
    public synchronized IMsiApi apiFor(ApiRequest request) {
        Entry entry = index().get(callName(request.getScope(), request.getName()));
        // Only looks and never creates: the result is null for an API this portal has not yet
        // called, as well as for an unknown name.
        return entry != null ? apis.get(entry.apiClass) : null;
    }

    /** The instance of the API class this portal uses, made on first use. */
    public synchronized IMsiApi apiOf(Class<?> apiClass) throws ReflectiveOperationException {
        IMsiApi api = apis.get(apiClass);
        if (api == null) {
            // Uses the no-arg constructor, even a private one. Synchronization keeps this to one
            // instance per class per portal when calls race.
            Constructor<?> constructor = apiClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            api = (IMsiApi) constructor.newInstance();
            apis.put(apiClass, api);
        }
        return api;
    }

    /**
     * The first rule of MsiParamChecker that a field of param breaks, as a message; null when the
     * param keeps them all.
     */
    public static String checkParam(Object param) {
        // A null parameter has no fields to check.
        if (param == null) {
            return null;
        }
        // Walks the class and then its superclasses up to Object, so inherited rule fields are
        // checked after the subclass's own. Static fields are skipped.
        for (Class<?> c = param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                MsiParamChecker checker = field.getAnnotation(MsiParamChecker.class);
                if (checker == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(param);
                } catch (IllegalAccessException e) {
                    continue;
                }
                // A null value breaks a rule only when the field is required; otherwise its other
                // rules are not checked.
                if (value == null) {
                    if (checker.required()) {
                        return "param error: " + field.getName() + " is required";
                    }
                    continue;
                }
                if (value instanceof Number) {
                    double number = ((Number) value).doubleValue();
                    // The bounds are inclusive. With min 0 and max 10, the value 11 gives "param
                    // error: x out of range", while 10 passes.
                    if (number < checker.min() || number > checker.max()) {
                        return "param error: " + field.getName() + " out of range";
                    }
                }
                if (checker.in().length > 0) {
                    // A collection has each element checked, and a single value is wrapped as a
                    // one-item list. Only String elements are tested, so with in {"a","b"}, "c"
                    // gives "can't be c" and a number is let through.
                    Collection<?> values = value instanceof Collection ? (Collection<?>) value : java.util.Collections.singletonList(value);
                    for (Object v : values) {
                        if (v instanceof String && !java.util.Arrays.asList(checker.in()).contains(v)) {
                            return "param error: " + field.getName() + " can't be " + v;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static String callName(String scope, String name) {
        // An empty or default scope gives the bare name: ("", "foo") and ("default", "foo") both
        // give "foo", while ("map", "foo") gives "map.foo".
        return TextUtils.isEmpty(scope) || DEFAULT_SCOPE.equals(scope) ? name : scope + "." + name;
    }

    /** The call that the JSON text names. */
    public static ApiRequest parse(ApiResponse2 call) {
        // A body that is not a JSON object throws here, and the callers turn that into a 400.
        JsonObject json = new JsonParser().parse(call.getRequestData()).getAsJsonObject();
        ApiRequest request = new ApiRequest();
        request.name = json.has("name") ? json.get("name").getAsString() : null;
        request.scope = json.has("scope") ? json.get("scope").getAsString() : DEFAULT_SCOPE;
        JsonElement args = json.get("args");
        // Missing or non-object args and uiArgs are replaced by empty objects, so later code never
        // sees null.
        request.args = args != null && args.isJsonObject() ? args.getAsJsonObject() : new JsonObject();
        JsonElement uiArgs = json.get("uiArgs");
        request.uiArgs = uiArgs != null && uiArgs.isJsonObject() ? uiArgs.getAsJsonObject() : new JsonObject();
        request.source = json.has("source") ? json.get("source").getAsString() : null;
        request.referrer = json.has("referrer") ? json.get("referrer").getAsString() : null;
        request.defaultSceneToken = json.has("defaultSceneToken") ? json.get("defaultSceneToken").getAsString() : null;
        // The name is checked only after the other fields are read, so a non-string field can fail
        // first with a different exception.
        if (request.name == null) {
            throw new IllegalArgumentException("no name");
        }
        return request;
    }

    /**
     * Null parts are left out: result(200, null, null, data) gives {"statusCode":200,"data":...},
     * and errno appears only when an error is given.
     */
    public static String result(int status, String message, IError error, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("statusCode", status);
        if (error != null) {
            json.addProperty("errno", error.getSubCode());
        }
        if (message != null) {
            json.addProperty("errMsg", message);
        }
        if (data != null) {
            json.add("data", JsonUtils.GSON.toJsonTree(data));
        }
        return json.toString();
    }

    /** The call names of the MsiApiMethod methods of every API the service loader lists. */
    public static Map<String, Entry> index() {
        // Double-checked locking on the volatile field builds the index once even if several
        // threads make the first call. The local copy makes the null check and the return see the
        // same map.
        Map<String, Entry> index = methodIndex;
        if (index == null) {
            synchronized (ApiPortal.class) {
                if (methodIndex == null) {
                    // The values of the service entries are taken as the class names of the listed
                    // APIs.
                    methodIndex = buildIndex(ServiceRegistry.getServiceEntries(IMsiApi.class.getName(), null).values());
                }
                index = methodIndex;
            }
        }
        return index;
    }

    /**
     * Indexes the MsiApiMethod methods of the classes, the ones they declare and the ones of their
     * superclasses and interfaces. A method declared by an interface or an abstract class is served
     * by a listed class that implements it.
     */
    public static Map<String, Entry> buildIndex(Collection<String> classNames) {
        List<Class<?>> listed = new ArrayList<>();
        List<Class<?>> concretes = new ArrayList<>();
        for (String className : classNames) {
            try {
                // A listed class that cannot be loaded, or that is not an IMsiApi, is skipped and
                // serves nothing.
                Class<?> apiClass = Class.forName(className);
                if (!IMsiApi.class.isAssignableFrom(apiClass)) {
                    continue;
                }
                listed.add(apiClass);
                if (!apiClass.isInterface() && !Modifier.isAbstract(apiClass.getModifiers())) {
                    concretes.add(apiClass);
                }
            } catch (ClassNotFoundException | LinkageError e) {
                // An API whose classes are not in this app is not served.
            }
        }
        Map<String, Entry> index = new HashMap<>();
        for (Class<?> apiClass : listed) {
            List<Class<?>> types = new ArrayList<>();
            // Takes the class's whole type tree, so annotated methods declared on superclasses and
            // interfaces are found as well.
            collectTypes(apiClass, types);
            for (Class<?> type : types) {
                Method[] methods;
                try {
                    methods = type.getDeclaredMethods();
                } catch (LinkageError e) {
                    continue;
                }
                for (Method method : methods) {
                    MsiApiMethod annotation = method.getAnnotation(MsiApiMethod.class);
                    if (annotation == null) {
                        continue;
                    }
                    Class<?> impl = null;
                    // A concrete listed class serves everything it inherits. For an interface or
                    // abstract listed class, the first concrete listed class assignable to the
                    // declaring type serves the method, so listing order decides.
                    if (concretes.contains(apiClass)) {
                        impl = apiClass;
                    } else {
                        for (Class<?> c : concretes) {
                            if (type.isAssignableFrom(c)) {
                                impl = c;
                                break;
                            }
                        }
                    }
                    String name = callName(annotation.scope(), annotation.name());
                    // The first method met keeps a duplicate call name. A method with no concrete
                    // class to serve it is left out and therefore answers 404.
                    if (impl != null && !index.containsKey(name)) {
                        // Lets call() invoke methods that are not public.
                        method.setAccessible(true);
                        index.put(name, new Entry(method, impl));
                    }
                }
            }
        }
        return index;
    }

    public static void collectTypes(Class<?> type, List<Class<?>> types) {
        // The contains check stops a type from being added twice, for example an interface reached
        // through two paths. Order is depth-first: the class, its superclass chain, then its
        // interfaces.
        if (type == null || type == Object.class || types.contains(type)) {
            return;
        }
        types.add(type);
        collectTypes(type.getSuperclass(), types);
        for (Class<?> i : type.getInterfaces()) {
            collectTypes(i, types);
        }
    }

    /** An API method and the class whose instance serves it. */
    public static class Entry {
        public final Method method;
        public final Class<?> apiClass;

        public Entry(Method method, Class<?> apiClass) {
            this.method = method;
            this.apiClass = apiClass;
        }
    }

    /** Answers a call of the portal as JSON text to the container's callback, once. */
    public class PortalCallback extends ApiCallback {
        public final ResultCallback<String> callback;

        /**
         * Guarded by answer(), which is synchronized, so two racing answers still yield exactly
         * one.
         */
        private boolean answered;

        public PortalCallback(ApiRequest request, ResultCallback<String> callback) {
            super(request);
            this.callback = callback;
            this.portal = ApiPortal.this;
        }

        @Override
        public void onSuccess(Object response) {
            if (answer()) {
                // The response object is serialized by Gson into "data" with statusCode 200.
                callback.onSuccess(result(STATUS_OK, null, null, response));
            }
        }

        @Override
        public void onFail(String message, ApiError error) {
            // A failure without a status counts as 500.
            onFail(STATUS_FAILED, message, error);
        }

        @Override
        public void onFail(int status, String message, IError error) {
            if (answer()) {
                callback.onFail(result(status, message, toApiError(status, error), null));
            }
        }

        /** Whether this is the call's first answer: an API that answers through its callback and also returns a value ends with the first. */
        private synchronized boolean answer() {
            boolean first = !answered;
            answered = true;
            return first;
        }

        @Override
        public void dispatchEvent(String name, Object data, String taskId) {
            // Unscoped events use the default scope.
            dispatchScopedEvent(DEFAULT_SCOPE, name, data, taskId);
        }

        @Override
        public void dispatchScopedEvent(String scope, String name, Object data, String taskId) {
            // With no dispatcher the event is silently dropped.
            if (dispatcher == null) {
                return;
            }
            BroadcastEvent event = new BroadcastEvent(name, scope, data);
            if (taskId != null) {
                // A task id travels in the event's inner data under "taskId".
                Map<String, String> inner = new HashMap<>();
                inner.put("taskId", taskId);
                event.setInnerData(inner);
            }
            dispatcher.dispatch(event);
        }
    }

    /** Passes the container's lifecycle to the APIs that listen. */
    public class PageLifecycle implements LifecycleCallbacks {
        public List<LifecycleCallbacks> listeners() {
            // Copies the listeners while holding the portal's lock and then calls them outside it,
            // so an API created during a callback cannot disturb the loop. Only APIs this portal
            // has already made receive lifecycle events.
            List<LifecycleCallbacks> listeners = new ArrayList<>();
            synchronized (ApiPortal.this) {
                for (IMsiApi api : apis.values()) {
                    if (api instanceof LifecycleCallbacks) {
                        listeners.add((LifecycleCallbacks) api);
                    }
                }
            }
            return listeners;
        }

        @Override
        public void onCreate() {
            for (LifecycleCallbacks listener : listeners()) {
                listener.onCreate();
            }
        }

        @Override
        public void onResume() {
            for (LifecycleCallbacks listener : listeners()) {
                listener.onResume();
            }
        }

        @Override
        public void onPause() {
            for (LifecycleCallbacks listener : listeners()) {
                listener.onPause();
            }
        }

        @Override
        public void onDestroy() {
            for (LifecycleCallbacks listener : listeners()) {
                listener.onDestroy();
            }
        }
    }

    /**
     * Every field is optional. When both are set, the Dispatcher2 is used instead of the
     * EventDispatcher.
     */
    public static class Builder {
        public ContainerInfoProvider containerInfoProvider;
        public ContainerHost containerHost;
        public EventDispatcher eventDispatcher;
        public Dispatcher2 dispatcher;
        public PageContext pageContext;
        public ApiProvider apiProvider;

        public Builder setContainerInfoProvider(ContainerInfoProvider provider) {
            this.containerInfoProvider = provider;
            return this;
        }

        public Builder setContainerHost(ContainerHost host) {
            this.containerHost = host;
            return this;
        }

        public Builder setEventDispatcher(EventDispatcher eventDispatcher) {
            this.eventDispatcher = eventDispatcher;
            return this;
        }

        public Builder setDispatcher(Dispatcher2 dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public Builder setPageContext(PageContext pageContext) {
            this.pageContext = pageContext;
            return this;
        }

        public Builder setApiProvider(ApiProvider apiProvider) {
            this.apiProvider = apiProvider;
            return this;
        }

        public ApiPortal build() {
            return new ApiPortal(this);
        }
    }
}
