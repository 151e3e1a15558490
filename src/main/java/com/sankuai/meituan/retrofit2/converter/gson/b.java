package com.sankuai.meituan.retrofit2.converter.gson;

import com.google.gson.Gson;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Gson converter factory: d() with a default Gson, e(gson) with the given one; see
 * {@link GsonConverterFactory}.
 */
public final class b extends Converter.Factory {

    public final GsonConverterFactory delegate;

    private b(GsonConverterFactory delegate) {
        this.delegate = delegate;
    }

    public static b d() {
        return new b(GsonConverterFactory.create());
    }

    public static b e(Gson gson) {
        return new b(GsonConverterFactory.create(gson));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }
}
