package com.squareup.picasso;

import com.bumptech.glide.request.target.m;

/**
 * Watches every load of the loader ({@link Picasso#s0}): a resource ready (a), a placeholder
 * shown (b), a load failed (c).
 */
public interface RequestObserver {
    void a(Object resource, Object model, m<?> target, boolean isFromMemoryCache, boolean isFirstResource);

    void b(m<?> target);

    void c(Exception e, Object model, m<?> target, boolean isFirstResource);
}
