/*
 * Switches the app's back-end hosts from production to a chosen test environment. The environment
 * list is fetched through DevOnekeySwitchTestEnvRetrofit and parsed into the envGroups tree. Each
 * environment's module items are fetched on demand, turned into a production-to-test URL map, and
 * merged with built-in production/test pairs. The merged result is persisted as "source=>target"
 * strings and parsed into forwardRules, which resolveUrl uses to rewrite outgoing URLs. All state
 * is static and shared: envGroups, selectedEnv, pendingEnv, currentEnvItems, forwardRules and four
 * reused callback objects. A context must be set through init or setAppContext before storage is
 * read, otherwise the stored id reads as -1.
 */
package com.sankuai.meituan.switchtestenv;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Every member is static, so the whole class behaves as one process-wide switcher; the response
 * callbacks and the UI-facing methods read and write the same fields.
 */
public class TestEnvSwitcher {

    // 线上环境 -------------------------------------------------------------------------------------------
    public static final String PASSPORT_URL = "https://passport.prod.example";
    /**
     * Each production constant is paired with a test constant in saveForwardRules; the test
     * constant is the default target when the fetched rules have no entry for that production URL.
     */
    public static final String VERIFY_URL = "https://verify.prod.example";
    public static final String MOBILE_API_URL = "http://apimobile.prod.example";
    public static final String AOP_URL = "http://aop.prod.example";
    public static final String OPEN_HTTPS_URL = "https://open.prod.example";
    public static final String OPEN_URL = "http://open.prod.example";
    public static final String MPAY_URL = "https://mpay.prod.example";
    public static final String PAY_URL = "https://pay.prod.example";
    public static final String WWW_URL = "http://www.prod.example";
    public static final String RPC_URL = "http://rpc.prod.example";
    public static final String RPC_HTTPS_URL = "https://rpc.prod.example";
    public static final String MEISHI_API_URL = "http://apimeishi.prod.example";
    public static final String ORDER_CENTER_URL = "http://ordercenter.prod.example";
    public static final String MAOYAN_API_URL = "http://api.movie.example";

    // 测试环境 -------------------------------------------------------------------------------------------------
    public static final String PASSPORT_TEST_URL = "https://passport.wpt.test.example";
    public static final String VERIFY_TEST_URL = "https://verify.inf.dev.example";
    public static final String MOBILE_API_TEST_URL = "http://api.mobile.wpt.test.example";
    public static final String AOP_TEST_URL = "http://aop.wpt.test.example";
    /**
     * Used as the default target for both OPEN_URL and OPEN_HTTPS_URL.
     */
    public static final String OPEN_TEST_URL = "https://open.wpt.test.example";
    public static final String PAY_DEV_URL = "https://stable.pay.dev.example";
    public static final String MPAY_TEST_URL = "http://mpay.pay.paydev.example";
    public static final String WWW_TEST_URL = "http://www.test.example";
    public static final String RPC_TEST_URL = "http://rpc.meishi.test.example";
    public static final String RPC_TEST_HTTPS_URL = "https://rpc.meishi.test.example";
    public static final String MEISHI_API_TEST_URL = "http://api.meishi.test.example";
    public static final String ORDER_CENTER_TEST_URL = "http://ordercenter.wpt.test.example";
    public static final String MAOYAN_TEST_API_URL = "http://api.be.avatar.movie.test.example/api";
    // 测试环境 -------------------------------------------------------------------------------------------------

    public interface DoneCallback {
        /**
         * Invoked by EnvInitCallback only after the list is parsed and the stored selection is
         * re-applied; a failed fetch drops it without calling it.
         */
        void onDone();
    }

    public interface ReadyCallback {
        /**
         * Invoked once the pending environment's items are readable through currentEnvItems,
         * either at once from the cache or after a fetch.
         */
        void onReady();
    }

    /**
     * onSuccess ignores its map argument, because parseEnvGroups reads
     * DevOnekeySwitchTestEnvRetrofit.envListResponse instead. The done callback is one-shot: it is
     * cleared after success or failure, so a later fetch without a new callback notifies nobody.
     */
    public static final class EnvInitCallback implements DevOnekeySwitchTestEnvRetrofit.EnvListCallback {
        public DoneCallback doneCallback;

        @Override
        public void onSuccess(Map map) {
            // parseEnvGroups does nothing when groups already exist; reloadEnvs and
            // ensureEnvLoaded clear the list before fetching so that it is rebuilt.
            parseEnvGroups();
            selectCurrentEnv();
            // Re-applies the stored selection without a toast, so a restart silently restores the
            // last environment.
            applySelectedEnv(false);

            if (doneCallback != null) {
                doneCallback.onDone();
            }
            doneCallback = null;
        }

        @Override
        public void onFailure() {
            // On failure the callback is discarded uncalled, so a caller waiting on onDone is
            // never released.
            doneCallback = null;
        }

        public void setDoneCallback(DoneCallback doneCallback) {
            this.doneCallback = doneCallback;
        }
    }

    /**
     * Handles rule fetches started by applySelectedEnv; showToast is set right before each fetch.
     */
    public static final class EnvSelectCallback implements DevOnekeySwitchTestEnvRetrofit.EnvRulesCallback {
        public boolean showToast;

