/*
 * Hosts a suggestion card inside a React Native page and reports its state back to JavaScript as
 * events. loadSuggestion finds the host activity from the context and asks SuggestionManager for a
 * card. When a card arrives, the view emits an inner-custom-show event, adds the card and stores
 * it. Each requestLayout posts a task that measures the container to its content height and emits
 * that height. For the platform_collection_list scene, the card is also bound once to the nearest
 * ReactScrollView ancestor, retried on attach, on card arrival and on every global layout while
 * attached.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.scroll.ReactScrollView;
import com.meituan.android.pt.mtsuggestion.SuggestionManager;
import com.meituan.android.pt.mtsuggestion.ViewCallback;
import com.meituan.android.pt.mtsuggestion.view.SuggestionCardView;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Native container that hosts a suggestion card view inside a React Native page.
 */
@Deprecated
public class SuggestionContainerView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener  {

	/**
	 * Shared by all instances; each method that asks PatchProxy whether to hand off passes it
	 * along with its own numeric key, and skips its body when PatchProxy takes the call.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Host activity set by loadSuggestion; it stays null until a load finds one, and keeps its old
	 * value when a later context is neither a ThemedReactContext nor an Activity.
	 */
	public Activity activity;
	/**
	 * Scene from the last load parameters; only platform_collection_list turns on nested
	 * scrolling.
	 */
	public String scene;
	public SuggestionCardView suggestionView;
	/**
	 * Set once the card has been bound to a React scroll parent, so binding happens at most once per card.
	 */
	public boolean nestedScrollApplied;
	/**
	 * Cached scroll ancestor, filled on the first successful lookup; loadSuggestion does not clear
	 * it, so a reload reuses it.
	 */
	public ReactScrollView reactScrollParent;

