/*
 * Stacks a header, the scrolling view made by the subclass, and a footer in a vertical layout, and
 * turns a downward drag that starts while the scrolling view shows its top into a refresh.
 * onInterceptTouchEvent watches each gesture and claims it once the finger has moved down past the
 * touch slop. onTouchEvent then shows the header with the pull or release label. On a release past
 * the threshold it marks the view refreshing, shows the refreshing label and calls the listener.
 * The refresh lasts until onRefreshComplete hides the header; only the header reacts to gestures
 * here.
 */
package com.sankuai.xm.imui.common.view.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that refreshes when pulled past its edge: a header (and a footer) with a label for each
 * state above the view that scrolls.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The edges that can be pulled. */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    /**
     * Scaled distance in pixels a finger must move before a drag counts as a pull; it is also part
     * of the release threshold.
     */
    private final int touchSlop;
    /**
     * Only PULL_FROM_START and BOTH let gestures be claimed.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    /**
     * True from a release past the threshold until onRefreshComplete; while it is set, touches are
     * not intercepted.
     */
    private boolean refreshing;
    /**
     * True once the current gesture is claimed as a pull; it sends onTouchEvent into the pull
     * handling.
     */
    private boolean pulling;
    /**
     * Y of the last ACTION_DOWN seen while intercepting, the origin every pull distance is
     * measured from.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        // This runs while the subclass is still being constructed, so fields that the subclass's
        // own constructor or initializers set are not yet assigned here.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the scrolling view take all the space left between the
        // header and the footer.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** The view that scrolls. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view that scrolls shows its first item at its top. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** The labels of the header (start) and/or the footer (end). */
    public final LoadingLayoutView getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // A new proxy on each call; a false flag leaves that bar out, so label changes skip it.
        return new LoadingLayoutProxy(includeStart ? header : null, includeEnd ? footer : null);
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** The refresh is over: the header goes away. */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        // Resetting to the pull label readies the header for the next pull.
        header.setText(header.pullLabel);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh, or when pulls from the start are off, every touch goes to the
        // children.
        if (refreshing || (mode != Mode.PULL_FROM_START && mode != Mode.BOTH)) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // A new gesture clears the previous claim.
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop while the list shows its first item at the
                // top is claimed: with a 16px slop, a 20px drag down at the top is claimed, while
                // an upward drag, or one made in the middle of the list, stays with the list.
                if (event.getY() - downY > touchSlop && isReadyForPullStart()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, so the following events go
        // to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        // The distance is measured from the down point recorded while intercepting.
        float distance = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                // The threshold is twice the slop plus the header's height: with a 16px slop and a
                // 60px header, a pull past 92px shows the release label and a shorter one the pull
                // label. The header starts gone, so until it has been laid out its height can read
                // 0.
                header.setText(distance > 2 * touchSlop + header.getHeight() ? header.releaseLabel : header.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                // The same threshold as the label decides: past it the refresh starts and the
                // header stays shown; short of it the header is hidden.
                if (distance > 2 * touchSlop + header.getHeight()) {
                    refreshing = true;
                    header.setText(header.refreshingLabel);
                    if (onRefreshListener != null) {
                        // The listener runs synchronously with refreshing already set, so calling
                        // onRefreshComplete inside it ends the refresh at once.
                        onRefreshListener.onRefresh(this);
                    }
                } else {
                    header.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pull without refreshing.
                pulling = false;
                header.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }

    /** A header or footer: the loading drawable and the label of the state. */
    static class LoadingLayout extends LinearLayout implements LoadingLayoutView {
        final ImageView imageView;
        final TextView textView;
        /**
         * The labels are stored so the touch handling can switch between them; each starts null.
         */
        CharSequence pullLabel;
        CharSequence refreshingLabel;
        CharSequence releaseLabel;

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            imageView = new ImageView(context);
            textView = new TextView(context);
            addView(imageView);
            addView(textView);
        }

        void setText(CharSequence text) {
            textView.setText(text);
            // A null label hides the text view instead of leaving an empty line.
            textView.setVisibility(text == null ? GONE : VISIBLE);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
            // The pull label shows at once unless the parent is refreshing, when the refreshing
            // label must stay; a layout with no PullToRefreshBase parent shows it.
            if (!(getParent() instanceof PullToRefreshBase) || !((PullToRefreshBase) getParent()).refreshing) {
                setText(pullLabel);
            }
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
            // Shown at once only during a refresh; otherwise it is only stored for the next
            // refresh.
            if (getParent() instanceof PullToRefreshBase && ((PullToRefreshBase) getParent()).refreshing) {
                setText(refreshingLabel);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            // Only stored; it shows during a pull once the drag passes the threshold.
            this.releaseLabel = releaseLabel;
        }

        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            imageView.setImageDrawable(imageDrawable);
            // A null drawable hides the image view.
            imageView.setVisibility(imageDrawable == null ? GONE : VISIBLE);
        }

        @Override
        public void setTextTypeface(Typeface typeface) {
            textView.setTypeface(typeface);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
        }
    }

    /** Hands each label to the header and/or the footer. */
    static class LoadingLayoutProxy implements LoadingLayoutView {
        final LoadingLayout start;
        final LoadingLayout end;

        /**
         * Either side can be null, and each setter skips a null side.
         */
        LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void setPullLabel(CharSequence label) {
            if (start != null) start.setPullLabel(label);
            if (end != null) end.setPullLabel(label);
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            if (start != null) start.setRefreshingLabel(label);
            if (end != null) end.setRefreshingLabel(label);
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            if (start != null) start.setReleaseLabel(label);
            if (end != null) end.setReleaseLabel(label);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            if (start != null) start.setLoadingDrawable(drawable);
            if (end != null) end.setLoadingDrawable(drawable);
        }

        @Override
        public void setTextTypeface(Typeface typeface) {
            if (start != null) start.setTextTypeface(typeface);
            if (end != null) end.setTextTypeface(typeface);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
        }
    }
}
