/*
 * Keeps one horizontal row of TextView tabs and a single chosen index; refreshTabs paints every
 * tab, giving the chosen one the ScrollBar's drawable and width and letting the transition
 * listener style each, and each setter that changes the look calls it. A tap only reports its
 * position; the chosen tab moves through setCurrentItem, which also scrolls it to the centre.
 */
package com.meituan.android.barcodecashier.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.barcodecashier.widget.indicator.slidebar.ScrollBar;

import java.util.List;

/**
 * A strip of text tabs that scrolls sideways: the chosen tab carries the scroll bar's drawable
 * behind its text and the transition listener colours the tabs; a tap on a tab tells the
 * {@link OnItemSelectListener}.
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    /** Told how a tab looks when it is chosen or not. */
    public interface OnTransitionListener {
        void onTransition(TextView tab, boolean selected);
    }

    /** Told about a tapped tab. */
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * The scroll view's single child; refreshTabs casts every child to TextView, so only setTabs
     * should add to it.
     */
    private final LinearLayout tabs;
    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemSelectListener itemSelectListener;
    /**
     * Starts at 0 and is not range-checked: a position with no tab leaves every tab unchosen and
     * skips the scroll.
     */
    private int currentItem;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        refreshTabs();
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        refreshTabs();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /** Puts one tab per title; the chosen one stays if it is still there. */
    public void setTabs(List<CharSequence> titles) {
        tabs.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is not marked chosen here; a listener such as
                    // ViewPagerIndicatorBinder turns the pager, whose page change then calls
                    // setCurrentItem.
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(position);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // For example, with tab 4 chosen and three new titles, the choice falls back to 0.
        if (currentItem >= titles.size()) {
            currentItem = 0;
        }
        refreshTabs();
    }

    public void setCurrentItem(int position) {
        currentItem = position;
        refreshTabs();
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with left 500, width 100 and a view 400 wide it scrolls to 500 -
            // 150 = 350; the scroll view clamps values past either end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == currentItem;
            if (scrollBar != null) {
                tab.setBackgroundDrawable(selected ? scrollBar.getSlideDrawable() : null);
                int width = scrollBar.getSlideWidth(i);
                // A width of 0 or less falls back to WRAP_CONTENT; CenterBackgroundScrollBar
                // answers 0, so with it each tab is as wide as its text.
                tab.getLayoutParams().width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (transitionListener != null) {
                transitionListener.onTransition(tab, selected);
            }
        }
        // The widths above were changed on the layout params in place, and they take effect only
        // after a new layout pass.
        tabs.requestLayout();
    }
}
