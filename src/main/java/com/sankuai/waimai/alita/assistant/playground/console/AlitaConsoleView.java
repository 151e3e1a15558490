/*
 * Hosts console pages, one per ConsoleTab constant, in a ViewPager with a matching TabLayout, plus
 * a drag handle that resizes the panel and buttons that close it or clear a page's log. The
 * two-argument constructor inflates the layout, builds every page into consoleViews, then wires
 * the listeners. The inner pager adapter serves those same prebuilt views and records the shown
 * page in selectedIndex, which the clear button reads. Reselecting a tab refreshes its page, and
 * callers reach a page through getConsole.
 */
package com.sankuai.waimai.alita.assistant.playground.console;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.R2;

import java.util.HashMap;
import java.util.Map;

/**
 * T must be a View, so the pager can add it, and a console, so the tabs and buttons can refresh or
 * clear it.
 */
public class AlitaConsoleView<T extends View & AlitaPlaygroundConsole> extends FrameLayout {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by ConsoleTab constant; the adapter, getConsole and the tab and delete listeners all
     * read pages from here.
     */
    public Map<ConsoleTab, T> consoleViews;
    /**
     * Position of the page the pager last reported as primary; it stays 0 until setPrimaryItem
     * first runs.
     */
    public int selectedIndex;

    public AlitaConsoleView(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this call, the work goes to accessDispatch and the
        // rest of the body is skipped; the same guard opens many methods below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3af29340bcda0a23e0b195f1bedfeba4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3af29340bcda0a23e0b195f1bedfeba4");
            return;
        }
        // Only the empty map is created here: no layout is inflated, no pages are built and no
        // listeners are bound.
        this.consoleViews = new HashMap();
    }

    public AlitaConsoleView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "325c2911f3041f97de1525e433d8ff0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "325c2911f3041f97de1525e433d8ff0f");
            return;
        }
        this.consoleViews = new HashMap();
        // The layout must be inflated first because bindListeners looks up its child ids, and
        // pages must exist before the adapter set in bindListeners reads consoleViews.
        LayoutInflater.from(context).inflate(R2.layout.wm_page_alita_console_layout, this);
        createConsoleViews();
        bindListeners();
    }

    private void bindListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7fb9a8be6247fb5692f6ee28a8a6f2c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7fb9a8be6247fb5692f6ee28a8a6f2c0");
            return;
        }
        findViewById(R2.id.iv_drag_widget).setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Raw Y of the previous touch event, so each move is measured against the event just
            // before it.
            public float lastRawY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Action 2 is ACTION_MOVE; DOWN only records the start point. From lastRawY 500 to
                // 480 the delta is -20, which grows the panel by 20 px.
                if (motionEvent.getActionMasked() == 2) {
                    AlitaConsoleView.this.resizeByDelta(motionEvent.getRawY() - this.lastRawY);
                }
                this.lastRawY = motionEvent.getRawY();
                // Consuming every event, DOWN included, keeps the following move events coming to
                // this handle.
                return true;
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R2.id.tab_console);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Object[] objArr = {tab};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6eb084f1d4fe6fbd575538afcfd0b83", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6eb084f1d4fe6fbd575538afcfd0b83");
                    return;
                }
                // Tab positions line up with ConsoleTab.values() because the tabs are built from
                // the adapter's titles in that same order.
                AlitaConsoleView.this.getConsole(ConsoleTab.values()[tab.getPosition()]).refresh();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R2.id.vp_console);
        findViewById(R2.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                AlitaConsoleView.this.hide();
            }
        });
        // The adapter is set before setupWithViewPager so the TabLayout can create one titled tab
        // per page from it.
        viewPager.setAdapter(new MachConsolePagerAdapter());
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R2.id.iv_delete_log).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // selectedIndex is kept current by setPrimaryItem, so this clears the log of the
                // page on screen.
                AlitaConsoleView.this.getConsole(ConsoleTab.values()[AlitaConsoleView.this.selectedIndex]).clearLog();
            }
        });
    }

    private void createConsoleViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "796f82d2741b8d7a199a0d3d5b1a04d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "796f82d2741b8d7a199a0d3d5b1a04d5");
            return;
        }
        // Each constant gets one view, built once here and reused by the adapter rather than
        // recreated per page.
        for (ConsoleTab consoleTab : ConsoleTab.values()) {
            ((Map) this.consoleViews).put(consoleTab, consoleTab.createView(getContext()));
        }
    }

    private void resizeByDelta(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30e21279cb6cf40c62a2c877d83b460d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30e21279cb6cf40c62a2c877d83b460d");
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The delta is negated so dragging up enlarges the panel: f = 30 (finger moved down 30 px)
        // turns a height of 400 into 370.
        layoutParams.height = (int) (((float) layoutParams.height) + (-f));
        // Changing the params alone does not resize the view; requestLayout makes the new height
        // take effect.
        requestLayout();
    }

    @NonNull
    public AlitaPlaygroundConsole getConsole(ConsoleTab consoleTab) {
        Object[] objArr = {consoleTab};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90807bd9f8cd467acbbbf7ee4a76fe81", 4611686018427387904L)) {
            return (AlitaPlaygroundConsole) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90807bd9f8cd467acbbbf7ee4a76fe81");
        }
        // The non-null result depends on createConsoleViews having filled an entry for every
        // constant.
        return this.consoleViews.get(consoleTab);
    }

    public void hide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25f932188afa52c849c8f4b8dfed4c95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25f932188afa52c849c8f4b8dfed4c95");
            return;
        }
        // 8 is View.GONE, so the panel also stops taking layout space, not just drawing.
        setVisibility(8);
    }

    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b9d20a06055d8efc7295d848df7255e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b9d20a06055d8efc7295d848df7255e");
            return;
        }
        // 0 is View.VISIBLE.
        setVisibility(0);
    }

    /**
     * Serves the prebuilt console views as pages, in ConsoleTab declaration order.
     */
    private class MachConsolePagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private MachConsolePagerAdapter() {
            Object[] objArr = {AlitaConsoleView.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fd0e4dc6a2640119a840e43456ad112", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fd0e4dc6a2640119a840e43456ad112");
            }
        }

        @Override
        public int getCount() {
            return ConsoleTab.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the view itself as the page key, so identity is the match.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // The page comes from consoleViews instead of being created, so it keeps its content
            // across destroy and re-instantiate.
            View view = (View) AlitaConsoleView.this.consoleViews.get(ConsoleTab.values()[i]);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Only detaches the view from the pager; consoleViews keeps its reference for later
            // reuse.
            viewGroup.removeView((View) obj);
        }

        @Override
        public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
            super.setPrimaryItem(viewGroup, i, obj);
            // Called whenever the pager settles on a page, keeping selectedIndex in step with what
            // is shown.
            AlitaConsoleView.this.selectedIndex = i;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b1caac23ec8a7692a2b409bdac9365b", 4611686018427387904L)) {
                return (CharSequence) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b1caac23ec8a7692a2b409bdac9365b");
            }
            return ConsoleTab.values()[i].getTitle();
        }
    }
}
