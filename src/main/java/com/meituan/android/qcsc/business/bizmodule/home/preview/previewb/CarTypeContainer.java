/*
 * Pairs a car type tab bar with a ViewPager so that each car type in the bar has one page of
 * sub-type cells, and keeps the two in step in both directions. setCarTypes builds one CarTypePage
 * per car type and installs a fresh adapter. Picking a tab moves the pager, and settling on a page
 * selects the matching tab and logs its sub-types to Analytics. Estimate prices from setOrders are
 * kept in a map keyed by partnerCarTypeId and read back through getOrder. setOrders, setEnabled,
 * notifyAdapterChanged and refresh broadcasts from the shared CarCellSelector all go through the
 * adapter's notifyDataSetChanged, which also refreshes every page. setCarTypes empties the price
 * map, so it must run before setOrders, and release detaches the listeners that construction
 * attached.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.CarTypeBar;
import com.meituan.android.qcsc.business.model.config.CarTypeConfig2;
import com.meituan.android.qcsc.business.model.order.EstimatePrice;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarTypeContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CarTypeBar carTypeBar;
    private ViewPager viewPager;
    /**
     * One page per car type, in the same order as carTypes, so a bar index, a pager position and a
     * page index all name the same car type.
     */
    private List<CarTypePage> pages;
    private CarTypePagerAdapter pagerAdapter;
    private Context context;
    private boolean enabled;
    private List<CarTypeBar.CarTypeItem> carTypes;
    /**
     * Keyed by each order's partnerCarTypeId; filled only by setOrders and emptied again by
     * setCarTypes.
     */
    private Map<Integer, EstimatePrice> ordersById;
    private CarCellSelector.CarPreviewListener refreshListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Handed to every existing page by setListener and to each page again whenever the adapter
     * instantiates it.
     */
    private ICarCellOperation listener;
    /**
     * True from construction until the first tab selection that reaches a built adapter.
     */
    private boolean suppressScroll;

    public CarTypeContainer(Context context, CarTypeBar carTypeBar, ViewPager viewPager) {
        // When PatchProxy.isSupport reports true for a call, the arguments go to
        // PatchProxy.accessDispatch and the body below is skipped; the same guard opens every
        // method here.
        if (PatchProxy.isSupport(new Object[]{context, carTypeBar, viewPager}, this, changeQuickRedirect, false,
                "",
                4611686018427387904L, new Class[]{Context.class, CarTypeBar.class, ViewPager.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, carTypeBar, viewPager}, this, changeQuickRedirect, false,
                    "", new Class[]{Context.class, CarTypeBar.class, ViewPager.class}, Void.TYPE);
            return;
        }
        // Armed here so that the first tab selection after setCarTypes animates and refreshes its
        // page.
        suppressScroll = true;
        this.context = context;
        this.carTypeBar = carTypeBar;
        this.viewPager = viewPager;
        // Needs non-null carTypeBar and viewPager, because both get listeners attached without a
        // null check.
        initCarTypeBar();
    }

    private void initCarTypeBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // Created before anything else can run, because setOrders and setCarTypes call clear on it
        // without checking for null.
        ordersById = new HashMap<>();
        carTypeBar.setOnSelectItemChangeListener(new CarTypeBar.OnSelectItemChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onSelectItemChanged(CarTypeBar.CarTypeItem carTypeItem, int i) {
                if (PatchProxy.isSupport(new Object[]{carTypeItem, new Integer(i)}, this, changeQuickRedirect, false,
                        "", 4611686018427387904L,
                        new Class[]{CarTypeBar.CarTypeItem.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{carTypeItem, new Integer(i)}, this, changeQuickRedirect,
                            false, "",
                            new Class[]{CarTypeBar.CarTypeItem.class, Integer.TYPE}, Void.TYPE);
                    return;
                } else if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > i) {
                    viewPager.setCurrentItem(i);
                    // Only the first selection animates and refreshes its page
                    if (suppressScroll) {
                        suppressScroll = false;
                        CarTypePage carTypePage;
                        // Reads the page from the adapter's own copy of the list, giving null when
                        // the index is past its end.
                        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, pagerAdapter,
                                CarTypePagerAdapter.changeQuickRedirect, false, "", 4611686018427387904L,
                                new Class[]{Integer.TYPE}, CarTypePage.class)) {
                            carTypePage = (CarTypePage) PatchProxy.accessDispatch(new Object[]{new Integer(i)},
                                    pagerAdapter, CarTypePagerAdapter.changeQuickRedirect, false, "",
                                    new Class[]{Integer.TYPE}, CarTypePage.class);
                        } else if (pagerAdapter.pages != null && i < pagerAdapter.pages.size()) {
                            carTypePage = pagerAdapter.pages.get(i);
                        } else {
                            carTypePage = null;
                        }
                        // A muted CarCellSelector skips the animation and refresh, but
                        // suppressScroll has already been cleared, so no later selection will
                        // animate either.
                        if (carTypePage != null && !CarCellSelector.getInstance().isMuted()) {
                            carTypePage.setPendingAnimate();
                            carTypePage.refresh();
                        }
                    }
                }
            }
        });
        pages = new ArrayList<>();
        // Both listener fields are still null on the single call from the constructor, so each
        // listener is created and attached once.
        if (refreshListener == null) {
            refreshListener = new CarCellSelector.CarPreviewListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "",
                            4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "",
                                new Class[0], Void.TYPE);
                        return;
                    }
                    // Redraws the tab items, then the adapter override refreshes every page.
                    carTypeBar.refreshItems();
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            };
            CarCellSelector.getInstance().register(refreshListener);
        }
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "",
                            4611686018427387904L, new Class[]{Integer.TYPE},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false,
                                "", new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Runs both for swipes and for setCurrentItem calls from the tab listener; it
                    // logs the page's sub-types, then mirrors the position into the bar.
                    reportCarTypeAt(i);
                    if (carTypeBar != null) {
                        carTypeBar.setSelectPosition(i);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Sends one Analytics event per named sub-type of the car type at index, carrying the config's
     * id and name.
     */
    private void reportCarTypeAt(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "",
                4611686018427387904L,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "",
                    new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Expects index to be inside carTypes, which holds for pager positions because setCarTypes
        // makes exactly one page per car type.
        if (carTypes != null && carTypes.get(index) != null) {
            List<CarTypeItem> carTypeSubItemList = carTypes.get(index).getSubTypes();
            if (carTypeSubItemList != null && carTypeSubItemList.size() > 0) {
                for (CarTypeItem carTypeItem : carTypeSubItemList) {
                    // Sub-types with no config or an empty name produce no event.
                    if (carTypeItem == null || carTypeItem.config == null
                            || TextUtils.isEmpty(carTypeItem.config.name)) {
                        continue;
                    }
                    Map<String, Object> carTypeSubMap = new HashMap<>();
                    carTypeSubMap.put("", carTypeItem.config.id);
                    carTypeSubMap.put("", carTypeItem.config.name);
                    Analytics.track(this,
                            "",
                            carTypeSubMap, "");

                }
            }
        }

    }

    /**
     * Sum of the two views' laid-out heights, which is 0 for each view until it has been laid out.
     */
    public final int getContainerHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "",
                4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "",
                    new Class[0], Integer.TYPE)).intValue();
        }
        return carTypeBar.getHeight() + viewPager.getHeight();
    }

    /**
     * Rebuilds the pager and refreshes every page; does nothing before setCarTypes has created an
     * adapter.
     */
    public final void notifyAdapterChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the listener for pages instantiated later and passes it at once to every page already
     * built.
     */
    public final void setListener(ICarCellOperation listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "",
                4611686018427387904L,
                new Class[]{ICarCellOperation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "",
                    new Class[]{ICarCellOperation.class}, Void.TYPE);
            return;
        }
        this.listener = listener;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else if (pages != null && pages.size() > 0) {
            int length = pages.size();
            for (int i = 0; i < length; i++) {
                pages.get(i).setListener(this.listener);
            }
        }
    }

    /**
     * Detaches the page listener and the shared refresh listener and stops the bar's animation;
     * refresh broadcasts no longer reach this container afterwards.
     */
    public final void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (refreshListener != null) {
            CarCellSelector.getInstance().unregister(refreshListener);
            refreshListener = null;
        }
        if (carTypeBar != null) {
            carTypeBar.cancelAnimation();
        }
    }

    /**
     * Replaces all stored prices, then refreshes the pages so they can pick them up; a null list
     * just empties the map.
     */
    public final void setOrders(List<EstimatePrice> carOrders) {
        if (PatchProxy.isSupport(new Object[]{carOrders}, this, changeQuickRedirect, false, "",
                4611686018427387904L,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{carOrders}, this, changeQuickRedirect, false, "",
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Cleared first so car types missing from the new list lose their old price.
        ordersById.clear();
        int length = carOrders != null ? carOrders.size() : 0;
        for (int i = 0; i < length; i++) {
            EstimatePrice carOrder = carOrders.get(i);
            // Orders sharing a partnerCarTypeId overwrite each other, so for two orders with id 5
            // only the later one is kept.
            ordersById.put(carOrder.partnerCarTypeId, carOrder);
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up by partnerCarTypeId rather than by list position: getOrder(5) returns the order
     * whose partnerCarTypeId is 5, or null when none was set.
     */
    public final EstimatePrice getOrder(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "",
                4611686018427387904L,
                new Class[]{Integer.TYPE}, EstimatePrice.class)) {
            return (EstimatePrice) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this,
                    changeQuickRedirect, false, "",
                    new Class[]{Integer.TYPE}, EstimatePrice.class);
        }
        return ordersById.get(index);
    }

    /**
     * Count reported by the bar itself, which can differ from the number of pages.
     */
    public final int getCarTypeCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L,
                new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "",
                    new Class[0], Integer.TYPE)).intValue();
        }
        if (carTypeBar != null) {
            return carTypeBar.getCarTypeCount();
        }
        return 0;
    }

    /**
     * Stores the flag for isEnabled and refreshes every page; before setCarTypes only the flag
     * changes.
     */
    public final void setEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "",
                4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, "",
                    new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.enabled = enabled;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Rebuilds the whole pager for a new list of car types; a null list gives zero pages and an
     * empty adapter.
     */
    public final void setCarTypes(List<CarTypeBar.CarTypeItem> carTypes) {
        if (PatchProxy.isSupport(new Object[]{carTypes}, this, changeQuickRedirect, false, "",
                4611686018427387904L,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{carTypes}, this, changeQuickRedirect, false, "",
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.carTypes = carTypes;
        // Old pages and prices are dropped together, so prices must be set again with setOrders
        // after this call.
        pages.clear();
        ordersById.clear();
        int length = carTypes != null ? carTypes.size() : 0;
        for (int i = 0; i < length; i++) {
            // Each page gets this container, so it can reach shared state such as the listener and
            // the stored prices.
            CarTypePage carTypePage = new CarTypePage(context, this);
            pages.add(carTypePage);
        }
        // A new adapter each time, holding its own copy of the pages, so the previous adapter's
        // count is untouched by the clear above.
        pagerAdapter = new CarTypePagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // The bar gets the same list, which keeps tab indexes aligned with page positions.
        carTypeBar.setCarType(carTypes);
    }

    /**
     * One cell of a page, read from a car type's sub-type list; reportCarTypeAt uses only
     * config.id and config.name.
     */
    public static class CarTypeItem {
        public boolean available;
        public CarTypeConfig2 config;
        public boolean selected;
        public int sortIndex;
        public int maxSeats;
        public String title;
        public EstimatePrice order;
        // The blank cells the page puts before and after its car types.
        public boolean isPlaceholder;
        // The group key (the car type bar's tab) the cell's pick is kept under in CarCellSelector.
        public int partner;
        // A title row of the all-car list (the name of a car type of the bar) and the group key
        // its count is read under.
        public boolean isTitle;
        public int groupId;
    }

    /**
     * Serves the CarTypePage views to the ViewPager and turns every data-set change into a refresh
     * of all pages.
     */
    class CarTypePagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<CarTypePage> pages;

        public CarTypePagerAdapter(List<CarTypePage> pages) {
            if (PatchProxy.isSupport(new Object[]{CarTypeContainer.this, pages}, this, changeQuickRedirect, false,
                    "",
                    4611686018427387904L, new Class[]{CarTypeContainer.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CarTypeContainer.this, pages}, this, changeQuickRedirect, false,
                        "", new Class[]{CarTypeContainer.class, List.class}, Void.TYPE);
            } else {
                // Copied, so clearing the container's pages list in a later setCarTypes does not
                // change this adapter's count.
                this.pages = new ArrayList<>(pages);
            }
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "",
                    4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "",
                        new Class[0], Integer.TYPE)).intValue();
            }
            return pages != null ? pages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key, so a view belongs to a key
            // only when they are the same object.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false,
                    "", 4611686018427387904L,
                    new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this,
                        changeQuickRedirect, false,
                        "", new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            }
            // Positions past the page list yield null rather than a view.
            if (pages == null || pages.size() <= position) {
                return null;
            }
            CarTypePage page = pages.get(position);
            View pageView = page.getView();
            // Items come from the container's current carTypes at the same position and are set
            // again on each instantiation, as is the listener.
            page.setItems(carTypes.get(position).getSubTypes());
            page.setListener(listener);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect,
                    false, "", 4611686018427387904L,
                    new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this,
                        changeQuickRedirect, false, "",
                        new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                return;
            }
            // Only RecyclerView keys are removed from the container; the CarTypePage itself stays
            // in the list and is reused when its position is instantiated again.
            if (object instanceof RecyclerView) {
                container.removeView((RecyclerView) object);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "",
                    4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
                return;
            }
            // Lets the ViewPager update first, then refreshes each non-null page, so every caller
            // of this method also refreshes all pages.
            super.notifyDataSetChanged();
            int length = pages != null ? pages.size() : 0;
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    CarTypePage page = pages.get(i);
                    if (page != null) {
                        page.refresh();
                    }
                }
            }
        }
    }
}