        @Override
        public void onSuccess(Map map, int envId) {
            // Ignores responses for ids no longer in envGroups, for example after reloadEnvs has
            // cleared the list.
            EnvGroup envGroup = findEnvGroup(envId);
            if (envGroup == null) {
                return;
            }
            List<EnvItem> envItems = parseEnvItems(map);
            Map<String, String> rules = toUrlMap(envItems);
            // toUrlMap returns null for an empty item list, which is treated as a failure; in that
            // case the items are not cached on the group.
            if (rules == null) {
                if (showToast) {
                    showToast(ResStrings.string.dev_switch_test_env_fail, String.valueOf(envId));
                }
                return;
            }
            // Caching the items on the group first means the next applySelectedEnv for it takes
            // the cached branch without a fetch.
            setEnvItems(envItems, envGroup);
            saveForwardRules(rules, envGroup.envId, envGroup.envName);

            if (showToast) {
                showToast(ResStrings.string.dev_switch_test_env_success, String.valueOf(envId));
            }
        }

        @Override
        public void onFailure(int envId) {
            if (showToast) {
                showToast(ResStrings.string.dev_switch_test_env_fail, String.valueOf(envId));
            }
        }

        public void setShowToast(boolean showToast) {
            this.showToast = showToast;
        }
    }

    /**
     * Handles rule fetches started by loadEnv for browsing an environment's modules.
     */
    public static final class EnvApplyCallback implements DevOnekeySwitchTestEnvRetrofit.EnvRulesCallback {
        public ReadyCallback readyCallback;

        @Override
        public void onSuccess(Map map, int envId) {
            EnvGroup envGroup = findEnvGroup(envId);
            if (envGroup == null) {
                return;
            }

            List<EnvItem> envItems = parseEnvItems(map);
            Map<String, String> rules = toUrlMap(envItems);
            // Unlike EnvSelectCallback, the items are cached even when empty; an empty list still
            // has size 0, so the next loadEnv fetches again.
            setEnvItems(envItems, envGroup);
            // Set before onReady so that the callback can read the loaded items.
            currentEnvItems = envGroup.envItems;

            if (readyCallback != null) {
                readyCallback.onReady();
            }
            readyCallback = null;

            // Rules are saved only when the loaded environment is also the selected one, so
            // loading another environment just to view it leaves forwarding unchanged.
            if (selectedEnv == pendingEnv && rules != null) {
                saveForwardRules(rules, envGroup.envId, envGroup.envName);
            }
        }

        @Override
        public void onFailure(int envId) {
            readyCallback = null;
        }

        public void setReadyCallback(ReadyCallback readyCallback) {
            this.readyCallback = readyCallback;
        }
    }

    /**
     * Handles rule fetches from switchEnvById for ids not in envGroups. It always toasts the
     * outcome and saves the rules even when no group is known for the id.
     */
    public static final class EnvFetchCallback implements DevOnekeySwitchTestEnvRetrofit.EnvRulesCallback {
        @Override
        public void onSuccess(Map map, int envId) {
            List<EnvItem> envItems = parseEnvItems(map);

            Map<String, String> rules = toUrlMap(envItems);
            if (rules == null) {
                showToast(ResStrings.string.dev_switch_test_env_fail, String.valueOf(envId));
                return;
            }

            EnvGroup envGroup = findEnvGroup(envId);
            setEnvItems(envItems, envGroup);
            // With no group, setEnvItems ignores the items and the null name makes
            // saveEnvSelection remove any stored name.
            saveForwardRules(rules, envId, envGroup != null ? envGroup.envName : null);

            showToast(ResStrings.string.dev_switch_test_env_success, String.valueOf(envId));
        }

        @Override
        public void onFailure(int envId) {
            showToast(ResStrings.string.dev_switch_test_env_fail, String.valueOf(envId));
        }
    }

    /**
     * Serves as a top-level entry and as a child. commonEnvs holds children only for groups built
     * from "commonEnv", and expanded controls whether they count as visible. An empty envItems
     * list means the rules have not been fetched yet.
     */
    public static final class EnvGroup {
        public int envId;
        public String envName;
        public List<EnvGroup> commonEnvs = new ArrayList<EnvGroup>();
        public boolean expanded;
        public List<EnvItem> envItems = new ArrayList<EnvItem>();

        public EnvGroup(String envName, int envId) {
            this.envName = envName;
            this.envId = envId;
        }
    }

    /**
     * toUrlMap uses only prodHttpUrl, prodHttpsUrl and effectUrl; the other fields are carried for
     * display.
     */
    public static final class EnvItem {
        public int moduleId;
        public String moduleName;
        public String envName;
        public String envHttpUrl;
        public String envHttpsUrl;
        public String prodName;
        public String prodHttpUrl;
        public String prodHttpsUrl;
        public String effectUrl;
    }

    /**
     * Every storage access in this class opens this name with mode 2, so all keys below live in
     * the same store.
     */
    public static final String ONECLICK_STORAGE_NAME = "mtplatform_oneclick";
    public static final String KEY_TEST_ENV_ID = "key_dev_one_key_switch_test_env_id";
    public static final String KEY_TEST_ENV_NAME = "key_dev_one_key_switch_test_env_name";
    public static final String KEY_FORWARD_RULES = "forward_rules";
    /**
     * A valid URL is this prefix followed only by the integer id; for example the prefix plus "42"
     * selects environment 42.
     */
    public static final String ONECLICK_URL_PREFIX = "iapp://www.prod.example/oneclick?envId=";
    public static volatile Context appContext;
    /**
     * Backed by a WeakHashMap, so a listener that nobody else references can be dropped without
     * removeListener; callers must keep their own reference.
     */
    public static Set<EnvChangeListener> listeners = Collections.newSetFromMap(new WeakHashMap<EnvChangeListener, Boolean>());

