/*
 * Supplies the converters for a retrofit2 instance. Request parameters of any type are written as
 * JSON by GsonRequestBodyConverter, and only String values get StringResponseConverter as their
 * string converter. Every response body is parsed by GsonResponseConverter. Each converter is
 * built per call from the declared Type, and both JSON sides use the one Gson from GsonUtils2, so
 * requests and responses follow the same naming and adapter rules.
 */
package com.meituan.android.recce.common.bridge.request.convertor;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.recce.utils.GsonUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ResponseConverterFactory extends Converter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                               Annotation[] parameterAnnotations,
                               Annotation[] methodAnnotations,
                               Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, 9489014)) {
            return (Converter)PatchProxy.accessDispatch(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, 9489014);
        } else {
            // The adapter for the declared type is looked up once, when the converter is created,
            // so each later request only runs the write step.
            return new GsonRequestBodyConverter(GsonUtils2.getGson().getAdapter(TypeToken.get(type)));
        }
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, 14183792)) {
            return (Converter)PatchProxy.accessDispatch(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, 14183792);
        } else {
            // Only the exact String type gets a converter. For any other type, such as Integer,
            // this method returns null, so this factory offers no string converter for it.
            return type == String.class ? new StringResponseConverter() : null;
        }
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, 607950)) {
            return (Converter)PatchProxy.accessDispatch(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, 607950);
        } else {
            String url = "";

            try {
                // The value of the first POST annotation on the method becomes the path given to
                // the response converter. For example, annotations {Headers, POST("api/list")}
                // give "api/list". Methods without POST, such as GET ones, keep the empty string.
                if (annotations != null && annotations.length > 0) {
                    Annotation[] candidates = annotations;
                    int count = annotations.length;

                    for(int i = 0; i < count; ++i) {
                        Annotation annotation = candidates[i];
                        if (annotation instanceof POST) {
                            url = ((POST)annotation).value();
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
                // the POST path is optional; fall back to an empty one
            }

            // Wrapping the Type in a TypeToken keeps generic response types intact, so Gson builds
            // the declared element types rather than plain maps.
            return new GsonResponseConverter(TypeToken.get(type), url);
        }
    }
}
