// Stands in for the image library's obfuscated request listener (a = load failed, b = resource ready).
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

public interface f<T, R> {
    boolean a(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean b(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