	public SuggestionContainerView(@NonNull Context context) {
		super(context);
		Object[] objects = new Object[]{context};
		ChangeQuickRedirect changeQuickRedirect = SuggestionContainerView.changeQuickRedirect;
		// If PatchProxy takes the call, the assignments below are skipped, but Java's own defaults
		// of null and false give the same state.
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 4210620);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 4210620);
			return;
		}
		this.activity = null;
		this.nestedScrollApplied = false;
	}

	/**
	 * @see LayoutRunnable#run
	 */
	public static void measureAndLayout(SuggestionContainerView rootView) {
		Object[] objects = new Object[]{rootView};
		ChangeQuickRedirect changeQuickRedirect = SuggestionContainerView.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, null, changeQuickRedirect, 1648853);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 1648853);
			return;
		}
		// The width is pinned to the current width while the height is left unspecified, so the
		// measured height is the content's natural height.
		rootView.measure(
				View.MeasureSpec.makeMeasureSpec(rootView.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Keeps the top-left corner and resizes to the measurement; for example, a width of 1080
		// and content 600 tall give bounds from (left, top) to (left + 1080, top + 600).
		rootView.layout(
				rootView.getLeft(),
				rootView.getTop(),
				rootView.getLeft() + rootView.getMeasuredWidth(),
				rootView.getTop() + rootView.getMeasuredHeight());
		// The same measured height, 600 in the example, goes to JavaScript so the React side can
		// size the slot.
		rootView.emitChangeHeight(rootView.getMeasuredHeight());
	}

	private ReactScrollView getReactParentView() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SuggestionContainerView.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 1094559);
		if (isSupport) {
			return (ReactScrollView) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 1094559);
		}
		// Walks up the ancestors and stops at the first ReactScrollView or at the window's decor
		// view; if it finds neither, the loop runs out at a null parent and the method returns
		// null.
		ViewParent parent = getParent();
		while (parent != null) {
			if (parent instanceof ReactScrollView) {
				break;
			}
			// Reads activity without a null check, so it relies on a load having set one first.
			if (parent == activity.getWindow().getDecorView()) {
				break;
			}
			parent = parent.getParent();
		}
		return parent instanceof ReactScrollView ? (ReactScrollView) parent : null;
	}

	public void loadSuggestion(ReadableMap params) {
		Object[] objects = new Object[]{params};
		ChangeQuickRedirect changeQuickRedirect = SuggestionContainerView.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 1505317);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 1505317);
			return;
		}
		// Drops any earlier card and its binding state before the new request, so a reload starts
		// from an empty container.
		removeAllViews();
		suggestionView = null;
		nestedScrollApplied = false;
		if (getContext() instanceof ThemedReactContext) {
			// The themed context wraps the activity that hosts the React root view.
			Context baseContext = ((ThemedReactContext) getContext()).getBaseContext();
			activity = baseContext instanceof Activity ? (Activity) baseContext : null;
		} else if (getContext() instanceof Activity) {
			activity = (Activity) getContext();
		}
		// With no activity or no params nothing is requested, and the container stays empty after
		// the reset above.
		if (activity != null && params != null) {
			Map paramMap = params.toHashMap();
			scene = (String) paramMap.get("scene");
			if (TextUtils.equals(scene, "platform_collection_list")) {
				DisplayMetrics displayMetrics = ContextSingleton.getContext().getResources().getDisplayMetrics();
				Map nestedScrollConfig = new HashMap(4);
				nestedScrollConfig.put("isNestedScroll", true);
				// The inner scroll height is the full display height in pixels; for example, a
				// display 2340 pixels tall gives 2340.
				nestedScrollConfig.put("innerScrollHeight", displayMetrics.heightPixels);
				paramMap.put("suggestionNestedScrollConfig", nestedScrollConfig);
			}

			SuggestionManager.getInstance().loadSuggestions(activity, paramMap, new ViewCallback() {
				@Override
				public void onView(SuggestionCardView suggestionView) {
					// The callback params are emitted before the card is added, and a missing card
					// still emits an event with null params.
					if (suggestionView != null) {
						dispatchCallbackParams(suggestionView.getCallbackParamsV2());
						// Full width and content height; the resulting requestLayout then
						// schedules the height report.
						addView(suggestionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						bindSuggestionView(suggestionView);
						triggerNestedScrollConfig();
					} else {
						dispatchCallbackParams(null);
					}
				}
			});
		}
	}

	public final void applyNestedScrollConfig() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SuggestionContainerView.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 14559040);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 14559040);
			return;
		}
		// Binding needs the right scene, a card and no earlier binding; it can run from attach,
		// from card arrival or from a global layout, and the first call that also finds a scroll
		// ancestor does the binding.
		if (TextUtils.equals(scene, "platform_collection_list") && suggestionView != null && !nestedScrollApplied) {
			if (reactScrollParent == null) {
				reactScrollParent = getReactParentView();
			}
			ReactScrollView reactScroll = reactScrollParent;
			if (reactScroll != null) {
				// The flag is set just before binding, so later layout passes skip this whole
				// block.
				nestedScrollApplied = true;
				suggestionView.bindScrollView(reactScroll);
			}
		}
	}

	public final void emitInnerCustomShow(Map<String, Object> params) {
		Object[] objects = new Object[]{params};
		ChangeQuickRedirect changeQuickRedirect = SuggestionContainerView.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 5330907);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 5330907);
			return;
		}
		// The cast requires a ReactContext as the view's context; the event targets this view's
		// React id.
		ReactContext reactContext = (ReactContext) getContext();
		reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
				.dispatchEvent(new InnerCustomShowEvent(getId(), params));
	}

	public final void emitChangeHeight(int height) {
		Object[] objects = new Object[]{new Integer(height)};
		ChangeQuickRedirect changeQuickRedirect = SuggestionContainerView.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 13444168);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 13444168);
			return;
		}
		ReactContext reactContext = (ReactContext) getContext();
		reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().
				dispatchEvent(new ChangeHeightEvent(getId(), height));
	}

	public void emitMBCItemClicking() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SuggestionContainerView.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 2430143);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 2430143);
			return;
		}
		ReactContext reactContext = (ReactContext) getContext();
		reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
				.dispatchEvent(new MBCItemClickingEvent(getId()));
	}

	@Override
	public void onAttachedToWindow() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SuggestionContainerView.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 8573255);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 8573255);
			return;
		}
		super.onAttachedToWindow();
		// While attached, the listener retries the nested scroll binding on every global layout
		// until it succeeds; onDetachedFromWindow removes it.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		applyNestedScrollConfig();
	}

	@Override
	public void onDetachedFromWindow() {
		// Stops the binding retries so the listener is not left on a tree the view has left.
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void requestLayout() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SuggestionContainerView.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 7843796);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 7843796);
			return;
		}
		super.requestLayout();
		// Measure, lay out and report the new height in a posted task.
		post(LayoutRunnable.create(this));
	}

	private void dispatchCallbackParams(Map callbackParams) {
		// Forwards the params, which may be null, as the inner-custom-show event.
		emitInnerCustomShow(callbackParams);
	}

	private SuggestionCardView bindSuggestionView(SuggestionCardView suggestionView) {
		// Stores the card that applyNestedScrollConfig checks before binding.
		this.suggestionView = suggestionView;
		return suggestionView;
	}

	private void triggerNestedScrollConfig() {
		applyNestedScrollConfig();
	}

	@Override
	public void onGlobalLayout() {
		Object[] objects = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = SuggestionContainerView.changeQuickRedirect;
		boolean isSupport = PatchProxy.isSupport(objects, this, changeQuickRedirect, 14005400);
		if (isSupport) {
			PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 14005400);
			return;
		}
		// Retries the binding on each layout pass; once nestedScrollApplied is set, this call does
		// nothing.
		this.applyNestedScrollConfig();
	}
}