    /**
     * 环境分组信息。
     */
    public static List<EnvGroup> envGroups = new ArrayList<EnvGroup>();

    /**
     * 根据 forward_rules 构造的映射列表。
     * <p>
     * 内容均是 { 源 url，转发目标 url }。
     * <p>
     * 注：需要 {@link #parseForwardRules(Set)} 来维护更新。
     */
    public static List<String[]> forwardRules = new ArrayList<String[]>();

    // 全局唯一的 callback ------------------------------------------------------------------------------------------- //

    public static EnvInitCallback initCallback = new EnvInitCallback();
    /**
     * Each callback object is reused for every request of its kind, so a second overlapping
     * request overwrites the showToast, done or ready field set for the first.
     */
    public static EnvSelectCallback switchCallback = new EnvSelectCallback();
    public static EnvFetchCallback fetchCallback = new EnvFetchCallback();
    public static EnvApplyCallback applyCallback = new EnvApplyCallback();

    // 全局唯一的 callback ------------------------------------------------------------------------------------------- //

    public static final String ID_PLACEHOLDER = "{id}";

    /**
     * 当前选中的环境。
     */
    public static EnvGroup selectedEnv;

    /**
     * 最近一次通过 {@link #loadEnv(int, ReadyCallback, boolean)} 加载的环境。
     */
    public static EnvGroup pendingEnv;

    /**
     * 最近一次加载的环境的 EnvItem 列表。
     * <p>
     * 注：{@link #applyPendingEnv()} 之后，该字段的值为 null。
     */
    public static List<EnvItem> currentEnvItems = new ArrayList<EnvItem>();

    /**
     * Must run before anything that reads storage through appContext; until then getStoredEnvId
     * returns -1.
     */
    public static void init(Context context) {
        setAppContext(context.getApplicationContext());

        EnvRefresher.init();
    }

    /**
     * 注：该方法不一定同步实现，接入方应该假设它是异步实现的。
     *
     * @param envId 环境 id
     */
    public static void switchEnvById(Context context, int envId) {
        // A null context returns silently, without a toast.
        if (context == null) {
            return;
        }
        setAppContext(context.getApplicationContext());

        // A known id is applied through the cached group. Ids not in envGroups, including negative
        // ones because findEnvGroup rejects them, are fetched directly and handled by
        // fetchCallback.
        EnvGroup envGroup = findEnvGroup(envId);
        if (envGroup != null) {
            selectedEnv = envGroup;
            // Clearing the cache forces applySelectedEnv to fetch fresh rules and show a toast,
            // instead of reusing the cached items silently.
            envGroup.envItems.clear();
            applySelectedEnv(true);
        } else {
            DevOnekeySwitchTestEnvRetrofit.fetchEnvRules(envId, fetchCallback);
        }
    }

    /**
     * 注：该方法不一定同步实现，接入方应该假设它是异步实现的。
     * <p>
     * 试着以 URL 方式切换测试环境。
     *
     * @param url oneclick scheme URL，envId 紧跟在前缀之后
     */
    public static void switchEnvByUrl(Context context, String url) {
        if (context == null) {
            return;
        }
        setAppContext(context.getApplicationContext());

        if (TextUtils.isEmpty(url)) {
            showToast(ResStrings.string.dev_switch_test_env_url_fail, null);
            return;
        }
        // The prefix must start at index 0, and anything after the id fails parsing; for example
        // the prefix plus "12&x=1" shows the URL-failure toast.
        if (url.indexOf(ONECLICK_URL_PREFIX) != 0) {
            showToast(ResStrings.string.dev_switch_test_env_url_fail, url);
            return;
        }

        String envIdStr = url.substring(ONECLICK_URL_PREFIX.length());
        if (TextUtils.isEmpty(envIdStr)) {
            showToast(ResStrings.string.dev_switch_test_env_url_fail, url);
            return;
        }

        int envId = -1;
        try {
            envId = Integer.parseInt(envIdStr);
        } catch (Exception e) {
            showToast(ResStrings.string.dev_switch_test_env_url_fail, url);
            return;
        }

        switchEnvById(context, envId);
    }

    /**
     * 按存储的环境 id 设置当前选中的环境。
     */
    public static void selectCurrentEnv() {
        // Without appContext the stored id is -1, findEnvGroup returns null, and the selection is
        // cleared.
        selectedEnv = findEnvGroup(getStoredEnvId());
    }

    /**
     * 让当前选中的环境生效；没有缓存的 envItems 时先从服务端拉取。
     */
    public static void applySelectedEnv(boolean showToast) {
        if (selectedEnv == null) {
            return;
        }
        // The cached branch saves at once and shows no toast even when showToast is true; only the
        // fetch branch reports the result.
        if (selectedEnv.envItems.size() > 0) {
            // 该分组下已经有缓存的 envItems，则直接加载。
            Map<String, String> rules = toUrlMap(selectedEnv.envItems);
            if (rules == null) {
                return;
            }
            saveForwardRules(rules, selectedEnv.envId, selectedEnv.envName);
        } else {
            switchCallback.setShowToast(showToast);
            DevOnekeySwitchTestEnvRetrofit.fetchEnvRules(selectedEnv.envId, switchCallback);
        }
    }

