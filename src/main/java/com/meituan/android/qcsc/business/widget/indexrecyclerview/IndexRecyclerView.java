/*
 * Extends RecyclerView so it can draw an index bar over the list and send touches on that bar to
 * it. Construction registers a touch listener and reads styled attributes into the shared
 * indexStyle, creating an IndexBar only when the attributes turn index scrolling on. Drawing,
 * scrolling, resizing and touch callbacks are forwarded to the bar only while it exists and
 * scrollEnabled is true. setAdapter moves one data observer onto the new adapter so data changes
 * refresh the bar, and hands the adapter to the bar as its provider when it implements
 * IndexProvider. The provider is only attached if the bar already exists, so enabling fast scroll
 * later needs a call to setIndexAdapter.
 */
package com.meituan.android.qcsc.business.widget.indexrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;

/**
 * RecyclerView with a fast scroller and an index bar.
 */
public class IndexRecyclerView extends RecyclerView {

    public static final String TAG = "IndexRecyclerView";

    /**
     * Null whenever fast scroll is off, so every forwarding method checks this field and
     * scrollEnabled together.
     */
    public IndexBar indexBar = null;

    public boolean scrollEnabled = false;

    /**
     * One style object, filled from XML attributes or the setters below, and the same instance is
     * passed to each IndexBar built by this view.
     */
    public IndexBar.IndexStyle indexStyle = new IndexBar.IndexStyle();

    /**
     * A single observer instance is reused across adapters so it can be unregistered from the
     * previous adapter in setAdapter.
     */
    private final IndexRecyclerAdapterDataObserver dataObserver = new IndexRecyclerAdapterDataObserver();

    /**
     * Remembers which adapter holds the observer, because the new adapter passed to setAdapter
     * cannot be used to unregister it.
     */
    @SuppressWarnings("rawtypes")
    private Adapter observedAdapter = null;

