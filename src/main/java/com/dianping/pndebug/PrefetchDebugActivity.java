/*
 * Hosts the prefetch debug screens as tabs over a ViewPager. onCreate builds two parallel lists,
 * fragments and titles, in tab order, hands them to MyAdapter and links the TabLayout to the
 * pager. It then registers itself with PrefetchManager. The options menu offers an action that
 * opens the debug float window.
 */
package com.dianping.pndebug;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dianping.prenetwork.PrefetchManager;
import com.dianping.prenetwork.debug.PrefetchDebugManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PrefetchDebugActivity extends AppCompatActivity{
    public static ChangeQuickRedirect changeQuickRedirect;
    public ViewPager viewPager;
    public MyAdapter adapter;
    public TabLayout tabLayout;
    /**
     * fragments and titles are kept index-aligned: the adapter serves fragments.get(i) with
     * titles.get(i), so every add must be made to both lists in the same order.
     */
    public List<Fragment> fragments;
    public List<String> titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prefetch_debug_activity);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        tabLayout = (TabLayout)findViewById(R.id.tablayout);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        // The mismatch and JS tabs appear only when there is data for them. With both lists empty
        // the pager has four tabs and the timeline tab is at index 0; with both present it has six
        // and the timeline is at index 2.
        if(PrefetchDebugManager.getInstance().normalRequests.size() > 0) {
            titles.add("不匹配");
            fragments.add(new MismatchFragment());
        }

        if(PrefetchDebugManager.getInstance().pdTimeRanges.size() > 0) {
            titles.add("JS");
            fragments.add(new JsFragment());
        }
        titles.add("时间轴");
        fragments.add(new PageFragment());
        titles.add("缓存池");
        fragments.add(new CacheFragment());
        titles.add("日志");
        fragments.add(new LogFragment());
        titles.add("KNB");
        fragments.add(new KNBFragment());
        // Created only after both lists are complete, because getCount reads fragments.size() once
        // the adapter is set on the pager.
        adapter = new MyAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab per page, using getPageTitle for each label, so it
        // must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // Passes this activity to PrefetchManager once the UI is set up.
        PrefetchManager.getInstance().updateActivity(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, "65b33c39634075e38ef7b3f2cc5b696b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, "65b33c39634075e38ef7b3f2cc5b696b");
        }
        super.onCreateOptionsMenu(menu);
        // Returning true makes the prefetch_menu items visible.
        getMenuInflater().inflate(R.menu.prefetch_menu, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The float-window action does not consume the event; the result still comes from the
        // superclass.
        if(item.getItemId() == R.id.action_float) {
            PrefetchDebugManager.showFloatWindow(this);
        }
        return super.onOptionsItemSelected(item);
    }

    class MyAdapter extends FragmentPagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MyAdapter(FragmentManager fm) {
            super(fm);
            if(PatchProxy.isSupport(new Object[]{PrefetchDebugActivity.this, fm}, this, changeQuickRedirect, false, "abb6361ac631a0bd2ce7f7524543f67b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PrefetchDebugActivity.this, fm}, this, changeQuickRedirect, false, "abb6361ac631a0bd2ce7f7524543f67b");
                return;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created in onCreate, rather than new ones on each call, so
            // positions stay tied to the title list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
