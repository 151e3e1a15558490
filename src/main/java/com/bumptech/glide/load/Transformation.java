package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for applying a transformation to a given resource.
 *
 * @param <T> The type of the resource that will be transformed.
 */
public interface Transformation<T> {
  /**
   * A transformation may return the same resource it was given; MultiTransformation relies on this
   * to avoid recycling its own output.
   */
  public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);

  /** Returns an id that uniquely identifies this transformation.*/
  public String getId();
}
