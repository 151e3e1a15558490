package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;

/**
 * A {@link Transformation} that applies multiple transformations in iteration order to a resource.
 *
 * @param <T> the type of resource that will be transformed.
 */
public class MultiTransformation<T> implements Transformation<T> {
  /**
   * Applied in iteration order; the constructors reject an empty collection, so transform always
   * runs at least one step.
   */
  public final Collection<? extends Transformation<T>> transformations;
  /**
   * Built lazily on the first getId call and reused afterwards, so changes to the collection after
   * that point are not reflected.
   */
  public String cachedId;

  public MultiTransformation(Collection<? extends Transformation<T>> transcodes) {
    if (transcodes.size() < 1) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    transformations = transcodes;
  }

  @SafeVarargs
  public MultiTransformation(Transformation<T>... transcodes) {
    if (transcodes.length < 1) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }
    transformations = Arrays.asList(transcodes);
  }

  @Override
  public Resource<T> transform(Resource<T> resource, int width, int height) {
    Resource<T> previous = resource;
    // Each step receives the previous step's output, not the original resource; width and height
    // stay the same for every step.
    for (Transformation<T> transformation : transformations) {
      Resource<T> transformed = transformation.transform(previous, width, height);

      // Recycle intermediate results, but never the original input or the result just produced
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    return previous;
  }

  @Override
  public String getId() {
    // The id is the plain concatenation of the child ids in order, so the same transformations in
    // a different order give a different id.
    if (cachedId == null) {
      StringBuilder builder = new StringBuilder();
      for (Transformation<?> transformation : transformations) {
        builder.append(transformation.getId());
      }
      cachedId = builder.toString();
    }

    return cachedId;
  }
}
