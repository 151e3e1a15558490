/*
 * Shows a looping, auto-advancing image carousel: a RelativeLayout holding a ViewPager of banner
 * pages and a RadioGroup of page indicators. The constructor reads margins, image padding, corner
 * radius and indicator mode from XML, and onFinishInflate inflates the child layout and applies
 * them. setData, callable only after inflation, builds a BannerViewPagerAdapter, attaches it,
 * rebuilds the indicators, jumps to a middle page and starts auto-scrolling. autoScrollTask
 * reposts itself on a Handler every intervalMillis, while touch, window focus and detach pause or
 * resume it. Page selection maps the adapter position back to a real item by modulo to update the
 * indicator and notify the listener.
 */
package com.meituan.android.paybase.widgets.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DensityUtils;

import java.util.Collection;
import java.util.List;

/**
 * Items, itemCount and listener are set by setData and then read by the page-change listener and
 * autoScrollTask, so they describe whichever list was passed last.
 */
public class BannerView<T extends BannerView.BannerItem> extends RelativeLayout {
    public static final int INDICATOR_MODE_INVISIBLE = 0; //  指示器不可见
    public static final int INDICATOR_MODE_VISIBLE = 1; //  指示器可见

    /**
     * Keeps two pages on each side of the current one alive in the pager.
     */
    public static final int OFFSCREEN_PAGE_LIMIT = 2;

    public ViewPager viewPager;
    public RadioGroup indicatorGroup;

    public static final long DEFAULT_INTERVAL_MILLIS = 4000;//  默认翻页时间间隔

    public static final int INDICATOR_MARGIN_DP = 6;
    public BannerViewPagerAdapter<T> adapter;
    public List<T> items;
    public BannerListener<T> listener;
    /**
     * Real number of items, not the adapter's page count; below 2 it turns auto-scrolling off.
     */
    public int itemCount;
    /**
     * Starts at the 4000 ms default and is replaced only by a positive interval given to setData.
     */
    public long intervalMillis = DEFAULT_INTERVAL_MILLIS;

    /**
     * Created lazily in startAutoScroll, so it posts to the looper of the thread that first starts
     * scrolling.
     */
    public Handler handler;
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Returning here without reposting ends the loop for zero or one item.
            if (itemCount < 2) {
                return;
            }
            if (viewPager != null && viewPager.getAdapter() != null) {
                int count = viewPager.getAdapter().getCount();
                int index = 0;
                int currentIndex = viewPager.getCurrentItem();
                // Moves one page forward and wraps to page 0 from the last adapter page; with 10
                // pages, page 3 goes to 4 and page 9 goes to 0.
                if (currentIndex != (count - 1)) {
                    index = currentIndex + 1;
                }
                viewPager.setCurrentItem(index);
            }

