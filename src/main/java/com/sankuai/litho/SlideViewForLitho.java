/*
 * Runs a looping carousel that shows one LithoView per Component and mirrors its state into
 * host-supplied ObservableValues: the displayed index, the number of completed loops and whether
 * an in-animation was cut off by a detach. Children are rebuilt only through refreshIfNeeded. That
 * call needs the view to be attached and not animating in, a pending mountRunnable, and at least
 * 16 ms since the last refresh. It is retried by setMountRunnable, by the window becoming visible,
 * by the "action.stat.tag.tick" local broadcast, and 16 ms after each in-animation ends. The
 * in-animation listener drives notifyAnimationStart/End, which count loops, stop flipping at the
 * loop limit and report scroll start and end. Detaching clears all state, so the host must call
 * the setters again before the next refresh.
 */
package com.sankuai.litho;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ViewFlipper;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentTree;
import com.facebook.litho.LithoView;
import com.facebook.litho.LithoViewPools;
import com.meituan.android.dynamiclayout.viewnode.ObservableValue;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.snapshot.SnapshotCanvas;
import com.sankuai.litho.utils.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class SlideViewForLitho extends ViewFlipper {

	/**
	 * Means no loop limit: loopCountFinished only reports true when loopCount is positive, so -1
	 * and 0 both flip forever.
	 */
	public static final int DEFAULT_LOOP_COUNT = -1;
	/**
	 * Minimum milliseconds between two rebuilds, and also the delay before retrying a pending
	 * rebuild after an in-animation ends.
	 */
	public static final int MIN_REFRESH_INTERVAL = 16;

	public static ChangeQuickRedirect changeQuickRedirect;
	public int loopCount = DEFAULT_LOOP_COUNT;
	public ViewEventListener listener;
	public final List<Component> components = new ArrayList<>();
	public OnScrollStateListener mOnScrollStateListener;
	/**
	 * Owned by the host; it is written on every change of displayed child and read back by
	 * updateViews to restore the position after a rebuild.
	 */
	public ObservableValue<Integer> currentItem;
	/**
	 * Set to true when the view detaches during an in-animation; the next rebuild then sends the
	 * end callback that never fired and sets it back to false.
	 */
	public ObservableValue<Boolean> animationInterrupted;
	/**
	 * Counts how many times the last child started to appear; because the host owns the object,
	 * the count survives reset and re-attachment.
	 */
	public ObservableValue<Long> currentLoopCount;
	public boolean attached;
	/**
	 * True from the in-animation's start callback to its end callback; it blocks refreshes so
	 * children are not replaced mid-animation.
	 */
	public boolean isAnimatingIn;
	/**
	 * Pending rebuild work. A non-null value is what makes a refresh due; refreshIfNeeded runs it
	 * once and then drops it.
	 */
	public Runnable mountRunnable;
	public long lastRefreshTime;
	/**
	 * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so ticks arrive
	 * only while attached.
	 */
	public final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each tick retries a pending rebuild that an earlier attempt skipped because of the
			// throttle or a running animation.
			if ("action.stat.tag.tick".equals(intent.getAction())) {
				writeLog("onReceive");
				refreshIfNeeded();
			}
		}
	};

	public SlideViewForLitho(Context context) {
		super(context);
		AccessibilityUtils.makeCustomViewLikeComponentHost(this);
	}

	/**
	 * Called on detach; it drops the host observables, listeners, components and any unrun
	 * mountRunnable, so a rebuild that had not happened yet is discarded.
	 */
	private void reset() {
		this.loopCount = DEFAULT_LOOP_COUNT;
		this.listener = null;
		this.components.clear();
		this.mOnScrollStateListener = null;
		this.currentItem = null;
		this.animationInterrupted = null;
		this.currentLoopCount = null;
		this.attached = false;
		this.isAnimatingIn = false;
		this.mountRunnable = null;
		this.lastRefreshTime = 0;
	}

	private boolean needRefresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cdf67ff9dd3bf2eadc47262faa868aba", 4611686018427387904L)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cdf67ff9dd3bf2eadc47262faa868aba");
		}
		// Throttle example: with the last refresh at 1000 ms, a call at 1010 ms is skipped (10 <
		// 16) and waits for a later tick, visibility change or animation end.
		return attached && !isAnimatingIn && mountRunnable != null && SystemClock.elapsedRealtime() - lastRefreshTime >= MIN_REFRESH_INTERVAL;
	}

	private void refreshIfNeeded() {
		writeLog("refreshIfNeeded");
		if (!needRefresh()) return;

		// The runnable runs before updateViews so that whatever state it prepares, such as the
		// components list, is in place for the rebuild.
		mountRunnable.run();
		updateViews();
		mountRunnable = null;
		lastRefreshTime = SystemClock.elapsedRealtime();
	}

	private boolean loopCountFinished() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a45459dfc5df9e175d4947d3a32b25c", 4611686018427387904L)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a45459dfc5df9e175d4947d3a32b25c");
		}
		// Example: with loopCount 2, the carousel is finished once the counter reaches 2; with a
		// null counter the count reads 0, so it never finishes.
		final boolean finished = loopCount > 0 && getCurrentLoopCount() >= loopCount;
		writeLog("loopCountFinished: ", finished);
		return finished;
	}

	private long getCurrentLoopCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c559e79e2b6fc38c17a0d79522bbb070", 4611686018427387904L)) {
			return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c559e79e2b6fc38c17a0d79522bbb070");
		}
		final long ret = currentLoopCount != null ? currentLoopCount.get() : 0;
		writeLog("currentLoopCount: ", ret, ", obj: ", currentLoopCount);
		return ret;
	}

	private void increaseCurrentLoopCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f149571537cb566ec2e2d71943d5a99", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f149571537cb566ec2e2d71943d5a99");
			return;
		}
		// With no counter supplied, loops are not counted at all.
		if (currentLoopCount == null) return;
		final long ret = currentLoopCount.get() + 1;
		currentLoopCount.set(ret);
		writeLog("increaseCurrentLoopCount: ", ret);
	}

	@Override
	public void startFlipping() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74245ac14bb870b49258d0260c18690e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74245ac14bb870b49258d0260c18690e");
			return;
		}
		writeLog("startFlipping");
		super.startFlipping();
	}

	@Override
	public void stopFlipping() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a5177a45275aea10863f2f85f74966d", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a5177a45275aea10863f2f85f74966d");
			return;
		}
		writeLog("stopFlipping");
		super.stopFlipping();
	}

	private void updateCurrentItem(int index) {
		if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "7a3b95521a1999040f04da3c9eea7242", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "7a3b95521a1999040f04da3c9eea7242");
			return;
		}
		if (currentItem == null) return;
		currentItem.set(index);
		writeLog("updateCurrentItem: ", index);
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		if (PatchProxy.isSupport(new Object[]{whichChild}, this, changeQuickRedirect, false, "ef9218e26b4312e1e59f64dbe1f11ede", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{whichChild}, this, changeQuickRedirect, false, "ef9218e26b4312e1e59f64dbe1f11ede");
			return;
		}
		writeLog("setDisplayedChild: ", whichChild);
		// ViewAnimator only plays the out-animation on a child that is VISIBLE, so the outgoing
		// child is made visible first.
		final View disappearing = getChildAt(getDisplayedChild());
		if (disappearing != null && disappearing.getVisibility() != VISIBLE) {
			disappearing.setVisibility(VISIBLE);
			writeLog("set disappearing to visible");
		}
		super.setDisplayedChild(whichChild);
		// Reads the index back from getDisplayedChild rather than using whichChild, because
		// ViewAnimator wraps out-of-range indices (past the end goes to 0, below 0 goes to the
		// last child).
		updateCurrentItem(getDisplayedChild());
	}

	@Override
	public void showNext() {
		writeLog("showNext");
		super.showNext();
	}

	@Override
	public void setInAnimation(Animation inAnimation) {
		if (PatchProxy.isSupport(new Object[]{inAnimation}, this, changeQuickRedirect, false, "ba0dfd39914319427113c150cd1f52e1", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{inAnimation}, this, changeQuickRedirect, false, "ba0dfd39914319427113c150cd1f52e1");
			return;
		}
		// A null animation, or an AnimationSet with no animations, is replaced by
		// AnimationUtils.defaultNoAnimation() so that start/end callbacks still fire and keep
		// driving loop counting and scroll events.
		if (inAnimation == null) inAnimation = AnimationUtils.defaultNoAnimation();
		if (inAnimation instanceof AnimationSet) {
			List<Animation> animations = ((AnimationSet) inAnimation).getAnimations();
			if (animations == null || animations.size() <= 0) inAnimation = AnimationUtils.defaultNoAnimation();
		}
		if (inAnimation != null) {
			// Animation holds a single listener, so any listener the caller set on this animation
			// is replaced here.
			inAnimation.setAnimationListener(new Animation.AnimationListener() {

				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onAnimationStart(Animation animation) {
					isAnimatingIn = true;
					writeLog("onAnimationStart, inAnim: ", animation);
					notifyAnimationStart();
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					writeLog("onAnimationEnd, inAnim: ", animation);
					notifyAnimationEnd();
					// A rebuild skipped during the animation is retried after
					// MIN_REFRESH_INTERVAL; by then isAnimatingIn has been cleared below, so
					// needRefresh can pass.
					if (mountRunnable != null) {
						postDelayed(new Runnable() {

							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void run() {
								refreshIfNeeded();
							}
						}, MIN_REFRESH_INTERVAL);
					}
					isAnimatingIn = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
		super.setInAnimation(inAnimation);
	}

	private void notifyAnimationStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7470b2f1c095dd8974d277916e1a8b0", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7470b2f1c095dd8974d277916e1a8b0");
			return;
		}
		final int childCount = getChildCount();
		writeLog("notifyAnimationStart, childCount: ", childCount);
		// With one child or none there is nothing to flip between, so flipping stops and no events
		// are sent.
		if (childCount <= 1) {
			stopFlipping();
			return;
		}
		final int displayed = getDisplayedChild();
		updateCurrentItem(displayed);
		// A loop is counted when the last child starts to appear. Example: with 3 children and
		// loopCount 2, the second arrival at index 2 makes the count 2, so flipping stops and the
		// last child stays shown.
		if (displayed == childCount - 1) {
			increaseCurrentLoopCount();
			if (loopCountFinished()) stopFlipping();
		}
		// Scroll start is reported only while the count has not passed the limit. startIndex is
		// the child being left; for example, displayed 0 of 3 gives (0+3-1)%3 = 2.
		if ((loopCount <= 0 || getCurrentLoopCount() <= loopCount) && mOnScrollStateListener != null) {
			int startIndex = (displayed + childCount - 1) % childCount;
			mOnScrollStateListener.onScrollStart(0, 0, startIndex, childCount);
		}
	}

	private void notifyAnimationEnd() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "705f89e7dae52b62ee48c03de0779e57", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "705f89e7dae52b62ee48c03de0779e57");
			return;
		}
		final int childCount = getChildCount();
		writeLog("notifyAnimationEnd, childCount: ", childCount);
		if (childCount <= 1) {
			stopFlipping();
			return;
		}
		final int displayed = getDisplayedChild();
		updateCurrentItem(displayed);
		// Only checks the limit here; the count was already increased when the same animation
		// started.
		if (displayed == childCount - 1) {
			if (loopCountFinished()) stopFlipping();
		}
		if ((loopCount <= 0 || getCurrentLoopCount() <= loopCount) && mOnScrollStateListener != null) {
			mOnScrollStateListener.onScrollEnd(0, 0, displayed, childCount);
		}

		// The view event listener is told about every completed transition, with state 0, whether
		// or not the loop limit has been reached.
		if (listener != null) listener.onScrollStateChanged(this, 0);
	}

	/**
	 * Copies the list into this view's own list; nothing is rebuilt until the next refresh runs
	 * updateViews.
	 */
	public void setComponents(List<Component> components) {
		if (PatchProxy.isSupport(new Object[]{components}, this, changeQuickRedirect, false, "327f452ea1289554c626e718bb4250e2", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{components}, this, changeQuickRedirect, false, "327f452ea1289554c626e718bb4250e2");
			return;
		}
		this.components.clear();
		this.components.addAll(components);
	}

	private void updateViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2493ba93542e46bfe53e10b02ab79b81", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2493ba93542e46bfe53e10b02ab79b81");
			return;
		}
		writeLog("updateViews");
		clearViews();
		final int createdCount = createViews();
		if (currentItem != null) {
			final int currItem = currentItem.get();
			// Clamps the stored index into range, e.g. a stored 5 with 3 new children becomes 2; a
			// negative value becomes 0.
			if (currItem >= createdCount) {
				currentItem.set(createdCount - 1);
			} else if (currItem < 0) {
				currentItem.set(0);
			}
			setAnimateFirstView(false);
			final int lastDisplayed = getDisplayedChild();
			setDisplayedChild(currentItem.get());
			final int displayed = getDisplayedChild();
			writeLog("lastDisplayed: ", lastDisplayed, ", displayed: ", displayed);
			// Delivers the end callback lost when the view detached mid-animation, so listeners
			// see a matching start/end pair.
			if (animationInterrupted != null && animationInterrupted.get()) {
				notifyAnimationEnd();
				animationInterrupted.set(false);
			}
		}
		// Flipping runs only with more than one child and loops remaining; the isFlipping check
		// avoids calling startFlipping again while it is already running.
		if (createdCount > 1 && !loopCountFinished()) {
			if (!isFlipping()) startFlipping();
		} else {
			stopFlipping();
		}
	}

	private void clearViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2111c81e6d27b43dc007c2598bbcc78", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2111c81e6d27b43dc007c2598bbcc78");
			return;
		}
		writeLog("clearViews");
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child instanceof LithoView) {
				// Each LithoView goes back to the pool before removal, so createViews can reuse
				// it.
				LithoViewPools.release((LithoView) child);
			}
		}
		if (childCount > 0) removeAllViews();
	}

	private int createViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4b3d7953e9e16e357f78dc9e0375126", 4611686018427387904L)) {
			return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4b3d7953e9e16e357f78dc9e0375126");
		}
		writeLog("createViews");
		final int count = components.size();
		for (int i = 0; i < count; i++) {
			LithoView lithoView = LithoViewPools.acquire(getContext());
			// A pooled view may still have a parent, and addView would fail on such a view, so it
			// is detached from that parent first.
			if (lithoView.getParent() instanceof ViewGroup) {
				((ViewGroup) lithoView.getParent()).removeView(lithoView);
			}
			Component component = components.get(i);
			// incrementalMount(false) makes Litho mount the whole component rather than only the
			// part inside the visible bounds.
			ComponentTree componentTree = ComponentTree.create(lithoView.getComponentContext(), component).incrementalMount(false).build();
			lithoView.setComponentTree(componentTree);
			addView(lithoView);
		}
		return count;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		writeLog("onAttachedToWindow");
		// Flipping starts on attach; the next rebuild stops it again if there are too few children
		// or the loop limit has been reached.
		startFlipping();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.stat.tag.tick");
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		writeLog("onDetachedFromWindow");
		stopFlipping();

		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);

		// Must run before reset, which nulls this reference; the host still holds the observable
		// with true for the next rebuild.
		if (isAnimatingIn && animationInterrupted != null) animationInterrupted.set(true);
		reset();
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		boolean useSnapshot = false;
		if (canvas instanceof SnapshotCanvas) {
			useSnapshot = true;
		}
		if (!useSnapshot) {
			super.dispatchDraw(canvas);
			return;
		}

		// Snapshot drawing happens only when a rebuild is pending; otherwise the current children
		// are drawn normally.
		if (mountRunnable == null) {
			super.dispatchDraw(canvas);
			return;
		}
		// The runnable is run but not cleared, and lastRefreshTime is not updated, so a later
		// refreshIfNeeded still runs it again.
		mountRunnable.run();
		if (components.size() <= 0) {
			super.dispatchDraw(canvas);
			return;
		}
		// For snapshots, mount the first component directly and draw it onto the snapshot canvas
		LithoView lithoView = LithoViewPools.acquire(getContext());
		if (lithoView.getParent() instanceof ViewGroup) {
			((ViewGroup) lithoView.getParent()).removeView(lithoView);
		}
		addView(lithoView);
		Component component = components.get(0);
		ComponentTree componentTree = ComponentTree.create(lithoView.getComponentContext(), component).incrementalMount(false).build();
		lithoView.setComponentTree(componentTree);
		// With UNSPECIFIED specs the view takes its natural size; it is laid out at the origin and
		// drawn straight onto the snapshot canvas.
		lithoView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		lithoView.layout(0, 0, lithoView.getMeasuredWidth(), lithoView.getMeasuredHeight());
		lithoView.draw(canvas);
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		writeLog("onWindowVisibilityChanged");
		super.onWindowVisibilityChanged(visibility);
		boolean visible = visibility == View.VISIBLE;
		// Becoming visible retries any rebuild that was skipped while hidden.
		if (visible) refreshIfNeeded();
	}

	public void setMountRunnable(Runnable runnable) {
		if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "25c6f12ec4ab866e8a853501ac392ff9", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "25c6f12ec4ab866e8a853501ac392ff9");
			return;
		}
		writeLog("setMountRunnable");
		// Replaces any runnable still pending; if refreshIfNeeded cannot run it now, it waits for
		// the next trigger.
		mountRunnable = runnable;
		refreshIfNeeded();
	}

	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	public void setViewEventListener(ViewEventListener listener) {
		this.listener = listener;
	}

	public void setOnScrollListener(OnScrollStateListener listener) {
		this.mOnScrollStateListener = listener;
	}

	public void setCurrentItem(ObservableValue<Integer> currentItem) {
		this.currentItem = currentItem;
	}

	public void setAnimationInterrupted(ObservableValue<Boolean> animationInterrupted) {
		this.animationInterrupted = animationInterrupted;
	}

	public void setCurrentLoopCount(ObservableValue<Long> currentLoopCount) {
		this.currentLoopCount = currentLoopCount;
	}

	/**
	 * Discards its arguments, so every writeLog call in this class has no effect.
	 */
	private void writeLog(Object... msgs) {
	}
}
