/*
 * Provides a swiper (paged carousel) component for a script runtime. A FrameLayout holds an
 * MPViewPager whose RecyclerView adapter asks the script side, through dispatchEvent, for the item
 * count, each cell's type, cell creation and cell updates. A touch listener on the pager's
 * RecyclerView reports the page about to come into view as "willScrollToItem", while page
 * selection and recentering report "didScrollToItem", each only while its listen attribute is on.
 * In infinite mode the adapter reports itemCount * INFINITE_MULTIPLIER positions and maps each
 * back with modulo, and recenterPosition jumps far from both ends. updateAttribute and
 * dispatchDidScroll use viewPager without a null check, so they expect createView to have run.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.CollectionUtils;

public class MPSwiperComponentV2 extends MPComponent<FrameLayout> {

    /**
     * 当position == -1的时候，表示未曾触发过滑动，说明刚刚创建，渲染，可能需要发送第一次滚动事件
     */
    public int currentPosition;

    public MPViewPager viewPager;
    public MPSwiperAdapter adapter;
    public BaseConfig2 pageTransformer;
    /**
     * Kept in step with viewPager.setInfinite and read by the adapter through isInfinite.
     */
    public boolean infinite;

    /**
     * Both flags gate event dispatch only; set from listenWillScrollTo and listenDidScrollTo.
     */
    public boolean willScrollListened = false;
    public boolean didScrollListened = false;

    /**
     * With 5 items in infinite mode the adapter reports 2000 positions.
     */
    public static final int INFINITE_MULTIPLIER = 400;
    /**
     * Used by recenterPosition as a multiplier: 5 items gives start position 150, and 150 % 5 = 0,
     * so recentering always lands on real index 0.
     */
    public static final int AUTO_PLAY_STEP = 30;

    @Deprecated
    public MPSwiperComponentV2() {
        super();
        currentPosition = -1;
        adapter = new MPSwiperAdapter();
        pageTransformer = new BaseConfig2();
        new SpaceTransformer(1);
        new ScaleTransformer(1.0F);
    }

    /**
     * adapter, viewPager and pageTransformer stay null here until createView builds them.
     */
    public MPSwiperComponentV2(MPContext context) {
        super(context);
        currentPosition = -1;
    }

    @Override
    public FrameLayout createView() {
        FrameLayout containerView = new FrameLayout(mMachContext.getContext());
        adapter = new MPSwiperAdapter();
        viewPager = new MPViewPager(mMachContext.getContext());
        // Listeners are registered before the adapter is set, so the first page selection can
        // already reach dispatchDidScroll.
        addListeners();
        viewPager.setAdapter(adapter);
        // 对齐方式 1: center
        viewPager.setAlignmentType(1);
        viewPager.setOrientation(RecyclerView.HORIZONTAL);
        pageTransformer = new BaseConfig2();
        viewPager.setPageTransformer(pageTransformer);
        viewPager.getRecyclerView().setSwiperComponentV2(this);
        containerView.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return containerView;
    }

    public final void addListeners() {
        viewPager.registerPageChangeListener(new MPViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // dispatchDidScroll drops repeats of currentPosition, so repeated selection of one
                // page sends one event.
                dispatchDidScroll();
            }
        });
        // 监听viewPager的滑动方向
        viewPager.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            // These fields persist across events of one gesture and are reset on DOWN and UP.
            private int lastDirection = 0; // 0 idle 1 forward -1 backward
            private int startX = -1;
            private int startY = -1;

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastDirection = 0;
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int currentY = (int) event.getRawY();
                        int currentX = (int) event.getRawX();
                        // A MOVE without a preceding DOWN (coordinates still -1 after UP) treats
                        // the current point as the gesture start.
                        if (startY == -1 || startX == -1) {
                            // 起始坐标如果是-1，使用当前坐标
                            startX = currentX;
                            startY = currentY;
                        }
                        int curDirection = 0;
                        // Moving the finger toward larger x (or y) means backward (-1, the
                        // previous page); toward smaller means forward (+1).
                        if ((viewPager.getOrientation() == RecyclerView.HORIZONTAL)) {
                            // 判断swiper的横纵坐标轴
                            if (currentX > startX) {
                                curDirection = -1;
                            } else if (currentX < startX) {
                                curDirection = 1;
                            }
                        } else {
                            // 判断swiper的横纵坐标轴
                            if (currentY > startY) {
                                curDirection = -1;
                            } else if (currentY < startY) {
                                curDirection = 1;
                            }
                        }
                        // 当方向发生变化时，触发方向回调
                        if (curDirection != lastDirection) {
                            lastDirection = curDirection;
                            int curPosition = viewPager.getCurrentItem() + lastDirection;
                            // Bounds use the adapter count, which is multiplied in infinite mode;
                            // dragging backward on item 0 gives -1 and is skipped.
                            if (curPosition >= 0 && curPosition < viewPager.getAdapter().getItemCount()) {
                                dispatchWillScroll(curPosition);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        lastDirection = 0;
                        startX = -1;
                        startY = -1;
                        break;
                }

                // Returning false leaves the gesture to the RecyclerView, so scrolling still
                // works.
                return false;
            }
        });
    }

    @Override
    public void onAttachToParent() {
        super.onAttachToParent();
        // Attach之后需要recenter位置
        recenterPosition();
    }

    /**
     * 使用延时效果recenter
     */
    public final void recenterPosition() {
        // Posted to the main handler, so it runs on a later loop turn instead of inside the attach
        // or reload call.
        CollectionUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // 无限模式下，尝试移动到远离两端的位置
                if (isInfinite() && adapter != null && viewPager != null && adapter.getCachedCount() > 1) {
                    int safeOffset = (adapter.getCachedCount() * AUTO_PLAY_STEP);
                    viewPager.setCurrentItem(safeOffset, false);
                }

                // dispatchDidScroll会自动判断是否需要发送事件
                dispatchDidScroll();
            }
        });
    }

    public void dispatchWillScroll(int scrollTo) {
        if (!willScrollListened || adapter == null) {
            return;
        }

        MachArray willScrollParam = new MachArray();
        willScrollParam.add(adapter.getRealPosition(scrollTo));
        dispatchEvent("willScrollToItem", willScrollParam);
    }

    public final void dispatchDidScroll() {
        int realPosition = viewPager.getCurrentItem();
        // NO_POSITION means the pager has no current item yet.
        if (!didScrollListened || realPosition == RecyclerView.NO_POSITION
                || currentPosition == realPosition || adapter == null) {
            return;
        }

        // Updated before dispatching so a re-entrant call for the same position is dropped.
        currentPosition = realPosition;
        MachArray param = new MachArray();
        param.add(adapter.getRealPosition(realPosition));
        dispatchEvent("didScrollToItem", param);
    }

    @Keep
    @JSMethod(methodName = "reloadData")
    public void reloadData() {
        if (adapter != null) {
            // The RecyclerView calls getItemCount again after this, which refreshes the cached
            // count from the script.
            adapter.notifyDataSetChanged();
            recenterPosition();
        }
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Keys not matched here fall through to the base component.
        switch (key) {
            case "direction":
                // Values other than vertical or horizontal leave the orientation unchanged.
                String value2 = CollectionUtils.getString(value, "");
                if (value2.equals("vertical")) {
                    viewPager.setOrientation(RecyclerView.VERTICAL);
                } else if (value2.equals("horizontal")) {
                    viewPager.setOrientation(RecyclerView.HORIZONTAL);
                }
                break;
            case "infinite":
                boolean infiniteNew = CollectionUtils.getBoolean(value);
                // Repeating the current value does nothing, so no recenter or reload happens.
                if (infiniteNew != infinite) {
                    infinite = infiniteNew;
                    viewPager.setInfinite(infiniteNew);
                    // infinite配置从false变为true，需要recenter position
                    recenterPosition();
                    // 如果从true变为false，需要reload整个view
                    if (!infiniteNew) {
                        // When switching off, recenterPosition skips its jump because isInfinite
                        // is now false, and reloadData recounts without the multiplier and posts a
                        // second recenter.
                        reloadData();
                    }
                }
                break;
            case "alignment":
                if ("start".equals(CollectionUtils.getString(value, ""))) {
                    // Alignment 0 is start and 1 is center; other values are ignored.
                    viewPager.setAlignmentType(0);
                } else if ("center".equals(CollectionUtils.getString(value, ""))) {
                    viewPager.setAlignmentType(1);
                }
                break;
            case "autoPlay":
                viewPager.getRecyclerView().setAutoPlay(CollectionUtils.getBoolean(value));
                break;
            case "interval":
                viewPager.getRecyclerView().setInterval(CollectionUtils.getInt(value));
                break;
            case "itemSpace":
                // The dimension is truncated to int, so 12.7 becomes 12; a new SpaceTransformer is
                // made on each update.
                pageTransformer.addTransformer(new SpaceTransformer((int) CollectionUtils.getDimension(value)));
                break;
            case "unselectedScale":
                pageTransformer.addTransformer(new ScaleTransformer(CollectionUtils.getFloat(value)));
                break;
            case "listenDidScrollTo":
                didScrollListened = CollectionUtils.getBoolean(value);
                break;
            case "listenWillScrollTo":
                willScrollListened = CollectionUtils.getBoolean(value);
                break;
            case "scrollable":
                viewPager.setUserInputEnabled(CollectionUtils.getBoolean(value));
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

    public boolean isInfinite() {
        return infinite;
    }

    public static class MPSwiperViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stays -1 until onCreateViewHolder assigns the counter value.
         */
        public int uniqueId;

        public MPSwiperViewHolder(View itemView) {
            super(itemView);
            uniqueId = -1;
        }
    }

    public class MPSwiperAdapter extends RecyclerView.Adapter<MPSwiperViewHolder> {
        /**
         * Incremented before use, so the first cell gets id 1.
         */
        public int cellUniqueIdCounter;

        public int itemCount;
        public int nextViewType;
        public ArrayMap<String, Integer> typeIds;

        public MPSwiperAdapter() {
            typeIds = new ArrayMap<>();
        }

        @Override
        public int getItemCount() {
            // Asks the script on every call and caches the raw count for getRealPosition and
            // getCachedCount.
            itemCount = CollectionUtils.getInt(dispatchEvent("itemCount", null));
            // One item is never multiplied, so a single item does not loop.
            return isInfinite() && itemCount > 1 ? itemCount * INFINITE_MULTIPLIER : itemCount;
        }

        public int getCachedCount() {
            return itemCount;
        }

        /**
         * Maps a pager position to a data index: with 5 items, position 2007 becomes 2.
         */
        public final int getRealPosition(int position) {
            // 避免itemCount为0时报异常
            if (itemCount == 0) {
                // Refetches when the cache is still 0, so a first call before any count query
                // still divides by the real count.
                getItemCount();
            }

            // With no items every position maps to 0, avoiding division by zero.
            return itemCount == 0 ? 0 : position % itemCount;
        }

        public final String getTypeName(int viewType) {
            // Linear reverse lookup; view type 0 and unknown ids find no key and return an empty
            // name.
            for (String key : typeIds.keySet()) {
                if (viewType == typeIds.get(key)) {
                    return key;
                }
            }

            return "";
        }

        @Override
        public int getItemViewType(int position) {
            MachArray realPositionParam = new MachArray();
            realPositionParam.add(getRealPosition(position));
            Object result = dispatchEvent("cellType", realPositionParam);
            String typeName = CollectionUtils.getString(result, "");

            // An empty type name maps to view type 0; named types get ids starting at 1, so the
            // two never share a view type.
            if (TextUtils.isEmpty(typeName)) {
                return 0;
            }

            // Ids are assigned in first-seen order: "banner" then "ad" get 1 and 2, and later
            // calls reuse them.
            Integer currentTypeId = typeIds.get(typeName);
            if (currentTypeId == null) {
                currentTypeId = ++nextViewType;
                typeIds.put(typeName, currentTypeId);
            }

            return currentTypeId;
        }

        @Override
        public MPSwiperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new holder gets a fresh id sent with the type name in "createCell", so later
            // "updateCell" events address the same cell.
            cellUniqueIdCounter++;
            MachMap createCellParams = new MachMap();
            createCellParams.put("type", getTypeName(viewType));
            createCellParams.put("uniqueID", cellUniqueIdCounter);
            MachArray param = new MachArray();
            param.add(createCellParams);
            dispatchEvent("createCell", param);
            // The cell container is given the pager, and its view becomes the holder's item view.
            com.sankuai.waimai.machpro.component.swiper.SwiperCellContainer swiperCell = com.sankuai.waimai.machpro.component.swiper.SwiperCellContainer.create();
            swiperCell.setViewPager(viewPager);
            ViewGroup cellContainer = swiperCell.getView();
            MPSwiperViewHolder viewHolder = new MPSwiperViewHolder(cellContainer);
            viewHolder.uniqueId = cellUniqueIdCounter;
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MPSwiperViewHolder holder, int position) {
            MachMap updateCellParams = new MachMap();
            updateCellParams.put("uniqueID", holder.uniqueId);
            // The script receives the real index, so in infinite mode every copy of an item binds
            // the same data.
            updateCellParams.put("index", getRealPosition(position));
            MachArray param = new MachArray();
            param.add(updateCellParams);
            dispatchEvent("updateCell", param);
            if (!com.sankuai.waimai.machpro.MachProConfig.getInstance().sameLayerRendering) {
                // 若开启了同层渲染，则不需要flush，不开启同层渲染的时候，才需要强制flush
                mMachContext.getJSContext().flush();
            }
        }
    }
}
