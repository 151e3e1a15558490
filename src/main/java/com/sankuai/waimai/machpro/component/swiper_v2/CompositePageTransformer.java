package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for multiple {@link MPViewPager.PageTransformer PageTransformers}; each page is passed
 * to every added transformer in turn.
 */
public final class CompositePageTransformer implements MPViewPager.PageTransformer {

  /**
   * The list is public, so callers can also change it directly.
   */
  public List<MPViewPager.PageTransformer> pageTransformers = new ArrayList<>();

  @Override
  public void transformPage(@NonNull View page, float position) {
    // Transformers run in insertion order, so a later one can overwrite properties an earlier one
    // set on the same page.
    for (MPViewPager.PageTransformer transformer : pageTransformers) {
      transformer.transformPage(page, position);
    }
  }

  /**
   * Add a {@link MPViewPager.PageTransformer}.
   *
   * @param transformer to add
   */
  public void addPageTransformer(@NonNull MPViewPager.PageTransformer transformer) {
    pageTransformers.add(transformer);
  }

  /**
   * Remove a {@link MPViewPager.PageTransformer}.
   *
   * @param transformer to remove
   */
  public void removePageTransformer(@NonNull MPViewPager.PageTransformer transformer) {
    // Removes only the first equal entry.
    pageTransformers.remove(transformer);
  }
}
