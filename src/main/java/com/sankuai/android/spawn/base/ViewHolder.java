/*
 * Mutable record tying a view to its BaseFragment and a string tag, plus a shown flag. The
 * constructor sets the first three, and each can be replaced through its setter. shown starts
 * false and markShown only ever sets it true; nothing here resets it, so once marked, isShown
 * stays true for this holder.
 */
package com.sankuai.android.spawn.base;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewHolder {

	public static ChangeQuickRedirect changeQuickRedirect;
	public View view;
	public BaseFragment fragment;
	public String tag;
	public boolean shown;

	public ViewHolder(View view, BaseFragment fragment, String tag) {
		if (PatchProxy.isSupport(new Object[] { view, fragment, tag }, this,
				changeQuickRedirect, 2976948)) {
			PatchProxy.accessDispatch(new Object[] { view, fragment, tag }, this,
					changeQuickRedirect, 2976948);
			return;
		}

		this.view = view;
		this.fragment = fragment;
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public BaseFragment getFragment() {
		return fragment;
	}

	public View getView() {
		return view;
	}

	public boolean isShown() {
		return shown;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public void markShown() {
		this.shown = true;
	}

	public void setView(View view) {
		this.view = view;
	}
}
