/*
 * Supplies Retrofit converters that decode Bitmap response bodies directly as images and send
 * every other response type, plus every request body, through a Gson converter. Both converter
 * methods build a fresh GsonConverterFactory around the Gson that getGson obtains from GsonHolder,
 * so responses and requests are handled by that holder's Gson configuration. getInstance creates
 * one static factory on its first call and returns that object afterwards. Each method first lets
 * PatchProxy replace its body when a redirect is active.
 */
package com.meituan.android.yoda.network.retrofit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class BitmapGsonConverterFactory extends Converter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until the first getInstance call assigns it.
     */
    public static BitmapGsonConverterFactory instance;

    public static Converter.Factory getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4804424)) {
            return (Converter.Factory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4804424);
        }
        if (instance == null) {
            instance = new BitmapGsonConverterFactory();
        }

        return instance;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, 11497715)) {
            return (Converter) PatchProxy.accessDispatch(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, 11497715);
        }
        // Bitmap responses are decoded directly; everything else goes through Gson
        if (type == Bitmap.class) {
            return new Converter<ResponseBody, Bitmap>() {
                @Override
                public Bitmap convert(ResponseBody responseBody) {
                    InputStream inputStream = null;
                    try {
                        inputStream = responseBody.source();
                        // decodeStream returns null when the bytes are not a decodable image, so a
                        // caller can receive a null Bitmap instead of an exception.
                        return BitmapFactory.decodeStream(inputStream);

                    } finally {
                        // The finally block closes the stream whether decoding returned or threw,
                        // and a failure while closing is ignored so it cannot replace the decoded
                        // result.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            };
        }
        // A new GsonConverterFactory is built on each call and the converter lookup is delegated
        // to it.
        return com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create(getGson()).responseBodyConverter(type, annotations, retrofit);
    }

    public static Gson getGson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1312019)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1312019);
        }
        return GsonHolder.getInstance().getGson();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, 11430331)) {
            return (Converter) PatchProxy.accessDispatch(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, 11430331);
        }
        // Request bodies have no Bitmap special case; every type is serialised through Gson.
        return com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create(getGson()).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
