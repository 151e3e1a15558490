/*
 * Lays a small list of real page views out over a long virtual range so a ViewPager can swipe
 * endlessly in both directions. Virtual positions map back to real indices by modulo, and each
 * virtual item is a FrameLayout holding the shared real page. When there are fewer real pages than
 * cacheSize, a frame can also hold a bitmap snapshot of the page behind it. The snapshot stays
 * visible while the real view sits in another frame. setPrimaryItem moves real pages into the
 * frames now on screen, and image load events redraw the snapshots.
 */
package com.meituan.msc.mmpviews.swiper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.image.ImageLoadEvent;
import com.meituan.msc.mmpviews.image.ImageViewHost;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnlimitedCyclePageAdapter extends BaseCyclePageAdapter {

    /**
     * Padding added on each side of the real pages, so the pager can start near the middle and
     * rarely reach either end.
     */
    public static final int CYCLE_OFFSET = 1000;
    public static final int INVALID_POSITION = -1;
    /**
     * Snapshots are only made when the real page count is below this value; updateCacheSize
     * recomputes it from the page geometry.
     */
    public int cacheSize = 3;
    /**
     * Keyed by virtual adapter position; entries are dropped in destroyItem.
     */
    public Map<Integer, PageSnapshot> snapshots = new HashMap<>();
    public boolean enableBackView = false;

    private ReactContext reactContext;

    private EventListener imageLoadListener;

    public static class PageSnapshot {
        public View page;
        public ImageView snapshot;
        public List<Integer> imageIds;

        public PageSnapshot(View page, ImageView snapshot, List<Integer> imageIds) {
            this.page = page;
            this.snapshot = snapshot;
            this.imageIds = imageIds;
        }
    }

    public UnlimitedCyclePageAdapter(Context context) {
        super();

        // Without a ReactContext no image listener is registered and enableBackView stays false,
        // so snapshots are never made.
        if (!(context instanceof ReactContext)) {
            return;
        }

        ReactContext reactContext = (ReactContext) context;
        this.reactContext = reactContext;
        imageLoadListener = new EventListener() {
            @Override
            public void onEventDispatch(Event event) {
                // Redraws every snapshot whose page contains the image view that just reported
                // onLoad, so the bitmap is not left showing an image that was still loading.
                if (snapshots.size() == 0) return;
                if (!(event instanceof ImageLoadEvent) || !"onLoad".equals(event.getEventName())) return;
                for (Map.Entry<Integer, PageSnapshot> entry : snapshots.entrySet()) {
                    if (entry.getValue() == null) continue;
                    if (entry.getValue().imageIds.contains(event.getViewTag())) {
                        captureView(entry.getValue().page, entry.getValue().snapshot);
                    }
                }
            }
        };
        reactContext.getUIManagerModule().getEventDispatcher().addListener(imageLoadListener);

        enableBackView = reactContext.getRuntimeDelegate().enableSwiperBackView();
    }

    @Override
    public ViewGroup createPageView(final ViewGroup container, int position) {
        ViewGroup frameLayout = new FrameLayout(container.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A view can have only one parent, so the shared real page is detached from whatever frame
        // held it before being added here.
        View page = views.get(getRealPosition(position));
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        // The snapshot is added before the page, so it sits at child index 0 underneath;
        // getItemPosition relies on that index.
        if (enableBackView && super.getCount() < cacheSize) {
            addSnapshot(frameLayout, page, position);
        }
        frameLayout.addView(page);
        return frameLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the virtual position, matching the key used in addSnapshot.
        snapshots.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void destroy() {
        if (imageLoadListener != null) {
            reactContext.getUIManagerModule().getEventDispatcher().removeListener(imageLoadListener);
        }
        super.destroy();
    }

    @Override
    public int getRealPosition(int position) {
        int count = super.getCount();
        int cycleOffsetRemainder = CYCLE_OFFSET % count;
        int realPosition;
        if (position < cycleOffsetRemainder) {
            realPosition = position - cycleOffsetRemainder + count;
        } else {
            realPosition = (position - cycleOffsetRemainder) % count;
        }
        return realPosition;
    }

    @Override
    public final int getCount() {
        int count = super.getCount();
        // With no more real pages than fit on screen at once, there is no cycling and virtual
        // positions equal real ones.
        if (count <= visiblePageCount) {
            return count;
        }
        return count + CYCLE_OFFSET * 2;
    }

    @Override
    public int getItemPosition(Object object) {
        if (invalidating) {
            return super.getItemPosition(object);
        }
        // Returning POSITION_NONE makes the ViewPager destroy and re-create the item.
        if (!(object instanceof FrameLayout)) {
            return POSITION_NONE;
        }
        FrameLayout frameLayout = (FrameLayout) object;
        if (frameLayout.getChildCount() == 0) {
            return POSITION_NONE;
        }
        int currentItem = -1;
        if (frameLayout.getParent() instanceof ViewPager) {
            ViewPager viewPager = (ViewPager) frameLayout.getParent();
            currentItem = viewPager.getCurrentItem();
        }
        View child = null;
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            if (views.contains(frameLayout.getChildAt(i))) {
                child = frameLayout.getChildAt(i);
                break;
            }
        }
        if (child == null) {
            return POSITION_NONE;
        }
        int visualPosition = getPositionForPage(currentItem, views.indexOf(child));
        // The tag must track the new position, because attachAdjacentPages reads it to decide
        // which frames get real pages.
        if (visualPosition != (int) frameLayout.getTag()) {
            frameLayout.setTag(visualPosition);
        }
        // An ImageView at index 0 is the snapshot, so it is refreshed whenever the pager re-checks
        // this frame.
        if (frameLayout.getChildAt(0) instanceof ImageView) {
            captureView(child, (ImageView) frameLayout.getChildAt(0));
        }
        return visualPosition;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int visualPosition) {
        Object item =  super.instantiateItem(container, visualPosition);
        View view = (View) item;
        // attachAdjacentPages relies on every frame carrying this virtual-position tag.
        view.setTag(visualPosition);
        return item;
    }

    @Override
    public int getPositionForPage(int primaryPosition, int realPosition) {
        int count = super.getCount();
        if (count <= visiblePageCount) {
            return realPosition;
        }
        // This is the real index of primaryPosition, and offset is the forward distance from it to
        // realPosition. With count 3 and primary 1001, the base is 1; real 0 gives offset 2 and
        // visual 1003.
        int cycleBaseOffset = (primaryPosition - CYCLE_OFFSET % count) % count;
        int offset = realPosition >= cycleBaseOffset ? realPosition - cycleBaseOffset
                : realPosition + count - cycleBaseOffset;
        int visualPosition = primaryPosition + offset;
        // When stepping forward would leave the virtual range, the page is placed in the block
        // that starts at CYCLE_OFFSET instead.
        if (visualPosition > getCount()) {
            visualPosition = realPosition + CYCLE_OFFSET;
        }
        return visualPosition;
    }

    /**
     * @return -1 if targetPos is -1, the pages are not cycled, or targetPos lies between the first and the last
     * real-count block. Otherwise the real position of targetPos plus the cycle offset.
     */
    @Override
    public int getTargetPosition(int targetPos) {
        if (targetPos == INVALID_POSITION) {
            return INVALID_POSITION;
        }
        int count = super.getCount();
        int visibleCount = getCount();
        // Equal counts mean cycling is off; this also covers zero pages, before getRealPosition
        // could divide by zero.
        if (count == visibleCount) {
            return INVALID_POSITION;
        }
        if (targetPos >= count && targetPos < visibleCount - count) {
            return INVALID_POSITION;
        }
        // Targets in the first or last block are moved into the block starting at CYCLE_OFFSET.
        // With count 3, targetPos 2 maps to real 1 and returns 1001.
        return getRealPosition(targetPos) + CYCLE_OFFSET;
    }

    public final void addSnapshot(ViewGroup container, final View page, int position) {
        final ImageView snapshot = captureView(page, null);
        List<Integer> imageIds = new ArrayList<>();
        collectImageIds(page, imageIds);
        PageSnapshot pageSnapshot = new PageSnapshot(page, snapshot, imageIds);
        snapshots.put(position, pageSnapshot);
        container.addView(snapshot);
        // The first capture may run before the page has a measured size, so a second capture is
        // posted to run later on the view's queue.
        page.post(new Runnable() {
            @Override
            public void run() {
                captureView(page, snapshot);
            }
        });
    }

    public void updateCacheSize(int pageWidth) {
        // All values are fractions of a page width. With no side offsets and item width 1, the two
        // terms are 1 and 2, so cacheSize is 3. A content width of zero or less gives 0, which
        // turns snapshots off.
        float swiperItemWidth = getPageWidth(0);
        float leftSpace = (float) leftOffset;
        float rightSpace = (float) rightOffset;
        float contentWidth = pageWidth - leftSpace - rightSpace;
        float avlPageWidth = contentWidth > 0 ? (1f + 1f + rightSpace / contentWidth) : 0f;
        float avlSpace = contentWidth > 0 ? 2f - swiperItemWidth + leftSpace / contentWidth : 0f;
        cacheSize = (int) Math.ceil(avlSpace / swiperItemWidth) + (int) Math.ceil(avlPageWidth / swiperItemWidth);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The ViewPager parent is reached through the given object's parent, so the object must be
        // a frame that sits directly in the pager.
        attachAdjacentPages(position, object);
    }

    public final ImageView captureView(final View page, ImageView pageSnapshot) {
        int pageWidth = page.getMeasuredWidth();
        int pageHeight = page.getMeasuredHeight();
        if (pageSnapshot == null) {
            pageSnapshot = new ImageView(page.getContext());
        }

        pageSnapshot.setLayoutParams(new FrameLayout.LayoutParams(pageWidth, pageHeight));

        // With zero size no bitmap is drawn, and the ImageView keeps whatever it showed before.
        // Failures such as running out of memory for the bitmap are logged and not rethrown.
        if (pageWidth > 0 && pageHeight > 0) {
            try {
                Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                page.draw(canvas);
                pageSnapshot.setImageBitmap(bitmap);
            } catch (Throwable e) {
                ReporterLogger.logError(e);
            }
        }
        return pageSnapshot;
    }

    public final void attachPage(int position, Object container) {
        ViewGroup parent = (ViewGroup) container;
        View page = views.get(getRealPosition(position));
        // The page is added last, so it draws above any snapshot already in the frame.
        if (parent.indexOfChild(page) < 0) {
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            parent.addView(page);
        }
    }

    public final void attachAdjacentPages(int position, Object container) {
        if (!(container instanceof ViewGroup)) return;
        ViewPager viewPager = (ViewPager) (((ViewGroup) container).getParent());
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            int childPosition = (int) child.getTag();
            // Frames inside the visible window get the real page, plus one frame to the left if
            // leftOffset is positive and one to the right if rightOffset is positive. With
            // position 1001 and one visible page, that is frames 1001, and 1000 when there is a
            // left offset.
            if (childPosition >= position && childPosition < position + visiblePageCount) {
                attachPage(childPosition, child);
            }
            if (leftOffset > 0 && childPosition == position - 1) {
                attachPage(childPosition, child);
            }
            if (rightOffset > 0 && childPosition == position + visiblePageCount) {
                attachPage(childPosition, child);
            }
        }
    }

    public final void collectImageIds(View view, List<Integer> result) {
        // Recursion stops at an ImageViewHost, so its own children are not searched.
        if (view instanceof ImageViewHost) {
            result.add(view.getId());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImageIds(((ViewGroup) view).getChildAt(i), result);
            }
        }
    }

    @Override
    public int getCycleOffset() {
        return CYCLE_OFFSET;
    }
}
