package com.sankuai.meituan.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.kernel.net.NetRequestBase;
import com.sankuai.meituan.kernel.net.impl.FallbackCallFactory;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.raw.EventSource;
import com.sankuai.meituan.retrofit2.raw.EventSourceListener;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RealEventSource;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.raw.ResponseWrappers;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns an interface of annotated methods into calls: each method's annotations say the HTTP
 * method, path, query, fields, headers and body; the interceptors run in the order added, then the
 * call factory sends the request.
 */
public final class Retrofit {

    public static final ExecutorService DEFAULT_HTTP_EXECUTOR = Executors.newCachedThreadPool();

    public final String baseUrl;
    public final RawCall.RawCallFactory callFactory;
    public final String from;
    public final List<Converter.Factory> converterFactories;
    public final List<CallAdapter.Factory> adapterFactories;
    public final List<b0> interceptors;
    public final Executor httpExecutor;
    public final Executor callbackExecutor;
    /** The kind of request that event streams of this Retrofit are sent as. */
    public final NetRequestBase eventSourceFactory;
    public final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    Retrofit(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.callFactory = builder.callFactory;
        this.from = builder.from;
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        this.adapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.adapterFactories));
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.httpExecutor = builder.httpExecutor != null ? builder.httpExecutor : DEFAULT_HTTP_EXECUTOR;
        this.eventSourceFactory = builder.eventSourceFactory;
        if (builder.callbackExecutor != null) {
            this.callbackExecutor = builder.callbackExecutor;
        } else {
            final Handler handler = new Handler(Looper.getMainLooper());
            this.callbackExecutor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public String from() {
        return from;
    }

    public RawCall.RawCallFactory callFactory() {
        return callFactory;
    }

    /**
     * Whether the call factory can switch its tunnel (see {@link com.sankuai.meituan.retrofit2.raw.TransportCall.TunnelSwitchable}).
     */
    public boolean callFacotrySwitchable() {
        return callFactory instanceof com.sankuai.meituan.retrofit2.raw.TransportCall.TunnelSwitchable;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ServiceMethod serviceMethod = loadServiceMethod(method);
                RealCall<Object> call = new RealCall<>(Retrofit.this, serviceMethod, args);
                return serviceMethod.callAdapter.adapt(call);
            }
        });
    }

    /**
     * A call of a ready-made request: it goes through the interceptors and the transport, and its
     * response body comes back as is.
     */
    public Call<ResponseBody> newCall(Request request) {
        return new RealCall<>(this, request);
    }

    /**
     * A server-sent events stream of the request. It goes through this Retrofit's call factory
     * or, when none is set, through the network kernel's channel for the event-source request
     * kind; it reads on the http executor.
     */
    public EventSource newEventSource(Request request, EventSourceListener listener) {
        RawCall.RawCallFactory factory = callFactory != null ? callFactory : new FallbackCallFactory(eventSourceFactory);
        return new RealEventSource(request, listener, factory, httpExecutor);
    }

    ServiceMethod loadServiceMethod(Method method) {
        ServiceMethod result = serviceMethods.get(method);
        if (result == null) {
            result = new ServiceMethod(this, method);
            serviceMethods.put(method, result);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public <T> Converter<T, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return (Converter<T, RequestBody>) converter;
            }
        }
        if (type == RequestBody.class) {
            return (Converter<T, RequestBody>) (Converter<?, RequestBody>) new Converter<RequestBody, RequestBody>() {
                @Override
                public RequestBody convert(RequestBody value) {
                    return value;
                }
            };
        }
        throw new IllegalArgumentException("Could not locate RequestBody converter for " + type);
    }

    @SuppressWarnings("unchecked")
    public <T> Converter<ResponseBody, T> responseBodyConverter(Type type, Annotation[] annotations) {
        if (type == ResponseBody.class) {
            return (Converter<ResponseBody, T>) (Converter<ResponseBody, ?>) new Converter<ResponseBody, ResponseBody>() {
                @Override
                public ResponseBody convert(ResponseBody value) {
                    return value;
                }
            };
        }
        if (type == Void.class) {
            return new Converter<ResponseBody, T>() {
                @Override
                public T convert(ResponseBody value) {
                    value.close();
                    return null;
                }
            };
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<ResponseBody, T>) converter;
            }
        }
        if (type == String.class) {
            return (Converter<ResponseBody, T>) (Converter<ResponseBody, ?>) new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }

    /**
     * The adapter for a method's return type: a factory's, or the plain {@link Call}.
     */
    public CallAdapter<?> callAdapter(Type returnType, Annotation[] annotations) {
        for (CallAdapter.Factory factory : adapterFactories) {
            CallAdapter<?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        if (getRawType(returnType) == Call.class) {
            final Type responseType = getParameterUpperBound(0, returnType);
            return new CallAdapter<Object>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public <R> Object adapt(Call<R> call) {
                    return call;
                }
            };
        }
        throw new IllegalArgumentException("Could not locate call adapter for " + returnType);
    }

    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    public static Type getParameterUpperBound(int index, Type type) {
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException(type + " must be parameterized, as in Call<Foo>");
        }
        Type paramType = ((ParameterizedType) type).getActualTypeArguments()[index];
        if (paramType instanceof java.lang.reflect.WildcardType) {
            return ((java.lang.reflect.WildcardType) paramType).getUpperBounds()[0];
        }
        return paramType;
    }

    /**
     * What one method of a service interface sends: parsed once from its annotations.
     */
    static final class ServiceMethod {
        final Retrofit retrofit;
        final Method method;
        final CallAdapter<?> callAdapter;
        final Converter<ResponseBody, ?> responseConverter;
        String httpMethod = "GET";
        String relativeUrl = "";
        boolean formEncoded;
        boolean multipart;
        boolean streaming;
        final List<String[]> fixedHeaders = new ArrayList<>();
        final Annotation[][] parameterAnnotations;
        final Type[] parameterTypes;

        ServiceMethod(Retrofit retrofit, Method method) {
            this.retrofit = retrofit;
            this.method = method;
            this.parameterAnnotations = method.getParameterAnnotations();
            this.parameterTypes = method.getGenericParameterTypes();
            for (Annotation annotation : method.getAnnotations()) {
                if (annotation instanceof GET) {
                    httpMethod = "GET";
                    relativeUrl = ((GET) annotation).value();
                } else if (annotation instanceof POST) {
                    httpMethod = "POST";
                    relativeUrl = ((POST) annotation).value();
                } else if (annotation instanceof PUT) {
                    httpMethod = "PUT";
                    relativeUrl = ((PUT) annotation).value();
                } else if (annotation instanceof FormUrlEncoded) {
                    formEncoded = true;
                } else if (annotation instanceof Multipart) {
                    multipart = true;
                } else if (annotation instanceof Streaming) {
                    streaming = true;
                } else if (annotation instanceof Headers) {
                    for (String header : ((Headers) annotation).value()) {
                        int colon = header.indexOf(':');
                        if (colon > 0) {
                            fixedHeaders.add(new String[]{header.substring(0, colon).trim(), header.substring(colon + 1).trim()});
                        }
                    }
                }
            }
            this.callAdapter = retrofit.callAdapter(method.getGenericReturnType(), method.getAnnotations());
            this.responseConverter = retrofit.responseBodyConverter(callAdapter.responseType(), method.getAnnotations());
        }

        Request toRequest(Object[] args) throws IOException {
            String url = relativeUrl;
            StringBuilder query = new StringBuilder();
            StringBuilder form = new StringBuilder();
            RequestBody body = null;
            List<l0.b> parts = new ArrayList<>();
            Request.Builder builder = new Request.Builder().method(httpMethod).streaming(streaming);
            for (String[] header : fixedHeaders) {
                builder.addHeader(header[0], header[1]);
            }
            int count = args == null ? 0 : args.length;
            for (int i = 0; i < count; i++) {
                Object arg = args[i];
                for (Annotation annotation : parameterAnnotations[i]) {
                    if (annotation instanceof Url) {
                        url = arg == null ? "" : String.valueOf(arg);
                    } else if (annotation instanceof Path) {
                        Path path = (Path) annotation;
                        String value = String.valueOf(arg);
                        url = url.replace("{" + path.value() + "}", path.encoded() ? value : encode(value));
                    } else if (annotation instanceof Query) {
                        addPairs(query, ((Query) annotation).value(), arg, ((Query) annotation).encoded());
                    } else if (annotation instanceof QueryMap) {
                        addMap(query, (Map<?, ?>) arg);
                    } else if (annotation instanceof Field) {
                        addPairs(form, ((Field) annotation).value(), arg, ((Field) annotation).encoded());
                    } else if (annotation instanceof FieldMap) {
                        addMap(form, (Map<?, ?>) arg);
                    } else if (annotation instanceof Header) {
                        if (arg != null) {
                            builder.addHeader(((Header) annotation).value(), String.valueOf(arg));
                        }
                    } else if (annotation instanceof HeaderMap) {
                        if (arg != null) {
                            for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                                if (entry.getValue() != null) {
                                    builder.addHeader(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                                }
                            }
                        }
                    } else if (annotation instanceof Part) {
                        if (arg instanceof l0.b) {
                            parts.add((l0.b) arg);
                        } else if (arg instanceof Iterable) {
                            for (Object item : (Iterable<?>) arg) {
                                parts.add((l0.b) item);
                            }
                        }
                    } else if (annotation instanceof Body) {
                        Converter<Object, RequestBody> converter = retrofit.requestBodyConverter(parameterTypes[i], parameterAnnotations[i], method.getAnnotations());
                        body = converter.convert(arg);
                    }
                }
            }
            if (multipart && body == null) {
                body = new l0(parts);
            }
            if (formEncoded && body == null) {
                body = RequestBodyBuilder.build(form.toString(), "application/x-www-form-urlencoded");
            }
            String fullUrl = resolve(retrofit.baseUrl, url);
            if (query.length() > 0) {
                fullUrl = fullUrl + (fullUrl.indexOf('?') >= 0 ? "&" : "?") + query;
            }
            return builder.url(fullUrl).body(body).build();
        }

        static String resolve(String baseUrl, String url) {
            if (baseUrl == null || url.startsWith("http://") || url.startsWith("https://")) {
                return url;
            }
            if (url.isEmpty()) {
                return baseUrl;
            }
            return URI.create(baseUrl).resolve(url).toString();
        }

        static void addMap(StringBuilder sb, Map<?, ?> map) {
            if (map == null) {
                return;
            }
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                addPairs(sb, String.valueOf(entry.getKey()), entry.getValue(), false);
            }
        }

        static void addPairs(StringBuilder sb, String name, Object value, boolean encoded) {
            if (value == null) {
                return;
            }
            if (value instanceof Iterable) {
                for (Object item : (Iterable<?>) value) {
                    addPairs(sb, name, item, encoded);
                }
                return;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            String text = String.valueOf(value);
            sb.append(encoded ? name : encode(name)).append('=').append(encoded ? text : encode(text));
        }

        static String encode(String value) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return value;
            }
        }
    }

    /**
     * A call of a service method: builds the request, runs the interceptors and the transport,
     * and converts the response body.
     */
    static final class RealCall<T> implements Call<T> {
        final Retrofit retrofit;
        final ServiceMethod serviceMethod;
        final Object[] args;
        volatile boolean canceled;
        boolean executed;
        volatile RawCall rawCall;
        Request request;

        RealCall(Retrofit retrofit, ServiceMethod serviceMethod, Object[] args) {
            this.retrofit = retrofit;
            this.serviceMethod = serviceMethod;
            this.args = args;
        }

        RealCall(Retrofit retrofit, Request request) {
            this.retrofit = retrofit;
            this.serviceMethod = null;
            this.args = null;
            this.request = request;
        }

        @Override
        public synchronized Request request() {
            if (request == null) {
                try {
                    request = serviceMethod.toRequest(args);
                } catch (IOException e) {
                    throw new RuntimeException("Unable to create request.", e);
                }
            }
            return request;
        }

        @Override
        public Response<T> execute() throws IOException {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already executed.");
                }
                executed = true;
            }
            if (canceled) {
                throw new IOException("Canceled");
            }
            Request request;
            try {
                request = request();
            } catch (RuntimeException e) {
                if (e.getCause() instanceof IOException) {
                    throw (IOException) e.getCause();
                }
                throw e;
            }
            InterceptorResponse raw = proceed(0, request);
            return parseResponse(raw);
        }

        InterceptorResponse proceed(final int index, Request request) throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            if (index < retrofit.interceptors.size()) {
                final Request current = request;
                return retrofit.interceptors.get(index).intercept(new b0.a() {
                    @Override
                    public Request request() {
                        return current;
                    }

                    @Override
                    public InterceptorResponse a(Request next) throws IOException {
                        return proceed(index + 1, next);
                    }
                });
            }
            if (retrofit.callFactory == null) {
                throw new IOException("No call factory set for " + request.url());
            }
            RawCall call = retrofit.callFactory.get(request);
            rawCall = call;
            return ResponseWrappers.toInterceptorResponse(call.execute());
        }

        @SuppressWarnings("unchecked")
        Response<T> parseResponse(RawResponse raw) throws IOException {
            int code = raw.code();
            ResponseBody body = raw.body();
            if (code < 200 || code >= 300) {
                return Response.error(body, raw);
            }
            if (code == 204 || code == 205 || body == null) {
                if (body != null) {
                    body.close();
                }
                return Response.success(null, raw);
            }
            T converted = serviceMethod == null ? (T) body : (T) serviceMethod.responseConverter.convert(body);
            if (converted != body && !serviceMethod.streaming) {
                body.close();
            }
            return Response.success(converted, raw);
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            retrofit.httpExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Response<T> response;
                    try {
                        response = execute();
                    } catch (final Throwable t) {
                        retrofit.callbackExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(RealCall.this, t);
                            }
                        });
                        return;
                    }
                    final Response<T> result = response;
                    retrofit.callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(RealCall.this, result);
                        }
                    });
                }
            });
        }

        @Override
        public synchronized boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
            RawCall call = rawCall;
            if (call != null) {
                call.cancel();
            }
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            if (serviceMethod == null) {
                return new RealCall<>(retrofit, request);
            }
            return new RealCall<>(retrofit, serviceMethod, args);
        }
    }

    /**
     * Collects the base URL, transport, interceptors, converters and adapters of a Retrofit.
     */
    public static final class Builder {
        public String baseUrl;
        public RawCall.RawCallFactory callFactory;
        public String from;
        public final List<Converter.Factory> converterFactories = new ArrayList<>();
        public final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
        public final List<b0> interceptors = new ArrayList<>();
        public Executor httpExecutor;
        public Executor callbackExecutor;
        public NetRequestBase eventSourceFactory;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callFactory(RawCall.RawCallFactory callFactory) {
            this.callFactory = callFactory;
            return this;
        }

        /**
         * The shared call factory of that name ("defaultokhttp", "oknv"...).
         */
        public Builder callFactory(String name) {
            return callFactory(com.meituan.android.singleton.CallFactorySingleton.getInstance(name));
        }

        /**
         * The shared default call factory, for a caller that describes its calls through the
         * injector; the default factory keeps its channel, so it needs none of the answers.
         */
        public Builder callFactoryWithInjector(com.sankuai.meituan.kernel.net.INetInjector injector) {
            return callFactory("defaultokhttp");
        }

        /**
         * Names the business that makes the calls.
         */
        public Builder from(String from) {
            this.from = from;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(factory);
            return this;
        }

        public Builder addInterceptor(b0 interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addInterceptors(List<? extends b0> interceptors) {
            this.interceptors.addAll(interceptors);
            return this;
        }

        public Builder eventSourceFactory(NetRequestBase eventSourceFactory) {
            this.eventSourceFactory = eventSourceFactory;
            return this;
        }

        public Builder httpExecutor(Executor executor) {
            this.httpExecutor = executor;
            return this;
        }

        public Builder callbackExecutor(Executor executor) {
            this.callbackExecutor = executor;
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            return new Retrofit(this);
        }
    }
}