    /**
     * 加载某个环境的 envItems，加载完成后回调 onReady；reload 为 true 时先清空缓存。
     */
    public static void loadEnv(int envId, ReadyCallback onReady, boolean reload) {
        // pendingEnv is overwritten even when the id is unknown; in that case onReady is never
        // called.
        pendingEnv = findEnvGroup(envId);
        if (pendingEnv == null) {
            return;
        }

        if (reload) {
            pendingEnv.envItems.clear();
        }

        // A cached hit calls onReady synchronously on the caller's thread, while the fetch branch
        // calls it later from applyCallback.
        if (pendingEnv.envItems.size() > 0) {
            currentEnvItems = pendingEnv.envItems;

            if (onReady != null) {
                onReady.onReady();
            }
        } else {
            applyCallback.setReadyCallback(onReady);
            // The ready callback replaces any previous one on the shared applyCallback, so an
            // earlier pending load loses its notification.
            DevOnekeySwitchTestEnvRetrofit.fetchEnvRules(pendingEnv.envId, applyCallback);
        }
    }

    /**
     * 清空 currentEnvItems；若加载的环境就是当前选中的环境，则保存其转发规则。
     */
    public static void applyPendingEnv() {
        // currentEnvItems is null from here until the next loadEnv, so readers must handle null.
        currentEnvItems = null;

        // Saving happens only when the loaded environment is the selected one; when both are null
        // nothing is saved.
        if (pendingEnv == selectedEnv && selectedEnv != null) {
            Map<String, String> rules = toUrlMap(selectedEnv.envItems);
            if (rules == null) {
                return;
            }
            saveForwardRules(rules, selectedEnv.envId, selectedEnv.envName);
        }
    }

    @Deprecated
    public static String getCurrentEnvName() {
        // Returns "" both for no selection and for a selection without a name.
        return selectedEnv == null ? "" : !TextUtils.isEmpty(selectedEnv.envName) ? selectedEnv.envName : "";
    }

    /**
     * 获取切换环境的名字。
     */
    public static String getStoredEnvName(Context context) {
        // The given context is stored only when none is set, so a getter can work before init.
        if (appContext == null && context != null) {
            setAppContext(context);
        }
        if (appContext == null) {
            return "";
        }
        // 优先从 selectedEnv 获取，之后再使用存储中的环境名字。
        return selectedEnv != null && !TextUtils.isEmpty(selectedEnv.envName) ? selectedEnv.envName : CIPStorageCenter.instance(appContext, ONECLICK_STORAGE_NAME, 2).getString(KEY_TEST_ENV_NAME, "");
    }

    /**
     * 获取上一次切换的环境 id 值，没有时为 -1。
     */
    public static int getStoredEnvId() {
        // Returns -1 when nothing has been stored yet or when no app context is set.
        return appContext != null ? CIPStorageCenter.instance(appContext, ONECLICK_STORAGE_NAME, 2).getInteger(KEY_TEST_ENV_ID, -1) : -1;
    }

    /**
     * 获取切换测试环境的 id。
     */
    public static int loadStoredEnvId(Context context) {
        // Reads with the given context instead of appContext, so it works before init; a null
        // context gives -1.
        return context != null ? CIPStorageCenter.instance(context, ONECLICK_STORAGE_NAME, 2).getInteger(KEY_TEST_ENV_ID, -1) : -1;
    }

    /**
     * 列表中可见的条目数：每个分组一条，展开的分组再加上其子环境的数量。
     */
    public static int countVisibleItems(List<EnvGroup> groups) {
        // For groups A (collapsed, 3 children), B (expanded, 2 children) and C (no children), the
        // count is 1 + 1 + 2 + 1 = 5.
        int count = 0;
        for (EnvGroup envGroup : groups) {
            count++;
            if (envGroup.commonEnvs.size() != 0 && envGroup.expanded) {
                count += envGroup.commonEnvs.size();
            }
        }
        return count;
    }

    /**
     * 按可见位置取出分组或展开分组下的子环境。
     */
    public static EnvGroup getVisibleItem(int position, List<EnvGroup> groups) {
        // Uses the same order as countVisibleItems; with the groups above, 0 is A, 1 is B, 2 and 3
        // are B's children, 4 is C, and 5 or more gives null.
        if (position < 0) {
            return null;
        }
        int index = 0;
        for (EnvGroup envGroup : groups) {
            if (position == index) {
                return envGroup;
            }
            index++;
            if (envGroup.commonEnvs.size() != 0 && envGroup.expanded) {
                for (EnvGroup innerEnvGroup : envGroup.commonEnvs) {
                    if (position == index) {
                        return innerEnvGroup;
                    }
                    index++;
                }
            }
        }
        return null;
    }

    public static void addListener(EnvChangeListener listener) {
        if (listener == null) {
            return;
        }

        // Because this is a set, adding an equal listener twice keeps one entry, so it is notified
        // once.
        listeners.add(listener);
    }

    public static void removeListener(EnvChangeListener listener) {
        if (listener == null) {
            return;
        }

        listeners.remove(listener);
    }

