/*
 * Pull-to-refresh scroll view that reports the vertical scroll offset of its inner ScrollView to
 * one optional listener. createRefreshableView takes the ScrollView built by
 * PullToRefreshScrollView and hooks a scroll-changed callback onto its ViewTreeObserver, which
 * forwards getScrollY to whichever listener is set at that moment.
 */
package com.sankuai.android.spawn.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ObservableScrollView extends
		PullToRefreshScrollView {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Read on every scroll event rather than captured at registration, so setOnScrollListener
	 * works before or after the view is built, and null silences callbacks.
	 */
	public OnScrollListener listener;

	public interface OnScrollListener {

		void onScroll(int scrollY);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (PatchProxy.isSupport(new Object[] { context, attrs }, this,
				changeQuickRedirect, 12030239)) {
			PatchProxy.accessDispatch(new Object[] { context, attrs }, this,
					changeQuickRedirect, 12030239);
			return;
		}
	}

	@Override
	public ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		if (PatchProxy.isSupport(new Object[] { context, attrs }, this,
				changeQuickRedirect, 4726181)) {
			return (ScrollView) PatchProxy.accessDispatch(new Object[] {
					context, attrs }, this, changeQuickRedirect, 4726181);
		}

		ScrollView scrollView = super.createRefreshableView(context, attrs);
		if (scrollView != null) {
			// ViewTreeObserver reports scrolls anywhere in the view tree, so onScroll may also
			// fire when another view scrolls, still carrying this ScrollView's current offset.
			scrollView.getViewTreeObserver().addOnScrollChangedListener(
					new ViewTreeObserver.OnScrollChangedListener() {

						@Override
						public void onScrollChanged() {
							if (listener != null) {
								listener.onScroll(scrollView.getScrollY());
							}
						}
					});
		}
		return scrollView;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}
}
