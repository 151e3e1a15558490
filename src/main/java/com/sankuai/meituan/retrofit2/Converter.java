package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Converts a value of F into a value of T (a request parameter into a body, or a response body
 * into an object).
 */
public interface Converter<F, T> {

    T convert(F value) throws IOException;

    /**
     * Makes converters for the types it handles; a method answers null for a type it does not
     * handle.
     */
    abstract class Factory {

        /**
         * A converter of a request parameter of the type into a body.
         */
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }

        /**
         * A converter of a response body into the type.
         */
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        /**
         * A converter of a parameter of the type into a string (query, field, header, path).
         */
        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }
    }
}