    public static List<EnvItem> parseEnvItems(Map map) {
        List<EnvItem> envItems = new ArrayList<EnvItem>();
        if (map == null) {
            return envItems;
        }

        // Expects the response to hold a "data" list of maps; a missing list yields an empty
        // result, which toUrlMap then treats as failure.
        List data = (List) map.get("data");
        if (data == null) {
            return envItems;
        }

        for (Map item : (List<Map>) data) {
            EnvItem ei = new EnvItem();

            // Numbers arrive as Double and are narrowed to int, so 12.0 becomes 12; a missing
            // moduleId throws NullPointerException when it is unboxed.
            ei.moduleId = (int) ((double) item.get("moduleId"));
            ei.moduleName = (String) item.get("moduleName");

            ei.envName = (String) item.get("envName");
            ei.envHttpUrl = (String) item.get("envHttpUrl");
            ei.envHttpsUrl = (String) item.get("envHttpsUrl");
            ei.prodName = (String) item.get("prodName");
            ei.prodHttpUrl = (String) item.get("prodHttpUrl");
            ei.prodHttpsUrl = (String) item.get("prodHttpsUrl");
            ei.effectUrl = (String) item.get("effectUrl");

            envItems.add(ei);
        }

        return envItems;
    }

    /**
     * 返回 rules 中的全部源 url；若 envId 是当前存储的环境，已有同源规则的目标会被改为 rules 中的值，
     * 这些源不再出现在返回列表中。
     */
    public static synchronized List<String> updateForwardRules(int envId, Map<String, String> rules) {
        // Null or empty input returns null rather than an empty list.
        if (rules == null || rules.isEmpty()) {
            return null;
        }
        List<String> unmatchedKeys = new ArrayList<String>();
        for (Map.Entry<String, String> entry : rules.entrySet()) {
            if (entry != null) {
                unmatchedKeys.add(entry.getKey());
            }
        }
        // Existing rules are patched only for the environment that is currently stored; for any
        // other id every key is returned as unmatched.
        if (envId == getStoredEnvId()) {
            List<String[]> currentRules = forwardRules;
            if (currentRules != null && currentRules.size() > 0) {
                for (Map.Entry<String, String> entry : rules.entrySet()) {
                    for (String[] rule : forwardRules) {
                        if (rule.length == 2 && TextUtils.equals(rule[0], entry.getKey())
                                && !TextUtils.isEmpty(entry.getValue())) {
                            // Patches the array inside forwardRules in place; the persisted string
                            // set is not rewritten here.
                            rule[1] = entry.getValue();
                            unmatchedKeys.remove(entry.getKey());
                            break;
                        }
                    }
                }
            }
        }
        return unmatchedKeys;
    }

    /**
     * 根据 rules 生成并保存转发规则，环境 id 改变时记录环境，然后通知监听者。
     */
    public static synchronized void saveForwardRules(Map<String, String> rules, int envId, String envName) {
        // usedKeys records which built-in keys were taken from rules, so buildRuleList does not
        // emit them a second time.
        Set<String> usedKeys = new HashSet<String>();
        List<String> forwardRuleList = new ArrayList<String>();

        // Every built-in production URL always gets a rule: the fetched target when rules has one,
        // otherwise its paired test constant. After any save, all fourteen production hosts are
        // redirected.
        addRule(usedKeys, forwardRuleList, PASSPORT_URL, PASSPORT_TEST_URL, rules);
        addRule(usedKeys, forwardRuleList, VERIFY_URL, VERIFY_TEST_URL, rules);
        addRule(usedKeys, forwardRuleList, MOBILE_API_URL, MOBILE_API_TEST_URL, rules);
        addRule(usedKeys, forwardRuleList, AOP_URL, AOP_TEST_URL, rules);
        addRule(usedKeys, forwardRuleList, OPEN_URL, OPEN_TEST_URL, rules);
        addRule(usedKeys, forwardRuleList, OPEN_HTTPS_URL, OPEN_TEST_URL, rules);
        addRule(usedKeys, forwardRuleList, MPAY_URL, MPAY_TEST_URL, rules);
        addRule(usedKeys, forwardRuleList, PAY_URL, PAY_DEV_URL, rules);
        addRule(usedKeys, forwardRuleList, RPC_URL, RPC_TEST_URL, rules);
        addRule(usedKeys, forwardRuleList, RPC_HTTPS_URL, RPC_TEST_HTTPS_URL, rules);
        addRule(usedKeys, forwardRuleList, MEISHI_API_URL, MEISHI_API_TEST_URL, rules);
        addRule(usedKeys, forwardRuleList, WWW_URL, WWW_TEST_URL, rules);
        addRule(usedKeys, forwardRuleList, ORDER_CENTER_URL, ORDER_CENTER_TEST_URL, rules);
        addRule(usedKeys, forwardRuleList, MAOYAN_API_URL, MAOYAN_TEST_API_URL, rules);
        // Appends the fetched keys that are not built-in, with their fetched targets, unchanged.
        buildRuleList(usedKeys, forwardRuleList, rules);

        // The set drops identical strings; the same set is persisted and parsed so that memory and
        // storage agree.
        Set<String> forwardRuleSet = new HashSet<String>(forwardRuleList);
        // Without appContext the rules take effect in memory only and are not persisted.
        if (appContext != null) {
            CIPStorageCenter.instance(appContext, ONECLICK_STORAGE_NAME, 2).setStringSet(KEY_FORWARD_RULES, forwardRuleSet);
        }
        parseForwardRules(forwardRuleSet);

        // The selection is written only when the id differs from the stored one.
        if (getStoredEnvId() != envId) {
            saveEnvSelection(envId, envName);
        }

        if (listeners != null) {
            for (EnvChangeListener listener : listeners) {
                // Passes false here, while resetOverrides passes true, so listeners can tell an
                // applied environment from a reset.
                listener.onEnvChanged(false);
            }
        }
    }

