/*
 * A ViewPager that can run vertically and that shares horizontal swipes with an enclosing pager.
 * setOrientation(true) installs a transformer that lays pages out along Y, and touch events are
 * rescaled with axes swapped before the base class sees them, then swapped back for a gesture
 * detector that claims vertical scrolls. In horizontal mode, when the runtime allows it, a swipe
 * past the first or last page is handed to the nearest ForegroundListener ancestor, whose
 * onForegroundChanged toggles its interceptEnabled.
 */
package com.meituan.msc.mmpviews.swiper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.lib.interfaces.ForegroundListener;

public class VerticalViewPager extends ViewPager implements ForegroundListener {
    public boolean verticalMode = false;
    public PageTransformer pageTransformer;

    public float downX;
    public float downY;
    public GestureDetector gestureDetector;
    public int downPage;
    public boolean interceptEnabled = true;

    public final void requestParentIntercept(View view, boolean intercept) {
        // Stops at the first ancestor that is a ForegroundListener; higher ancestors are not told.
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
            if (view instanceof ForegroundListener) {
                ((ForegroundListener) view).onForegroundChanged(intercept);
                break;
            }
        }
    }

    public VerticalViewPager(Context context) {
        super(context);
    }

    public final MotionEvent swapAxes(MotionEvent ev) {
        // Maps each axis proportionally onto the other, so the base class reads vertical drags as
        // horizontal. On a 200 x 400 view, (100, 100) becomes (50, 200); applying it again
        // restores (100, 100), which is why callers swap back after use.
        if (verticalMode) {
            float width = getWidth();
            float height = getHeight();
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    public final static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            float width = view.getWidth();
            float height = view.getHeight();

            // Pages more than one page away are hidden. Within range, translationX of -position *
            // width cancels the horizontal offset ViewPager gives the page, and translationY moves
            // it by the same fraction of height; at position 0.5 the page sits half a height
            // below.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                view.setTranslationX(width * -position);
                view.setTranslationY(height * position);
            } else {
                view.setAlpha(0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!verticalMode) {
            if (!(getContext() instanceof ReactContext &&
                    ((ReactContext) getContext()).getRuntimeDelegate().allowTouchEventIntercept())) {
                return super.onInterceptTouchEvent(ev);
            }
            // The base method still runs first, so the base class records the gesture even when
            // its answer is overridden below.
            boolean result = super.onInterceptTouchEvent(ev);
            switch (ev.getAction()) {
                // A new gesture re-enables interception and tells the enclosing listener to stop
                // intercepting, giving this pager the first claim on the swipe.
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    downPage = getCurrentItem();
                    interceptEnabled = true;
                    requestParentIntercept(this, false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // downPage == 0为第一页, getAdapter().getCount() - 1是末页
                    if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                        if ((downPage == 0 && downX < ev.getX()
                                || downPage == getAdapter().getCount() - 1 && downX > ev.getX()) && interceptEnabled) {
                            // 第一页或者末页不拦截，请求父容器拦截
                            requestParentIntercept(this, true);
                            result = false;
                        } else {
                            // Away from the edges, the pager intercepts whenever interception is
                            // still enabled, whatever the base class answered.
                            result = interceptEnabled;
                        }
                    }
                    break;
            }

            // A nested pager can clear interceptEnabled through onForegroundChanged, which vetoes
            // interception here.
            return interceptEnabled && result;
        } else {
            // The same event object is swapped for the base class and swapped back, so the
            // detector and later handlers see real coordinates; either source may claim the event.
            boolean result = super.onInterceptTouchEvent(swapAxes(ev));
            swapAxes(ev);
            return verticalMode && gestureDetector.onTouchEvent(ev) || result;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!verticalMode) {
            boolean result = super.onTouchEvent(ev);
            return result;
        } else {
            boolean result = super.onTouchEvent(swapAxes(ev));
            swapAxes(ev);
            return verticalMode && gestureDetector.onTouchEvent(ev) || result;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // After a jump the primary page gets the resting transform at position 0, so it is not
        // left partly shifted; pageTransformer is only set by vertical orientation.
        if (pageTransformer != null && ((ViewPagerAdapter) getAdapter()).getPrimaryItem() != null) {
            pageTransformer.transformPage(((ViewPagerAdapter) getAdapter()).getPrimaryItem(), 0);
        }
    }

    public void setOrientation(boolean isVertical) {
        verticalMode = isVertical;
        if (isVertical) {
            this.pageTransformer = new VerticalPageTransformer();
            setPageTransformer(true, this.pageTransformer);
            // The detector reports only scrolls that move more vertically than horizontally, which
            // lets the touch methods claim vertical drags.
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return Math.abs(distanceY) > Math.abs(distanceX);
                }
            });
        }
    }

    @Override
    public void onForegroundChanged(boolean enabled) {
        // A false value stops this pager from intercepting until it is set true again, by the
        // nested pager at an edge or by this pager's next ACTION_DOWN.
        interceptEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Scrolling is reported on one axis only: horizontal in horizontal mode, vertical
        // otherwise, whatever the direction or current page.
        return !canScrollVertically(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return verticalMode;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w - getPageMargin(), h, oldw - getPageMargin(), oldh);
    }
}
