package com.squareup.picasso;

/**
 * Told when an image request into a view ends: onSuccess when the image is shown, onError when
 * it failed. b and c are the short names of the same two calls; each leads to its long name
 * unless a callback answers to the short one itself.
 */
public interface Callback {

    default void onSuccess() {
    }

    default void onError() {
    }

    /** Same as {@link #onSuccess()}. */
    default void b() {
        onSuccess();
    }

    /** Same as {@link #onError()}. */
    default void c() {
        onError();
    }
}
