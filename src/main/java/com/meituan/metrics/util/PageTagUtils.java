/*
 * Resolves the tags, names, identifiers and tech-stack labels that metrics reports attach to an
 * activity or fragment page. Tag maps come from an AttributeSource fragment or activity, copied
 * through copyTagsMap. They are then merged with business module tags that putBizModuleTags stores
 * per activity in bizModuleTags, and get the intent's data URI as pageUrl. getTechStack labels a
 * page knb, native, msc or its raw tag, and getPageIdentifier and getPageNicknameFromTechStack
 * read different tag keys depending on that label. All state is static: the weakly keyed
 * module-tag map and a cached foreground state.
 */
package com.meituan.metrics.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.helpers.AppInfoHelper;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.crashreporter.CrashPageClassProvider;
import com.meituan.metrics.AttributeSource;
import com.meituan.metrics.MetricsDataProvider;
import com.meituan.metrics.PageClassProvider;
import com.meituan.metrics.PageNameProvider;
import com.meituan.metrics.TagProvider;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.lifecycle.MSCPageRouteManager;
import com.meituan.metrics.lifecycle.PageLifecycleTracker;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PageTagUtils {

    /**
     * Integer.MAX_VALUE means "not computed yet". Once getAppForegroundState stores 0 or 1 here,
     * later calls with a non-null context return it without asking ActivityManager again.
     */
    public static int cachedForegroundState = Integer.MAX_VALUE;
    /**
     * Weak keys let an activity's entry go once the activity is otherwise unreachable. Each value
     * maps a business module code to that module's tags.
     */
    public static final WeakHashMap<Activity, Map<String, Object>> bizModuleTags = new WeakHashMap<>();

    /**
     * Returns null when the feature is off for the app key, the activity is null, or nothing was
     * stored for this activity. Otherwise it wraps the stored module map under the single key
     * biz_module_tags. passedFragment and userBizKey are only logged.
     */
    public static Map<String, Object> getBizModuleCustomTags(Activity activity, Object passedFragment, String userBizKey) {
        boolean enable = MetricsConfig.getInstance().isBizModuleTagsEnabled(getMetricsAppKey());
        XLogger.debugArgs("RCF_R", "RCF_F", "getBizModuleCustomTags: activity=", activity, " fragment=", passedFragment, " type=", userBizKey, " enable=", enable, " mBizModuleTags=", bizModuleTags);
        if (enable && activity != null) {
            if (!bizModuleTags.isEmpty()) {
                Map<String, Object> bizModuleMap = bizModuleTags.get(activity);
                if (bizModuleMap == null) {
                    return null;
                } else {
                    // The wrapper is new on each call, so callers can add keys to it, but the
                    // inner map is the stored one itself, not a copy.
                    Map<String, Object> moduleMap = new HashMap<>();
                    moduleMap.put("biz_module_tags", bizModuleMap);
                    return moduleMap;
                }
            }
        }
        return null;
    }

    /**
     * Starts from the merged page tags and, when a fragment is passed, adds a "fragment" entry.
     * That entry is the fragment's PageNameProvider name or else its class name, and it overwrites
     * any "fragment" attribute.
     */
    public static Map<String, Object> getFragmentCustomTags(Activity activity, Object passedFragment, String type) {
        Map<String, Object> map = getCustomTagsFromFragmentOrActivity(activity, passedFragment, type);
        if (passedFragment != null) {
            if (map == null) {
               map = new HashMap<>();
            }
          map.put("fragment", (passedFragment instanceof PageNameProvider) ? ((PageNameProvider) passedFragment).getName() : passedFragment.getClass().getName());
        }
        return map;
    }

    /**
     * Needs a non-empty type and an activity that implements AttributeSource. The result is a
     * copy, so changing it leaves the activity's attributes untouched.
     */
    public static Map<String, Object> getActivityCustomTags(Activity activity, String type) {
        if (activity != null && !TextUtils.isEmpty(type) && activity instanceof AttributeSource) {
            return PageTagUtils.copyTagsMap(((AttributeSource) activity).getAttributes(type));
        }
        return null;
    }

    /**
     * Returns a copy of the attributes of the first support fragment that is an AttributeSource,
     * even when that copy is null. Later AttributeSource fragments are never consulted.
     */
    public static Map<String, Object> getSupportFragmentCustomTags(Activity activity, String type) {
        if (activity instanceof FragmentActivity) {
            List<Fragment> activeFragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            if (activeFragments != null) {
                for (Fragment fragment : activeFragments) {
                    if (fragment instanceof AttributeSource) {
                        Map<String, Object> attributes = ((AttributeSource) fragment).getAttributes(type);
                        return PageTagUtils.copyTagsMap(attributes);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads only one source: a fragment that is an AttributeSource hides the activity's attributes
     * completely. The returned map is never null.
     */
    public static Map<String, Object> getCustomTagsFromFragmentOrActivity(Activity activity, Object passedFragment, String type) {
        Map<String, Object> tagsMap;
        if (passedFragment instanceof AttributeSource) {
            // fragment
            Map<String, Object> attributes = ((AttributeSource) passedFragment).getAttributes(type);
            tagsMap = PageTagUtils.copyTagsMap(attributes);
        } else {
            // activity
            tagsMap = getActivityCustomTags(activity, type);
        }
        // A non-null map lets the later merge and pageUrl steps put into it unconditionally.
        if (tagsMap == null) {
            tagsMap = new HashMap<>();
        }

        // Page tags are copied over the module wrapper, so page tags win on a clash. Example:
        // wrapper {biz_module_tags: {...}} plus page tags {biz: "x"} gives {biz_module_tags:
        // {...}, biz: "x"}.
        Map<String, Object> moduleMap = getBizModuleCustomTags(activity, passedFragment, type);
        if (moduleMap != null) {
            moduleMap.putAll(tagsMap);
            tagsMap = moduleMap;
        }

        // pageUrl is the intent's data URI as a string and replaces any pageUrl attribute. The
        // step is skipped when the activity, its intent or the intent's data is null.
        if (activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
            String url = activity.getIntent().getData().toString();
            tagsMap.put("pageUrl", url);
        }
        XLogger.debugArgs("RCF_R", "RCF_F", "getCustomTagsFromFragmentOrActivity: tagsMap=", tagsMap);
        return tagsMap;
    }

    /**
     * Asks the first "ffp" MetricsDataProvider for a snapshot at the given time. It returns null
     * when no provider is registered or the first is null. When anything throws, it logs the
     * message to Logan and returns null.
     */
    public static Map<String, Object> getFFPRefInfo(long time) {
        try {
            List<MetricsDataProvider> extraInfoProviders = ServiceRegistry.loadServices(MetricsDataProvider.class, "ffp");
            if (extraInfoProviders != null && extraInfoProviders.size() > 0) {
                MetricsDataProvider metricsDataProvider = extraInfoProviders.get(0);
                if (metricsDataProvider != null) {
                    return metricsDataProvider.snapshotAt(time);
                }
            }
        } catch (Throwable e) {
            Logan.w("getFFPRefInfo Exception LocalizedMessage: " + e.getLocalizedMessage(), 3);
        }
        return null;
    }

    /**
     * Same provider lookup as getFFPRefInfo, but snapshots the given activity. A null activity
     * returns null before any service loading.
     */
    public static Map<String, Object> getFFPTags(Activity activity) {
        if (activity == null) {
            return null;
        }

        try {
            List<MetricsDataProvider> extraInfoProviders = ServiceRegistry.loadServices(MetricsDataProvider.class, "ffp");
            if (extraInfoProviders != null && extraInfoProviders.size() > 0) {
                MetricsDataProvider metricsDataProvider = extraInfoProviders.get(0);
                if (metricsDataProvider != null) {
                    return metricsDataProvider.snapshotActivity(activity);
                }
            }
        } catch (Throwable e) {
            Logan.w("getFFPTags Exception LocalizedMessage: " + e.getLocalizedMessage(), 3);
        }

        return null;
    }

    /**
     * techStack must be non-null, since equals is called on it. native gives the page class name.
     * mrn gives "rn_" + biz + "_" + entry_name, e.g. biz "food" and entry_name "home" give
     * "rn_food_home". msc gives mscAppId and mach gives pageBundle. Any other stack, or a missing
     * or non-String value, gives "".
     */
    public static String getPageIdentifier(Activity activity, Object passedFragment, String techStack, String type) {
        Map<String, Object> map = PageTagUtils.getCustomTagsFromFragmentOrActivity(activity, passedFragment, type);
        if (techStack.equals("native")) {
            return PageTagUtils.getPageClassName(activity, "");
        }
        if (techStack.equals("mrn")) {
            if (map != null) {
                Object biz = map.get("biz");
                Object entryName = map.get("entry_name");
                if (biz instanceof String && entryName instanceof String) {
                    return "rn_" + biz + "_" + entryName;
                }
            }
        } else if (techStack.equals("msc")) {
            if (map != null) {
                Object mscAppId = map.get("mscAppId");
                if (mscAppId instanceof String) {
                    return (String) mscAppId;
                }
            }
        } else if (techStack.equals("mach")) {
            if (map != null) {
                Object pageBundle = map.get("pageBundle");
                if (pageBundle instanceof String) {
                    return (String) pageBundle;
                }
            }
        }
        return "";
    }

    /**
     * The id of the page that the activity shows, after its tech stack, or "" when none.
     */
    public static String getPageId(Activity activity) {
        if (activity == null) {
            return "";
        }
        // "mobile.battery" is the attribute type handed to the tag sources. A KNB web view
        // activity gets stack "knb", which matches no branch, so its id is "".
        return getPageIdentifier(activity, null, getTechStack(activity, null), "mobile.battery");
    }

    //获取业务方页面类名
    public static String getPageClassName(Activity activity, String defaultName) {
        if (activity == null) {
            return defaultName;
        } else {
            // Order of preference: PageClassProvider class, then non-empty PageNameProvider name,
            // then CrashPageClassProvider class, then the activity's own class name. defaultName
            // is returned only for a null activity.
            if (activity instanceof PageClassProvider) {
                Class<?> pageClass = ((PageClassProvider) activity).getPageClass();
                if (pageClass != null) {
                    return pageClass.getName();
                }
            }
            if (activity instanceof PageNameProvider) {
                String pageName = ((PageNameProvider) activity).getName();
                if (!TextUtils.isEmpty(pageName)) {
                    return pageName;
                }
            }
            if (activity instanceof CrashPageClassProvider) {
                Class<?> pageClass = ((CrashPageClassProvider) activity).getPageClass();
                if (pageClass != null) {
                    return pageClass.getName();
                }
            }
            return activity.getClass().getName();
        }
    }

    //获取业务方页面名称（自己实现接口）
    public static String getPageNameOrDefault(Activity activity, String defaultName) {
        // Returns the PageNameProvider name even when it is null or empty. defaultName covers a
        // null activity or one that doesn't implement the interface.
        if (activity != null) {
            if (activity instanceof PageNameProvider) {
                return ((PageNameProvider) activity).getName();
            }
            return defaultName;
        }
        return defaultName;
    }

    /**
     * Uses no fragment and the type "mobile.fps.scroll.avg.v2.n". It returns "" for a null
     * activity or when resolving the tech stack or nickname throws.
     */
    public static String getPageNickname(Activity activity) {
        String techStack = "";
        try {
            if (activity == null) {
                return techStack;
            }
            techStack = getTechStack(activity, null);
            String nickname = getPageNicknameFromTechStack(activity, null, techStack, "mobile.fps.scroll.avg.v2.n");
            return nickname;
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * For native, the name is the fragment's class name when a fragment is passed, else
     * getPageClassName with an "" default. For mrn all three tags must be Strings, e.g.
     * "rn|food|home|List".
     */
    public static String getPageNicknameFromTechStack(Activity activity, Object passedFragment, String techStack, String type) {
        Map<String, Object> tags = PageTagUtils.getCustomTagsFromFragmentOrActivity(activity, passedFragment, type);
        if (techStack.equals("native")) {
            if (passedFragment != null) {
                return passedFragment.getClass().getName();
            } else {
                return PageTagUtils.getPageClassName(activity, "");
            }
        }
        if (techStack.equals("mrn")) {
            if (tags != null) {
                Object biz = tags.get("biz");
                Object entryName = tags.get("entry_name");
                Object componentName = tags.get("component_name");
                Logan.w("getPageNicknameFromTechStack: biz " + biz + " entryName " + entryName + " componentName " + componentName, 3);
                if (componentName instanceof String && biz instanceof String && entryName instanceof String) {
                    return "rn|" + biz + "|" + entryName + "|" + componentName;
                }
            }
        } else if (techStack.equals("msc")) {
            // A non-empty current MSC page name wins over the tags. Otherwise the name is mscAppId
            // + "/" + pagePath, e.g. "app1" and "pages/index" give "app1/pages/index".
            if (!TextUtils.isEmpty(MSCPageRouteManager.getCurrentPageName())) {
                return MSCPageRouteManager.getCurrentPageName();
            }
            if (tags != null) {
                Object mscAppId = tags.get("mscAppId");
                Object mscPagePath = tags.get("pagePath");
                Logan.w("getPageNicknameFromTechStack:  mscAppId " + mscAppId + " mscPagePath " + mscPagePath, 3);
                if (mscPagePath instanceof String && mscAppId instanceof String) {
                    return mscAppId + "/" + mscPagePath;
                }
            }
        } else if (techStack.equals("mach")) {
            if (tags != null) {
                // mach pages return the pageNickname tag as is.
                Object pageNickname = tags.get("pageNickname");
                if (pageNickname instanceof String) {
                    return (String) pageNickname;
                }
            }
        }
        return "";
    }

    /**
     * getTechStack folds react-native, mp-native and mp-webview into "msc". This restores the raw
     * tag for those, so an "mp-webview" tag yields "mp-webview" rather than "msc".
     */
    public static String getResolvedTechStack(Activity activity, Object passedFragment) {
        String techStack = getTechStack(activity, passedFragment);
        if (TextUtils.equals("msc", techStack)) {
            techStack = getTechStackTag(activity, passedFragment);
        }
        return techStack;
    }

    public static String getTechStackTag(Activity activity, Object passedFragment) {
        // A TagProvider fragment's tag replaces the activity's. Otherwise the activity's tag is
        // used, or null when the activity is not a TagProvider.
        if (passedFragment instanceof TagProvider) {
            return ((TagProvider) passedFragment).getTag();
        } else {
            String tag = getActivityTechStack(activity);
            return tag;
        }
    }

    // knb 页面单独识别；无标签视为 native，react-native / mp-native / mp-webview 归为 msc
    public static String getTechStack(Activity activity, Object passedFragment) {
        // This check runs first, so a KNB web view activity is labeled knb whatever tag it
        // carries.
        if (isKnbWebViewActivity(activity)) {
            return "knb";
        }
        String tag = getTechStackTag(activity, passedFragment);
        if (TextUtils.isEmpty(tag)) {
            return "native";
        } else {
            if (tag.equals("react-native") || tag.equals("mp-native") || tag.equals("mp-webview")) {
                return "msc";
            }
            return tag;
        }
    }

    /**
     * Returns true for a KNB web view activity, for a page whose resolved stack is mp-webview or
     * knb, or when config monitors all pages for this app key. The current page object from
     * PageLifecycleTracker acts as the fragment, so its TagProvider tag takes precedence.
     */
    public static boolean isPageMonitored(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (isKnbWebViewActivity(activity)) {
            return true;
        }
        Object pageName = PageLifecycleTracker.getInstance().getCurrentPageObject(activity);
        String techStack = PageTagUtils.getResolvedTechStack(activity, pageName);
        if (TextUtils.equals(techStack, "mp-webview") ||
                        TextUtils.equals(techStack, "knb") ||
                        MetricsConfig.getInstance().isAllPagesMonitored(getMetricsAppKey())) {
            return true;
        }
        return false;
    }

    public static boolean isKnbWebViewActivity(Activity activity) {
        try {
            // The class is looked up by name on each call. When it is absent,
            // ClassNotFoundException is logged at debug level and the result is false; a null
            // activity is never an instance.
            if (Class.forName("com.sankuai.titans.adapter.mtapp.KNBWebViewActivity").isInstance(activity)) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            XLogger.debugCause("RCF_F", "AppUtils.getTechStack", e);
        }
        return false;
    }

    /**
     * Returns 1 when getRunningTasks(1) gives no tasks and 0 otherwise, caching the first result.
     * A null context returns the cache as is, so Integer.MAX_VALUE before any computation. A null
     * ActivityManager also leaves MAX_VALUE. A throw returns -1 and caches nothing.
     */
    public static int getAppForegroundState(Context context) {
        if (context != null) {
            if (cachedForegroundState != Integer.MAX_VALUE) {
                return cachedForegroundState;
            }
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                    if (tasks == null || tasks.isEmpty()) {
                        cachedForegroundState = 1;
                    } else {
                        cachedForegroundState = 0;
                    }
                }
            } catch (Throwable e) {
                return -1;
            }
        }
        return cachedForegroundState;
    }

    /**
     * Shallow copy: the nested values stay shared with the source. A null input gives null, and a
     * failure while copying is logged and also gives null.
     */
    public static Map<String, Object> copyTagsMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        try {
            return new HashMap<>(map);
        } catch (Throwable e) {
            XLogger.errorArgs("RCF_R", "RCF_F", "safeTagsMap error: ", e.getMessage());
        }
        return null;
    }

    /**
     * Does nothing when module tags are off for the app key. Putting the same bizModuleCode twice
     * keeps only the second tags map, which is stored as given, not copied.
     */
    public static void putBizModuleTags(@NonNull Activity activity, @NonNull String bizModuleCode, @NonNull Map<String, Object> tags) {
        if (!MetricsConfig.getInstance().isBizModuleTagsEnabled(getMetricsAppKey())) {
            return;
        }
        Map<String, Object> moduleMap = bizModuleTags.get(activity);
        if (moduleMap == null) {
            moduleMap = new HashMap<>();
        }
        moduleMap.put(bizModuleCode, tags);
        // The put is needed for a newly created map, which is not yet in bizModuleTags.
        bizModuleTags.put(activity, moduleMap);
    }

    /**
     * Returns the name of the first support fragment that implements PageNameProvider, or null
     * when there is none.
     */
    public static String getFragmentPageName(Activity activity) {
        if (activity instanceof FragmentActivity) {
            List<Fragment> activeFragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            if (activeFragments != null) {
                for (Fragment fragment : activeFragments) {
                    if (fragment instanceof PageNameProvider) {
                        return ((PageNameProvider)fragment).getName();
                    }
                }
            }
        }
        return null;
    }

    public static String getPageName(Activity activity) {
        String pageName = null;
        Object currentPageObject = PageLifecycleTracker.getInstance().getCurrentPageObject(activity);

        // For an activity tagged mrn with no current page object, the result is null, skipping the
        // fragment fallback below.
        if (activity instanceof TagProvider) {
            if (TextUtils.equals(((TagProvider) activity).getTag(), "mrn")) {
                if (currentPageObject == null) {
                    return pageName;
                }
            }
        }

        // The current page object's PageNameProvider name wins. Otherwise the first named support
        // fragment is used.
        if (currentPageObject != null && currentPageObject instanceof PageNameProvider) {
            return ((PageNameProvider)currentPageObject).getName();
        }

        return PageTagUtils.getFragmentPageName(activity);
    }

    /**
     * Prefers a non-null copy of the current page object's attributes. Otherwise it falls back to
     * the first AttributeSource support fragment.
     */
    public static Map<String, Object> getPageCustomTags(Activity activity, String type) {
        Object currentPageObject = PageLifecycleTracker.getInstance().getCurrentPageObject(activity);
        if (currentPageObject != null && currentPageObject instanceof AttributeSource) {
            Map<String, Object> map = PageTagUtils.copyTagsMap(((AttributeSource) currentPageObject).getAttributes(type));
            if (map != null) {
                return map;
            }
        }

        return getSupportFragmentCustomTags(activity, type);
    }

    public static String getActivityTechStack(Activity activity) {
        // Returns null when the activity is not a TagProvider, which getTechStack turns into
        // "native".
        if (activity instanceof TagProvider) {
            return ((TagProvider)activity).getTag();
        }
        return null;
    }

    public static String getMetricsAppKey() {
        // Every config check here (module tags, all pages monitored) is keyed by this app key.
        return AppInfoHelper.getInstance().getAppKey();
    }

    public static String getActivityPageName(Activity activity) {
        // With an "" default, only a null activity yields "".
        return PageTagUtils.getPageClassName(activity, "");
    }
}
