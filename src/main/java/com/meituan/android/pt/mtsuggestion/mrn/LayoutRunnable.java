package com.meituan.android.pt.mtsuggestion.mrn;

/**
 * Runs the measure and layout of a {@link SuggestionContainerView} as a posted task.
 *
 * @see SuggestionContainerView#requestLayout
 */
public final class LayoutRunnable implements Runnable {
	/**
	 * The container that run() measures, lays out and reports.
	 */
	public final SuggestionContainerView view;

	public LayoutRunnable(SuggestionContainerView view) {
		this.view = view;
	}

	public static Runnable create(SuggestionContainerView view) {
		return new LayoutRunnable(view);
	}

	@Override
	public void run() {
		SuggestionContainerView.measureAndLayout(view);
	}
}