            // The task schedules itself again, so the loop runs until stopAutoScroll removes the
            // pending callback.
            handler.postDelayed(autoScrollTask, intervalMillis);
        }
    };

    public int marginTop;
    public int marginBottom;
    public int marginLeft;
    public int marginRight;

    public int imagePaddingLeft;
    public int imagePaddingRight;

    public int imageRadius;
    public int indicatorMode;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before inflation and kept in fields because the child views only exist after
        // onFinishInflate; absent attributes give 0 pixels and a visible indicator.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.paybase__Banner);
        marginTop = array.getDimensionPixelSize(R.styleable.paybase__Banner_bannerMarginTop, 0);
        marginBottom = array.getDimensionPixelSize(R.styleable.paybase__Banner_bannerMarginBottom, 0);
        marginLeft = array.getDimensionPixelSize(R.styleable.paybase__Banner_bannerMarginLeft, 0);
        marginRight = array.getDimensionPixelSize(R.styleable.paybase__Banner_bannerMarginRight, 0);
        imagePaddingLeft = array.getDimensionPixelSize(R.styleable.paybase__Banner_imagePaddingLeft, 0);
        imagePaddingRight = array.getDimensionPixelSize(R.styleable.paybase__Banner_imagePaddingRight, 0);
        imageRadius = array.getDimensionPixelSize(R.styleable.paybase__Banner_imageRadius, 0);
        indicatorMode = array.getInt(R.styleable.paybase__Banner_bannerIndicatorMode, INDICATOR_MODE_VISIBLE);
        array.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Attaching to this view adds the pager and indicator group as children, which initViews
        // must then find by id.
        LayoutInflater.from(getContext()).inflate(R.layout.paybase__banner_view, this, true);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_banner_item_container);
        indicatorGroup = (RadioGroup) findViewById(R.id.rg_banner_indicator);

        // The cast relies on the inflated layout giving the pager RelativeLayout parameters;
        // margins are only set when parameters exist.
        if (viewPager.getLayoutParams() != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            param.topMargin = marginTop;
            param.bottomMargin = marginBottom;
            param.leftMargin = marginLeft;
            param.rightMargin = marginRight;
        }
        if (indicatorGroup.getLayoutParams() != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) indicatorGroup.getLayoutParams();
            // keep the indicator above the banner's bottom margin so the two do not overlap
            param.bottomMargin = marginBottom +
                    DensityUtils.dpToPx(getContext(), INDICATOR_MARGIN_DP);
        }

        // Any other mode value leaves the visibility set by the layout.
        if (indicatorMode == INDICATOR_MODE_INVISIBLE) {
            indicatorGroup.setVisibility(INVISIBLE);
        } else if (indicatorMode == INDICATOR_MODE_VISIBLE) {
            indicatorGroup.setVisibility(VISIBLE);
        }
    }

    /**
     * Stays false until onFinishInflate has run, and setData and startAutoScroll do nothing while
     * it is false.
     */
    public boolean isInitialized() {
        return viewPager != null && indicatorGroup != null;
    }

    private void attachAdapter(final BannerViewPagerAdapter<T> adapter) {
        this.adapter = adapter;
        ViewPager pager = this.viewPager;
        pager.setAdapter(adapter);
        // Installed on every attach; setViewPagerListener clears earlier page listeners, so
        // repeated setData calls do not stack them.
        setViewPagerListener(pager);
        pager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
    }

    public void updateIndicators(final @DrawableRes int indicatorBackgroundId,
                                 int count) {
        final RadioGroup indicators = this.indicatorGroup;
        // One indicator per real item, built only for two or more items; with 0 or 1 item the
        // group is emptied and shows nothing.
        if (count > 1) {
            indicators.removeAllViewsInLayout();
            for (int i = 0; i < count; i++) {
                final RadioButton rb = new RadioButton(getContext());
                // The indicator's look comes from this bottom drawable, since the radio button
                // drawable and background are removed below.
                rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, indicatorBackgroundId);
                indicators.addView(rb);
                final RadioGroup.LayoutParams lp =
                        (RadioGroup.LayoutParams) rb.getLayoutParams();
                lp.width = RadioGroup.LayoutParams.WRAP_CONTENT;
                lp.height = RadioGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                rb.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                rb.setButtonDrawable(null);
                rb.setChecked(false);
                // Disabled and not clickable or focusable, so taps cannot change the checked
                // indicator; only onPageSelected checks one.
                rb.setClickable(false);
                rb.setEnabled(false);
                rb.setFocusable(false);
                rb.setFocusableInTouchMode(false);
                rb.setGravity(Gravity.CENTER);
                rb.setPadding(
                        getResources().getDimensionPixelOffset(R.dimen.paybase__banner_indicator_item_padding),
                        0,
                        getResources().getDimensionPixelOffset(R.dimen.paybase__banner_indicator_item_padding),
                        0);
                rb.setText("");
            }
        } else {
            indicators.removeAllViews();
        }
    }

    public void setViewPagerListener(ViewPager pager) {
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Adapter positions go beyond the real count (setData starts at realCount * 40),
                // so modulo recovers the item; with 3 items, position 121 gives item 1.
                int rightPosition = position % adapter.getRealCount();
                indicatorGroup.check(indicatorGroup.getChildAt(rightPosition).getId());
                if (listener != null)
                    listener.onBannerView(items.get(rightPosition), rightPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The touch handler returns false, so the pager still receives the gesture and scrolls
        // normally.
        pager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onPagerTouch(v, event);
            }
        });
    }

    public final boolean onPagerTouch(View v, MotionEvent event) {
        // Dragging pauses auto-scroll and lifting the finger restarts it with a full interval.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            stopAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            startAutoScroll();
        }
        return false;
    }

    public void startAutoScroll() {
        if (!isInitialized() || itemCount < 2) {
            return;
        }
        // Cancelling first keeps a repeated call from queuing a second task that would double the
        // paging speed.
        stopAutoScroll();
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(autoScrollTask, intervalMillis);
    }

    public void stopAutoScroll() {
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * This overload always uses the light rectangle indicator with the interval passed in here.
     */
    public final void setData(List<T> list, long intervalMillis, BannerListener<T> listener) {
        setData(list,
                R.drawable.paybase__banner_indicator_rect_light,
                intervalMillis,
                listener);
    }

    public final void setData(List<T> list,
                              @DrawableRes int indicatorDrawableId,
                              final long intervalMillis,
                              BannerListener<T> listener) {
        // Before inflation the call is dropped without touching any state.
        if (!isInitialized())
            return;
        CollectionUtils.removeNullItems(list);
        // If no items remain after nulls are removed, the banner hides itself and stops scrolling
        // instead of showing an empty pager.
        if (CollectionUtils.isEmpty((Collection) list)) {
            stopAutoScroll();
            setVisibility(GONE);
            return;
        }
        this.items = list;
        this.itemCount = list.size();
        this.listener = listener;
        // A zero or negative interval keeps the previous one.
        if (intervalMillis > 0) {
            this.intervalMillis = intervalMillis;
        }
        setVisibility(VISIBLE);
        BannerViewPagerAdapter<T> adapter = new BannerViewPagerAdapter<>(getContext(), list,
                listener, imagePaddingLeft, imagePaddingRight, imageRadius);
        attachAdapter(adapter);
        updateIndicators(indicatorDrawableId, list.size());

        if (list.size() > 1) {
            // Starting deep inside the adapter range leaves room to swipe backward; with 3 items
            // the pager opens at page 120, which maps to item 0.
            int cur = (adapter.getRealCount() * 40);
            viewPager.setCurrentItem(cur);
        } else {
            // With one item the page never changes and onPageSelected does not fire for it, so
            // item 0 is reported as viewed here.
            if (listener != null) {
                listener.onBannerView(list.get(0), 0);
            }
        }
        // Returns early for a single item, so only multi-item banners scroll.
        startAutoScroll();
    }

    /**
     * Shows the items with the provider's image loader, scrolling every intervalMillis; a tapped
     * item's position goes to the listener.
     */
    public final void startAutoScroll(List<T> list, long intervalMillis, final OnItemClickListener<T> listener) {
        // Images load only when PayConfig has a provider with an image loader, and nothing is
        // drawn otherwise; view and click callbacks are ignored, and a link-open is passed on as
        // onItemClick with this banner as the view.
        setData(list, R.drawable.paybase__banner_indicator_rect_light, intervalMillis, new BannerListener<T>() {
            @Override
            public void loadBannerImage(ImageView imageView, String url) {
                if (PayConfig.getProvider() != null && PayConfig.getProvider().getImageLoader() != null) {
                    PayConfig.getProvider().getImageLoader().load(url).into(imageView);
                }
            }

            @Override
            public void onBannerView(T item, int position) {
            }

            @Override
            public void onBannerClick(T item, int position) {
            }

            @Override
            public void onBannerLinkOpen(T item, int position) {
                if (listener != null) {
                    listener.onItemClick(position, BannerView.this);
                }
            }
        });
    }

    /**
     * Padding in pixels read from the imagePaddingLeft attribute, 0 if unset.
     */
    public int getImagePaddingLeft() {
        return imagePaddingLeft;
    }

    public int getImagePaddingRight() {
        return imagePaddingRight;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus pauses paging and regaining it restarts it with a fresh interval.
        if (hasWindowFocus) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending task so the handler stops posting after the view leaves the window.
        stopAutoScroll();
    }

    /**
     * setData hands this listener to the adapter and also calls onBannerView from the page-change
     * listener.
     */
    public interface BannerListener<T> {
        void loadBannerImage(ImageView imageView, String url);

        /** The item came into view (the page selected). */
        void onBannerView(T item, int position);

        /** The item was tapped; runs before onBannerLinkOpen. */
        void onBannerClick(T item, int position);

        /** The tapped item's link is to be opened. */
        void onBannerLinkOpen(T item, int position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, View view);
    }

    /**
     * The bound on T, so every item can report the URL of its image.
     */
    public interface BannerItem {
        String getImgUrl();
    }

}
