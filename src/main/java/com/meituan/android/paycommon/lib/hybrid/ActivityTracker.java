/*
 * Records which page is in front by receiving activity lifecycle callbacks on one shared instance.
 * Each handled callback resolves a page name with getPageName and passes it to the registered
 * PageLifecycleListeners. onActivityResumed also makes that name currentPage and pushes it onto a
 * stack capped at MAX_PAGE_STACK_SIZE. Nothing is recorded until the instance is registered with
 * the Application.
 */
package com.meituan.android.paycommon.lib.hybrid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * When PatchProxy reports a redirect for a method's id, accessDispatch runs instead and the
	 * body is skipped. For this reason pushPage and getPageStackString accept a null pageStack.
	 */
	public ActivityTracker() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13222777)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13222777);
			return;
		}
		listeners = new ArrayList<>();
		pageNameByActivity = new WeakHashMap<>();
		// Reported until the first resume.
		currentPage = "unknown";
		pageStack = new ArrayDeque<>(MAX_PAGE_STACK_SIZE);
	}

	public static ActivityTracker getInstance() {
		return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2562123) ? (ActivityTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2562123) : InstanceHolder.getInstance();
	}

	public void addListener(PageLifecycleListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 5913233)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 5913233);
		} else if (listener != null) {
			listeners.add(listener);
		}
	}

	@NonNull
	public String getCurrentPage() {
		return currentPage;
	}

	public static final int MAX_PAGE_STACK_SIZE = 3;

	/**
	 * Weak keys let an entry go once its Activity is garbage collected.
	 */
	public Map<Activity, String> pageNameByActivity;
	/**
	 * addListener appends and nothing here removes, so a listener added twice is notified twice.
	 */
	public List<PageLifecycleListener> listeners;

	public String currentPage;
	public ArrayDeque<String> pageStack;

	/**
	 * Tries the cache, then PageNameUtils.getPageName, then "unknown", and caches whatever it
	 * gets, so an "unknown" stays for that activity. A null activity returns "unknown" without
	 * touching the map.
	 */
	public final String getPageName(Activity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1965183)) {
			return (String) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1965183);
		} else if (activity == null) {
			return "unknown";
		}

		String pageName = pageNameByActivity.get(activity);
		if (pageName == null) {
			pageName = PageNameUtils.getPageName(activity);
		}
		if (pageName == null) {
			pageName = "unknown";
		}

		pageNameByActivity.put(activity, pageName);
		return pageName;
	}

	@NonNull
	public String getPageStackString() {
		// The stack prints head first, so the newest page is leftmost. A null or empty stack gives
		// "unknown" rather than "[]".
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5280864) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5280864): pageStack != null && !pageStack.isEmpty() ? Arrays.toString(pageStack.toArray()) : "unknown";
	}

	/**
	 * Keeps at most MAX_PAGE_STACK_SIZE names, newest at the head. With [C, B, A], pushing D drops
	 * A from the tail and leaves [D, C, B]. Repeats are kept, so resuming A twice gives [A, A,
	 * ...].
	 */
	public final void pushPage(@NonNull String pageName) {
		if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, 13251720)) {
			PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, 13251720);
		} else {
			currentPage = pageName;

			if (pageStack == null) {
				pageStack = new ArrayDeque<>(MAX_PAGE_STACK_SIZE);
			}
			while (pageStack.size() >= MAX_PAGE_STACK_SIZE) {
				pageStack.pollLast();
			}
			pageStack.push(pageName);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, 1625885)) {
			PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, 1625885);
			return;
		}
		String pageName = getPageName(activity);
		for (PageLifecycleListener listener : listeners) {
			if (listener != null) {
				listener.onCreated(activity, pageName);
			}
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 1198586)) {
			PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 1198586);
			return;
		}
		String pageName = getPageName(activity);
		for (PageLifecycleListener listener : listeners) {
			if (listener != null) {
				listener.onDestroyed(activity, pageName);
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 13594264)) {
			PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 13594264);
			return;
		}
		// The page is pushed before listeners run, so they already see it through getCurrentPage.
		String pageName = getPageName(activity);
		pushPage(pageName);
		for (PageLifecycleListener listener : listeners) {
			if (listener != null) {
				listener.onResumed(activity, pageName);
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	/**
	 * INSTANCE is built on the first use of InstanceHolder, and class initialisation ensures one
	 * construction even when threads race.
	 */
	public static class InstanceHolder {
		public static ChangeQuickRedirect changeQuickRedirect;

		public static final ActivityTracker INSTANCE = new ActivityTracker();

		public InstanceHolder() {
		}

		public static ActivityTracker getInstance() {
			return INSTANCE;
		}
	}
}
