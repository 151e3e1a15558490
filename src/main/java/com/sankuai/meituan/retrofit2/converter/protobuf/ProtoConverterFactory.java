package com.sankuai.meituan.retrofit2.converter.protobuf;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.s0;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Protocol buffer converter factory: request bodies and responses of generated message types are
 * written and read as protobuf bytes; other types are left to the next factory.
 */
public final class ProtoConverterFactory extends Converter.Factory {

    public static final String MEDIA_TYPE = "application/x-protobuf";

    public static ProtoConverterFactory create() {
        return new ProtoConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!(type instanceof Class) || !MessageLite.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        return new Converter<MessageLite, RequestBody>() {
            @Override
            public RequestBody convert(MessageLite value) {
                return s0.e(value.toByteArray(), MEDIA_TYPE);
            }
        };
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof Class) || !MessageLite.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        final Parser<?> parser = parserOf((Class<?>) type);
        if (parser == null) {
            return null;
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return parser.parseFrom(value.bytes());
                } finally {
                    value.close();
                }
            }
        };
    }

    /**
     * The parser of a generated message class: its static parser(), or the one of its default
     * instance; null when it has neither.
     */
    private static Parser<?> parserOf(Class<?> type) {
        try {
            Method parser = type.getDeclaredMethod("parser");
            return (Parser<?>) parser.invoke(null);
        } catch (Exception ignored) {
        }
        try {
            Method instance = type.getDeclaredMethod("getDefaultInstance");
            return ((MessageLite) instance.invoke(null)).getParserForType();
        } catch (Exception ignored) {
        }
        return null;
    }
}
