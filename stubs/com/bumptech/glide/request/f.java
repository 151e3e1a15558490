// Stands in for the image library's obfuscated request listener (a = load failed, b = resource ready).
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.m;

public interface f<T, R> {
    boolean a(Exception e, T model, m<R> target, boolean isFirstResource);

    boolean b(R resource, T model, m<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
