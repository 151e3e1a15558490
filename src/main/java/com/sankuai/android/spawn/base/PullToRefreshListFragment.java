/*
 * Hosts a list in a pull-to-refresh view and ties the pull gesture to reloading the fragment's
 * data. createContentView builds the view, ensureList registers this fragment as its refresh
 * listener, and both listener callbacks call reload. reload sets refreshPending before calling
 * refresh, and handleLoadResult later clears that flag and shows the list. Every method first asks
 * PatchProxy whether a redirect applies; if so, it dispatches there and skips its own body.
 */
package com.sankuai.android.spawn.base;

import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Fragment as a list with a pull-to-refresh header
 */
public abstract class PullToRefreshListFragment<D, I> extends
		ModelItemListFragment<D, I> implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Shared by every PatchProxy check below; each method passes its own numeric key with it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public PullToRefreshListView pullToRefreshView;

	/**
	 * Set only by reload and cleared only in handleLoadResult, so a load result can tell whether a
	 * pull started it.
	 */
	public boolean refreshPending;

	public View createRefreshableView() {
		if (PatchProxy
				.isSupport(new Object[0], this, changeQuickRedirect, 1194194)) {
			return (View) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, 1194194);
		}
		PullToRefreshListView refreshableView = new PullToRefreshListView(
				getActivity());
		// Applies to the inner ListView that the pull-to-refresh wrapper holds.
		refreshableView.getRefreshableView().setDrawSelectorOnTop(true);
		return refreshableView;
	}

	@Override
	public final View createContentView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				10422412)) {
			return (View) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, 10422412);
		}
		pullToRefreshView = (PullToRefreshListView) createRefreshableView();
		return pullToRefreshView;
	}

	public PullToRefreshListView getPullToRefreshView() {
		return pullToRefreshView;
	}

	/**
	 * Completes the pending refresh
	 */
	public void completeRefresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				7038969)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					7038969);
			return;
		}

		// Null before createContentView and after onDestroyView, so the call is skipped then.
		if (pullToRefreshView != null) {
			pullToRefreshView.A();
		}
	}

	@Override
	public void ensureList() {
		if (PatchProxy
				.isSupport(new Object[0], this, changeQuickRedirect, 2606052)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					2606052);
			return;
		}

		super.ensureList();
		if (pullToRefreshView != null) {
			// The listener is attached only if the view already exists; otherwise pulls never
			// reach reload.
			pullToRefreshView.setOnRefreshListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				10293115)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					10293115);
			return;
		}

		super.onDestroyView();
		// Dropping the reference makes later calls skip view work through their null checks.
		pullToRefreshView = null;
	}

	/**
	 * Finishes a pending pull-to-refresh and shows the list
	 */
	@Override
	public void handleLoadResult(Loader<D> loader, D data, Exception exception) {
		if (PatchProxy.isSupport(new Object[] { loader, data, exception },
				this, changeQuickRedirect, 7807540)) {
			PatchProxy.accessDispatch(new Object[] { loader, data, exception },
					this, changeQuickRedirect, 7807540);
			return;
		}

		if (refreshPending) {
			if (pullToRefreshView != null) {
				pullToRefreshView.s();
			}
			// Cleared even when the view is null, so a stale pending flag does not carry into the
			// next load.
			refreshPending = false;
		}
		// Skips showing the list when the fragment is no longer attached.
		if (isAdded()) {
			setListShown(true);
		}
	}

	/**
	 * Called when the user pulls the list to refresh
	 */
	public void reload() {
		if (PatchProxy
				.isSupport(new Object[0], this, changeQuickRedirect, 11243270)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					11243270);
			return;
		}

		refreshPending = true;
		refresh();
	}

	@Override
	public void notifyLoadComplete(Exception error, D data) {
		if (PatchProxy.isSupport(new Object[] { error, data }, this,
				changeQuickRedirect, 1703600)) {
			PatchProxy.accessDispatch(new Object[] { error, data }, this,
					changeQuickRedirect, 1703600);
			return;
		}

		// Only whether an error exists is recorded; data is not used here.
		setLoadError(error != null);
	}

	@Override
	public void D3(PullToRefreshBase<ListView> refreshView) {
		if (PatchProxy.isSupport(new Object[] { refreshView }, this,
				changeQuickRedirect, 15178951)) {
			PatchProxy.accessDispatch(new Object[] { refreshView }, this,
					changeQuickRedirect, 15178951);
			return;
		}

		// Both refresh callbacks do the same thing, so either direction of pull triggers a full
		// reload.
		reload();
	}

	@Override
	public void J1(PullToRefreshBase<ListView> refreshView) {
		if (PatchProxy.isSupport(new Object[] { refreshView }, this,
				changeQuickRedirect, 13306616)) {
			PatchProxy.accessDispatch(new Object[] { refreshView }, this,
					changeQuickRedirect, 13306616);
			return;
		}

		reload();
	}
}