    /**
     * 把形如 "源=>目标" 的规则解析为 {@link #forwardRules}。
     *
     * @param forwardRules 保存的转发规则
     */
    public static synchronized void parseForwardRules(Set<String> forwardRules) {
        List<String[]> tempFwdRules = new ArrayList<String[]>();
        String[] split;
        for (String rule : forwardRules) {
            split = rule.split("=>");
            if (split.length == 2) {
                tempFwdRules.add(split);
            }
        }
        // 注：整体替换为新列表。
        TestEnvSwitcher.forwardRules = tempFwdRules;
    }

    /**
     * 内存中还没有转发规则时，从存储中读取并解析。
     */
    public static synchronized void ensureForwardRulesLoaded(Context context) {
        // An empty list is treated as "not loaded"; after resetOverrides storage no longer holds
        // the key, so reloading yields an empty set.
        if (forwardRules.size() != 0) {
            return;
        }
        if (appContext == null) {
            return;
        }
        parseForwardRules(CIPStorageCenter.instance(appContext, ONECLICK_STORAGE_NAME, 2).getStringSet(KEY_FORWARD_RULES, Collections.<String>emptySet()));
    }

    public static void addRule(Set<String> usedKeys, List<String> forwardRuleList, String key, String availableUrl, Map<String, String> rules) {
        String originUrl = rules.get(key);
        if (originUrl != null) {
            forwardRuleList.add(key + "=>" + originUrl);
            usedKeys.add(key);
        } else {
            forwardRuleList.add(key + "=>" + availableUrl);
        }
    }

    public static void buildRuleList(Set<String> usedKeys, List<String> forwardRuleList, Map<String, String> rules) {
        for (String key : rules.keySet()) {
            if (!usedKeys.contains(key)) {
                forwardRuleList.add(key + "=>" + rules.get(key));
            }
        }
    }

    /**
     * 取出 key 对应的规则，存在时把 key 记入 usedKeys。
     */
    public static String lookupRule(Set<String> usedKeys, String key, Map<String, String> rules) {
        String url = rules.get(key);
        if (url != null) {
            usedKeys.add(key);
        }
        return url;
    }

    /**
     * The context must be non-null, because setAppContext calls getApplicationContext on it.
     */
    public static synchronized String resolveUrl(Context context, String levelOneUrl) {
        setAppContext(context);
        ensureForwardRulesLoaded(context);
        // Null or empty input is returned unchanged, after the rules have been loaded.
        if (TextUtils.isEmpty(levelOneUrl)) {
            return levelOneUrl;
        }

        String levelOneUrlRs = levelOneUrl;
        int forwardRulePrefixLength = 0;
        String matchedLevelOneUrl = null;
        String matchedLevelTwoUrl = null;
        String tmpLevelOneUrlRuleOnlyPrefixRs = null, tmpLevelOneUrlRuleOnlyPrefix = null;
        String endTag, suffix, rs = null;
        // There are two kinds of rule. A rule with {id} in both source and target is templated:
        // the first one that matches rewrites the URL and returns immediately. A plain rule is a
        // prefix: the longest matching source is chosen after the loop.
        for (String[] levelOneUrlRuleSplit : forwardRules) {
            // 规则中是否包含{id}
            if (levelOneUrlRuleSplit[0].contains(ID_PLACEHOLDER) && levelOneUrlRuleSplit[1].contains(ID_PLACEHOLDER)) {
                // 源url
                tmpLevelOneUrlRuleOnlyPrefix = levelOneUrlRuleSplit[0].substring(0, levelOneUrlRuleSplit[0].indexOf(ID_PLACEHOLDER));
                suffix = levelOneUrlRuleSplit[0].indexOf(ID_PLACEHOLDER) + ID_PLACEHOLDER.length() < levelOneUrlRuleSplit[0].length() - 1 ? levelOneUrlRuleSplit[0].substring(levelOneUrlRuleSplit[0].indexOf(ID_PLACEHOLDER) + ID_PLACEHOLDER.length(), levelOneUrlRuleSplit[0].length() - 1) : null;
                // The prefix and suffix are inserted into the regular expression as they stand,
                // around a run of ASCII letters and digits for the id.
                tmpLevelOneUrlRuleOnlyPrefixRs = tmpLevelOneUrlRuleOnlyPrefix + "[A-Za-z0-9]+" + (suffix != null ? suffix : "");
                // 主要判断前缀和后缀是否一致
                if (Pattern.compile(tmpLevelOneUrlRuleOnlyPrefixRs).matcher(levelOneUrlRs).find()) {
                    endTag = suffix;
                    rs = null;
                    int idStart = levelOneUrlRs.indexOf(tmpLevelOneUrlRuleOnlyPrefix) + tmpLevelOneUrlRuleOnlyPrefix.length();
                    if (endTag != null) {
                        // With a suffix, the id is the text between the first occurrence of the
                        // prefix and the first occurrence of the suffix after it, not the
                        // span the regex matched.
                        rs = levelOneUrlRs.substring(idStart, levelOneUrlRs.indexOf(endTag, idStart));
                    } else {
                        rs = levelOneUrlRs.substring(idStart);
                        if (rs.indexOf("/") != -1) {
                            rs = rs.substring(0, rs.indexOf("/"));
                        }

                    }
                    // 动态替换
                    // 目标
                    if (rs != null) {
                        String tempPrefix = levelOneUrlRuleSplit[1].substring(0, levelOneUrlRuleSplit[1].indexOf(ID_PLACEHOLDER));
                        String tempSuffix = levelOneUrlRuleSplit[1].indexOf(ID_PLACEHOLDER) + ID_PLACEHOLDER.length() < levelOneUrlRuleSplit[1].length() - 1 ? levelOneUrlRuleSplit[1].substring(levelOneUrlRuleSplit[1].indexOf(ID_PLACEHOLDER) + ID_PLACEHOLDER.length(), levelOneUrlRuleSplit[1].length() - 1) : null;
                        return levelOneUrlRs.replaceFirst(tmpLevelOneUrlRuleOnlyPrefixRs, tempPrefix + rs + (tempSuffix == null ? "" : tempSuffix));
                    }
                }

            } else {
                // 记录最长的前缀匹配
                if (levelOneUrl.startsWith(levelOneUrlRuleSplit[0])) {
                    // The comparison is strict, so between two sources of equal length the one
                    // seen first is kept.
                    if (levelOneUrlRuleSplit[0].length() > forwardRulePrefixLength) {
                        forwardRulePrefixLength = levelOneUrlRuleSplit[0].length();
                        matchedLevelOneUrl = levelOneUrlRuleSplit[0];
                        matchedLevelTwoUrl = levelOneUrlRuleSplit[1];
                    }
                }
            }
        }

        if (matchedLevelOneUrl != null && matchedLevelTwoUrl != null) {
            levelOneUrl = levelOneUrl.replaceFirst(matchedLevelOneUrl, matchedLevelTwoUrl);
        }
        return levelOneUrl;
    }

