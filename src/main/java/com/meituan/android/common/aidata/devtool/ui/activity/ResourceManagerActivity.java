/*
 * Hosts a three-page debug screen for resources. onCreate wires the title bar, fills the fragments
 * list with three pages in a fixed order and then calls setupTabs, which attaches OptionsAdapter
 * to the pager and keeps the tab and page selection in step. OptionsAdapter reads its pages
 * straight from the activity's fragments list. The right title button forwards to whichever
 * RefreshListener was registered last. onActivityResult handles the overlay-permission result by
 * binding the floating monitor panel service when permission was granted.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.ui.helper.FloatMonitorPanelHelper;
import com.meituan.android.common.aidata.devtool.ui.view.FloatMonitorPanelService;
import com.meituan.android.common.aidata.devtool.ui.view.HomeViewPager;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.ArrayList;
import java.util.List;

public class ResourceManagerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Callback for the refresh button in the title bar; at most one is held at a time, in
     * refreshListener.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Checked at the top of each method: when PatchProxy.isSupport succeeds, the call goes to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Page count reported by OptionsAdapter; it must equal the number of fragments added in
     * onCreate, because getItem indexes that list directly and a larger value would ask for an
     * index that does not exist.
     */
    public static final int PAGE_COUNT = 3;
    public ImageView backIcon;
    public TextView leftTitle;
    public TextView titleView;
    public TextView rightButton;
    /**
     * Null until setRefreshListener is called; while it is null, the refresh button does nothing.
     */
    public RefreshListener refreshListener;
    /**
     * Pages in pager order, filled in onCreate; pager position n shows element n.
     */
    public List<Fragment> fragments;

    public ResourceManagerActivity() {
        // When the call is dispatched, the return also skips creating the fragments list below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2457821)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2457821);
            return;
        }
        fragments = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1648727)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1648727);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.LayoutRes2.activity_resource_manager);

        backIcon = this.findViewById(ResourceIds.ResourceId.iv_left);
        backIcon.setVisibility(View.VISIBLE);
        leftTitle = this.findViewById(ResourceIds.ResourceId.tv_left);
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setText(getResources().getString(ResourceIds.StringRes2.blue_title_debug));
        titleView = this.findViewById(ResourceIds.ResourceId.tv_title);
        titleView.setText(getResources().getString(ResourceIds.StringRes2.text_resource_manager));
        backIcon.setOnClickListener(this);

        rightButton = this.findViewById(ResourceIds.ResourceId.tv_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton.setText(getResources().getString(ResourceIds.StringRes2.blue_text_resource_refresh));

        // The add order fixes which page sits at each position. These adds must run before
        // setupTabs so the adapter finds all three entries.
        fragments.add(new CurrentDebugResFragment());
        fragments.add(new AllNativeResFragment());
        fragments.add(new HornConfigFragment());

        setupTabs();
    }

    public final void setupTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9575791)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9575791);
            return;
        }
        // No tabs are added in this method, so getTabAt depends on tabs that are already present
        // in the layout.
        TabLayout tabLayout = findViewById(ResourceIds.ResourceId.tl_resource);
        HomeViewPager viewPager = findViewById(ResourceIds.ResourceId.vp_resource);
        OptionsAdapter adapter = new OptionsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The starting page comes from the "dev_current_page" extra, which defaults to 0. The
        // value must be 0 to 2, because getTabAt returns null for an index with no tab and
        // select() is called on the result.
        viewPager.setCurrentItem(getIntent().getIntExtra("dev_current_page", 0));
        tabLayout.getTabAt(getIntent().getIntExtra("dev_current_page", 0)).select();
        // Both listeners are added after the initial selection, so that selection does not trigger
        // them. Tab-to-page and page-to-tab updates do not loop, because choosing the tab or page
        // that is already current does not raise the selected callback again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(
                new Object[]{requestCode, resultCode, data},
                this,
                changeQuickRedirect,
                9867094)) {
            PatchProxy.accessDispatch(
                    new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 9867094);
            return;
        }
        // enterScope and exitScope bracket all the work in this method; any early return added
        // between them must still reach exitScope.
        PrivacyAop.enterScope();
        super.onActivityResult(requestCode, resultCode, data);
        // request code 4: overlay permission request
        if (requestCode == 4
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission is checked again here rather than read from resultCode. On denial a
            // snackbar reports the failure; on grant, an explicit intent for
            // FloatMonitorPanelService is handed to the helper singleton for binding.
            if (!Settings.canDrawOverlays(this)) {
                SnackbarBuilder.make(
                                this,
                                getResources().getString(ResourceIds.StringRes2.authorize_failed),
                                -1)
                        .show();
            } else {
                Intent service = new Intent();
                service.setComponent(new ComponentName(this, FloatMonitorPanelService.class));
                FloatMonitorPanelHelper.getInstance().bindPanelServiceWith(service);
            }
        }
        PrivacyAop.exitScope();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 2968691)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 2968691);
            return;
        }
        if (view.getId() == ResourceIds.ResourceId.iv_left) {
            this.finish();
        } else if (view.getId() == ResourceIds.ResourceId.tv_right) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null makes the refresh button a no-op.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Serves pages from the enclosing activity's fragments list. As an inner class it reads that
     * list live, so any change to the list shows up on the next getItem.
     */
    public class OptionsAdapter extends FragmentStatePagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public OptionsAdapter(FragmentManager fm) {
            super(fm);
            // Unlike the other methods, a dispatched call here does not return early, so the
            // constructor ends normally either way.
            if (PatchProxy.isSupport(
                    new Object[]{ResourceManagerActivity.this, fm},
                    this,
                    OptionsAdapter.changeQuickRedirect,
                    13889664)) {
                PatchProxy.accessDispatch(
                        new Object[]{ResourceManagerActivity.this, fm}, this, OptionsAdapter.changeQuickRedirect, 13889664);
            }
        }

        @Override
        public int getCount() {
            return ResourceManagerActivity.PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(
                    new Object[]{position},
                    this,
                    OptionsAdapter.changeQuickRedirect,
                    3423562)) {
                return (Fragment)
                        PatchProxy.accessDispatch(
                                new Object[]{position}, this, OptionsAdapter.changeQuickRedirect, 3423562);
            }
            // position runs from 0 to PAGE_COUNT - 1, and the same Fragment instance from the list
            // is returned each time that position is requested.
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as removed whenever
            // notifyDataSetChanged is called, so all pages are rebuilt through getItem instead of
            // being kept.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
