/*
 * Supplies Retrofit with JSON converters for request and response bodies of any type, and a string
 * converter only for String. The request converter gets its TypeAdapter resolved once, here, from
 * GsonProvider2's Gson. The response converter keeps only the TypeToken and asks GsonProvider2 for
 * Gson on every conversion. Each factory method first lets the patch proxy answer in its place.
 */
package com.meituan.android.paykeqing.request;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paykeqing.serialize.GsonProvider2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class SerializeConverterFactory extends Converter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        Object[] args = {type, parameterAnnotations, methodAnnotations, retrofit};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12219387)) {
            return (Converter) PatchProxy.accessDispatch(args, this, redirect, 12219387);
        }
        // No type is filtered out, so this factory claims every request body type. Because
        // Retrofit uses the first factory that returns a converter, factories registered after
        // this one are never reached for bodies.
        return new JsonRequestBodyConverter<>(GsonProvider2.getGsonWithAdapters().getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Object[] args = {type, annotations, retrofit};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11825201)) {
            return (Converter) PatchProxy.accessDispatch(args, this, redirect, 11825201);
        }
        // This also accepts every response type, so a body that is not JSON fails inside Gson at
        // conversion time and not at this lookup.
        return new JsonResponseBodyConverter<>(TypeToken.get(type));
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Object[] args = {type, annotations, retrofit};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12483904)) {
            return (Converter) PatchProxy.accessDispatch(args, this, redirect, 12483904);
        }
        // This is an identity check, so only String itself matches, not CharSequence or other
        // types.
        if (type == String.class) {
            return new StringResponseConverter();
        }
        // Returning null tells Retrofit to ask the next factory, or to use its default string
        // conversion, for parameters that are not String.
        return null;
    }
}
