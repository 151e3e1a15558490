package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding resources.
 *
 * @param <T> The type of the source data.
 * @param <Z> The type of the decoded resource.
 */
public interface ResourceDecoder<T, Z> {

  /** Returns the decoded {@link Resource}, or null if no resource could be decoded. */
  public Resource<Z> decode(T source, int width, int height) throws IOException;

  /** Returns a unique string id for the decoder. */
  public String getId();
}
