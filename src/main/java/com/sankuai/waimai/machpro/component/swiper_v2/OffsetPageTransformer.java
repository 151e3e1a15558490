/*
 * Shifts each page along the pager's orientation by translationFactor times its relative position.
 * The pager is found by walking up from the page through its RecyclerView parent.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

/**
 * A PageTransformer that translates each page along the pager's orientation by its position
 * multiplied by a fixed factor.
 */
public final class OffsetPageTransformer implements MPViewPager.PageTransformer {

  public int translationFactor;

  public OffsetPageTransformer(int translationFactor) {
    this.translationFactor = translationFactor;
  }

  /**
   * Only the chain page, then RecyclerView, then MPViewPager is accepted; any other parent chain
   * throws IllegalStateException.
   */
  public final MPViewPager getViewPager(@NonNull View page) {
    ViewParent parent = page.getParent();
    ViewParent parentParent = parent.getParent();
    if (parent instanceof RecyclerView && parentParent instanceof MPViewPager) {
      return (MPViewPager) parentParent;
    } else {
      throw new IllegalStateException("Expected the page view to be managed by a ViewPager2 instance.");
    }
  }

  @Override
  public void transformPage(@NonNull View page, float position) {
    MPViewPager viewPager = getViewPager(page);
    // The int factor times the float position gives pixels, e.g. a factor of -40 at position 0.5
    // yields a translation of -20.
    float offset = translationFactor * position;
    // 0 is the horizontal orientation
    if (viewPager.getOrientation() == 0) {
      page.setTranslationX(offset);
    } else {
      page.setTranslationY(offset);
    }
  }
}
