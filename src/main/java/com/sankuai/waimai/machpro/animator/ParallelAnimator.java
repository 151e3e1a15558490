/*
 * Builds one AnimatorSet that plays, all at once, the animators created from an animations map for
 * a single node. The constructor fills the set straight away, and setup rebuilds it from scratch
 * for new options and animations. The remaining overrides add only a PatchProxy check before
 * delegating to BaseAnimator.
 */
package com.sankuai.waimai.machpro.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Map;

public class ParallelAnimator extends BaseAnimator {
  public static ChangeQuickRedirect changeQuickRedirect;

  public ParallelAnimator(com.facebook.yoga.g node, Map<String, Object> options, Map<String, Object> animations) {
    super(node, options);
    Object[] objArr = {node, options, animations};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8794755)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8794755);
      return;
    }
    applyValues(null);
    ArrayList<Animator> animators = createAnimators(animations);
    // A null or empty result leaves the set with no children instead of calling playTogether with
    // nothing.
    if (animators != null && animators.size() > 0) {
      // playTogether makes every child begin at the same moment when the set starts.
      this.animatorSet.playTogether(animators);
    }
  }

  @Override // com.sankuai.waimai.machpro.animator.BaseAnimator
  public void setup(com.facebook.yoga.g node, Map<String, Object> options, Map<String, Object> animations) {
    Object[] objArr = {node, options, animations};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2393439)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2393439);
      return;
    }
    // Order matters here: the base setup runs first, then the old animators are cancelled while
    // this.animatorSet still refers to the previous set, and only then is the set replaced.
    super.setup(node, options, animations);
    cancelAnimators();
    // A fresh set is needed because playTogether adds to a set's existing children, so reusing the
    // old set would also replay the previous animators.
    this.animatorSet = new AnimatorSet();
    // Options are applied to the new set before any children are added.
    setupAnimatorSet(this.animatorSet, options);
    applyValues(null);
    ArrayList<Animator> animators = createAnimators(animations);
    if (animators.size() > 0) {
      this.animatorSet.playTogether(animators);
    }
  }

  /**
   * This override and the ones below it change nothing except the PatchProxy check, and otherwise
   * forward to BaseAnimator unchanged.
   */
  @Override // com.sankuai.waimai.machpro.animator.BaseAnimator
  public void addAnimatorListener(Animator.AnimatorListener listener) {
    Object[] objArr = {listener};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14466592)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14466592);
      return;
    }
    super.addAnimatorListener(listener);
  }

  @Override // com.sankuai.waimai.machpro.animator.BaseAnimator
  public void cancelAnimators() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13271006)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13271006);
    } else {
      super.cancelAnimators();
    }
  }

  @Override // com.sankuai.waimai.machpro.animator.BaseAnimator
  public void pause() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4666573)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4666573);
    } else {
      super.pause();
    }
  }

  @Override // com.sankuai.waimai.machpro.animator.BaseAnimator
  public void resume() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9548078)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9548078);
    } else {
      super.resume();
    }
  }

  @Override // com.sankuai.waimai.machpro.animator.BaseAnimator
  public void end() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5851817)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5851817);
    } else {
      super.end();
    }
  }

  @Override // com.sankuai.waimai.machpro.animator.BaseAnimator
  public void start() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12035603)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12035603);
    } else {
      super.start();
    }
  }
}
