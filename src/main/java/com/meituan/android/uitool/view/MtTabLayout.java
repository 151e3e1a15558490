/*
 * Renders a row of selectable tabs inside a horizontal scroll view, with an animated indicator
 * bar, an optional divider line along the bottom and an optional drop-down grid for overflow tabs.
 * The scroll view holds a single TabIndicatorLayout, which holds a LinearLayout of per-tab views
 * (a TabView built from a Tab's text and icon, or the Tab's own custom view) followed by an
 * optional pop button. Most style setters store a field and call refreshTabs, which clears and
 * re-adds every view, while indicator setters only repaint. selectTab drives each selection: it
 * moves the indicator, marks views selected, rebinds the popup grid and then notifies up to three
 * listeners. In popup mode only the first visibleTabCount tabs get strip views, and
 * TabPopupWindow's adapter shows the rest, offset by that count. Two nested listener classes keep
 * the tabs and a ViewPager in step through weak references.
 */
package com.meituan.android.uitool.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.uitool.library.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 *
 * 功能:
 * <ol>
 *     <li>支持均分、滚动和弹出三种展示模式</li>
 *     <li>可定制tab内部的view</li>
 *     <li>自定义指示器</li>
 * </ol>
 *
 * 框架整体层次
 * <ol>
 *     <li>MtTabLayout (HorizontalScrollView) : 最外面,与Activity接触的渲染层</li>
 *     <li>TabIndicatorLayout (LinearLayout) : Tab容器及指示器绘制层</li>
 *     <li>TabView (LinearLayout) : 内容展示层,里面包括了text和icon</li>
 * </ol>
 */
public class MtTabLayout extends HorizontalScrollView {

    /**
     * 默认设置
     */

    /** 占位值 */
    public static final int MODE_UNSET = -1;

    /** 指示器位置 - 上,在图标及文字顶部 */
    public static final int ICON_MODE_TOP = 0;

    /** 指示器位置 - 下,在图标及文字底部 */
    public static final int ICON_MODE_BOTTOM = 1;

    /** 指示器位置 - 左,在图标左边 */
    public static final int ICON_MODE_LEFT = 2;

    /** 指示器位置 - 右,在图标右边 */
    public static final int ICON_MODE_RIGHT = 4;

    /** Tab模式 - 均分展示,列数伸缩 */
    public static final int MODE_FIXED = 0;

    /** Tab模式 - 滚动展示,列数不变 */
    public static final int MODE_SCROLLABLE = 1;

    /** Tab模式 - 弹出展示,列数不变 */
    public static final int MODE_POPUP = 2;

    /** Tab模式 - 滚动展示,下划线伸缩,下划线宽度与内容宽度一致 */
    public static final int INDICATOR_MODE_CONTENT = 3;

    /** 指示器位置 - 上,在Tab顶部 */
    public static final int GRAVITY_TOP = 0;

    /** 指示器位置 - 下,在Tab底部 */
    public static final int GRAVITY_BOTTOM = 1;

    /** 指示器宽度 - 根据内容宽度伸缩 */
    public static final int WIDTH_CONTENT = -1;

    /** 指示器宽度 - 根据Tab宽度伸缩 */
    public static final int WIDTH_WRAP = -2;

    /** Tab弹出数量 - 根据内容伸缩 */
    public static final int POPUP_COLUMN_AUTO = -1;

    /** 弹出高度 - 自适应 */
    public static final int POPUP_HEIGHT_AUTO = -1;

    /** Icon距离文字为0 */
    public static final int ICON_SPACING_NONE = 0;

    /** Icon距离文字为1 */
    public static final int ICON_SPACING_ONE = 1;

    /** Icon距离文字为2 */
    public static final int ICON_SPACING_TWO = 2;

    /**
     * Tab整体属性
     */

    /**
     * 默认Tab宽度,滚动模式下使用
     */
    private int tabWidth;

    /**
     * 最小Tab宽度
     */
    private int tabMinWidth;

    /**
     * 最大Tab宽度
     */
    private int tabMaxWidth;

    /**
     * 默认Tab字体大小
     */
    private int tabTextSize;

    /**
     * Tab字体颜色渐变,selected_true/selected_false
     */
    private ColorStateList tabTextColors;

    /**
     * MtTab内部左内边距
     */
    private int tabPaddingLeft;

    /**
     * MtTab内部右内边距
     */
    private int tabPaddingRight;

    /**
     * Tab背景
     */
    private Drawable tabBackground;

    /**
     * Tab图标与文字的位置
     */
    private int iconMode;

    /**
     * Tab图标与文字的位置间距
     */
    private int iconInternal;

    /**
     * 选中状态Tab的index
     */
    private int selectedPosition = -1;

    /**
     * Tab模式,包括均分展示、滚动展示和弹出展示三种模式
     */
    private int tabMode;

    /**
     * 弹出模式下外部展示Tab数量
     */
    private int visibleTabCount = 0;

    /**
     * Indicator整体属性
     */

    /**
     * Indicator指示器宽度,设定外部增长范围或数值
     */
    private int indicatorWidth = WIDTH_WRAP;

    /**
     * Indicator指示器位置,包括上下,有Top和Bottom两种
     */
    private int indicatorMode = ICON_MODE_BOTTOM;

    /**
     * Indicator指示器颜色
     */
    private int indicatorColor;

    /**
     * Indicator是否可见
     */
    private boolean indicatorVisible;

    /**
     * 指示器高度
     */
    private int indicatorHeight;


    /**
     * 弹出模式PopupWindow高度
     */
    private int popupHeight = POPUP_HEIGHT_AUTO;

    /**
     * TabIndicatorLayout控件
     */
    private TabIndicatorLayout tabStrip;

    /**
     * TabPopupWindow控件
     */
    private TabPopupWindow popupWindow;

    /**
     * 弹出模式PopupWindow一行中的列数
     * <ul>
     *     <li>仅在弹出模式下使用</li>
     *     <li>自适应:popupColumnNumber = POPUP_COLUMN_AUTO</li>;
     *     <li>固定:popupColumnNumber = 任意大于0的整数;</li>
     * </ul>
     */
    private int popupColumnNumber = POPUP_COLUMN_AUTO;

    /**
     * 弹出模式PopupWindow一列的宽度
     * <ul>
     *     <li>仅在弹出模式下popupColumnNumber = POPUP_COLUMN_AUTO时使用</li>
     * </ul>
     */
    private int popupColumnWidth;

    /**
     * 弹出模式PopupWindow一行的高度
     * <ul>
     *     <li>仅在弹出模式下使用</li>
     * </ul>
     */
    private int popupRowHeight;

    /**
     * 弹出模式PopupWindow背景
     * <ul>
     *     <li>仅在弹出模式下使用</li>
     * </ul>
     */
    private Drawable popupBackgroundDrawable;

    /**
     * 是否底部画线
     */
    private boolean bottomlineVisible;
    /**
     * 底部画线颜色
     */
    private int bottomlineColor;
    /**
     * 底部画线高度
     */
    private int bottomlineHeight;

    /**
     * Tab单个属性
     */

    /** Tab集合 */
    private ArrayList<Tab> tabs;



    /** Tab选中监听器 */
    private OnTabSelectionListener onTabSelectionListener;

    /** Tab选中Mge监听器 */
    private OnTabSelectionListener onTabSelectionMgeListener;

    /** Tab选中监听器,回调中带有操作源 */
    private OnTabSelectionListener2 onTabSelectionListener2;


    /**
     * Passes null attributes down the chain, so every field takes the fallback value coded in
     * readAttributes.
     */
    public MtTabLayout(Context context) {
        this(context,null);
    }

