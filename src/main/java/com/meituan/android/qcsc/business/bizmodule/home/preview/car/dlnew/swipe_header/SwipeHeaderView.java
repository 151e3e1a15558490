/*
 * Builds a swipe-header frame that stacks three bars (two red variants and a yellow one) and
 * animates between display states as price, dispatch and benefit data arrive. An AllCarDataManager
 * feeds data through three listener fields into the update methods; each update method stores a
 * value and calls refreshViews only when the stored reference changes. refreshViews asks
 * DisplayStateMachine for a target state and a Transition, then queues bar fades, top-bar fades,
 * height, margin and background-alpha changes on one shared ValueAnimator and starts it.
 * setPresentView and setSwipeLayout should be called before data arrives, since margins, top bars
 * and swipe locking depend on them.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.DispatchInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PriceInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.UserBenefits;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.redbar.RedBarView;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.redbar.SecondaryRedBarView;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.YellowBarView;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.widget.PreviewBottomSwipeLayout;
import com.meituan.android.qcsc.business.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwipeHeaderView extends FrameLayout {
  /**
   * One animator drives every transition: each helper below adds update and end listeners to it,
   * and cancelAnimator strips them all before the next refresh, so all property changes share one
   * 0-to-1 fraction over the same 500 ms.
   */
  public ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(ANIMATION_DURATION);
  public static final int ANIMATION_DURATION = 500;
  /**
   * Every method first asks PatchProxy.isSupport whether a redirect is installed for it. If one
   * is, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Starting state code handed to resolveStateCode on the first refresh. After that it always
   * holds the last target state, and refreshViews compares against it to decide whether to notify
   * displayStateListener.
   */
  public int displayState = 1001;
  public DisplayStateMachine.StateListener displayStateListener;
  public DisplayStateMachine stateMachine;
  /**
   * The sibling view whose LinearLayout top and bottom margins are animated and which holds the
   * two top bars; null until setPresentView is called.
   */
  @Nullable
  public View presentView;
  /**
   * While a height or margin animation runs, swiping on this layout is switched off, and it is
   * switched back on when the animation ends; null means no locking.
   */
  @Nullable
  public PreviewBottomSwipeLayout swipeLayout;
  @Nullable
  public YellowBarView yellowBar;
  @Nullable
  public RedBarView redBar;
  @Nullable
  public SecondaryRedBarView redBarAlt;
  //data
  @Nullable
  public PriceInfo specialCostData;
  /**
   * Kept only when it is non-null with non-empty text; otherwise null. The same rule applies to
   * redBarData, which uses the title instead of the text, and to specialCostData.
   */
  @Nullable
  public DispatchInfo dispatchData;
  @Nullable
  public UserBenefits.Benefit redBarData;
  /**
   * Both top bars are looked up inside presentView and may be null if the id is not found; the
   * fade helpers return early on null.
   */
  public View lightTopBar;
  public View darkTopBar;
  @Nullable
  public AllCarDataManager dataManager;
  /**
   * The three listeners are held in fields so that detachFromDataManager can unregister exactly
   * the instances that setDataManager registered.
   */
  public AllCarDataManager.PreviewStateListener dataListener = specialCostFlag -> updateSpecialCostData(specialCostFlag);
  public AllCarDataManager.UserBenefitsListener modelListener = benefit -> updateRedBarData(benefit);
  public AllCarDataManager.DispatchInfoListener stateListener = dispatchInfo -> updateDispatchData(dispatchInfo);

  /**
   * All three constructors build the children through initChildViews unless the call is
   * redirected, so the bars and the state machine exist before any setter runs.
   */
  public SwipeHeaderView(Context context) {
    super(context);
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2666fa870c7c981ef462e110e48643f0", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2666fa870c7c981ef462e110e48643f0");
      return;
    }
    initChildViews(context);
  }

  public SwipeHeaderView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    Object[] objArr = {context, attrs};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47b6adea2b78b5a9fae51bfe7bb2c1e8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47b6adea2b78b5a9fae51bfe7bb2c1e8");
      return;
    }
    initChildViews(context);
  }

  public SwipeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Object[] objArr = {context, attrs, defStyleAttr};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "212162ded07257ea3f0e49a8f7faf80f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "212162ded07257ea3f0e49a8f7faf80f");
      return;
    }
    initChildViews(context);
  }

  /**
   * Stores presentView and caches both top bars from inside it. Only the View type is needed
   * afterwards, because the margin animation checks the layout params' type at run time.
   */
  public void setPresentView(ViewGroup presentView) {
    Object[] objArr = {presentView};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc69da529ce51f56404934e526480707", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc69da529ce51f56404934e526480707");
      return;
    }
    this.presentView = presentView;
    this.darkTopBar = presentView.findViewById(ResourceIds.id.top_bar_dark);
    this.lightTopBar = presentView.findViewById(ResourceIds.id.top_bar_light);
  }

  public void setSwipeLayout(PreviewBottomSwipeLayout swipeLayout) {
    this.swipeLayout = swipeLayout;
  }

  private void initChildViews(Context context) {
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f26b8fe63b91f07a7090b943457fb913", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f26b8fe63b91f07a7090b943457fb913");
      return;
    }
    // All three bars start INVISIBLE. setShowAnimation therefore fades them in on their first
    // transition, and setHideAnimation skips bars that were never shown.
    yellowBar = new YellowBarView(context);
    redBar = new RedBarView(context);
    redBarAlt = new SecondaryRedBarView(context);
    yellowBar.setVisibility(View.INVISIBLE);
    redBar.setVisibility(View.INVISIBLE);
    redBarAlt.setVisibility(View.INVISIBLE);
    // FrameLayout draws later children on top, so with this add order yellowBar covers redBarAlt,
    // which covers redBar. Each child fills the header.
    addView(redBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    addView(redBarAlt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    addView(yellowBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    stateMachine = new DisplayStateMachine(context);
  }

  /**
   * Attaches a data manager. A null argument is ignored and the current manager stays attached.
   * Listeners of any previous manager are removed first, and the shown flag is reset. The current
   * special-cost, benefit and dispatch values are then pulled in directly, each possibly
   * refreshing. Only then are the listeners registered, and a final refreshViews guarantees at
   * least one layout pass even when none of the pulled values changed.
   */
  public void setDataManager(AllCarDataManager allCarDataManager) {
    Object[] objArr = {allCarDataManager};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9ffddcdc08e0eeba05285de71ff1b88", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9ffddcdc08e0eeba05285de71ff1b88");
      return;
    }
    if (allCarDataManager == null) {
      return;
    }
    detachFromDataManager();
    dataManager = allCarDataManager;
    dataManager.shown = false;
    updateSpecialCostData(false);
    AllCarDataManager dataManagetTemp2 = dataManager;
    Object[] objArr2 = {};
    ChangeQuickRedirect changeQuickRedirect3 = AllCarDataManager.changeQuickRedirect;
    // Fetches the first benefit through the same redirect check used elsewhere, falling back to
    // getFirstBenefit, and feeds it to updateRedBarData.
    updateRedBarData(PatchProxy.isSupport(objArr2, dataManagetTemp2, changeQuickRedirect3, false, "be99f3ac2512482c6ee4759dc2b70608", 4611686018427387904L) ? (UserBenefits.Benefit) PatchProxy.accessDispatch(objArr2, dataManagetTemp2, changeQuickRedirect3, false, "be99f3ac2512482c6ee4759dc2b70608") : dataManagetTemp2.getFirstBenefit());
    AllCarDataManager dataManagetTemp3 = dataManager;
    Object[] objArr3 = {};
    ChangeQuickRedirect changeQuickRedirect4 = AllCarDataManager.changeQuickRedirect;
    DispatchInfo dispatchInfo = PatchProxy.isSupport(objArr3, dataManagetTemp3, changeQuickRedirect4, false, "a9374504d8293a35f6ee5a2833140eab", 4611686018427387904L) ? (DispatchInfo) PatchProxy.accessDispatch(objArr3, dataManagetTemp3, changeQuickRedirect4, false, "a9374504d8293a35f6ee5a2833140eab") : dataManagetTemp3.getDispatchInfo();
    updateDispatchData(dispatchInfo);
    yellowBar.setDataManager(allCarDataManager);
    dataManager.addPreviewStateListener(dataListener);
    // Benefits use a single listener field on the manager rather than an add/remove list, so this
    // assignment replaces whatever was there and detach sets it to null.
    dataManager.userBenefitsListener = modelListener;
    dataManager.addDispatchInfoListener(stateListener);
    refreshViews();
  }

  /**
   * Unregisters the three listeners from the current manager, if any. dataManager itself is left
   * set; setDataManager overwrites it right after.
   */
  private void detachFromDataManager() {
    if (dataManager != null) {
      dataManager.removePreviewStateListener(dataListener);
      dataManager.userBenefitsListener = null;
      dataManager.removeDispatchInfoListener(stateListener);
    }
  }

  /**
   * Tears down the view: stops data callbacks, cancels a running transition and releases the
   * yellow bar. A cancelled animator still delivers onAnimationEnd, so bars and layout snap to
   * their final values rather than freezing midway.
   */
  public final void release() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2b614b039e2544e456bf3b47c2e5894", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2b614b039e2544e456bf3b47c2e5894");
      return;
    }
    detachFromDataManager();
    if (animator.isRunning()) {
      animator.cancel();
    }
    if (yellowBar != null) {
      yellowBar.release();
    }
  }

  /**
   * Reads the special-cost info from the manager itself rather than from the argument. Non-empty
   * text keeps the new object, refreshing only if it is a different reference. Otherwise a
   * previously stored value is cleared with a refresh. Nothing happens while no manager is
   * attached.
   */
  private void updateSpecialCostData(boolean specialCostFlag) {
    Object[] objArr = {specialCostFlag ? (byte) 1 : (byte) 0};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bedb3ad2a66665e20d11eed3fa4548d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bedb3ad2a66665e20d11eed3fa4548d");
      return;
    }
    if (dataManager != null) {
      PriceInfo data = dataManager.getSpecialCostInfo();
      if (data != null && !TextUtils.isEmpty(data.text)) {
        if (specialCostData != data) {
          specialCostData = data;
          refreshViews();
        }
      } else if (specialCostData != null) {
        specialCostData = null;
        refreshViews();
      }
    }
  }

  private void updateDispatchData(DispatchInfo data) {
    Object[] objArr = {data};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9ec5524e87636493d4109f0df3e3f9a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9ec5524e87636493d4109f0df3e3f9a");
      return;
    }
    // Data whose text is empty clears the stored value. A null argument skips this branch, but the
    // identity check below still stores null and refreshes when a value was present, so both end
    // the same way.
    if (data != null && TextUtils.isEmpty(data.text)) {
      if (dispatchData != null) {
        dispatchData = null;
        refreshViews();
      }
      return;
    }
    // Reference comparison: an equal but new DispatchInfo object still counts as a change and
    // triggers a refresh.
    if (dispatchData != data) {
      this.dispatchData = data;
      refreshViews();
    }
  }

  private void updateRedBarData(UserBenefits.Benefit barData) {
    Object[] objArr = {barData};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83228e1da3f65a9a93c6ba1e8e57082d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83228e1da3f65a9a93c6ba1e8e57082d");
      return;
    }
    // A benefit needs a non-empty title to be shown. The identity check keeps repeated callbacks
    // with the same object from restarting the animation.
    if (barData != null && !TextUtils.isEmpty(barData.title)) {
      if (redBarData != barData) {
        redBarData = barData;
        refreshViews();
      }
      return;
    }
    if (redBarData != null) {
      redBarData = null;
      refreshViews();
    }
  }

  // Moves to the display state that fits the current data and animates the header into it.
  private void refreshViews() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4749638bd72fc00775a54de72a0bd3b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4749638bd72fc00775a54de72a0bd3b");
      return;
    }
    // The target state and the transition are worked out before any child is touched. The
    // transition decides which bars fade and the final
    // height, margins and background alpha.
    int targetState = stateMachine.resolveStateCode(displayState, redBarData, specialCostData, dispatchData);
    DisplayStateMachine.Transition transition = stateMachine.buildTransition(displayState, targetState);
    // Both red bars and the yellow bar receive the current data on every refresh, whether or not
    // they are about to be visible, so a bar fading in already shows current content.
    redBar.setData(redBarData);
    redBarAlt.setData(redBarData);
    yellowBar.setSpecialCostData(specialCostData);
    yellowBar.setDispatchData(dispatchData);
    // The yellow bar's autoplay flag follows the transition's toDragging flag and is set before
    // any animation starts.
    yellowBar.setAutoPlay(transition.toDragging);
    // The shown flag is set once a bar is shown (any state but the minimized one). setDataManager() resets it to
    // false for every newly attached manager.
    if (dataManager != null && targetState != DisplayStateMachine.STATE_MINIMIZED) {
      dataManager.shown = true;
    }
    // Must come before the helpers below: it removes the listeners of the previous refresh, which
    // would otherwise run again on this start and fight the new targets.
    cancelAnimator();
    if (transition.toPartial) {
      // Each fade helper checks the view's current visibility and alpha and queues nothing if the
      // view is already in its target state, so the flags only need to name intended changes.
      setShowAnimation(redBar);
      redBar.onShow();
    }
    if (transition.toFull) {
      setShowAnimation(redBarAlt);
      redBarAlt.onShow();
    }
    if (transition.toOther) {
      setShowAnimation(yellowBar);
    }
    if (transition.fromPartial) {
      setHideAnimation(redBar);
    }
    if (transition.fromFull) {
      setHideAnimation(redBarAlt);
    }
    if (transition.fromOther) {
      setHideAnimation(yellowBar);
    }
    // Exactly one of the two top bars is faded in and the other faded out. Either may be null if
    // it was not found in presentView; the fade helpers return early on null. The light one goes with the clear background.
    if (transition.alpha == 0) {
      setHideAnimation(darkTopBar);
      setShowAnimation(lightTopBar);
    } else {
      setHideAnimation(lightTopBar);
      setShowAnimation(darkTopBar);
    }
    setHeightAnimation(transition.height);
    animateMargins(transition.topOffset, transition.bottomOffset);
    setBackgroundAlphaAnimation(transition.alpha);
    // Started once, after every helper has added its listeners, so all queued changes begin and
    // end together.
    animator.start();
    // The state listener fires only on a real state change, after the animation has already been
    // started.
    if (displayState != targetState) {
      displayState = targetState;
      if (displayStateListener != null) {
        displayStateListener.onStateChanged(displayState);
      }
    }
  }

  /**
   * Stops a running transition and clears every listener. On Android, cancel() calls
   * onAnimationEnd on the listeners, so the end callbacks snap each property to the old target
   * before the listeners are dropped. The next transition then starts from those settled values.
   */
  private void cancelAnimator() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61337f22ec250fcecbc3ebaea0db5ba8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61337f22ec250fcecbc3ebaea0db5ba8");
      return;
    }
    if (animator.isRunning()) {
      animator.cancel();
    }
    animator.removeAllUpdateListeners();
    animator.removeAllListeners();
  }

  private void setBackgroundAlphaAnimation(int alpha) {
    Object[] objArr = {Integer.valueOf(alpha)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed154d717674708111be893c30b794f2", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed154d717674708111be893c30b794f2");
      return;
    }
    // The start alpha is captured now, after cancelAnimator has settled any earlier fade. When the
    // alpha already equals the target, no listener is added.
    int currentAlpha = getBackground().getAlpha();
    if (currentAlpha != alpha) {
      animator.addUpdateListener(animation -> {
        float fraction = (Float) animation.getAnimatedValue();
        // Linear interpolation on the 0-255 alpha: from 0 toward 255 at fraction 0.5 this sets
        // (int)(0 + 255 * 0.5) = 127.
        getBackground().setAlpha((int) (currentAlpha + (alpha - currentAlpha) * fraction));
      });
      animator.addListener(new EndAnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onAnimationEnd(Animator animation) {
          Object[] objArr = {animation};
          ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
          if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bdc9093ade6bfd1291778e5e1a211319", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bdc9093ade6bfd1291778e5e1a211319");
            return;
          }
          // Sets the exact target at the end, since the truncating cast in the update step need
          // not land on it.
          getBackground().setAlpha(alpha);
        }
      });
    }
  }


  /**
   * Fades a view in from alpha 0 to 1. Skipped for null or when the view is already VISIBLE at
   * full alpha, so repeated refreshes do not flash a bar that is already showing.
   */
  private void setShowAnimation(@Nullable final View view) {
    Object[] objArr = {view};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa2649ef7f3d9656cfdd435aefb4e7cb", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa2649ef7f3d9656cfdd435aefb4e7cb");
      return;
    }
    if (view == null) {
      return;
    } else if (view.getVisibility() == View.VISIBLE && view.getAlpha() == 1.0f) {
      return;
    }
    animator.addUpdateListener(animation -> view.setAlpha((Float) animation.getAnimatedValue()));
    animator.addListener(new BaseAnimatorListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public final void onAnimationStart(Animator animation) {
        Object[] objArr = {animation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f932eeb9409f6a8a9163210ec2b09fd", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f932eeb9409f6a8a9163210ec2b09fd");
          return;
        }
        // Runs on animation start, before the first update, so the view becomes visible already
        // transparent instead of briefly showing at its old alpha.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
      }

      @Override
      public final void onAnimationEnd(Animator animation) {
        Object[] objArr = {animation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15afb8ca178fa70253951b4596861b86", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15afb8ca178fa70253951b4596861b86");
          return;
        }
        view.setAlpha(1.0f);
      }
    });
  }

  /**
   * Mirror of setShowAnimation: fades from 1 to 0 and ends INVISIBLE. Skipped for null, for views
   * already INVISIBLE, and for views at alpha 0.
   */
  private void setHideAnimation(@Nullable final View view) {
    Object[] objArr = {view};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d345e37c9eef290ef552af27c9e6ed7", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d345e37c9eef290ef552af27c9e6ed7");
      return;
    }
    if (view == null) {
      return;
    } else if (view.getVisibility() == View.INVISIBLE || view.getAlpha() == 0.0f) {
      return;
    }
    animator.addUpdateListener(animation -> view.setAlpha(1.0f - (Float) animation.getAnimatedValue()));
    animator.addListener(new BaseAnimatorListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public final void onAnimationStart(Animator animation) {
        Object[] objArr = {animation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90655674270f02cd3ebd8f90c2954b81", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90655674270f02cd3ebd8f90c2954b81");
          return;
        }
        // Forces full opacity at start so the fade always runs over the whole 1-to-0 range, even
        // if an earlier fade left a partial alpha.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1.0f);
      }

      @Override
      public final void onAnimationEnd(Animator animation) {
        Object[] objArr = {animation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "499e2ea73514303cd5c18402d63ddfed", 4611686018427387904L)) {
          PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "499e2ea73514303cd5c18402d63ddfed");
          return;
        }
        view.setAlpha(0);
        // INVISIBLE rather than GONE keeps each bar in the frame's layout, so hiding it does not
        // change the header's measured size.
        view.setVisibility(View.INVISIBLE);
      }
    });
  }

  /**
   * Animates this view's layout height from its current measured height to the target. Example:
   * from 100 to 160 at fraction 0.25 it sets (int)(100 + 60 * 0.25) = 115. Nothing is queued when
   * the heights already match.
   */
  private void setHeightAnimation(final int height) {
    Object[] objArr = {height};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "161354703484f2fcb2c8d6797bf10bbc", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "161354703484f2fcb2c8d6797bf10bbc");
      return;
    }
    final int currentHeight = getHeight();
    if (currentHeight != height) {
      animator.addUpdateListener(animation -> {
        float fraction = (Float) animation.getAnimatedValue();
        // Layout params are null before the view is attached to a parent, so each step and the end
        // step are skipped then.
        if (getLayoutParams() != null) {
          ViewGroup.LayoutParams layoutParams = getLayoutParams();
          layoutParams.height = (int) (currentHeight + (height - currentHeight) * fraction);
          setLayoutParams(layoutParams);
        }
      });
      animator.addListener(new BaseAnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onAnimationStart(Animator animation) {
          Object[] objArr = {animation};
          ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
          if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e3607947c0c5185502d1d57a8a2090a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e3607947c0c5185502d1d57a8a2090a");
            return;
          }
          // Swiping stays off while the header resizes. With several such listeners on the one
          // animator, the first end callback turns it back on, and since they all end together
          // that happens at the transition's end.
          if (swipeLayout != null) {
            swipeLayout.setIsSwipeable(false);
          }
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
          Object[] objArr = {animation};
          ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
          if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27f8a9782ba0731049d7da02c0a533e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27f8a9782ba0731049d7da02c0a533e7");
            return;
          }
          if (getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;
            setLayoutParams(layoutParams);
          }
          if (swipeLayout != null) {
            swipeLayout.setIsSwipeable(true);
          }
        }
      });
    }
  }

  /**
   * Animates presentView's top and bottom margins independently toward the given values, like the
   * height animation, and with the same swipe locking. It does nothing when presentView is missing
   * or its params are not LinearLayout.LayoutParams, since only that type's margins are changed
   * here.
   */
  private void animateMargins(final int topMargin, final int bottomMargin) {
    Object[] objArr = {topMargin, bottomMargin};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de30c146386f509c7a1101b95794d974", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de30c146386f509c7a1101b95794d974");
      return;
    }
    if (presentView == null) {
      return;
    } else if (presentView.getLayoutParams() == null || !(presentView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
      return;
    }
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) presentView.getLayoutParams();
    final int currentTopMargin = params.topMargin;
    final int currentBottomMargin = params.bottomMargin;
    if (currentTopMargin != topMargin) {
      animator.addUpdateListener(animation -> {
        // Mutates the params object captured above and re-applies it, so the top and bottom
        // updates write to the same object and each sees the other's latest value.
        params.topMargin = (int) (currentTopMargin + (topMargin - currentTopMargin) * (Float) animation.getAnimatedValue());
        presentView.setLayoutParams(params);
      });
      animator.addListener(new BaseAnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onAnimationStart(Animator animation) {
          Object[] objArr = {animation};
          ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
          if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "914447e4671dbfa0677dfd565c20e326", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "914447e4671dbfa0677dfd565c20e326");
            return;
          }
          if (swipeLayout != null) {
            swipeLayout.setIsSwipeable(false);
          }
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
          Object[] objArr = {animation};
          ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
          if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a53d5c37f4940c76770759ca977301b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a53d5c37f4940c76770759ca977301b");
            return;
          }
          // The end step reads the params again and checks their type instead of using the
          // captured object, then sets the exact target to undo any rounding from the int cast.
          if (presentView.getLayoutParams() != null && presentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) presentView.getLayoutParams();
            params.topMargin = topMargin;
            presentView.setLayoutParams(params);
          }
          if (swipeLayout != null) {
            swipeLayout.setIsSwipeable(true);
          }
        }
      });
    }

    // Checked separately from the top margin, so a transition that changes only one margin queues
    // only that margin's listeners.
    if (currentBottomMargin != bottomMargin) {
      animator.addUpdateListener(animation -> {
        params.bottomMargin = (int) (currentBottomMargin + (bottomMargin - currentBottomMargin) * (Float) animation.getAnimatedValue());
        presentView.setLayoutParams(params);
      });
      animator.addListener(new BaseAnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onAnimationStart(Animator animation) {
          Object[] objArr = {animation};
          ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
          if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5970469c6426ac0b8e453035aef66f45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5970469c6426ac0b8e453035aef66f45");
            return;
          }
          if (swipeLayout != null) {
            swipeLayout.setIsSwipeable(false);
          }
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
          Object[] objArr = {animation};
          ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
          if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7d3155d6ff19fd86c8a989bfc829488", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7d3155d6ff19fd86c8a989bfc829488");
            return;
          }
          if (presentView.getLayoutParams() != null && presentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) presentView.getLayoutParams();
            params.bottomMargin = bottomMargin;
            presentView.setLayoutParams(params);
          }
          if (swipeLayout != null) {
            swipeLayout.setIsSwipeable(true);
          }
        }
      });
    }
  }

  /**
   * Holds a single listener; a later call replaces the earlier one, and null stops the
   * notifications.
   */
  public void setDisplayStateChangeListener(DisplayStateMachine.StateListener listener) {
    displayStateListener = listener;
  }

  /**
   * The state most recently applied by refreshViews, which may still be animating toward its
   * layout.
   */
  public int getDisplayState() {
    return displayState;
  }

  /**
   * Adapter whose cancel and repeat callbacks are final no-ops, so subclasses react only to start
   * and end. Cancellation still reaches them through onAnimationEnd.
   */
  public abstract static class BaseAnimatorListener implements Animator.AnimatorListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
  }

  /**
   * Adapter for listeners that care only about the end; onAnimationStart is fixed as a no-op.
   */
  public abstract static class EndAnimatorListener extends BaseAnimatorListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public final void onAnimationStart(Animator animation) {

    }
  }

}
