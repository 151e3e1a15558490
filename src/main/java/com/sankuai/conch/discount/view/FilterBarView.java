/*
 * Builds a horizontal bar of filter-category tabs plus a separate filter button, all inflated from
 * a layout into this LinearLayout. Callers supply the names with setFilterPoiList and the
 * selection with setTabItemStatus. setTabItemStatus stores the index and calls refreshTabs, which
 * rebuilds every tab view from the names and highlights the selected one. Tab clicks report their
 * index to the registered TabItemClickListener, while the filter button reports -200 through the
 * same callback. As elsewhere in the package, each method defers to PatchProxy.accessDispatch when
 * PatchProxy.isSupport reports a redirect.
 */
package com.sankuai.conch.discount.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.analytics.AnalyticsLogger;

import java.util.Collection;
import java.util.List;

public class FilterBarView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Looked up from the inflated layout and exposed through getFilterCategoryScrollView.
     */
    private ObservableHorizaltalScrollView categoryScrollView;
    /**
     * Container that refreshTabs empties and refills with one inflated item per tab name.
     */
    private LinearLayout categoryLayout;
    /**
     * Kept so refreshTabs can inflate tab items later.
     */
    private Context context;
    private RelativeLayout filterButton;

    private TextView filterTextView;
    private TabItemClickListener tabItemClickListener;
    /**
     * Stored as the caller's own reference, so later changes to that list appear at the next
     * refreshTabs.
     */
    private List<String> tabNames;
    /**
     * Defaults to 0, so the first tab is highlighted until a selection is set. An index outside
     * the list highlights no tab.
     */
    private int selectedTabIndex = 0;

    public FilterBarView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "c04e2d84e8c4c4a25af6f636b5cb0bc1", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "c04e2d84e8c4c4a25af6f636b5cb0bc1", new Class[]{Context.class}, Void.TYPE);
        } else {
            setupViews(context);
        }
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "963255bd37b3461e87e0dc5295125b18", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "963255bd37b3461e87e0dc5295125b18", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            setupViews(context);
        }
    }

    private void setupViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "ce297fef70a116a5a64456a805204cf1", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "ce297fef70a116a5a64456a805204cf1", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;

        // Inflating with this as the root attaches the layout's contents to this view. That is why
        // the findViewById calls below can find the child views.
        inflate(context, R.layout.conch_discount_poi_list_tab, this);
        this.categoryScrollView = (ObservableHorizaltalScrollView) findViewById(R.id.discount_poi_list_scrollView);
        this.categoryLayout = (LinearLayout) findViewById(R.id.discount_poi_list_category);
        this.filterTextView = (TextView) findViewById(R.id.discount_filter_poi_list_textview);
        this.filterButton = (RelativeLayout) findViewById(R.id.discount_filter_poi_list);
        this.filterButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "86f99738d1b8b5aef036ef962e909b2e", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "86f99738d1b8b5aef036ef962e909b2e", new Class[]{View.class}, Void.TYPE);
                } else if (tabItemClickListener != null) {
                    // -200 cannot collide with tab indexes, which start at 0, so one listener can
                    // tell the filter button apart from tabs. The analytics event is logged only
                    // when a listener is registered.
                    tabItemClickListener.onTabClick(-200);
                    AnalyticsLogger.logEvent("b_agpx4sue", "DiscountFragment", "点击筛选按钮", "click");
                }
            }
        });
        // 使遮罩可点击，拦截其下方的点击事件
        findViewById(R.id.discount_icon_common_cover).setOnClickListener(null);
    }

    /**
     * 控制筛选按钮是否展示
     *
     * @param visible
     */
    public void setFilterBtnVisibility(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "1b9b9f33da986d13b2a38c5982e2081c", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "1b9b9f33da986d13b2a38c5982e2081c", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // GONE, unlike INVISIBLE, also gives up the button's space in the layout.
            this.filterButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新选中tab
     *
     * @param selectedTabIndex
     */
    public void setTabItemStatus(int selectedTabIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectedTabIndex)}, this, patchRedirect, false, "4da665b9d172adaff45402f590cdcf03", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectedTabIndex)}, this, patchRedirect, false, "4da665b9d172adaff45402f590cdcf03", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The index is stored before refreshTabs, which reads it while rebuilding. Every call
            // therefore recreates all tab views, even when the index has not changed.
            this.selectedTabIndex = selectedTabIndex;
            refreshTabs();
        }
    }

    public void setOnTabItemClickListener(TabItemClickListener tabItemClickListener) {
        this.tabItemClickListener = tabItemClickListener;
    }

    /**
     * Only stores the list and redraws nothing. Tabs change at the next refreshTabs or
     * setTabItemStatus call.
     */
    public void setFilterPoiList(List<String> infos) {
        this.tabNames = infos;
    }

    public final void refreshTabs() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ca846a42752e58ccd1b0173ca780895d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ca846a42752e58ccd1b0173ca780895d", new Class[0], Void.TYPE);
        } else if (!CollectionUtils.isEmpty((Collection) this.tabNames)) {
            // Clearing first keeps repeated refreshes from appending duplicate tabs.
            this.categoryLayout.removeAllViews();
            for (int i = 0; i < this.tabNames.size(); i++) {
                final View inflate1 = View.inflate(this.context, R.layout.conch_discount_filter_item, null);
                // Copies the loop counter into a final local so each click listener reports its
                // own position. For names ["A","B","C"], clicks report 0, 1 and 2.
                final int itemIndex = i;
                inflate1.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "706997215e878d4ea86a71e8c90b53ef", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "706997215e878d4ea86a71e8c90b53ef", new Class[]{View.class}, Void.TYPE);
                        } else if (tabItemClickListener != null) {
                            tabItemClickListener.onTabClick(itemIndex);
                        }
                    }
                });
                final TextView nameView = (TextView) inflate1.findViewById(R.id.discount_filter_tab_item_name);
                TextPaint paint = nameView.getPaint();
                // With selectedTabIndex 1 and names ["A","B","C"], only "B" gets bold green text
                // and a visible underline; the others get plain text in the secondary color with
                // the underline gone.
                if (i == this.selectedTabIndex) {
                    nameView.setText(this.tabNames.get(i));
                    paint.setFakeBoldText(true);
                    nameView.setTextColor(getResources().getColor(R.color.conch_common_theme_green));
                    inflate1.findViewById(R.id.discount_filter_tab_item_underline).setVisibility(VISIBLE);
                    // Tab下划线取tab名字宽度
                    nameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public final void onGlobalLayout() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dc178e9b76740fe25d96039a31e44ed2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dc178e9b76740fe25d96039a31e44ed2", new Class[0], Void.TYPE);
                                return;
                            }
                            // The name's width is known only after layout, so the underline's
                            // minimum width is set here. For example, a name laid out 120 px wide
                            // gets an underline at least 120 px wide.
                            inflate1.findViewById(R.id.discount_filter_tab_item_underline).setMinimumWidth(nameView.getWidth());
                            // Removing the listener makes the width update run once; later layouts
                            // of this tab do not change the underline.
                            nameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } else {
                    paint.setFakeBoldText(false);
                    nameView.setText(this.tabNames.get(i));
                    nameView.setTextColor(getResources().getColor(R.color.conch_text_color_3));
                    inflate1.findViewById(R.id.discount_filter_tab_item_underline).setVisibility(GONE);
                }
                // Items are added in list order, so child position i in categoryLayout matches tab
                // index i.
                this.categoryLayout.addView(inflate1);
            }
        }
    }

    public ObservableHorizaltalScrollView getFilterCategoryScrollView() {
        return this.categoryScrollView;
    }

    /**
     * itemIndex is a tab's position in the name list, or -200 when the filter button was clicked.
     */
    public interface TabItemClickListener {
        void onTabClick(int itemIndex);
    }
}