    // Refreshes the index bar when the adapter data changes
    public class IndexRecyclerAdapterDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            // Data changes refresh the bar only while it is active; the base call still runs
            // either way.
            if (indexBar != null && scrollEnabled) {
                indexBar.refresh();
            }
            super.onChanged();
        }
    }

    // Captures touch events that land on the index bar
    public class IndexRecyclerViewOnItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Returning true makes RecyclerView take the gesture from its children, so the touch
         * reaches this view's onTouchEvent, where the index bar gets it first.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Intercept event if the cursor lies within the index bounds
            return indexBar != null && scrollEnabled && indexBar.contains(e.getX(), e.getY());
        }

        /**
         * Left empty because the bar's touches are handled in the view's own onTouchEvent
         * override.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        }
    }

    /**
     * Constructor
     *
     * @param context
     */
    public IndexRecyclerView(Context context) {
        super(context);
        // With null attributes no styles are read and no bar is created, so fast scroll stays off
        // until setFastScrollEnabled(true).
        initAttributes(context, null);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public IndexRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public IndexRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Registers the touch listener first, then reads styled attributes only when both context and
     * attrs are present.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        // Add an item touch listener to capture events on the index bar
        addOnItemTouchListener(new IndexRecyclerViewOnItemTouchListener());

        if (context != null && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.QcscIndexRecyclerView);
            if (a != null) {
                scrollEnabled = a.getBoolean(AppResources.Styleable.QcscIndexRecyclerView_qcsc_indexScrollEnabled, false);
                // The fallback values are used as given, in pixels, so a missing width attribute
                // yields 40 px, while the setters below convert their arguments from dp.
                indexStyle.width = a.getDimension(AppResources.Styleable.QcscIndexRecyclerView_qcsc_indexBarWidth, 40);
                indexStyle.topMargin = a.getDimension(AppResources.Styleable.QcscIndexRecyclerView_qcsc_indexBarMarginTop, 20);
                indexStyle.rightMargin = a.getDimension(AppResources.Styleable.QcscIndexRecyclerView_qcsc_indexBarMarginRight, 10);
                indexStyle.bottomMargin = a.getDimension(AppResources.Styleable.QcscIndexRecyclerView_qcsc_indexBarMarginBottom, 20);
                indexStyle.cornerRadius = a.getDimension(AppResources.Styleable.QcscIndexRecyclerView_qcsc_indexBarRound, 0);
                indexStyle.backgroundColor = a.getColor(AppResources.Styleable.QcscIndexRecyclerView_qcsc_indexBarBackgroundColor, Color.BLACK);
                indexStyle.backgroundAlpha = a.getFloat(AppResources.Styleable.QcscIndexRecyclerView_qcsc_indexBarAlpha, 0.5f);
                // getDimensionPixelSize rounds to whole pixels, so the text size is an int with a
                // fallback of 24.
                indexStyle.textSize = a.getDimensionPixelSize(AppResources.Styleable.QcscIndexRecyclerView_qcsc_indexTextSize, 24);
                indexStyle.textColor = a.getColor(AppResources.Styleable.QcscIndexRecyclerView_qcsc_indexTextColor, Color.WHITE);
                indexStyle.selectedTextColor = a.getColor(AppResources.Styleable.QcscIndexRecyclerView_qcsc_indexTextSelectedColor, Color.BLUE);

                // The TypedArray is recycled after the last read and must not be used afterwards.
                a.recycle();
            }

            // An existing bar is kept rather than rebuilt; a disabled attribute drops any bar.
            if (scrollEnabled) {
                // Add the index bar
                if (indexBar == null) {
                    indexBar = new IndexBar(this, indexStyle);
                }
            } else {
                indexBar = null;
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas c) {
        // The bar is drawn after super.draw so it lies on top of the list items.
        super.draw(c);
        if (scrollEnabled && indexBar != null) {
            indexBar.draw(c);
        }

    }

    /* (non-Javadoc)
     * @see android.view.View#onScrollChanged(int, int, int, int)
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Selection follows the first visible adapter position, and only with a
        // LinearLayoutManager or a subclass of it; an empty list reports NO_POSITION (-1), which
        // is passed on unchanged.
        if (indexBar != null && scrollEnabled) {
            // Set the currently selected position
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisibleItem =
                        ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                indexBar.setSelectedPosition(firstVisibleItem);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bar recomputes its bounds from the new size, for example w=1080 and h=1920 after the
        // first layout.
        super.onSizeChanged(w, h, oldw, oldh);

        if (indexBar != null && scrollEnabled) {
            indexBar.updateBounds(w, h, oldw, oldh);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (indexBar != null && scrollEnabled) {
            // A true result consumes the event; otherwise it falls through so ordinary list
            // scrolling still works.
            if (indexBar.onTouchEvent(ev)) {
                // Touch was on the index bar, so do not pass to the parent
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /* (non-Javadoc)
     * @see android.support.v7.widget.RecyclerView#setAdapter(android.support.v7.widget.RecyclerView.Adapter)
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is removed from the old adapter first so it no longer refreshes the bar;
        // passing the same adapter again unregisters and re-registers it, leaving one
        // registration.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
        }

        // Only adapters that implement IndexProvider are attached, and only if the bar already
        // exists at this moment.
        if (adapter instanceof IndexBar.IndexProvider && indexBar != null && scrollEnabled) {
            indexBar.setProvider((IndexBar.IndexProvider) adapter);
        }
    }

    public void setFastScrollEnabled(boolean enabled) {
        if (enabled) {
            this.scrollEnabled = true;
            if (indexBar == null) {
                indexBar = new IndexBar(this, indexStyle);
                // A bar created here gets the current size at once, since onSizeChanged fires only
                // when the size changes; before the first layout getWidth and getHeight return 0.
                indexBar.updateBounds(getWidth(), getHeight(), getWidth(), getHeight());
            }
        } else {
            this.scrollEnabled = false;
            // Dropping the bar also drops its provider, so after re-enabling, setIndexAdapter has
            // to be called again.
            indexBar = null;
        }
    }

    /**
     * Ignored while the bar is disabled, so this must follow setFastScrollEnabled(true) to take
     * effect.
     */
    public void setIndexAdapter(IndexBar.IndexProvider indexProvider) {
        if (indexBar != null && scrollEnabled) {
            indexBar.setProvider(indexProvider);
        }

    }

    /* (non-Javadoc)
     * @see android.support.v7.widget.RecyclerView#stopScroll()
     */
    @Override
    public void stopScroll() {
        // A NullPointerException from the base stopScroll is caught, reported through ErrorLogger
        // and logged under TAG instead of being thrown to the caller.
        try {
            super.stopScroll();
        } catch (NullPointerException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.widget.indexrecyclerview.IndexRecyclerView",
                    "com.meituan.android.qcsc.business.widget.indexrecyclerview.IndexRecyclerView.stopScroll()");
            QcscLogger.log(TAG, e.getMessage());
        }
    }

    /**
     * @return the indexBar
     */
    public static IndexBar getIndexBar(IndexRecyclerView irv) {
        // These static accessors take the view as an argument rather than reading from this.
        return irv.indexBar;
    }

    /**
     * @return the scrollEnabled
     */
    public static boolean isIndexScrollEnabled(IndexRecyclerView irv) {
        return irv.scrollEnabled;
    }

    public void setIndexBarAlpha(float alpha) {
        // Alpha and colors are stored as given, with no unit conversion.
        indexStyle.backgroundAlpha = alpha;
    }

    public void setIndexBarBackgroundColor(int backgroundColor) {
        indexStyle.backgroundColor = backgroundColor;
    }

    public void setIndexBarMarginBottom(float bottomMargin) {
        // Margins, corner radius and width are given in dp and passed through ScreenUtils.dp2px
        // before being stored.
        indexStyle.bottomMargin = ScreenUtils.dp2px(getContext(), bottomMargin);
    }

    public void setIndexBarMarginRight(float rightMargin) {
        indexStyle.rightMargin = ScreenUtils.dp2px(getContext(), rightMargin);
    }

    public void setIndexBarMarginTop(float topMargin) {
        indexStyle.topMargin = ScreenUtils.dp2px(getContext(), topMargin);
    }

    public void setIndexBarRound(float indexRound) {
        indexStyle.cornerRadius = ScreenUtils.dp2px(getContext(), indexRound);
    }

    public void setIndexBarWidth(float indexBarWidth) {
        indexStyle.width = ScreenUtils.dp2px(getContext(), indexBarWidth);
    }

    public void setIndexTextColor(int textColor) {
        indexStyle.textColor = textColor;
    }

    public void setIndexTextSelectedColor(int selectedColor) {
        indexStyle.selectedTextColor = selectedColor;
    }

    public void setIndexTextSize(int textSize) {
        // The size is given in sp and converted with ScreenUtils.sp2px, whereas the XML path reads
        // it directly in pixels.
        indexStyle.textSize = ScreenUtils.sp2px(getContext(), textSize);
    }

}
