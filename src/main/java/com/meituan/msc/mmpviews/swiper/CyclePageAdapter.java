/*
 * Backs a looping ViewPager: with more than one real child it adds an extra page at each end, so
 * adapter positions run from 0 to count+1 and map back to real children through getPreviousIndex.
 * With exactly two real children, createPageView wraps each page in a FrameLayout that holds a
 * bitmap snapshot under the live child, and setPrimaryItem moves the live child into whichever
 * wrapper is current, so the other copy shows the picture. Snapshots are cached per position and
 * redrawn when an image inside a cached page fires onLoad. They are cleared on detach, refresh,
 * page selection and destroy, after which rebuildPositions may force the pager to recreate its
 * pages.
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

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.image.ImageLoadEvent;
import com.meituan.msc.mmpviews.image.ImageViewHost;
import com.meituan.msc.mmpviews.util.EventNames;
import com.meituan.msc.uimanager.events.Event;
import com.meituan.msc.uimanager.events.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyclePageAdapter extends BaseCyclePageAdapter {
    public static final int INVALID_POSITION = -1;

    /**
     * Keyed by adapter position and filled only by createPageView in the two-child case; cleared
     * whenever the children or the selection change, because each entry belongs to one arrangement
     * of pages.
     */
    public Map<Integer, PageSnapshot> snapshots = new HashMap<>();

    /**
     * When true, getItemPosition defers to the base class and rebuildPositions may run; it stays
     * false when the context is not a ReactContext.
     */
    public boolean positionEnabled = false;

    private ReactContext reactContext;

    private EventListener imageLoadListener;

    public CyclePageAdapter(Context context) {
        // Without a ReactContext no listener is registered and reactContext stays null; destroy
        // checks imageLoadListener first, so it never touches the null context.
        if (!(context instanceof ReactContext)) {
            return;
        }
        ReactContext reactContext = (ReactContext) context;
        positionEnabled = EventNames.isAlignDisabled(reactContext, "SwiperItemPosition");
        this.reactContext = reactContext;
        // 图片加载完成后刷新对应页面的快照
        imageLoadListener = new EventListener() {
            @Override
            public void onEventDispatch(Event event) {
                if (snapshots.size() == 0) {
                    return;
                }
                if ((event instanceof ImageLoadEvent) && "onLoad".equals(event.getEventName())) {
                    for (Map.Entry<Integer, PageSnapshot> entry : snapshots.entrySet()) {
                        // imageIds holds the ids of ImageViewHost views found inside the page,
                        // matched against the event's view tag; the existing ImageView is redrawn
                        // in place, so its wrapper needs no change.
                        if (entry.getValue() != null && entry.getValue().imageIds.contains(event.getViewTag())) {
                            snapshotView(entry.getValue().view, entry.getValue().snapshot);
                        }
                    }
                }
            }
        };
        reactContext.getUIManagerModule().getEventDispatcher().addListener(imageLoadListener);
    }

    @Override
    public void detachItem(View child, int index) {
        snapshots.clear();
        super.detachItem(child, index);
        rebuildPositions();
    }

    @Override
    public int getChildIndex(int position) {
        return getPreviousIndex(position, super.getCount());
    }

    @Override
    public int computeItemIndex(int pos, int realIndex) {
        // Example with three real children (positions 0 to 4): realIndex 0 with pos 2 gives 4, the
        // trailing copy; realIndex 2 with pos 0 gives 0, the leading copy; any other case gives
        // realIndex + 1.
        if (MSCRenderConfig.isSwiperItemIndexFixEnabled()) {
            int count = super.getCount();
            if (count <= 1) {
                return realIndex;
            }
            if (realIndex == 0 && pos > 1) {
                return count + 1;
            } else if (realIndex == count - 1 && pos < 1) {
                return 0;
            } else {
                return realIndex + 1;
            }
        }
        return realIndex + 1;
    }

    @Override
    public ViewGroup createPageView(ViewGroup container, int position) {
        // Only exactly two real children need the wrapper, because each child then backs two
        // adapter pages but a View can have only one parent.
        if (super.getCount() != 2) {
            return super.createPageView(container, position);
        }
        if (!(container.getContext() instanceof ReactContext) ||
                ((ReactContext) container.getContext()).getRuntimeDelegate() == null ||
                ((ReactContext) container.getContext()).getRuntimeDelegate().disableSwiperWhiteScreenFix()) {
            return super.createPageView(container, position);
        }
        FrameLayout wrapper = new FrameLayout(container.getContext());
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View child = views.get(getChildIndex(position));
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // A cached entry is reused so its ImageView keeps any bitmap that a later image load
        // redrew.
        PageSnapshot pageSnapshot = snapshots.containsKey(position) ? snapshots.get(position) : null;
        if (pageSnapshot == null) {
            ImageView snapshot = snapshotView(child, null);
            List<Integer> imageIds = new ArrayList<>();
            collectImageIds(child, imageIds);
            pageSnapshot = new PageSnapshot(child, snapshot, imageIds);
            snapshots.put(position, pageSnapshot);
        }
        View snapshot = pageSnapshot.snapshot;
        if (snapshot.getParent() instanceof ViewGroup) {
            ((ViewGroup) snapshot.getParent()).removeView(snapshot);
        }
        // The snapshot is added first so the live child draws on top of it.
        wrapper.addView(snapshot);
        wrapper.addView(child);
        return wrapper;
    }

    @Override
    public int getItemPosition(Object object) {
        if (positionEnabled) {
            return super.getItemPosition(object);
        }
        // POSITION_NONE makes the ViewPager destroy and recreate the page.
        int position = POSITION_NONE;
        if (object instanceof FrameLayout && ((FrameLayout) object).getChildCount() > 0) {
            FrameLayout container = (FrameLayout) object;
            // For a wrapper from createPageView, index 0 is the snapshot image, which is not in
            // views, so such pages return POSITION_NONE.
            View child = container.getChildAt(0);
            // The current item, or -1 outside a ViewPager, is passed as pos to choose between a
            // real page and its copy.
            int currentHold = container.getParent() instanceof ViewPager ? ((ViewPager) container.getParent()).getCurrentItem() : INVALID_POSITION;
            if (child != null && views.contains(child)) {
                position = computeItemIndex(currentHold, views.indexOf(child));
            }
        }
        return position;
    }

    @Override
    public int getStepSize() {
        return 1;
    }

    @Override
    public void destroy() {
        snapshots.clear();
        if (imageLoadListener != null) {
            reactContext.getUIManagerModule().getEventDispatcher().removeListener(imageLoadListener);
        }
        super.destroy();
    }

    @Override
    public int getAdjacentPosition(int position) {
        if (position == INVALID_POSITION) {
            return INVALID_POSITION;
        }
        int count = getCount();
        int lastRealPosition = count - 1;
        int ret = -1;
        // With count 5, position 0 gives 3 and position 4 gives 1; every other position gives -1.
        // With count 1, position 0 gives 0.
        if (position == 0) {
            ret = lastRealPosition == 0 ? 0 : lastRealPosition - 1;
        } else if (position == lastRealPosition) {
            ret = 1;
        }
        return ret;
    }

    /**
     * 多于一页时首尾各多出一页用于循环
     */
    @Override
    public final int getCount() {
        int count = super.getCount();
        // Three real children give 5; one gives 1; none gives 0.
        return count > 1 ? count + 2 : count;
    }

    @Override
    public void refreshItems(View item) {
        snapshots.clear();
        super.refreshItems(item);
        rebuildPositions();
    }

    @Override
    public void onPageSelected(int position) {
        snapshots.clear();
        super.onPageSelected(position);
        rebuildPositions();
    }

    /**
     * 重新创建所有的item及其对应的position
     */
    public final void rebuildPositions() {
        // Emptying views and notifying makes the pager drop every page; restoring them and
        // notifying again makes it build them anew with fresh positions.
        if (positionEnabled && MSCRenderConfig.isSwiperPositionRebuildEnabled()) {
            List<View> children = new ArrayList<>(views);
            views.clear();
            notifyDataSetChanged();
            views.addAll(children);
            notifyDataSetChanged();
        }
    }

    public final ImageView snapshotView(View child, ImageView snapshot) {
        // An unmeasured child has size 0: the ImageView is still returned, but it gets no bitmap.
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        if (snapshot == null) {
            snapshot = new ImageView(child.getContext());
            // Layout params are set only on creation, so a later redraw keeps the first measured
            // size.
            snapshot.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
        if (width > 0 && height > 0) {
            // Each call allocates a new full-size bitmap at 4 bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            child.draw(new Canvas(bitmap));
            snapshot.setImageBitmap(bitmap);
        }
        return snapshot;
    }

    /**
     * 将真实的子 view 移入当前主页面的容器中
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (!(object instanceof ViewGroup)) {
            return;
        }
        ViewGroup wrapper = (ViewGroup) object;
        // The child is taken from its current parent, often the other wrapper, and added last, so
        // it sits above the snapshot.
        View child = views.get(getChildIndex(position));
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        wrapper.addView(child);
    }

    public final void collectImageIds(View view, List<Integer> imageIds) {
        // An ImageViewHost is recorded without searching its own children.
        if (view instanceof ImageViewHost) {
            imageIds.add(view.getId());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectImageIds(((ViewGroup) view).getChildAt(i), imageIds);
            }
        }
    }

    /**
     * 将适配器中的位置映射为真实子 view 的下标
     */
    public final int getPreviousIndex(int pos, int realCount) {
        // With realCount 3: pos 0 gives 2, pos 4 gives 0, pos 2 gives 1.
        if (pos == 0) {
            return realCount - 1;
        } else if (pos == realCount + 1) {
            return 0;
        } else {
            return pos - 1;
        }
    }

    /**
     * Ties a live child to its cached snapshot and the image ids whose loads trigger a redraw.
     */
    public static class PageSnapshot {
        public View view;
        public ImageView snapshot;
        public List<Integer> imageIds;

        public PageSnapshot(View view, ImageView snapshot, List<Integer> imageIds) {
            this.view = view;
            this.snapshot = snapshot;
            this.imageIds = imageIds;
        }
    }
}