    public MtTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The order matters: fields must be read before anything is built, and the popup window must
     * exist before initTabStrip so that the TabIndicatorLayout constructor finds it and attaches
     * its dismiss listener.
     */
    public MtTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
        // Styled attributes are resolved against defStyleAttr with no default style resource. The
        // TypedArray is recycled straight after reading because it is a pooled framework object
        // that must not be used afterwards.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MtTabLayout, defStyleAttr,0);
        readAttributes(t);
        t.recycle();
        // In popup mode the window is created here, ahead of the strip, because
        // TabIndicatorLayout's constructor only hooks the dismiss listener when popupWindow is
        // already non-null.
        if(tabMode == MODE_POPUP){
            initPopupWindow();
        }
        initTabStrip();
    }

    /**
     * Does the same sequence as the three-argument constructor, but also passes defStyleRes to
     * both the superclass and the attribute lookup.
     */
    @TargetApi(21)
    public MtTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MtTabLayout, defStyleAttr,defStyleRes);
        readAttributes(t);
        t.recycle();
        if(tabMode == MODE_POPUP){
            initPopupWindow();
        }
        initTabStrip();
    }

    /**
     * Copies every styled attribute into its field, using a dimension, color or drawable resource,
     * or a literal, when the attribute is absent. tabWidth and indicatorWidth go through
     * getLayoutDimension, so match_parent and wrap_content arrive as -1 and -2. For indicatorWidth
     * these equal WIDTH_CONTENT and WIDTH_WRAP. For tabWidth they later become a scrollable tab's
     * LayoutParams width. Unlike the field initializer, the attribute path defaults
     * popupColumnNumber to 4.
     */
    private void readAttributes(TypedArray t) {
        // tab mode
        tabMode = t.getInteger(R.styleable.MtTabLayout_tab_layout_mode,0);
        // tab background
        tabBackground = t.getDrawable(R.styleable.MtTabLayout_tab_background);
        // tab width
        tabWidth = t.getLayoutDimension(R.styleable.MtTabLayout_tab_width,getResources().getDimensionPixelSize(R.dimen.commonui_tab_width));
        // tab min width
        tabMinWidth = t.getDimensionPixelSize(R.styleable.MtTabLayout_tab_minWidth,0);
        // tab max width
        tabMaxWidth = t.getDimensionPixelSize(R.styleable.MtTabLayout_tab_maxWidth,0);
        // tab padding left
        tabPaddingLeft = t.getDimensionPixelSize(R.styleable.MtTabLayout_tab_paddingLeft,0);
        // tab padding right
        tabPaddingRight = t.getDimensionPixelSize(R.styleable.MtTabLayout_tab_paddingRight,0);
        // tab text color mode
        tabTextColors = t.getColorStateList(R.styleable.MtTabLayout_tab_textColorStateList);
        // Falls back to the bundled selector so that TabView.updateContent has a color list to
        // apply to each TextView.
        if(tabTextColors == null){
            tabTextColors = ContextCompat.getColorStateList(getContext(), R.color.commonui_tab_text_selecter_color_default);
        }
        // tab text size
        tabTextSize = t.getDimensionPixelSize(R.styleable.MtTabLayout_tab_textSize,getResources().getDimensionPixelSize(R.dimen.commonui_tab_text_size));
        // indicator visible
        indicatorVisible = t.getBoolean(R.styleable.MtTabLayout_tab_indicatorVisiable, true);
        // indicator mode
        indicatorMode = t.getInteger(R.styleable.MtTabLayout_tab_indicatorMode, ICON_MODE_BOTTOM);
        // indicator height
        indicatorHeight = t.getDimensionPixelSize(R.styleable.MtTabLayout_tab_indicatorHeight,getResources().getDimensionPixelSize(R.dimen.commonui_tab_indicator_height));
        // indicator width
        indicatorWidth = t.getLayoutDimension(R.styleable.MtTabLayout_tab_indicatorWidth,0);
        // An absent attribute reads as 0, and 0 would make draw() give the bar zero width, so it
        // becomes WIDTH_WRAP, a bar as wide as the tab.
        if(indicatorWidth == 0){
            indicatorWidth = WIDTH_WRAP;
        }
        // indicator color
        indicatorColor = t.getColor(R.styleable.MtTabLayout_tab_indicatorColor,ContextCompat.getColor(getContext(), R.color.commonui_tab_indicator_color));
        // popup column number
        popupColumnNumber = t.getInteger(R.styleable.MtTabLayout_tab_popupColumnNumber,4);
        // popup row height
        popupRowHeight = t.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupRowHeight,getResources().getDimensionPixelSize(R.dimen.commonui_tab_height));
        // popup column width
        popupColumnWidth = t.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupColumnWidth,getResources().getDimensionPixelSize(R.dimen.commonui_tab_width));
        // popup background drawable
        popupBackgroundDrawable = t.getDrawable(R.styleable.MtTabLayout_tab_popupDrawable);
        // A missing popup drawable becomes a plain color fill, so
        // TabPopupWindow.setPopupBackground receives a drawable in the default case.
        if(popupBackgroundDrawable == null){
            popupBackgroundDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.commonui_tab_popup_background_color));
        }
        // popup height
        popupHeight = t.getDimensionPixelSize(R.styleable.MtTabLayout_tab_popupHeight,0);
        // Any non-positive height is normalized to POPUP_HEIGHT_AUTO (-1), which the pop button
        // handler turns into a WRAP_CONTENT window height.
        if (popupHeight <= 0){
            popupHeight = POPUP_HEIGHT_AUTO;
        }
        // icon mode
        iconMode = t.getInteger(R.styleable.MtTabLayout_tab_iconMode, ICON_MODE_TOP);
        // icon special
        iconInternal = t.getDimensionPixelSize(R.styleable.MtTabLayout_tab_icon_internal,0);
        // bottomline visible
        bottomlineVisible = t.getBoolean(R.styleable.MtTabLayout_tab_bottomlineVisiable, true);
        // bottomline color
        bottomlineColor = t.getColor(R.styleable.MtTabLayout_tab_bottomlineColor,ContextCompat.getColor(getContext(), R.color.commonui_tab_bottomline_color));
        // bottomline height
        bottomlineHeight = t.getDimensionPixelSize(R.styleable.MtTabLayout_tab_bottomlineHeight, 1);
    }

    /**
     * Creates the tab list, which every other method reads without checking, so this must run
     * during construction. setFillViewport(true) lets the single child stretch to the scroll
     * view's width when its content is narrower. The initial indicator settings are then pushed
     * into the strip.
     */
    private void initTabStrip() {
        tabs = new ArrayList<>();
        setFillViewport(true);
        tabStrip = new TabIndicatorLayout(getContext());
        // Adds tabStrip as the scroll view's only child with mode-dependent width. In popup mode
        // this also calls initPopupWindow again, which reuses the existing window, and attaches
        // the dismiss listener.
        updateTabStripLayout();
        tabStrip.setIndicatorColor(indicatorColor);
        tabStrip.setIndicatorHeight(indicatorHeight);
        tabStrip.setIndicatorVisiable(indicatorVisible);
        tabStrip.setIndicatorMode(indicatorMode);
        tabStrip.setIndicatorWidth(indicatorWidth);
    }

    /**
     * Reuses an existing window and derives how many tabs stay in the strip. A fixed column count
     * also fixes the visible count: with 4, tabs 0..3 sit in the strip and the rest go to the
     * grid. In auto mode the count is measured width divided by column width, for example 1080 /
     * 270 = 4. popupColumnWidth must be non-zero here, because integer division by zero throws.
     * Values that are neither positive nor POPUP_COLUMN_AUTO leave visibleTabCount and the grid's
     * column setting as they were.
     */
    private void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new TabPopupWindow(getContext());
        }
        if (popupColumnNumber > 0) {
            visibleTabCount = popupColumnNumber;
            popupWindow.setPopupColumnNum(popupColumnNumber);
        } else if (popupColumnNumber == POPUP_COLUMN_AUTO) {
            // Before the first layout pass getMeasuredWidth() is 0, so the count starts at 0.
            // onMeasure later recomputes it and rebuilds the tabs once the width is known.
            visibleTabCount = getMeasuredWidth() / popupColumnWidth;
            // GridView treats -1 as AUTO_FIT, so the grid fits as many popupColumnWidth-wide
            // columns as its width allows.
            popupWindow.setPopupColumnNum(POPUP_COLUMN_AUTO);
            popupWindow.setPopupColumnWidth(popupColumnWidth);
        }
        popupWindow.setPopupBackground(popupBackgroundDrawable);
    }

    /**
     * 设置Tab集合
     * <ul>
     *     <li>初始化所有Tab</li>
     * </ul>
     *
     * @param tabs tabs
     */
    public void setTabs(@Nullable List<Tab> tabs) {
        // clearTabs empties the internal list before the argument is copied in, so the caller's
        // list object is not kept, only its elements. A null argument leaves the layout with no
        // tabs.
        clearTabs();
        if (tabs != null) {
            this.tabs.addAll(tabs);
        }
        for (int i = 0; i < this.tabs.size(); i++) {
            // The index is passed so that addTab can skip creating strip views for tabs past
            // visibleTabCount in popup mode.
            addTab(this.tabs.get(i), i);
        }
        // Rebinds the overflow grid, whose adapter reads the tab list directly.
        tabStrip.updatePopupWindow();
    }

    public List<Tab> getTabs(){
        // Returns the internal list itself, so changes made through it alter the adapter's count
        // and the index lookups in click handlers without rebuilding any views.
        return tabs;
    }

    public int getTabsCount(){
        if(tabs == null){
            return 0;
        }
        return tabs.size();
    }

    /**
     * 清空所有Tab
     * <ul>
     *     <li>清空当前所有MtTab</li>
     * </ul>
     */
    public void clearTabs() {
        // Removes the strip views and empties the list but leaves selectedPosition untouched. The
        // old index therefore survives a rebuild, and onMeasure reuses it in selectTab.
        tabStrip.removeAllTabViews();
        tabs.clear();
        tabStrip.updatePopupWindow();
    }

    /**
     * 设置Tab显示模式
     *
     * @param mode tabMode
     */
    public void setTabMode(int mode) {
        // Returns early for the same mode. Otherwise the strip is re-parented with the new width
        // rule and every tab view is rebuilt, so its LayoutParams match the new mode.
        if (tabMode == mode) {
            return;
        }
        tabMode = mode;
        updateTabStripLayout();
        refreshTabs();
    }

    /**
     * removeAllViews runs before each addView because a HorizontalScrollView accepts at most one
     * child. In fixed and popup modes the strip fills the viewport so weights divide its width. In
     * scrollable mode it wraps its content so it can grow past the viewport and scroll. An
     * unrecognized mode leaves the current child in place.
     */
    private void updateTabStripLayout() {
        switch (tabMode){
            case MODE_FIXED:
                removeAllViews();
                addView(tabStrip,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                tabStrip.setPopBtnVisiable(false);
                setHorizontalScrollBarEnabled(false);
                break;
            case MODE_SCROLLABLE:
                removeAllViews();
                addView(tabStrip,LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                tabStrip.setPopBtnVisiable(false);
                setHorizontalScrollBarEnabled(true);
                break;
            case MODE_POPUP:
                removeAllViews();
                addView(tabStrip,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                tabStrip.setPopBtnVisiable(true);
                setHorizontalScrollBarEnabled(false);
                // Entering popup mode later also creates the popup and attaches the strip's
                // dismiss listener to it.
                initPopupWindow();
                tabStrip.attachPopupDismissListener();
                break;
        }
    }

    public int getTabMode(){
        return tabMode;
    }

    /**
     * 设置Tab背景
     * @param resId
     */
    public void setTabBackground(@Nullable Drawable resId) {
        // refreshTabs rebuilds the views so that updateContent applies the new drawable. A null
        // value leaves the fresh views without any background set by this class.
        this.tabBackground = resId;
        refreshTabs();
    }

    /**
     * 获取背景
     */
    public Drawable getTabBsckground(){
        return this.tabBackground;
    }

    /**
     * 设置Tab宽度最大值
     * @param mWidth
     */
    public void setTabMaxWidth(int mWidth){
        // Consumed by TabView.onMeasure, which ignores values of 0 or less and skips clamping
        // entirely when the minimum is above the maximum.
        this.tabMaxWidth = mWidth;
        refreshTabs();
    }

    /**
     * 获取Tab宽度最大值
     */
    public int getTabMaxWidth(){
        return this.tabMaxWidth;
    }

    /**
     * 设置Tab宽度最小值
     * @param mWidth
     */
    public void setTabMinWidth(int mWidth){
        // Like the maximum, a value of 0 or less disables the lower bound in TabView.onMeasure.
        this.tabMinWidth = mWidth;
        refreshTabs();
    }

    /**
     * 获取Tab宽度最小值
     */
    public int getTabMinWidth(){
        return this.tabMinWidth;
    }

    /**
     * 设置Tab内部左右内边距
     * @param mLeft
     * @param mRight
     */
    public void setTabPadding(int mLeft, int mRight){
        // Padding is applied only in the TabView constructor, which is why the views are rebuilt
        // instead of updated in place. Custom views are not padded.
        this.tabPaddingLeft = mLeft;
        this.tabPaddingRight = mRight;
        refreshTabs();
    }

    /**
     * 获取Tab内部Left宽度
     */
    public int getTabPaddingLeft(){
        return this.tabPaddingLeft;
    }

    /**
     * 获取Tab内部Right宽度
     */
    public int getTabPaddingRight(){
        return this.tabPaddingRight;
    }

    /**
     * 设置Indicator指示器是否可见
     * @param indicatorVisible
     */
    public void setTabIndicatorVisible(boolean indicatorVisible){
        // Two effects follow. draw() returns early while the field is false, and the strip's
        // setter swaps the paint between indicatorColor and transparent.
        this.indicatorVisible = indicatorVisible;
        tabStrip.setIndicatorVisiable(this.indicatorVisible);
    }

    /**
     * 获取Indicator指示器是否可见
     * @return
     */
    public boolean getTabIndicatorVisible(){
        return this.indicatorVisible;
    }

    /**
     * 设置Indicator指示器高度
     * @param indicatorHeight
     */
    public void setTabIndicatorHeight(int indicatorHeight){
        // draw() reads the field for the height of the filled rectangle. The strip's setter also
        // writes it into the paint.
        this.indicatorHeight = indicatorHeight;
        tabStrip.setIndicatorHeight(this.indicatorHeight);
    }

    /**
     * 获取Indicator指示器高度
     * @return
     */
    public int getTabIndicatorHeight(){
        return this.indicatorHeight;
    }

    /**
     * 设置Indicator指示器宽度,若不设置,默认伸缩到Tab宽度
     * @param indicatorWidth
     */
    public void setTabIndicatorWidth(int indicatorWidth){
        // Accepts WIDTH_CONTENT, WIDTH_WRAP or a positive pixel width. The next animateIndicator
        // call, made from selectTab, stores this raw value again as the strip's width value.
        this.indicatorWidth = indicatorWidth;
        tabStrip.setIndicatorWidth(this.indicatorWidth);
    }

    /**
     * 获取Indicator指示器宽度
     * @return
     */
    public int getTabIndicatorWidth(){
        return this.indicatorWidth;
    }

    /**
     * 设置Indicator指示器位置
     * @param indicatorMode
     */
    public void setTabIndicatorMode(int indicatorMode){
        // Only the outer field affects drawing. draw() reads it to place the bar at the top or the
        // bottom, while the strip's setter just schedules a repaint.
        this.indicatorMode = indicatorMode;
        tabStrip.setIndicatorMode(this.indicatorMode);
    }

    /**
     * 获取Indicator指示器位置
     * @return
     */
    public int getTabIndicatorMode(){
        return this.indicatorMode;
    }

    /**
     * 设置Indicator指示器颜色
     * @param indicatorColor
     */
    public void setTabIndicatorColor(int indicatorColor){
        // The field is kept as well as applied, because setIndicatorVisiable(true) restores the
        // paint from it after a transparent hide.
        this.indicatorColor = indicatorColor;
        tabStrip.setIndicatorColor(this.indicatorColor);
    }

    /**
     * 获取Indicator指示器颜色
     * @return
     */
    public int getTabIndicatorColor(){
        return this.indicatorColor;
    }


    /**
     * 以下为Tab监听定制外部调用api
     */

    /**
     * 设置Tab选中监听器
     * @param listener
     */
    public void setOnTabSelectionListener(@Nullable OnTabSelectionListener listener) {
        // setupWithViewPager calls this same setter, so a listener set earlier is replaced by the
        // pager-sync listener, and the other way round.
        this.onTabSelectionListener = listener;
    }

    public OnTabSelectionListener getOnTabSelectionListener() {
        return this.onTabSelectionListener;
    }

    /**
     * 设置Tab选中Mge监听器
     * @param listener
     */
    public void setOnTabSelectionMgeListener(@Nullable OnTabSelectionListener listener) {
        // Invoked last in selectTab, with the same tab and position as the plain listener.
        this.onTabSelectionMgeListener = listener;
    }

    public OnTabSelectionListener getOnTabSelectionMgeListener(){
        return this.onTabSelectionMgeListener;
    }

    /**
     * 获取带操作源的Tab选中监听器
     * @return
     */
    public OnTabSelectionListener2 getOnTabSelectionListener2() {
        return onTabSelectionListener2;
    }

    /**
     * The third callback argument is the source passed to selectTab: 0 for internal or
     * programmatic calls, 1 from click handlers, 2 from the pager listener.
     */
    public void setOnTabSelectionListener2(OnTabSelectionListener2 onTabSelectionListener2) {
        this.onTabSelectionListener2 = onTabSelectionListener2;
    }

    /**
     * 设置Tab字体颜色
     * @param textColors
     */
    public void setTabTextColors(@Nullable ColorStateList textColors) {
        // A null list makes updateContent skip setTextColor, so rebuilt TextViews keep the
        // platform default color.
        this.tabTextColors = textColors;
        refreshTabs();
    }

    /**
     * 获取Tab字体颜色
     * @return
     */
    public ColorStateList getTabTextColors(){
        return this.tabTextColors;
    }

    /**
     * 设置Tab字体大小
     * @param mTextSizeSp
     */
    public void setTabTextSize(int mTextSizeSp){
        this.tabTextSize = mTextSizeSp;
        refreshTabs();
    }

    /**
     * 获取Tab字体大小
     * @return
     */
    public int getTabTextSize(){
        return this.tabTextSize;
    }

    /**
     * 设置PopupWindow列数 <br>
     * 自适应:popupColumnNumber = POPUP_COLUMN_AUTO;<br>
     * 固定:popupColumnNumber = 任意大于0的整数;<br>
     *
     * @param popupColumnNum
     */
    public void setTabPopupWindowColumnNum(int popupColumnNum){
        // initPopupWindow creates the window if it is missing, even outside popup mode, and
        // recomputes visibleTabCount. The rebuild then fills the strip with the new number of
        // tabs.
        this.popupColumnNumber = popupColumnNum;
        initPopupWindow();
        refreshTabs();
    }

    /**
     * 获取PopupWindow列数 <br>
     * 自适应:popupColumnNumber = POPUP_COLUMN_AUTO;<br>
     * 固定:popupColumnNumber = 任意大于0的整数;<br>
     *
     */
    public int getTabPopupWidowColumnNum(){
        return this.popupColumnNumber;
    }

    /**
     * 设置PopupWindow列宽
     *
     * @param popupColumnWidth
     */
    public void setTabPopupWindowColumnWidth(int popupColumnWidth){
        // Only matters in auto-column mode, where it changes both the grid's column width and
        // visibleTabCount, computed from the current measured width.
        this.popupColumnWidth = popupColumnWidth;
        initPopupWindow();
        refreshTabs();
    }

    /**
     * 获取PopupWindow列宽
     *
     */
    public int getTabPopupWidowColumnWidth(){
        return this.popupColumnWidth;
    }

    /**
     * 设置PopupWindow行高
     * @param popupRowHeight
     */
    public void setTabPopupWindowRowHeight(int popupRowHeight){
        // Read by the adapter's getView as the fixed height of every grid cell.
        this.popupRowHeight = popupRowHeight;
        refreshTabs();
    }

    /**
     * 获取PopupWindow行高
     *
     */
    public int getTabPopupWidowRowHeight(){
        return this.popupRowHeight;
    }

    /**
     * 设置PopupWindow高度
     * @param mPopWindowHeight
     */
    public void setTabPopupWindowHeight(int mPopWindowHeight){
        // Read only when the pop button opens the window. Unlike the attribute path, no
        // normalization happens here: a value of 0 or below other than -1 matches neither sizing
        // branch, so the window keeps its previous size.
        this.popupHeight = mPopWindowHeight;
        refreshTabs();
    }

    /**
     * 获取PopupWindow高度
     *
     */
    public int getTabPopupWidowHeight(){
        return this.popupHeight;
    }

    /**
     * 设置PopupWindow背景
     *
     * @param popupBackgroundDrawable
     */
    public void setTabPopupWindowBackgroundDrawable(@Nullable Drawable popupBackgroundDrawable) {
        // initPopupWindow passes the drawable to the window, creating the window first if needed.
        this.popupBackgroundDrawable = popupBackgroundDrawable;
        initPopupWindow();
        refreshTabs();
    }

    /**
     * 获取PopupWindow背景
     *
     */
    public Drawable getTabPopupWindowBackgroundDrawable() {
        return this.popupBackgroundDrawable;
    }


    /**
     * 以下为显示模式外部调用api
     * <ul>
     *     <li>Tab内容(文字/图标)显示模式,包括上下左右四个地方</li>
     * </ul>
     */

    /**
     * 设置选择Tab显示模式 <br>
     * 显示模式
     * @param iconMode
     */
    public void setTabIconMode(int iconMode) {
        // Rebuilding is required because updateContent adds the icon and text children only once.
        // An existing TabView keeps its first child order and margins whatever the mode becomes.
        this.iconMode = iconMode;
        refreshTabs();
    }

    /**
     * 获取选择Tab显示模式
     *
     */
    public int getTabIconMode(){
        return this.iconMode;
    }

    /**
     * 设置Icon与文字的间距
     * @param mIconSpecial
     */
    public void setTabIconInternal(int mIconSpecial){
        // The spacing becomes a margin on the icon's side facing the text, and it is only applied
        // when the icon is first added, so the views are rebuilt.
        this.iconInternal = mIconSpecial;
        refreshTabs();
    }

    /**
     * 获取Icon与文字的间距
     * @return
     */
    public int getTabIconInternal(){
        return this.iconInternal;
    }


    /**
     * 以下为Tab对外操作api
     */

    /**
     * 只记录选中Tab位置,不刷新界面也不回调监听器
     * @param selectedPosition
     */
    public void setSelectedTabPosition(int selectedPosition) {
        // Moves no indicator and marks no views. It changes where the next selectTab animates from
        // and which tab the grid highlights on its next rebind.
        this.selectedPosition = selectedPosition;
    }

    /**
     * 选中Tab位置操作
     *
     * @param position
     */
    public void setSelectedTab(int position) {
        // Uses source 0, so listeners still fire and OnTabSelectionListener2 receives 0.
        selectTab(position,0);
    }

    /**
     * 选中Tab位置操作,可设置操作源,目前支持keep(0,内部自动调用),user(1,用户点击),pager(2,viewPager联动)
     *
     * @param position
     */
    public void selectTab(int position,int source) {
        // An out-of-range position, including -1 and any value on an empty list, returns before
        // anything changes. Reselecting the current tab is not filtered out: the indicator redraws
        // and all three listeners fire again. From the pager listener this does not loop back,
        // because setCurrentItem moves the pager from idle to settling, not from dragging, so
        // onPageSelected makes no further selectTab call.
        if (position < 0 || position >= tabs.size() || tabs.size() == 0) {
            return;
        }

        switch (tabMode){
            case MODE_FIXED:
            case MODE_SCROLLABLE:
                // Restores the paint color in case popup mode hid the indicator before the mode
                // switch.
                tabStrip.setIndicatorVisiable(true);
                // With a valid previous selection the bar slides from it. On the first selection,
                // when selectedPosition is -1, it is drawn in place: selecting 2 calls
                // animateIndicator(2, 2).
                if (this.selectedPosition >= 0 && this.selectedPosition < tabStrip.getTabViewsCount()) {
                    tabStrip.animateIndicator(this.selectedPosition, position, indicatorWidth);
                    scrollToTabIfNeeded(this.selectedPosition, position);
                } else {
                    tabStrip.animateIndicator(position, position, indicatorWidth);
                }
                break;
            case MODE_POPUP:
                // The target lives only in the overflow grid, with no strip view, so the bar is
                // hidden by a transparent paint instead of moved.
                if (position >= tabStrip.getTabViewsCount() && selectedPosition != -1) {
                    tabStrip.setIndicatorVisiable(false);
                } else {
                    tabStrip.setIndicatorVisiable(true);
                    // animateIndicator itself rejects any from or to index outside the strip's
                    // children, so a previous selection that lived in the grid leaves the bar
                    // where it was.
                    if (this.selectedPosition >= 0 && this.selectedPosition <= tabStrip.getTabViewsCount()) {
                        tabStrip.animateIndicator(this.selectedPosition, position, indicatorWidth);
                        // Returns at once here, because scrollToTabIfNeeded only scrolls in
                        // scrollable mode.
                        scrollToTabIfNeeded(this.selectedPosition, position);
                    } else {
                        tabStrip.animateIndicator(position, position, indicatorWidth);
                    }
                }
                break;
        }
        this.selectedPosition = position;

        // 设置是否选中
        for (int i = 0; i < tabs.size(); i++) {
            // Tabs shown in the grid, or using a custom view, have no TabView reference, so only
            // strip TabViews are toggled here. Grid cells pick up their state when
            // updatePopupWindow rebinds them.
            if(Tab.getTabViewOf(tabs.get(i)) != null){
                Tab.getTabViewOf(tabs.get(i)).setSelected(i == selectedPosition);
            }

            // Custom views get the selected flag directly, so their own state drawables can react.
            if(tabs.get(i).getCustomView() != null){
                tabs.get(i).getCustomView().setSelected(i == selectedPosition);
            }
        }

        // Rebinding the grid recomputes each cell's isCurrent against the new selectedPosition.
        tabStrip.updatePopupWindow();


        // The three listeners run in a fixed order: the plain one, then the one that receives the
        // source, then the Mge one.
        if (onTabSelectionListener != null) {
            onTabSelectionListener.onTabSelected(tabs.get(position),position);
        }


        if(onTabSelectionListener2 != null){
            onTabSelectionListener2.onTabSelected(tabs.get(position),position,source);
        }

        if(onTabSelectionMgeListener != null){
            onTabSelectionMgeListener.onTabSelected(tabs.get(position), position);
        }

    }

    /**
     * 获取选中状态Tab
     *
     * @return
     */
    public Tab getSelectedTab() {
        // Returns null when nothing has been selected yet or the stored index is past the end of
        // the list.
        return selectedPosition >= 0 && selectedPosition < tabs.size() ? tabs.get(selectedPosition) : null;
    }

    /**
     * 获取选中状态Tab位置
     *
     * @return
     */
    public int getSelectedTabPosition() {
        // An invalid index reads as 0. The upper bound excludes tabs.size().
        return selectedPosition >= 0 && selectedPosition < tabs.size() ? selectedPosition : 0 ;
    }

    /**
     * TabLayout和ViewPager结合使用
     *
     * @param viewPager
     */
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        // A pager without an adapter is ignored. Each call adds another page listener to the
        // pager, and the tab selection listener is replaced, so tab clicks drive the pager and
        // user drags drive the tabs.
        if(viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new MtTabLayoutOnPageChangeListener(this));
        setOnTabSelectionListener(new ViewPagerTabSelectionListener(viewPager));
    }

    /**
     * Measure方法
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes the scroll view and its child first. In fixed and popup modes the
        // strip is measured again at the scroll view's width with the incoming mode, so weighted
        // tabs share exactly the viewport. In scrollable mode the child keeps the measurement
        // super gave it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = getMeasuredWidth();

        switch (tabMode){
            case MODE_FIXED:
                int widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
                tabStrip.measure(widthSpec, heightMeasureSpec);
                break;
            case MODE_POPUP:
                widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
                tabStrip.measure(widthSpec, heightMeasureSpec);
                // Auto columns depend on the width, so a change in width changes how many tabs
                // fit. For example, 1080 / 270 gives 4 tabs, and a width of 1920 gives 7. Then the
                // strip is rebuilt and the selection reapplied.
                if (popupColumnNumber == POPUP_COLUMN_AUTO) {
                    int curTabCount = getMeasuredWidth() / popupColumnWidth;
                    if (curTabCount != visibleTabCount) {
                        visibleTabCount = getMeasuredWidth() / popupColumnWidth;
                        refreshTabs();
                        // Reapplies the kept index so the rebuilt views show their selected state
                        // and the bar is placed again. This fires the listeners with source 0, and
                        // an index of -1 returns at the guard.
                        selectTab(selectedPosition,0);
                    }
                }
                break;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // The window was shown with showAsDropDown anchored to the strip, so it is closed before
        // the view leaves the window. Its dismiss listener then resets the pop button.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 填充Tab
     */
    private void addTab(@Nullable Tab tab, int index) {

        // In popup mode only indices below visibleTabCount get a strip view. With 10 tabs and a
        // count of 4, tabs 0..3 are added and 4..9 appear only through the grid adapter. An
        // unrecognized mode adds no view.
        switch (tabMode){
            case MODE_FIXED:
            case MODE_SCROLLABLE:
                addTabViewFor(tab);
                break;
            case MODE_POPUP:
                if(index < visibleTabCount){
                    addTabViewFor(tab);
                }
                break;
        }
    }

    /**
     * A custom view takes priority over a generated TabView. Click handlers look up the tab's
     * index with indexOf at click time, so it stays correct after the list changes. A tab no
     * longer in the list gives -1, which selectTab ignores.
     */
    private void addTabViewFor(@Nullable final Tab tab) {
        if(Tab.getCustomViewOf(tab) != null){
            if(Tab.getTabViewOf(tab) != null){
                // Drops any TabView left from an earlier build, so selectTab's loop does not
                // toggle a view that is no longer shown.
                Tab.setTabViewOf(tab, null);
            }
            Tab.getCustomViewOf(tab).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MtTabLayout.this.selectTab(MtTabLayout.getTabList(MtTabLayout.this).indexOf(tab),1);
                }
            });
            // The container's addView rejects a view that already has a parent, so a custom view
            // must be detached. clearTabs does that before each rebuild through removeAllTabViews.
            tabStrip.addTabView(Tab.getCustomViewOf(tab), createTabLayoutParams(tab));
        }else{
            if(Tab.getTabViewOf(tab) != null){
                Tab.setTabViewOf(tab, null);
            }

            // A fresh TabView is made on every build. It reads the padding and style fields as
            // they are at this moment, and the old view is dropped with the container's children.
            TabView tabView = new TabView(getContext());
            tabView.updateContent(Tab.getTextOf(tab), Tab.getIconOf(tab));
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MtTabLayout.this.selectTab(MtTabLayout.getTabList(MtTabLayout.this).indexOf(tab),1);
                }
            });
            Tab.setTabViewOf(tab, tabView);
            tabStrip.addTabView(tabView, createTabLayoutParams(tab));
        }
    }

    /**
     * The tab must be non-null, since its weight or width is read directly. In fixed mode a width
     * of 0 plus a weight splits the container: weights 2, 1, 1 give half, a quarter and a quarter.
     * A weight of 0 or less counts as 1. In scrollable mode the tab's own width wins over
     * tabWidth. In popup mode auto columns use the column width, and a fixed count shares the
     * width equally. Any other popup column value keeps WRAP_CONTENT.
     */
    private LinearLayout.LayoutParams createTabLayoutParams(Tab tab) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        switch (tabMode){
            case MODE_FIXED:
                if(tab.getWeight() > 0){
                    lp.width = 0;
                    lp.weight = tab.getWeight();
                }else{
                    lp.width = 0;
                    lp.weight = 1f;
                }
                break;
            case MODE_SCROLLABLE:
                if(tab.getWidth2() > 0){
                    lp.width = tab.getWidth2();
                    lp.weight = 0;
                }else{
                    lp.width = tabWidth;
                    lp.weight = 0;
                }
                break;
            case MODE_POPUP:
                if(popupColumnNumber == POPUP_COLUMN_AUTO){
                    lp.width = popupColumnWidth;
                    lp.weight = 0;
                }else if(popupColumnNumber > 0){
                    lp.width = 0;
                    lp.weight = 1f;
                }
                break;
        }
        return lp;
    }

    /**
     * 一次性设置所有Tab
     * <ul>
     *     <li>改变Tab效果时调用</li>
     * </ul>
     */
    private void refreshTabs() {
        // Works on a copy, because clearTabs empties the internal list and setTabs then refills it
        // from its argument. Clearing tabs1 afterwards only empties the temporary list, since its
        // elements were already copied back. The selection index is kept, but the rebuilt views
        // are not marked selected until the next selectTab.
        if (tabs == null) {
            return;
        }
        ArrayList<Tab> tabs1 = new ArrayList<>();
        tabs1.addAll(tabs);
        clearTabs();
        setTabs(tabs1);
        tabs1.clear();
    }


    /**
     * MtTabLayout滚动方法
     * <ul>
     *     <li>仅在滚动模式下生效</li>
     *     <li>目标Tab不完全可见时,按两个Tab的左边距差滚动</li>
     * </ul>
     *
     * @param position
     *            selected tab position
     * @param position1
     *            target tab position
     */
    private void scrollToTabIfNeeded(int position, int position1) {
        // Only scrollable mode scrolls, and only between two different tabs. The callers pass a
        // previous index below the child count and a target that has a strip view, because
        // scrollable mode builds a view for every tab.
        if(tabMode != MODE_SCROLLABLE || position == position1){
            return;
        }
        int i;
        int width;
        View tab1 = TabIndicatorLayout.getTabContainer(tabStrip).getChildAt(position);
        View tab2 = TabIndicatorLayout.getTabContainer(tabStrip).getChildAt(position1);
        int activeWidth = tab1 != null ? tab1.getWidth() : 0;
        width = tab2 != null ? tab2.getWidth() : 0;
        int[] l1 = new int[2];//选中Tab
        int[] l2 = new int[2];//目标Tab
        int[] l3 = new int[2];//TabISL
        tab1.getLocationOnScreen(l1);
        tab2.getLocationOnScreen(l2);
        // Screen coordinates compare the target tab with the scroll view's visible span. The check
        // below returns without scrolling when the target lies fully inside it.
        getLocationOnScreen(l3);
        //滚动判断
        if (l3[0] <= l2[0] && l3[0] + getWidth() >= l2[0] + tab2.getWidth()) {
            return;
        } else {
            // Scrolls by the distance between the two tabs' left edges. Moving from a tab at left
            // 0 to one at left 600 calls scrollBy(600), and moving back gives -600.
            // HorizontalScrollView clamps the result to its scroll range.
            i = tab2.getLeft()- tab1.getLeft();
            scrollBy(i, 0);
        }
    }


    /**
     * TabViewPager联动监听器
     */
    public static class ViewPagerTabSelectionListener implements OnTabSelectionListener {

        /**
         * A weak reference, so that holding the listener through the tab layout does not keep the
         * pager reachable. Once the pager is collected, selections are ignored.
         */
        private WeakReference<ViewPager> pagerRef;

        public ViewPagerTabSelectionListener(ViewPager pager) {
            pagerRef = new WeakReference<ViewPager>(pager);
        }

        @Override
        public void onTabSelected(Tab tab, int position) {
            if(pagerRef == null || pagerRef.get() == null){
                return;
            }
            // Moves the pager with its default smooth scroll. Because the pager goes from idle to
            // settling, not from dragging, the page listener does not call selectTab again.
            pagerRef.get().setCurrentItem(position);
        }
    }

    /**
     * TabView的ViewPager联动监听器
     */
    public static class MtTabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {


        /**
         * Keeps the last two scroll states, so onPageSelected can tell a user drag that settles on
         * a new page from any other page change.
         */
        private WeakReference<MtTabLayout> layoutRef;
        private int previousState;
        private int currentState;
        private int scrollPosition = -1;

        public MtTabLayoutOnPageChangeListener(MtTabLayout tabLayout) {
            layoutRef = new WeakReference<MtTabLayout>(tabLayout);
        }


        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            if(layoutRef == null || layoutRef.get() == null){
                return;
            }
            MtTabLayout tabLayout = layoutRef.get();
            // Only a dragging-to-settling transition selects the tab, with source 2. Pages changed
            // through setCurrentItem leave the tabs to the caller, who already selected them.
            if(previousState == ViewPager.SCROLL_STATE_DRAGGING && currentState == ViewPager.SCROLL_STATE_SETTLING){
                tabLayout.selectTab(i,2);
            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // Shifts the window of the last two states forward, then records the new one.
            // onPageSelected reads both.
            previousState = currentState;
            currentState = i;
        }
    }


    /**
     * Tab属性
     * <ul>
     *     <li>包含Tab所有属性</li>
     *     <li>text：文字</li>
     *     <li>icon：图标</li>
     * </ul>
     */
    public static class Tab {

        private Drawable icon;

        private CharSequence text;

        /**
         * The strip view built for this tab. It is null while the tab uses a custom view or
         * appears only in the popup grid, and selectTab uses it to mark selection.
         */
        private TabView tabView;

        /**
         * Read through getWidth2 as this tab's pixel width in scrollable mode. A value of 0 or
         * less falls back to tabWidth.
         */
        private int width;

        /**
         * Read only in fixed mode, where a value of 0 or less is treated as 1.
         */
        private float weight;

        private Object tag;

        private View customView;

        /**
         * Besides being stored, a positive count is read by the strip's draw() as the indicator
         * width in pixels when neither end of the animation is a TabView.
         */
        private int badgeCount;

        public Tab() {

        }

        /**
         * @param icon 设置icon
         */
        public void setIcon(@Nullable Drawable icon) {
            this.icon = icon;
        }

        public Drawable getIcon(){
            return this.icon;
        }

        /**
         * @param text 设置文字
         */
        public void setText(@Nullable CharSequence text) {
            this.text = text;
        }

        public CharSequence getText(){
            return this.text;
        }

        /**
         * @param width 设置宽度 (scrollable模式)
         */
        public void setWidth2(@Dimension int width) {
            this.width = width;
        }

        public int getWidth2(){
            return this.width;
        }

        /**
         * @param weight 设置权重 (fixed模式)
         */
        public void setWeight(float weight) {
            this.weight = weight;
        }

        /**
         * @return 获取权重
         */
        public float getWeight(){
            return this.weight;
        }

        /**
         * @param tag 设置标记
         */
        public void setTag(@Nullable Object tag) {
            this.tag = tag;
        }

        public Object getTag(){
            return this.tag;
        }

        /**
         * @param view 设置自定义view
         */
        public void setCustomView(@Nullable View view){
            this.customView = view;
        }

        public View getCustomView(){
            return this.customView;
        }



        /**
         * @param badgeCount 设置徽章数量
         */
        public void setBadgeCount(int badgeCount) {
            this.badgeCount = badgeCount;
        }

        /**
         * @return 获取徽章数量
         */
        public int getBadgeCount(){
            return this.badgeCount;
        }

        private void setTabView(TabView tabView){
            this.tabView = tabView;
        }

        private TabView getTabViewInternal() {
            return tabView;
        }

        /**
         * Null while the tab has no strip TabView or its view has never had text.
         */
        public TextView getTextView2(){
            if (tabView != null){
                return tabView.getTextView();
            }
            return null;
        }

        /**
         * Pushes changed text or icon into the existing strip view without a full rebuild. It does
         * nothing for custom-view or grid-only tabs, and it cannot reorder the children.
         */
        public void updateTabView() {
            if (tabView != null) {
                tabView.updateContent(text, icon);
            }
        }

        /**
         * Static accessors let the outer class reach the private tabView link and the fields
         * without going through a particular instance.
         */
        private static TabView getTabViewOf(MtTabLayout.Tab tab) {
            return tab.getTabViewInternal();
        }

        private static void setTabViewOf(MtTabLayout.Tab tab, TabView tabView) {
            tab.setTabView(tabView);
        }

        private static View getCustomViewOf(MtTabLayout.Tab tab) {
            return tab.getCustomView();
        }

        private static CharSequence getTextOf(MtTabLayout.Tab tab) {
            return tab.getText();
        }
        private static Drawable getIconOf(MtTabLayout.Tab tab) {
            return tab.getIcon();
        }
    }

    /**
     * Tab单个样式,可定制
     */

    private class TabView extends LinearLayout {

        private TextView textView;

        private ImageView iconView;

        /**
         * Padding comes from the outer fields as they are at construction, so later padding
         * changes need new views.
         */
        private TabView(Context context) {
            super(context);
            setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
        }

        public TextView getTextView(){
            return textView;
        }

        /**
         * super.setSelected is not called. Only the children change state, so the text's
         * ColorStateList and the icon's state drawables react, while the TabView's own selected
         * state and any state-dependent tab background stay as they are.
         */
        @Override
        public void setSelected(boolean selected) {
            if (textView != null) {
                textView.setSelected(selected);
            }

            if(iconView != null){
                iconView.setSelected(selected);
            }
        }

        /**
         * Reuses the child views across calls. Empty text hides an existing TextView and a null
         * icon hides an existing ImageView. The background is only replaced when tabBackground is
         * non-null. The switch below adds each child only if it is not yet attached, so the child
         * order follows iconMode as it was at first creation.
         */
        public void updateContent(CharSequence text, Drawable icon){
            setGravity(Gravity.CENTER);
            if (!TextUtils.isEmpty(text)) {
                if (textView == null) {
                    textView = new TextView(getContext());
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setId(UUID.randomUUID().hashCode());
                    textView.setGravity(Gravity.CENTER);
                }
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            } else if(textView != null) {
                textView.setVisibility(View.GONE);
            }

            if(icon != null){
                if (iconView == null) {
                    iconView = new ImageView(getContext());
                }
                iconView.setImageDrawable(icon);
                iconView.setScaleType(ImageView.ScaleType.CENTER);
                iconView.setVisibility(View.VISIBLE);
            }else if(iconView != null){
                iconView.setVisibility(View.GONE);
            }

            if (tabBackground != null) {
                setBackgroundDrawable(tabBackground);
            }
            if(textView != null && tabTextColors != null){
                textView.setTextColor(tabTextColors);
            }

            // New params are built on each call but only used when a child is first attached. With
            // ICON_MODE_TOP and an iconInternal of 8, the icon sits above the text with an 8-pixel
            // bottom margin.
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            switch (iconMode){
                case ICON_MODE_TOP:
                    setOrientation(VERTICAL);
                    if(iconView != null){
                        if(indexOfChild(iconView) < 0){
                            iconParams.setMargins(0,0,0,MtTabLayout.this.iconInternal);
                            addView(iconView, iconParams);
                        }
                    }
                    if(textView != null && indexOfChild(textView) < 0){
                        addView(textView,textParams);
                    }
                    break;
                case ICON_MODE_BOTTOM:
                    setOrientation(VERTICAL);
                    if(textView != null && indexOfChild(textView) < 0){
                        addView(textView,textParams);
                    }
                    if(iconView != null){
                        if(indexOfChild(iconView) < 0){
                            iconParams.setMargins(0,MtTabLayout.this.iconInternal,0,0);
                            addView(iconView, iconParams);
                        }
                    }
                    break;
                case ICON_MODE_LEFT:
                    setOrientation(HORIZONTAL);
                    if(iconView != null){
                        if(indexOfChild(iconView) < 0){
                            iconParams.setMargins(0,0,MtTabLayout.this.iconInternal,0);
                            addView(iconView, iconParams);
                        }
                    }
                    if(textView != null && indexOfChild(textView) < 0){
                        addView(textView,textParams);
                    }
                    break;
                // Value 3 and ICON_MODE_RIGHT (4) place the icon after the text on a horizontal row.
                case 3:
                case ICON_MODE_RIGHT:
                    // 图标在文字右边
                    setOrientation(HORIZONTAL);
                    if(textView != null && indexOfChild(textView) < 0){
                        addView(textView,textParams);
                    }
                    if(iconView != null){
                        if(indexOfChild(iconView) < 0){
                            iconParams.setMargins(MtTabLayout.this.iconInternal,0,0,0);
                            addView(iconView, iconParams);
                        }
                    }
                    break;
            }
        }

        /**
         * Returns the wider of the two children, not their sum, which suits the stacked modes.
         * Before layout both widths read 0, so a WIDTH_CONTENT bar would measure 0 at that point.
         */
        public int getContentWidth() {
            int textWidth = textView == null ? 0 : textView.getWidth();
            int iconWidth = iconView == null ? 0 : iconView.getWidth();
            return Math.max(textWidth, iconWidth);
        }

        /**
         * Measures normally, then clamps the measured width into the min/max range and measures
         * again. It keeps the first result when no bound is set, or when the bounds contradict
         * each other. For example, a measured 80 with a minimum of 120 becomes 120, and a measured
         * 300 with a maximum of 200 becomes 200.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if(tabMinWidth <= 0 && tabMaxWidth <= 0){
                return;
            }
            if(tabMinWidth > 0 && tabMaxWidth > 0 && tabMinWidth > tabMaxWidth){
                return;
            }
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int maxWidth = getMeasuredWidth();
            if(tabMinWidth > 0 && maxWidth < tabMinWidth){
                maxWidth = tabMinWidth;
            }
            if(tabMaxWidth > 0 && maxWidth > tabMaxWidth){
                maxWidth = tabMaxWidth;
            }
            // The TextView limits follow the same bounds. In the horizontal branch the icon's
            // measured width is subtracted: a maximum of 200 with a 48-pixel icon caps the text at
            // 152. ICON_MODE_RIGHT (4) has no case here, so its text limits are left alone while
            // the second measure still runs.
            if(maxWidth > 0){
                switch (iconMode){
                    case ICON_MODE_TOP:
                    case ICON_MODE_BOTTOM:
                        if(textView != null){
                            if(tabMaxWidth > 0){
                                textView.setMaxWidth(tabMaxWidth);
                            }
                            if(tabMinWidth > 0){
                                textView.setMinWidth(tabMinWidth);
                            }
                        }
                        break;
                    case ICON_MODE_LEFT:
                    case 3:
                        if(textView != null){
                            if(iconView != null && iconView.getMeasuredWidth() > 0){
                                if(tabMaxWidth > 0){
                                    textView.setMaxWidth(tabMaxWidth - iconView.getMeasuredWidth());
                                }
                                if(tabMinWidth > 0){
                                    textView.setMinWidth(tabMinWidth - iconView.getMeasuredWidth());
                                }
                            }else {
                                if(tabMaxWidth > 0){
                                    textView.setMaxWidth(tabMaxWidth);
                                }
                                if(tabMinWidth > 0){
                                    textView.setMinWidth(tabMinWidth);
                                }
                            }
                        }
                        break;
                }

                super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, widthMode), heightMeasureSpec);
            }
        }
    }

    /**
     * Tab指示器嵌套LinearLayout
     * <ul>
     *     <li>继承LinearLayout,作为Tab容器</li>
     * </ul>
     */
    private class TabIndicatorLayout extends LinearLayout {
        /**
         * Duration of one indicator slide, in milliseconds.
         */
        public static final long ANIMATION_DURATION_MS = 300;
        private ValueAnimator indicatorAnimator;
        private final Paint indicatorPaint = new Paint();
        private final Paint bottomlinePaint = new Paint();

        /**
         * Either a sentinel, WIDTH_WRAP or WIDTH_CONTENT, or a pixel width. draw() interprets it.
         * It is overwritten on every animateIndicator call and can be resolved to pixels by
         * setIndicatorWidth.
         */
        private int indicatorWidthValue;

        /**
         * Indicator指示器动画移动距离开始位置(左)
         */
        private int indicatorLeft;

        /**
         * Indicator指示器动画移动距离结束位置(左)
         */
        private int nextIndicatorLeft;

        /**
         * Indicator指示器动画移动距离开始位置(右)
         */
        private int indicatorRight;

        /**
         * Indicator指示器动画移动距离结束位置(右)
         */
        private int nextIndicatorRight;

        private int fromPosition;
        private int toPosition;
        private View fromView;
        private View toView;
        // animation progress
        private float positionOffset;

        /**
         * The last bar edges drawn, which draw() also uses to leave a gap in the bottom line. Both
         * start at -1 before anything has been drawn.
         */
        private int drawLeft = -1;
        private int drawRight = -1;

        private LinearLayout tabContainer;
        private ImageView popButton;
        private boolean popShowing;

        /**
         * setWillNotDraw(false) clears the flag that lets a LinearLayout skip its own drawing
         * pass, so draw() runs and paints the bar and the bottom line over the children.
         */
        public TabIndicatorLayout(Context context) {
            super(context);

            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            indicatorPaint.setColor(indicatorColor);
            indicatorPaint.setStrokeWidth(indicatorHeight);
            bottomlinePaint.setColor(bottomlineColor);
            bottomlinePaint.setStrokeWidth(bottomlineHeight);
            // The container takes a width of 0 with weight 1, so it fills whatever space the pop
            // button, appended later, leaves on the right.
            tabContainer = new LinearLayout(context);
            if(popupWindow != null){
                attachPopupDismissListener();
            }
            LayoutParams lp = new LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            addView(tabContainer, lp);
        }

        //获取Tab容器
        private static LinearLayout getTabContainer(TabIndicatorLayout layout) {
            return layout.tabContainer;
        }

        /**
         * Requires popupWindow to be non-null. Whichever way the window closes, whether by the
         * button, a grid click or detaching, this resets popShowing and the button image, so the
         * next click opens the window again.
         */
        private void attachPopupDismissListener() {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popShowing = false;
                    if (popButton != null) {
                        popButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                    }
                }
            });
        }

        public int getTabViewsCount() {
            return tabContainer.getChildCount();
        }

        public ValueAnimator getTabIndicatorAnimator() {
            return indicatorAnimator;
        }


        /**
         * Adds to the inner container, not to this layout, so the pop button stays last and
         * getTabViewsCount counts tabs only.
         */
        public void addTabView(@Nullable View view, @Nullable LayoutParams lp){
            tabContainer.addView(view,lp);
        }

        public void updatePopupWindow() {
            if(popupWindow != null){
                popupWindow.notifyPopupDataChanged();
            }
        }

        public int indexOfTabView(@Nullable View view) {
            return tabContainer.indexOfChild(view);
        }

        public void removeTabView(@Nullable View view) {
            tabContainer.removeView(view);
        }

        public void removeAllTabViews() {
            tabContainer.removeAllViews();
        }

        /**
         * @param visiable
         */
        public void setPopBtnVisiable(boolean visiable) {
            if(visiable){
                if(popButton == null){
                    createPopButton();
                }
                popButton.setVisibility(View.VISIBLE);
            }else{
                if(popButton != null){
                    popButton.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The click handler toggles on popShowing. Opening sizes the window to the tab layout's
         * width and to either WRAP_CONTENT or popupHeight, shows it below the strip and rebinds
         * the grid. If no window exists, popShowing becomes true while nothing is shown.
         */
        public void createPopButton() {
            popButton = new ImageView(getContext());
            int popBtnWhw = 12;
            // setPadding takes raw pixels, so this padding does not scale with screen density.
            popButton.setPadding(popBtnWhw,popBtnWhw,popBtnWhw,popBtnWhw);
            popButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
            popButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(popShowing){
                        popShowing = false;
                        popButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.commonui_pop_btn_hide));
                        if(popupWindow != null && popupWindow.isShowing()){
                            popupWindow.dismiss();
                        }
                    }else{
                        popShowing = true;

                        if (popupWindow != null && !popupWindow.isShowing()) {
                            if(popupHeight == POPUP_HEIGHT_AUTO){
                                popupWindow.setWidth(MtTabLayout.this.getWidth());
                                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            }else if(popupHeight > 0){
                                popupWindow.setWidth(MtTabLayout.this.getWidth());
                                popupWindow.setHeight(popupHeight);
                            }
                            popupWindow.showAsDropDown(TabIndicatorLayout.this);
                            popupWindow.notifyPopupDataChanged();
                        }
                    }
                }
            });
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The right margin is likewise in raw pixels.
            params.setMargins(0,0,6,0);
            addView(popButton, params);
        }

        /**
         * @param visiable
         */
        public void setIndicatorVisiable(boolean visiable) {
            if(visiable){
                indicatorPaint.setColor(indicatorColor);
                ViewCompat.postInvalidateOnAnimation(this);
            }else{
                indicatorPaint.setColor(Color.TRANSPARENT);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

        /**
         * The mode argument is not stored. draw() reads the outer indicatorMode field, so this
         * only schedules a repaint.
         */
        public void setIndicatorMode(int mode) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

        public void setIndicatorColor(@ColorInt int color) {
            indicatorPaint.setColor(color);
            ViewCompat.postInvalidateOnAnimation(this);
        }


        /**
         * @param heightDp 设置指定高度
         */
        public void setIndicatorHeight(int heightDp) {
            indicatorPaint.setStrokeWidth(heightDp);
            ViewCompat.postInvalidateOnAnimation(this);
        }

        /**
         * @param widthDp 设置指定宽度
         */
        public void setIndicatorWidth(int widthDp) {
            int selected = getSelectedPositionOf(MtTabLayout.this);
            TabView selectedView = selected > 0 && selected < getTabList(MtTabLayout.this).size()
                    ? Tab.getTabViewOf((Tab) getTabList(MtTabLayout.this).get(selected)) : null;
            switch (widthDp){
                case WIDTH_CONTENT:
                    if(selectedView != null){
                        indicatorWidthValue = selectedView.getContentWidth();
                    }
                    break;
                case WIDTH_WRAP:
                    if(selectedView != null){
                        indicatorWidthValue = selectedView.getWidth();
                    }
                    break;
                default:
                    if(widthDp > 0){
                        indicatorWidthValue = widthDp;
                    }
            }
            updateIndicator();
        }


        /**
         * Animates a fraction from 0 to 1. Every frame copies it into positionOffset and schedules
         * a repaint. At the end fromPosition takes toPosition, so later draws and replays treat
         * the bar as resting on the target.
         */
        private void createIndicatorAnimator() {
            indicatorAnimator = new ValueAnimator();
            indicatorAnimator.setFloatValues(0, 1);
            indicatorAnimator.setDuration(ANIMATION_DURATION_MS);
            indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    positionOffset = animation.getAnimatedFraction();
                    ViewCompat.postInvalidateOnAnimation(TabIndicatorLayout.this);
                }
            });
            indicatorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    fromPosition = toPosition;
                }
            });
        }

        /**转移并改变IndicatorWidth
         * @param from
         * @param to
         * @param indicatorWidth
         */
        public void animateIndicator(int from, int to, int indicatorWidth) {
            // Both indices must refer to current strip children, otherwise the call is ignored.
            // This is how selections that land in the popup grid leave the bar alone.
            if(from < 0 || from >= tabContainer.getChildCount() ||
                    to < 0 || to >= tabContainer.getChildCount()){
                return;
            }
            if(indicatorAnimator == null){
                createIndicatorAnimator();
            }
            // end() jumps a running slide to its final frame. Its end listener sets fromPosition
            // to the old target before the new pair below overwrites it.
            if(indicatorAnimator != null && indicatorAnimator.isRunning()){
                indicatorAnimator.end();
            }
            if(indicatorAnimator != null && !indicatorAnimator.isRunning()){
                fromPosition = from;
                toPosition = to;
                indicatorWidthValue = indicatorWidth;
                updateIndicator();
            }
        }

        /**
         * 启动指示器从fromPosition移动到toPosition的动画
         */
        private void updateIndicator() {
            // Also runs from onLayout and setIndicatorWidth, not only from animateIndicator. After
            // a finished slide both positions are equal, so such a replay keeps the bar still on
            // the target. fromView and toView are captured when the slide starts, so views rebuilt
            // later are only picked up by the next call.
            if(fromPosition < 0 || fromPosition >= tabContainer.getChildCount() ||
                    toPosition < 0 || toPosition >= tabContainer.getChildCount()){
                return;
            }
            if(indicatorAnimator == null){
                createIndicatorAnimator();
            }
            if(indicatorAnimator != null && indicatorAnimator.isRunning()){
                indicatorAnimator.end();
            }
            if(indicatorAnimator != null && !indicatorAnimator.isRunning()){
                fromView = tabContainer.getChildAt(fromPosition);
                toView = tabContainer.getChildAt(toPosition);
                indicatorAnimator.start();
            }
        }

        /**
         * The children are drawn first, so the bar and the line land on top of them. Each end of
         * the slide gets a target width, then a left and right edge centered on its tab. The edges
         * are interpolated by positionOffset, and the bar is filled at the top or the bottom.
         */
        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if(!indicatorVisible){
                return;
            }


            int fromWidth;
            int toWidth;
            // When both ends are TabViews the sentinel is interpreted: WIDTH_WRAP uses the tab
            // widths, WIDTH_CONTENT their content widths, and a positive value a fixed width. Any
            // other value gives width 0, and then the centering below puts both edges at the tab's
            // midpoint, so no bar is drawn.
            if((fromView instanceof TabView) && (toView instanceof TabView)){
                switch (indicatorWidthValue){
                    case WIDTH_WRAP:
                        fromWidth = fromView != null ? fromView.getWidth() : 0;
                        toWidth = toView != null ? toView.getWidth() : 0;
                        break;
                    case WIDTH_CONTENT:
                        fromWidth = fromView != null ? ((TabView)fromView).getContentWidth() : 0;
                        toWidth = toView != null ? ((TabView)toView).getContentWidth() : 0;
                        break;
                    default:
                        if(indicatorWidthValue > 0){
                            fromWidth = indicatorWidthValue;
                            toWidth = indicatorWidthValue;
                        }else{
                            fromWidth = 0;
                            toWidth = 0;
                        }
                }
            }else if((fromView instanceof TabView) || (toView instanceof TabView)){
                fromWidth = indicatorWidthValue;
                toWidth = indicatorWidthValue;
            }else{
                // When neither end is a TabView, as with custom views, a tab's positive badge
                // count is taken as its width in pixels. Otherwise the view's full width is used.
                if(fromPosition >= 0 && fromPosition < getTabList(MtTabLayout.this).size() && ((Tab) getTabList(MtTabLayout.this).get(fromPosition)).getBadgeCount() > 0){
                    fromWidth = ((Tab) getTabList(MtTabLayout.this).get(fromPosition)).getBadgeCount();
                }else{
                    fromWidth = fromView == null ? 0 : fromView.getWidth();
                }
                if(toPosition >= 0 && toPosition < getTabList(MtTabLayout.this).size() && ((Tab) getTabList(MtTabLayout.this).get(toPosition)).getBadgeCount() > 0){
                    toWidth = ((Tab) getTabList(MtTabLayout.this).get(toPosition)).getBadgeCount();
                }else{
                    toWidth = toView == null ? 0 : toView.getWidth();
                }
            }

            // A width narrower than the tab centers the bar: a tab at left 100, 200 wide, with an
            // 80-pixel width gives edges 160 and 240. A width as wide as the tab or wider spans
            // the whole tab.
            if (fromView != null) {
                if (fromView.getWidth() > fromWidth){
                    indicatorLeft = fromView.getLeft() + (fromView.getWidth() - fromWidth) / 2;
                    indicatorRight = fromView.getRight() - (fromView.getWidth() - fromWidth) / 2;
                }else{
                    indicatorLeft = fromView.getLeft();
                    indicatorRight = fromView.getRight();
                }
            }
            if (toView != null) {
                if(toView.getWidth() > toWidth){
                    nextIndicatorLeft = toView.getLeft() + (toView.getWidth() - toWidth) / 2;
                    nextIndicatorRight = toView.getRight() - (toView.getWidth() - toWidth) / 2;
                }else{
                    nextIndicatorLeft = toView.getLeft();
                    nextIndicatorRight = toView.getRight();
                }
            }

            // Each edge travels its distance times the animated fraction, and the direction comes
            // from which index is larger. From left 0 to left 300 at 0.5, myLeft is 150 moving
            // right, while a leftward move subtracts instead. Equal positions skip the
            // interpolation and sit on the target.
            int 变化值1 = (int) (Math.abs(indicatorLeft - nextIndicatorLeft) * positionOffset);
            int 变化值2 = (int) (Math.abs(indicatorRight - nextIndicatorRight) * positionOffset);
            int myLeft;
            int myRight;
            if(toPosition > fromPosition){
                myLeft = indicatorLeft + 变化值1;
                myRight = indicatorRight + 变化值2;
            }else if(toPosition < fromPosition){
                myLeft = indicatorLeft - 变化值1;
                myRight = indicatorRight - 变化值2;
            }else{
                myLeft = nextIndicatorLeft;
                myRight = nextIndicatorRight;
            }

            drawLeft = (int) myLeft;

            drawRight = (int) myRight;

            //绘制指示器
            if (drawLeft >= 0 && drawRight > drawLeft) {
                // Defaults to the bottom. ICON_MODE_TOP uses getTop(), the layout's offset within
                // its parent, which is 0 while the strip sits at the scroll view's top. Any other
                // mode keeps the bottom.
                float indicatorY = getHeight() - indicatorHeight;
                switch (indicatorMode){
                    case ICON_MODE_TOP:
                        indicatorY = getTop();
                        break;
                    case ICON_MODE_BOTTOM:
                        indicatorY = getHeight() - indicatorHeight;
                        break;
                }
                canvas.drawRect(drawLeft , indicatorY,
                        drawRight , indicatorY + indicatorHeight, indicatorPaint);
            }

            // The line is drawn in two pieces, from the left edge to drawLeft and from drawRight
            // to the right edge, leaving a gap under the bar. Before the first bar, both edges are
            // -1: the first piece is empty and the second covers the full width.
            if(bottomlineVisible){
                canvas.drawRect(getLeft() , getBottom() - bottomlineHeight,
                        drawLeft, getBottom() , bottomlinePaint);
                canvas.drawRect(drawRight , getBottom() - bottomlineHeight,
                        getRight(), getBottom() , bottomlinePaint);
            }
        }

        /**
         * Child positions are final only after layout, so the current slide is replayed here to
         * compute the bar from real bounds.
         */
        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            updateIndicator();
        }
    }

    /**
     * Shows the tabs that do not fit in the strip as a grid that drops down from the strip. It
     * takes no focus and does not close on outside touches, so it closes through the pop button, a
     * grid click or detaching.
     */
    private class TabPopupWindow extends PopupWindow {

        private GridView gridView;
        private List<Tab> tabs;
        private TabAdapter adapter;

        private TabPopupWindow(Context context) {
            gridView = new GridView(context);
            setFocusable(false);
            setOutsideTouchable(false);
            adapter = new TabAdapter();
            gridView.setAdapter(adapter);
            setContentView(gridView);

            // Scrolls the grid to the selected overflow tab, mapping a tab index to a grid
            // position by subtracting the visible count: tab 6 with 4 visible is grid position 2.
            // While nothing is selected the difference is negative and this is skipped.
            if (MtTabLayout.getSelectedPositionOf(MtTabLayout.this) - MtTabLayout.getVisibleTabCountOf(MtTabLayout.this) >= 0) {
                gridView.setSelection(MtTabLayout.getSelectedPositionOf(MtTabLayout.this) - MtTabLayout.getVisibleTabCountOf(MtTabLayout.this));
            }
        }

        /**
         * Notify the popup window that data changed.
         */
        public void notifyPopupDataChanged() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Called when popup column number changed
         *
         * @param columnNum
         */
        public void setPopupColumnNum(int columnNum) {
            // GridView reads -1 (POPUP_COLUMN_AUTO) as AUTO_FIT, so the column count then follows
            // setPopupColumnWidth.
            gridView.setNumColumns(columnNum);
        }

        /**
         * Called when popup column width changed
         *
         * @param columnWidth
         */
        public void setPopupColumnWidth(int columnWidth) {
            gridView.setColumnWidth(columnWidth);
        }

        /**
         * CalLed when popup drawable changed
         *
         * @param drawable
         */
        public void setPopupBackground(@Nullable Drawable drawable) {
            setBackgroundDrawable(drawable);
        }

        /**
         * Maps grid positions onto the tab list, offset by visibleTabCount. With 10 tabs and 4
         * visible, the count is 6 and grid position 0 shows tab 4. The count is 0 outside popup
         * mode, or when there are fewer tabs than the visible count.
         */
        private class TabAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                if (MtTabLayout.getTabList(MtTabLayout.this) == null || MtTabLayout.getTabList(MtTabLayout.this).size() < MtTabLayout.getVisibleTabCountOf(MtTabLayout.this)) {
                    return 0;
                }
                if (MtTabLayout.getTabModeOf(MtTabLayout.this) == MODE_POPUP) {
                    return MtTabLayout.getTabList(MtTabLayout.this).size() - MtTabLayout.getVisibleTabCountOf(MtTabLayout.this);
                }
                return 0;
            }

            @Override
            public Object getItem(int position) {
                // The item id carries the real tab index, so an index past the list end, possible
                // if the list shrank before a rebind, yields null.
                int index = (int) getItemId(position);
                if (index >= 0 && index < MtTabLayout.getTabList(MtTabLayout.this).size()) {
                    return MtTabLayout.getTabList(MtTabLayout.this).get(index);
                } else {
                    return null;
                }
            }

            @Override
            public long getItemId(int position) {
                return position + MtTabLayout.getVisibleTabCountOf(MtTabLayout.this);
            }

            @Override
            public View getView(final int position, View v, ViewGroup parent) {
                // Compares the real tab index with the selection, so the cell for the selected
                // overflow tab is drawn selected.
                boolean isCurrent = getItemId(position) == MtTabLayout.getSelectedPositionOf(MtTabLayout.this);

                final MtTabLayout.Tab tab = (MtTabLayout.Tab) getItem(position);
                if (tab == null) {
                    return null;
                }
                // Grid tabs keep no TabView reference. selectTab's loop and the strip's width
                // lookups then ignore grid cells, which get their state only through isCurrent
                // here.
                Tab.setTabViewOf(tab, null);

                // Reuses the recycled view when there is one. updateContent then reuses its
                // children, and their order follows the iconMode that applied when that view was
                // first filled.
                if (v == null) {
                    v = new TabView(MtTabLayout.this.getContext());
                }
                TabView tabView = (TabView) v;
                tabView.updateContent(tab.getText(), tab.getIcon());
                tabView.setSelected(isCurrent);

                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                // Cells are full column width, with the height fixed to popupRowHeight.
                lp.height = MtTabLayout.getPopupRowHeightOf(MtTabLayout.this);
                v.setLayoutParams(lp);

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selects by the real tab index with source 1, scrolls the grid to the
                        // clicked cell and dismisses the window. The dismiss listener then resets
                        // the pop button.
                        MtTabLayout.this.selectTab((int) getItemId(position),1);
                        gridView.requestFocus();
                        gridView.setSelection(position);
                        TabPopupWindow.this.dismiss();
                    }
                });

                return v;
            }
        }
    }

    //Tab Listener Interface
    public interface OnTabSelectionListener{
        public void onTabSelected(Tab tab, int position);
    }

    //Tab Listener Interface
    public interface OnTabSelectionListener2{
        public void onTabSelected(Tab tab, int position,int source);
    }

    //获取tabList集合
    private static ArrayList getTabList(MtTabLayout tabLayout) {
        return tabLayout.tabs;
    }

    //获取选中tab的index
    private static int getSelectedPositionOf(MtTabLayout tabLayout) {
        return tabLayout.selectedPosition;
    }

    //获取弹出模式下单次tab可显示数量
    private static int getVisibleTabCountOf(MtTabLayout tabLayout) {
        return tabLayout.visibleTabCount;
    }

    //获取tab显示模式(fixed,scrollable,popup)
    private static int getTabModeOf(MtTabLayout tabLayout) {
        return tabLayout.tabMode;
    }

    //获取弹出tab行高
    private static int getPopupRowHeightOf(MtTabLayout tabLayout) {
        return tabLayout.popupRowHeight;
    }
}
