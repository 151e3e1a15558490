package com.sankuai.meituan.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns a {@link Call} into the return type of a service method (for example an Observable).
 */
public interface CallAdapter<T> {

    /**
     * The type that the body of the response is converted to.
     */
    Type responseType();

    <R> Object adapt(Call<R> call);

    /**
     * Makes adapters for the return types it handles; answers null for the others.
     */
    abstract class Factory {
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}
