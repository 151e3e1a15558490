/*
 * Ties an Encoder to values carried inside the engine's Resource wrapper, typed by T.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {}
