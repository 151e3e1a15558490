/*
 * Lists the resource bundles stored on the device for a developer tool, grouped into six pager
 * tabs. reloadResources runs on every resume and on each refresh from the host activity. It clears
 * all lists, records the file names found under the cache directory's ddblue folder and reads the
 * whitelist from config. It then filters the config manager's cache maps and the scanned feature
 * folders against those names and that whitelist. The filled lists go to six child fragments, one
 * per tab, and the pager is rebuilt with the last selected tab kept.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.aidata.ai.bundle.BundleFileUtils;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.config.FeatureSwitch;
import com.meituan.android.common.aidata.devtool.bundle.BundleResource;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.resources.config.CepCacheItem;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllNativeResFragment extends Fragment implements ResourceManagerActivity.RefreshListener {
    /**
     * Every list below is cleared and refilled on each reload; allResources collects the other
     * typed lists, plus any cache entries whose type addCacheResources does not handle.
     */
    public ArrayList<BundleResource> allResources = new ArrayList<>();
    public ArrayList<String> fileNames = new ArrayList<>();
    public ArrayList<String> featureWhiteList = new ArrayList<>();
    public ArrayList<BundleResource> cepResources = new ArrayList<>();
    public ArrayList<BundleResource> featureResources = new ArrayList<>();
    public ArrayList<BundleResource> operatorResources = new ArrayList<>();
    public ArrayList<BundleResource> modelResources = new ArrayList<>();
    public ArrayList<BundleResource> customJsResources = new ArrayList<>();
    /**
     * OptionsAdapter.getItem indexes this list directly, so it must hold PAGE_COUNT entries in tab
     * order.
     */
    public List<Fragment> pageFragments = new ArrayList<>();
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Kept across reloads so that a refresh reopens the same tab; only the tab listener updates
     * it.
     */
    public int selectedTab = 0;
    /**
     * Must equal the number of addPageFragment calls in buildFragments.
     */
    public static final int PAGE_COUNT = 6;
    /**
     * Appended to the activity cache directory; both the file-name check and the feature scan
     * start from this folder.
     */
    public static final String DD_ASSETS_PATH = "/cips/common/ddload/assets/ddblue/";
    public static final String SCENE_PREFIX = "ddblue_scene_";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.Layout.fragment_all_native_res, container, false);
        tabLayout = (TabLayout) rootView.findViewById(ResourceIds.ResourceId.tl_native_resource);
        viewPager = (ViewPager) rootView.findViewById(ResourceIds.ResourceId.vp_native_resource);

        // Only a ResourceManagerActivity host can trigger onRefresh; under any other host the
        // lists refresh only on resume.
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof ResourceManagerActivity) {
            ((ResourceManagerActivity) parentActivity).setRefreshListener(this);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreateView rebuilds the lists each time the fragment
        // returns to the foreground.
        reloadResources();
    }

    public final void reloadResources() {
        Activity activity = getActivity();
        // A detached fragment has no cache directory to read, so nothing is cleared or rebuilt.
        if (activity == null) {
            return;
        }
        clearResourceLists();
        String ddPath = activity.getCacheDir().getAbsolutePath() + DD_ASSETS_PATH;
        File ddFile = new File(ddPath);
        // listFiles returns null when the folder is missing, which leaves fileNames empty, so
        // every cache entry below is filtered out.
        File[] allFiles = ddFile.listFiles();
        if (allFiles != null) {
            for (File file : allFiles) {
                fileNames.add(file.getName());
            }
        }
        // The whitelist must be loaded before scanFeatures, which drops any feature that is not on
        // it.
        loadWhiteListConfig();
        try {
            // resource types: 1 operator, 2 js feature, 3 sql feature, 4 cep, 5 model, 8 custom js
            Map<String, CepCacheItem> cepCacheItemMap = ResourceConfigManager.getInstance().getCepCacheMap();
            for (CepCacheItem cacheItem : cepCacheItemMap.values()) {
                String cepName = cacheItem.name;
                // A CEP entry is kept only if its name contains the scene prefix and a file with
                // exactly that name exists in the folder.
                if (!cepName.contains(SCENE_PREFIX) || !fileNames.contains(cepName)) {
                    continue;
                }
                // Cuts everything up to and including the first "ddblue_", so "ddblue_scene_home"
                // becomes "scene_home".
                cepResources.add(new BundleResource(4, cepName.substring(cepName.indexOf("ddblue_") + 7)));
            }
            addCacheResources(1, ResourceConfigManager.getInstance().getOperatorCacheMap(), operatorResources);
            addCacheResources(5, ResourceConfigManager.getInstance().getModelCacheMap(), modelResources);
            addCacheResources(8, ResourceConfigManager.getInstance().getAutoJsCacheMap(), customJsResources);
            // The all-resources tab lists CEP, operator, model and custom JS entries in that
            // order, with features last because they come from the folder scan.
            allResources.addAll(cepResources);
            allResources.addAll(operatorResources);
            allResources.addAll(modelResources);
            allResources.addAll(customJsResources);
            scanFeatures(ddFile);
            allResources.addAll(featureResources);
            // Any exception above skips these two calls, so the pager is not rebuilt for this
            // reload, even though the lists may hold partial results.
            buildFragments();
            setupTabs();
        } catch (Exception ignored) {
        }
    }

    public final void clearResourceLists() {
        allResources.clear();
        fileNames.clear();
        featureWhiteList.clear();
        customJsResources.clear();
        cepResources.clear();
        featureResources.clear();
        operatorResources.clear();
        modelResources.clear();
    }

    public final void buildFragments() {
        // Cleared first because each reload adds a fresh set of six child fragments.
        pageFragments.clear();
        // Each page gets its list under its own key plus a type code that matches the
        // BundleResource types; 0 marks the combined page.
        addPageFragment("key_all_res", allResources, 0);
        addPageFragment("key_cep", cepResources, 4);
        addPageFragment("key_cilent_feature", featureResources, 2);
        addPageFragment("key_operator", operatorResources, 1);
        addPageFragment("key_model", modelResources, 5);
        addPageFragment("custom_js", customJsResources, 8);
    }

    /**
     * Walks the tree depth first. A directory whose name contains "ddblue_js_feature_" and is
     * itself on the whitelist adds a type 2 entry. Each .json file whose first array element has a
     * non-empty "sql" adds a type 3 entry named by its "feature" value.
     */
    public final void scanFeatures(File rootDir) {
        if (rootDir == null) {
            return;
        }
        File[] fileList = rootDir.listFiles();
        if (fileList == null) {
            return;
        }
        for (File file : fileList) {
            if (file.isDirectory()) {
                if (file.getName().contains("ddblue_js_feature_") && featureWhiteList.contains(file.getName())) {
                    // Removes everything through the 18-character prefix, so
                    // "ddblue_js_feature_click" yields "click".
                    String featureName = file.getName().substring(file.getName().indexOf("ddblue_js_feature_") + 18);
                    featureResources.add(new BundleResource(2, featureName));
                }
                // Recursion happens whether or not the directory matched, so JSON files nested
                // anywhere under the root are read.
                scanFeatures(file);
            }
            // Any file whose name merely contains ".json" is parsed; a malformed file or an empty
            // array throws, and the empty catch skips that file.
            if (file.isFile() && file.getName().contains(".json")) {
                try {
                    JSONArray jsonArray = new JSONArray(BundleFileUtils.readFileContent(file.getAbsolutePath()));
                    // Only the first array element is read; later elements are ignored.
                    JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString());
                    if (TextUtils.isEmpty(jsonObject.optString("sql"))) {
                        continue;
                    }
                    String feature = jsonObject.optString("feature");
                    // Exact match: only a whitelist entry equal to the feature name accepts it.
                    boolean isOKFeature = !TextUtils.isEmpty(feature) && featureWhiteList.contains(feature);
                    if (!isOKFeature) {
                        // Skip only this file, so the rest of this directory is still scanned.
                        continue;
                    }
                    boolean hasAdded = false;
                    // Duplicates are checked against featureResources.
                    for (BundleResource res : featureResources) {
                        // The loop does not stop at the first match, and it compares names
                        // whatever the type, so an earlier type 2 entry also blocks a type 3 entry
                        // with the same name.
                        if (TextUtils.equals(res.name, feature)) {
                            hasAdded = true;
                        }
                    }
                    if (!hasAdded) {
                        featureResources.add(new BundleResource(3, feature));
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public final void loadWhiteListConfig() {
        ConfigManager configManager = ConfigManager.getInstance();
        // FeatureSwitch.enabled chooses which config supplies the whitelist; a null config leaves
        // featureWhiteList empty, so no feature passes scanFeatures.
        JSONObject configJSON = FeatureSwitch.enabled ? configManager.getWhiteListResourceConfigInfo() : configManager.getAIdataPackageConfig();
        if (configJSON == null) {
            return;
        }
        try {
            // horn_config_detail holds a JSON object encoded as a string, so it is parsed a second
            // time.
            JSONObject hornConfigInfo = new JSONObject(configJSON.optString("horn_config_detail"));
            // All five lists feed one whitelist; a parse error under one key ends the try, and the
            // keys after it are not read.
            collectSrcList("feature_src_list", hornConfigInfo);
            collectSrcList("js_src_list", hornConfigInfo);
            collectSrcList("ml_src_list", hornConfigInfo);
            collectSrcList("custom_js_src_list", hornConfigInfo);
            collectSrcList("js_feature_src_list", hornConfigInfo);
        } catch (Exception e) {
        }
    }

    /**
     * A missing srcKey makes optString return "", which is skipped so the remaining keys in
     * loadWhiteListConfig are still read.
     */
    public final void collectSrcList(String srcKey, JSONObject hornConfigInfo) throws JSONException {
        String srcListStr = hornConfigInfo.optString(srcKey);
        if (TextUtils.isEmpty(srcListStr)) {
            return;
        }
        // Each value, read as a string, is parsed as a JSON array, so {"a":"[\"x\",\"y\"]"} adds x
        // and y.
        JSONObject srcListObj = new JSONObject(srcListStr);
        Iterator<String> iterator = srcListObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONArray resArray = new JSONArray();
            // An empty value leaves the array empty, so that key adds nothing.
            if (!TextUtils.isEmpty(srcListObj.optString(key))) {
                resArray = new JSONArray(srcListObj.optString(key));
            }
            for (int i = 0; i < resArray.length(); i++) {
                String src = resArray.get(i).toString();
                // Entries are appended as strings without removing duplicates; the object's keys
                // themselves are not stored.
                featureWhiteList.add(src);
            }
        }
    }

    /**
     * Keeps only cache entries whose bundle name matches a file in the folder. For types 1, 5 and
     * 8 it strips the prefix and adds to the given list; any other type goes straight into
     * allResources under its full name, leaving the given list untouched.
     */
    public final void addCacheResources(int type, Map<String, UpdateBundleInfo> cacheMap, List<BundleResource> specificResources) {
        for (UpdateBundleInfo resourceName : cacheMap.values()) {
            if (!fileNames.contains(resourceName.getBundleName())) {
                // Skip only this bundle, so the remaining entries in the map are still processed.
                continue;
            }
            if (type == 5) {
                // Cuts through the 13-character "ddblue_model_", so "ddblue_model_ctr" becomes
                // "ctr"; the operator and custom JS branches cut 16 and 17 characters the same
                // way.
                specificResources.add(new BundleResource(type, resourceName.getBundleName().substring(resourceName.getBundleName().indexOf("ddblue_model_") + 13)));
                continue;
            }
            if (type == 1) {
                specificResources.add(new BundleResource(type, resourceName.getBundleName().substring(resourceName.getBundleName().indexOf("ddblue_operator_") + 16)));
                continue;
            }
            if (type == 8) {
                specificResources.add(new BundleResource(type, resourceName.getBundleName().substring(resourceName.getBundleName().indexOf("ddblue_custom_js_") + 17)));
                continue;
            }
            allResources.add(new BundleResource(type, resourceName.getBundleName()));
        }
    }

    /**
     * A new adapter and new listeners are attached on every reload. Old listeners are cleared
     * first, so they do not accumulate across refreshes.
     */
    public final void setupTabs() {
        // A new adapter on each reload makes the pager request its items again from the freshly
        // built pageFragments.
        OptionsAdapter adapter = new OptionsAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Both views are set to the saved index; the listeners below keep them in step when the
        // user taps a tab or swipes.
        viewPager.setCurrentItem(selectedTab);
        tabLayout.getTabAt(selectedTab).select();

        tabLayout.clearOnTabSelectedListeners();
        viewPager.clearOnPageChangeListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Stores the index so that the next reload reopens this tab.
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
                // Selecting the tab triggers onTabSelected, which sets the pager to the same page
                // and records the index.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void addPageFragment(String key, ArrayList<BundleResource> resourceList, int pageType) {
        AllNativeResChildFragment fragment = new AllNativeResChildFragment();
        Bundle bundle = new Bundle();
        // Each page reads its list under a different key, and key_specific_page tells it which
        // resource type it shows.
        bundle.putParcelableArrayList(key, resourceList);
        bundle.putInt("key_specific_page", pageType);
        fragment.setArguments(bundle);
        pageFragments.add(fragment);
    }

    @Override
    public void onRefresh() {
        reloadResources();
    }

    /**
     * Returns the prebuilt child fragments by index instead of creating them in getItem.
     */
    public class OptionsAdapter extends FragmentStatePagerAdapter {

        public OptionsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // pageFragments must hold at least this many fragments for getItem to succeed.
            return PAGE_COUNT;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone whenever the data
            // set changes, so old child fragments are replaced.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }
    }
}