    /**
     * Null or empty input returns null, which every caller treats as failure. Both the http and
     * https production URLs of an item map to its effectUrl, and a later item with the same
     * production URL overwrites an earlier one.
     */
    public static Map<String, String> toUrlMap(List<EnvItem> envItems) {
        if (envItems == null || envItems.size() == 0) {
            return null;
        }
        Map<String, String> rules = new HashMap<String, String>();
        for (EnvItem ei : envItems) {
            rules.put(ei.prodHttpUrl, ei.effectUrl);
            rules.put(ei.prodHttpsUrl, ei.effectUrl);
        }
        return rules;
    }

    /**
     * 在主线程弹出约 3 秒的 toast，内容为资源文字加上 arg。
     */
    public static void showToast(int msg, String arg) {
        // An empty argument is shown as the text "null".
        if (TextUtils.isEmpty(arg)) {
            arg = "null";
        }
        // Without a context the toast is skipped silently.
        if (appContext == null) {
            return;
        }

        // The message text is resolved on the calling thread; only showing it is posted.
        final String message = appContext.getResources().getString(msg) + arg;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appContext == null) {
                    return;
                }
                // LENGTH_LONG alone is not the duration here: the timer re-shows the toast every
                // second and cancels it after about three seconds.
                long ms = TimeUnit.SECONDS.toMillis(3);
                final Toast toast = Toast.makeText(appContext.getApplicationContext(), message, Toast.LENGTH_LONG);
                toast.show();
                // Created inside the posted runnable, so the timer runs on the main looper
                // alongside the toast.
                CountDownTimer countDownTimer = new CountDownTimer(ms, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        toast.show();
                    }

