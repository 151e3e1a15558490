/*
 * A Retrofit converter factory that, for each declared request or response type, looks up a Gson
 * TypeAdapter and wraps it in a JSON request-body converter or an envelope-aware response-body
 * converter. Every converter a factory creates shares the factory's single Gson instance, so that
 * Gson's settings and registered adapters decide how both directions map objects. Instances come
 * from createDefault, create or the constructor; the two static methods end in the constructor,
 * which rejects a null Gson. Each method first asks PatchProxy whether a patch applies and, if so,
 * returns PatchProxy.accessDispatch's result instead of running its own body.
 */
package com.meituan.android.qcsc.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * gson convert json
 */
public class QcsGsonConverterFactory extends com.sankuai.meituan.retrofit2.Converter.Factory {
    /**
     * Static hook passed to every PatchProxy.isSupport check in this class; it is part of what
     * those checks use to decide whether the body below them runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Create an instance using a default, empty {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static QcsGsonConverterFactory createDefault() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9234633)){
            return (QcsGsonConverterFactory)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9234633);
        }
        // A bare Gson has no custom adapters, so types are mapped with Gson's reflective defaults.
        return create(new Gson());
    }

    public static QcsGsonConverterFactory create(Gson gson) {
        if(PatchProxy.isSupport(new Object[]{gson}, null, changeQuickRedirect, 5051771)){
            return (QcsGsonConverterFactory)PatchProxy.accessDispatch(new Object[]{gson}, null, changeQuickRedirect, 5051771);
        }
        return new QcsGsonConverterFactory(gson);
    }

    /**
     * Read each time a converter is built, so converters created after this field is reassigned
     * use the new Gson, while earlier ones keep the instance they were given.
     */
    public Gson gson;

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public QcsGsonConverterFactory(Gson gson) {
        if(PatchProxy.isSupport(new Object[]{gson}, this, changeQuickRedirect, 4723055)){
            PatchProxy.accessDispatch(new Object[]{gson}, this, changeQuickRedirect, 4723055);
            return;
        }
        // Fails at construction rather than later, when getAdapter would otherwise be called on
        // null for the first request.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }


    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if(PatchProxy.isSupport(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, 9570718)){
            return (Converter<?, RequestBody>)PatchProxy.accessDispatch(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, 9570718);
        }
        // Adapter lookup uses the full generic Type, so a parameterized type such as a list of
        // some class gets an element-aware adapter; the parameter and method annotations are not
        // consulted.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new QcsGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] parameterAnnotations, Retrofit retrofit) {
        if(PatchProxy.isSupport(new Object[]{type, parameterAnnotations, retrofit}, this, changeQuickRedirect, 10832999)){
            return (Converter<ResponseBody, ?>)PatchProxy.accessDispatch(new Object[]{type, parameterAnnotations, retrofit}, this, changeQuickRedirect, 10832999);
        }
        // Same lookup as for requests; the response converter adds the envelope unwrapping on top
        // of this adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new QcsGsonResponseBodyConverter<>(gson, adapter);
    }
}
