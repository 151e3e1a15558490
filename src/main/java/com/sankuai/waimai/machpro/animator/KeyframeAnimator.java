/*
 * Turns keyframe data and known start and end values into Android animators for one node and runs
 * them. Callers fill keyframes, propertyNames, startValues, endValues and valueQueues, then call
 * buildAnimators, which settles each property's endpoints, applies the first values and stores the
 * animators. start then launches them, cancelAnimators stops them but keeps them, and
 * clearAnimators stops and discards them. Each of the four methods first checks PatchProxy and,
 * when a replacement is registered, dispatches to it instead of running its own body.
 */
package com.sankuai.waimai.machpro.animator;

import android.animation.Animator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class KeyframeAnimator extends BaseAnimator {
  public static ChangeQuickRedirect changeQuickRedirect;

  public ArrayList<Animator> animators;
  public Map<String, Object> endValues;
  public ArrayList<Map<String, Object>> keyframes;
  public ArrayList<String> propertyNames;
  public Map<String, Object> startValues;
  public HashMap<String, LinkedList<Object>> valueQueues;

  @Deprecated
  public KeyframeAnimator() {
  }

  public KeyframeAnimator(com.facebook.yoga.g node) {
    super(node, null);
    Object[] objArr = { node };
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5556352)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5556352);
    } else {
      this.valueQueues = new HashMap<>();
    }
  }

  @Override // com.sankuai.waimai.machpro.animator.BaseAnimator
  public void cancelAnimators() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10493390)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10493390);
      return;
    }
    // A null or empty list makes this a no-op, and applyValues is skipped too.
    ArrayList<Animator> arrayList = this.animators;
    if (arrayList != null && arrayList.size() > 0) {
      Iterator<Animator> it = this.animators.iterator();
      while (it.hasNext()) {
        it.next().cancel();
      }
      // The list is kept, so a later start() replays the same animators.
      applyValues(null);
    }
  }

  @Override // com.sankuai.waimai.machpro.animator.BaseAnimator
  public void start() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8183966)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8183966);
      return;
    }
    // Animators are started one by one in list order, not through an AnimatorSet.
    ArrayList<Animator> arrayList = this.animators;
    if (arrayList != null && arrayList.size() > 0) {
      Iterator<Animator> it = this.animators.iterator();
      while (it.hasNext()) {
        Animator animator = it.next();
        animator.start();
      }
    }
  }

  public void buildAnimators() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14927317)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14927317);
      return;
    }
    Map<String, Object> animations = new HashMap<>();
    Map<String, Object> firstValues = new HashMap<>();
    ArrayList<Map<String, Object>> arrayList = this.keyframes;
    if (arrayList != null) {
      Iterator<Map<String, Object>> it = arrayList.iterator();
      while (it.hasNext()) {
        String property = String.valueOf(it.next().get("propertyName"));
        if (property.equals("transform")) {
          // A transform missing on one side is derived from the other side
          Object startTransform = this.startValues.get(property);
          Object endTransform = this.endValues.get(property);
          if (startTransform == null) {
            this.startValues.put(property, TransformUtils.createDefaultTransform(endTransform));
          }
          if (endTransform == null) {
            this.endValues.put(property, TransformUtils.createDefaultTransform(startTransform));
          }
        }
      }
      // A queue [0, 50, 100] sets start 0 and end 100 and drops 50; a one-item queue [100] sets
      // only the end and keeps the existing start.
      for (Map.Entry<String, LinkedList<Object>> entry : this.valueQueues.entrySet()) {
        if (entry.getValue().size() == 1) {
          this.endValues.put(entry.getKey(), entry.getValue().getLast());
        } else {
          this.startValues.put(entry.getKey(), entry.getValue().getFirst());
          this.endValues.put(entry.getKey(), entry.getValue().getLast());
        }
      }
      // Only names in propertyNames reach parseKeyframes, and a listed name with no known value is
      // passed as null.
      Map<String, Object> start = new HashMap<>();
      Map<String, Object> end = new HashMap<>();
      Iterator<String> it2 = this.propertyNames.iterator();
      while (it2.hasNext()) {
        String propertyName = it2.next();
        start.put(propertyName, this.startValues.get(propertyName));
        end.put(propertyName, this.endValues.get(propertyName));
      }
      // firstValues and animations start empty and are read back afterwards, so they carry what
      // parseKeyframes produces for applyValues and createAnimators.
      TransformUtils.parseKeyframes(start, end, this.keyframes, firstValues, animations);
      // firstValues are applied here, before start() is ever called.
      applyValues(firstValues);
      this.animators = createAnimators(animations);
    }
  }

  public void clearAnimators() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2203830)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2203830);
      return;
    }
    // Unlike cancelAnimators, the list is dropped and applyValues is not called, so start() does
    // nothing until buildAnimators runs again.
    ArrayList<Animator> arrayList = this.animators;
    if (arrayList != null && arrayList.size() > 0) {
      Iterator<Animator> it = this.animators.iterator();
      while (it.hasNext()) {
        it.next().cancel();
      }
      this.animators = null;
    }
  }
}
