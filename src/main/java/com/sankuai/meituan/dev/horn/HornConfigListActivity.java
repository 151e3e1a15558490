/*
 * Hosts three pages in a ViewPager linked to a TabLayout: an environment switcher fragment, then
 * two HornConfigListFragment lists built with false (cache) and true (debug). Selecting the cache
 * page re-initialises HornConfigStore and posts a refresh. postRefreshMessage queues a task on a
 * shared single-thread executor, which sends a message to FragmentStartHandler. The handler then
 * calls the cache fragment's onStart, which reloads its list. The handler holds the activity and
 * fragment only through weak references.
 */
package com.sankuai.meituan.dev.horn;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.meituan.android.common.horn.devtools.R;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class HornConfigListActivity extends FragmentActivity {
    /**
     * Static, so every instance of this activity shares the one worker thread, and queued refresh
     * tasks run one at a time in order.
     */
    public static final Executor executor = Jarvis.newSingleThreadExecutor("Devtools-Horn");
    public TabLayout tabLayout;
    public Fragment hornFragment;
    public Fragment cacheFragment;
    public Fragment debugFragment;
    public List<Fragment> fragments;
    public List<String> titles;
    public ViewPager viewPager;
    public FragmentStartHandler handler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horn_config);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("环境切换"));
        tabLayout.addTab(tabLayout.newTab().setText("缓存文件"));
        tabLayout.addTab(tabLayout.newTab().setText("Debug文件编辑"));

        hornFragment = HornDevFragment.newInstance();
        cacheFragment = HornConfigListFragment.newInstance(false);
        debugFragment = HornConfigListFragment.newInstance(true);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Built on the UI thread inside onCreate, so the handler uses the main looper. It only
        // ever refreshes the cache fragment.
        handler = new FragmentStartHandler(this, cacheFragment);
        // The order here must match the titles list, because the adapter pairs them by index and
        // onPageSelected treats index 1 as the cache page.
        fragments.add(hornFragment);
        fragments.add(cacheFragment);
        fragments.add(debugFragment);
        titles.add("环境切换");
        titles.add("缓存文件");
        titles.add("Debug文件编辑");
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit above the page count keeps all three fragments alive while swiping, so their
        // views are not torn down between visits.
        viewPager.setOffscreenPageLimit(5);
        // setupWithViewPager rebuilds the tabs from the adapter, so the visible labels come from
        // the titles list.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 切换到缓存文件页时刷新列表
                if (position == 1) {
                    HornConfigStore.init(HornConfigListActivity.this);
                    postRefreshMessage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Static with weak references, so pending messages do not keep a finished activity or fragment
     * in memory. The message code is not inspected, and any message triggers a refresh.
     */
    public static class FragmentStartHandler extends Handler {
        public WeakReference<Activity> activityRef;
        public WeakReference<Fragment> fragmentRef;
        public FragmentStartHandler(Activity activity, Fragment fragment) {
            activityRef = new WeakReference<>(activity);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            Activity activity = activityRef.get();
            // Drops the refresh once the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Fragment fragment = fragmentRef.get();
            // Calling onStart directly reruns the fragment's loadConfigs. The isAdded check skips
            // this when the fragment is detached.
            if (fragment != null && fragment.isAdded()) {
                fragment.onStart();
            }
        }
    }

    /**
     * The refresh goes out to the worker thread and back to the main thread through the handler.
     * If execute throws, the error is printed and this refresh is lost.
     */
    public final void postRefreshMessage() {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
