package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Converts a value of F into a value of T (a request parameter into a body, or a response body
 * into an object).
 */
public interface l<F, T> {

    T a(F value) throws IOException;

    /**
     * Makes converters for the types it handles; a method answers null for a type it does not
     * handle.
     */
    abstract class a {

        /**
         * A converter of a request parameter of the type into a body.
         */
        public l<?, RequestBody> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }

        /**
         * A converter of a response body into the type.
         */
        public l<ResponseBody, ?> b(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        /**
         * A converter of a parameter of the type into a string (query, field, header, path).
         */
        public l<?, String> c(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }
    }
}
