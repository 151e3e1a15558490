/*
 * Shows debug resources, pushed through the "BlueDebug.pushResource" method, as seven tabbed
 * pages, one for all resources and one per type group. On activity creation the fragment
 * subscribes to that method, splits its current resource map into per-type lists, builds one child
 * fragment per list and attaches a pager adapter. Later map changes arrive through the observer
 * and are posted to the UI thread, where the same split and rebuild run again. Key-set changes
 * instead check which bundle keys are not loaded and may show a prompt dialog. The lists,
 * fragments and selectedTab are shared state, rebuilt in place on each update.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.aidata.AIDataCore;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.bundle.BundleResource;
import com.meituan.android.common.aidata.devtool.method.MethodCenter;
import com.meituan.android.common.aidata.devtool.method.PushResourceMethod;
import com.meituan.android.common.aidata.devtool.ui.observer.BundleKeysObserver;
import com.meituan.android.common.aidata.devtool.ui.view.DoublePromptDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CurrentDebugResFragment extends Fragment {

    /**
     * Must equal the number of addChildFragment calls in createChildFragments, because the adapter
     * reports this count and indexes the fragment list with it.
     */
    public static final int TAB_COUNT = 7;

    /**
     * Holds every resource from the latest map, one entry per map value; the typed lists below are
     * filled from it, so it must be filled first.
     */
    public ArrayList<BundleResource> allResources = new ArrayList<>();

    public ArrayList<BundleResource> customJsResources = new ArrayList<>();

    public ArrayList<BundleResource> cepResources = new ArrayList<>();

    public ArrayList<BundleResource> clientFeatureResources = new ArrayList<>();

    public ArrayList<BundleResource> cloudFeatureResources = new ArrayList<>();

    public ArrayList<BundleResource> operatorResources = new ArrayList<>();

    public ArrayList<BundleResource> modelResources = new ArrayList<>();

    public TabLayout tabLayout;

    public ViewPager viewPager;

    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Tab index kept across rebuilds; 0 is the page holding all resources.
     */
    public int selectedTab = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutRes2.fragment_current_debug_res, container, false);
        tabLayout = view.findViewById(ResourceIds.ResourceId.tl_cur_resource);
        viewPager = view.findViewById(ResourceIds.ResourceId.vp_cur_resource);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no registered method the fragment returns early, so no adapter is ever attached and
        // the pager stays empty.
        PushResourceMethod pushResourceMethod = (PushResourceMethod) MethodCenter.getInstance().getMethod("BlueDebug.pushResource");
        if (pushResourceMethod == null) {
            return;
        }
        // The observer is registered before the map is read, so a change pushed after this
        // snapshot still reaches onResourcesUpdated.
        registerResourceObserver(pushResourceMethod);
        clearResources();
        for (Map.Entry<String, BundleResource> entry : pushResourceMethod.getResourceMap().entrySet()) {
            allResources.add(entry.getValue());
        }
        // Type 2 and type 3 both go to the client feature list; a type not matched here, such as
        // 7, appears only on the all-resources page.
        for (BundleResource bundleResource : allResources) {
            int i = bundleResource.type;
            if (i != 4) {
                if (i != 2) {
                    if (i == 3) {
                        clientFeatureResources.add(bundleResource);
                    } else if (i == 6) {
                        cloudFeatureResources.add(bundleResource);
                    } else if (i == 1) {
                        operatorResources.add(bundleResource);
                    } else if (i == 5) {
                        modelResources.add(bundleResource);
                    } else if (i == 8) {
                        customJsResources.add(bundleResource);
                    }
                } else {
                    clientFeatureResources.add(bundleResource);
                }
            } else {
                cepResources.add(bundleResource);
            }
        }
        createChildFragments();
        setupViewPager();
    }

    /**
     * Each call replaces the list with seven new fragments, so positions 0 to 6 always return the
     * fragments built from the latest resources.
     */
    public final void createChildFragments() {
        fragments.clear();
        // The integer passed with each list equals the type code that feeds that list in the
        // sorting loops (for example 4 for the cep list), and 0 for the all-resources page;
        // position order here is the tab order.
        addChildFragment("key_all_res", allResources, 0);
        addChildFragment("key_cep", cepResources, 4);
        addChildFragment("key_cilent_feature", clientFeatureResources, 2);
        addChildFragment("key_cloud_feature", cloudFeatureResources, 6);
        addChildFragment("key_operator", operatorResources, 1);
        addChildFragment("key_model", modelResources, 5);
        addChildFragment("custom_js", customJsResources, 8);
    }

    /**
     * Must run before each refill, otherwise resources from an earlier map would be added a second
     * time.
     */
    public final void clearResources() {
        allResources.clear();
        customJsResources.clear();
        cepResources.clear();
        clientFeatureResources.clear();
        cloudFeatureResources.clear();
        operatorResources.clear();
        modelResources.clear();
    }

    /**
     * This runs again on every resource update; old tab and page listeners are cleared first, so
     * they do not accumulate. The selected tab is restored from selectedTab, so the user stays on
     * the same tab after a refresh.
     */
    public final void setupViewPager() {
        CurrentDebugResFragment.OptionsAdapter optionsAdapter = new CurrentDebugResFragment.OptionsAdapter(getChildFragmentManager());
        viewPager.setAdapter(optionsAdapter);
        viewPager.setCurrentItem(selectedTab);
        // Assumes the layout's TabLayout already has at least TAB_COUNT tabs; getTabAt returns
        // null for a missing index and select would then fail.
        tabLayout.getTabAt(selectedTab).select();
        tabLayout.clearOnTabSelectedListeners();
        viewPager.clearOnPageChangeListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the position so the next rebuild reopens this tab.
                viewPager.setCurrentItem(tab.getPosition());
                selectedTab = tab.getPosition();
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
                // Keeps the tab strip in step with swipes; selecting the tab then fires
                // onTabSelected above, which also updates selectedTab.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void registerResourceObserver(PushResourceMethod pushResourceMethod) {
        pushResourceMethod.addObserver(new BundleKeysObserver() {
            @Override
            public void onChanged(Map<String, BundleResource> resourceMap) {
                onResourcesUpdated(resourceMap);
            }

            @Override
            public void onKeysChanged(Set<String> bundleKeys) {
                showUnloadedBundlesDialog(bundleKeys);
            }
        });
    }

    /**
     * Each child gets its list under its own key plus the page type under "key_specific_page", so
     * a child can tell which list it received.
     */
    public final void addChildFragment(String key, ArrayList<BundleResource> resources, int spcficType) {
        Fragment currentDebugResChildFragment = new CurrentDebugResChildFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(key, resources);
        arguments.putInt("key_specific_page", spcficType);
        currentDebugResChildFragment.setArguments(arguments);
        fragments.add(currentDebugResChildFragment);
    }

    /**
     * The dialog is shown only if at least one of the given keys is not yet loaded. The content
     * lists only the unloaded keys.
     */
    public final void showUnloadedBundlesDialog(final Set<String> bundleKeys) {
        // Checked first because a detached fragment has no activity to post to or to host the
        // dialog.
        if (getActivity() == null) {
            return;
        }
        final Set<String> unloadedKeys = new HashSet<>();
        // The loaded-state check runs on the calling thread; only the dialog is posted to the UI
        // thread. Example: keys {a, b} with a already loaded give the content "b".
        for (String bundleKey : bundleKeys) {
            if (!AIDataCore.getInstance().getLoadedBundles().contains(bundleKey)) {
                unloadedKeys.add(bundleKey);
            }
        }
        // An empty key set also ends here, so no dialog is built.
        if (unloadedKeys.size() == 0) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String content = TextUtils.join(",", unloadedKeys);
                DoublePromptDialog.Builder builder = new DoublePromptDialog.Builder();
                builder.setActivity(getActivity());
                builder.setTitle(getResources().getString(ResourceIds.StringRes2.blue_text_start_all_biz));
                builder.setContent(content);
                builder.setNegativeText(getResources().getString(ResourceIds.StringRes2.blue_text_cancel));
                builder.setPositiveText(getResources().getString(ResourceIds.StringRes2.blue_text_confirm));
                DoublePromptDialog doublePromptDialog = new DoublePromptDialog(builder);
                doublePromptDialog.show();
            }
        });
    }

    /**
     * The observer may call this off the UI thread, so clearing the lists and rebuilding fragments
     * and the pager are posted to it; resourceMap is only read once the runnable runs.
     */
    public void onResourcesUpdated(final Map<String, BundleResource> resourceMap) {

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearResources();
                for (Map.Entry<String, BundleResource> entry : resourceMap.entrySet()) {
                    allResources.add(entry.getValue());
                }
                for (BundleResource bundleResource : allResources) {
                    int i = bundleResource.type;
                    if (i != 4) {
                        if (i != 2) {
                            if (i == 3) {
                                clientFeatureResources.add(bundleResource);
                            } else if (i == 6) {
                                cloudFeatureResources.add(bundleResource);
                            } else if (i == 1) {
                                operatorResources.add(bundleResource);
                            } else if (i == 5) {
                                modelResources.add(bundleResource);
                            } else if (i == 8) {
                                customJsResources.add(bundleResource);
                            }
                        } else {
                            clientFeatureResources.add(bundleResource);
                        }
                    } else {
                        cepResources.add(bundleResource);
                    }
                }
                createChildFragments();
                setupViewPager();
            }
        });
    }

    public class OptionsAdapter extends FragmentStatePagerAdapter {
        public OptionsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 6 map directly to the list order built in createChildFragments.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A fixed count, not fragments.size(), so the list must hold seven fragments before
            // this adapter is used.
            return TAB_COUNT;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE marks every page as changed, so a notified adapter drops its
            // pages and asks getItem again for the rebuilt fragments.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
