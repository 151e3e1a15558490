package com.squareup.picasso;


/**
 * Watches every load of the loader ({@link Picasso#s0}): a resource ready (a), a placeholder
 * shown (b), a load failed (c).
 */
public interface RequestObserver {
    void a(Object resource, Object model, com.bumptech.glide.request.target.Target<?> target, boolean isFromMemoryCache, boolean isFirstResource);

    void b(com.bumptech.glide.request.target.Target<?> target);

    void c(Exception e, Object model, com.bumptech.glide.request.target.Target<?> target, boolean isFirstResource);
}
