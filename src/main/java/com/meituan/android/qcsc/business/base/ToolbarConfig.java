/*
 * Mutable toolbar settings that BaseActivity.initToolbar reads once per call. A resource value of
 * -1 means unset and that property is skipped, and null listeners mean none. Setters return this
 * so calls can be chained.
 */
package com.meituan.android.qcsc.business.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

public class ToolbarConfig {
	public int navigationIconRes = -1;
	public View.OnClickListener navigationClickListener;
	/**
	 * False by default, which makes initToolbar turn off the up button.
	 */
	public boolean navigationEnabled;
	/**
	 * Setting this shows a standard toolbar title and keeps the action bar's built-in title
	 * visible.
	 */
	public int titleRes = -1;
	public int subtitleRes = -1;
	/**
	 * When set, initToolbar inflates a separate centered TextView and adds it to the toolbar;
	 * titleClickListener is attached to that view.
	 */
	public int centerTitleRes = -1;
	public int logoRes = -1;
	public View.OnClickListener titleClickListener;

	public ToolbarConfig setCenterTitleRes(int centerTitleRes) {
		this.centerTitleRes = centerTitleRes;
		return this;
	}

	public ToolbarConfig setTitleClickListener(View.OnClickListener titleClickListener) {
		this.titleClickListener = titleClickListener;
		return this;
	}

	public ToolbarConfig setNavigationEnabled(boolean navigationEnabled) {
		this.navigationEnabled = navigationEnabled;
		return this;
	}

	public ToolbarConfig setLogoRes(@DrawableRes int logoRes) {
		this.logoRes = logoRes;
		return this;
	}

	public ToolbarConfig setNavigationIconRes(@DrawableRes int navigationIconRes) {
		this.navigationIconRes = navigationIconRes;
		return this;
	}

	public ToolbarConfig setNavigationClickListener(View.OnClickListener navigationClickListener) {
		this.navigationClickListener = navigationClickListener;
		return this;
	}

	public ToolbarConfig setSubtitleRes(@StringRes int subtitleRes) {
		this.subtitleRes = subtitleRes;
		return this;
	}

	public ToolbarConfig setTitleRes(@StringRes int titleRes) {
		this.titleRes = titleRes;
		return this;
	}
}