                    @Override
                    public void onFinish() {
                        toast.cancel();
                    }
                };
                countDownTimer.start();
            }
        });
    }

    /**
     * 按 id 查找环境；命中子环境时把其所在分组标记为展开。
     */
    public static synchronized EnvGroup findEnvGroup(int envId) {
        // Negative ids return null without scanning; -1 is the "nothing stored" value.
        if (envId < 0) {
            return null;
        }

        for (EnvGroup envGroup : envGroups) {
            if (envGroup.envId == envId) {
                return envGroup;
            }
            for (EnvGroup innerEnvGroup : envGroup.commonEnvs) {
                if (innerEnvGroup.envId == envId) {
                    // A side effect of every lookup: finding a child expands its parent, so the
                    // selected child becomes visible in the list.
                    envGroup.expanded = true;
                    return innerEnvGroup;
                }
            }
        }
        return null;
    }

    public static void saveEnvSelection(int envId, String envName) {
        // Without a context nothing is saved.
        if (appContext == null) {
            return;
        }

        CIPStorageCenter storage = CIPStorageCenter.instance(appContext, ONECLICK_STORAGE_NAME, 2);
        storage.setInteger(KEY_TEST_ENV_ID, envId);
        // An empty name removes the key, so getStoredEnvName then returns "" unless selectedEnv
        // has a name.
        if (TextUtils.isEmpty(envName)) {
            storage.remove(KEY_TEST_ENV_NAME);
        } else {
            storage.setString(KEY_TEST_ENV_NAME, envName);
        }
    }

    /**
     * 存储的环境不在列表中时清空列表；列表为空时从服务端拉取环境列表。
     */
    public static void ensureEnvLoaded(DoneCallback doneCallback) {
        // With nothing stored the id is -1 and the lookup always fails, so each call clears the
        // list and fetches it again.
        if (findEnvGroup(getStoredEnvId()) == null) {
            envGroups.clear();
            selectedEnv = null;
        }

        // When the list is non-empty and the stored id is found, nothing is fetched and
        // doneCallback is never invoked.
        if (envGroups.size() == 0) {
            initCallback.setDoneCallback(doneCallback);
            DevOnekeySwitchTestEnvRetrofit.fetchEnvList(initCallback);
        }
    }

    /**
     * 清除保存的转发规则和环境选择，并通知监听者。
     */
    public static void resetOverrides() {
        if (appContext != null) {
            CIPStorageCenter storage = CIPStorageCenter.instance(appContext, ONECLICK_STORAGE_NAME, 2);
            // Only the rules key is removed here; saveEnvSelection below writes -1 for the id and
            // removes the name.
            storage.remove(KEY_FORWARD_RULES);

        }

        // Clearing memory as well as storage keeps ensureForwardRulesLoaded from restoring the old
        // rules.
        clearForwardRules();
        saveEnvSelection(-1, null);

        if (listeners != null) {
            for (EnvChangeListener listener : listeners) {
                listener.onEnvChanged(true);
            }
        }
    }

    /**
     * 设置到默认设置，即不保存任何环境。
     */
    public static void resetToDefault() {
        // resetOverrides leaves selectedEnv unchanged, so it is cleared here to make the reset
        // complete.
        selectedEnv = null;

        resetOverrides();
    }

    /**
     * 重新拉取服务端提供的测试环境。
     */
    public static void reloadEnvs(DoneCallback doneCallback) {
        // Clearing the list lets parseEnvGroups rebuild it, and it drops every group's cached
        // items along with the old groups.
        envGroups.clear();
        selectedEnv = null;
        initCallback.setDoneCallback(doneCallback);
        DevOnekeySwitchTestEnvRetrofit.fetchEnvList(initCallback);
    }

    /**
     * 将转发规则列表清空到初始状态。
     */
    public static synchronized void clearForwardRules() {
        // Clears the current list in place instead of replacing it.
        forwardRules.clear();
    }

    public static void setAppContext(Context context) {
        // A null context throws NullPointerException; getStoredEnvName checks for null before
        // calling this.
        appContext = context.getApplicationContext();
    }

    public static void parseEnvGroups() {
        // Builds the tree only once; callers must clear envGroups to force a rebuild.
        if (envGroups.size() > 0) {
            return;
        }

        Map envConfig = DevOnekeySwitchTestEnvRetrofit.envListResponse;
        if (envConfig == null) {
            return;
        }

        Map data = (Map) envConfig.get("data");
        if (data == null) {
            return;
        }

        // "coreEnv" entries become top-level leaves, and "commonEnv" entries become groups whose
        // children come from "commonEnvList"; all core entries are added before any group.
        List coreEnvs = (List) data.get("coreEnv");
        List commonEnvs = (List) data.get("commonEnv");

        if (coreEnvs != null) {
            for (Map coreEnv : (List<Map>) coreEnvs) {
                String envName = (String) coreEnv.get("envName");
                if (TextUtils.isEmpty(envName)) {
                    continue;
                }

                // Ids arrive as Double; a missing id throws NullPointerException when it is
                // unboxed.
                int envId = (int) ((double) ((Double) coreEnv.get("id")));
                EnvGroup envGroup = new EnvGroup(envName, envId);
                envGroups.add(envGroup);
            }
        }

        if (commonEnvs != null) {
            for (Map commonEnv : (List<Map>) commonEnvs) {
                String tempEnvName = (String) commonEnv.get("groupName");
                if (TextUtils.isEmpty(tempEnvName)) {
                    continue;
                }
                // The group itself is an EnvGroup with its own id, so findEnvGroup can return a
                // group as well as its children.
                int groupId = (int) ((double) ((Double) commonEnv.get("groupId")));
                EnvGroup outListEnvGroup = new EnvGroup(tempEnvName, groupId);
                envGroups.add(outListEnvGroup);

                List<Map> subEnvs = (List<Map>) commonEnv.get("commonEnvList");
                if (subEnvs == null) {
                    continue;
                }
                for (Map subEnv : subEnvs) {
                    String subEnvName = (String) subEnv.get("envName");
                    if (TextUtils.isEmpty(subEnvName)) {
                        continue;
                    }

                    int subEnvId = (int) ((double) ((Double) subEnv.get("id")));
                    EnvGroup envGroup = new EnvGroup(subEnvName, subEnvId);
                    outListEnvGroup.commonEnvs.add(envGroup);
                }
            }
        }
    }

    /**
     * Stores the list reference without copying, so a later clear() on the group's envItems also
     * empties currentEnvItems when it refers to the same list.
     */
    public static synchronized void setEnvItems(List<EnvItem> envItems, EnvGroup envGroup) {
        if (envGroup == null) {
            return;
        }
        envGroup.envItems = envItems;
    }
}
