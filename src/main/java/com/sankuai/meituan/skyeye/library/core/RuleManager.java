/*
 * Loads the report-filtering rules once, lazily, and answers rule queries through a single
 * RuleParserImpl. The first matches or setCallback call triggers ensureLoading, which builds the
 * parser and starts a RuleFileLoader. When the rule text arrives it is fed to the parser, and a
 * waiting RuleLoadCallback is told once.
 */
package com.sankuai.meituan.skyeye.library.core;

public class RuleManager implements RuleMatcher {
    public volatile boolean initialized;
    public RuleParserImpl ruleParser;
    public RuleLoadCallback callback;
    /**
     * Guarded by the instance monitor; it tells setCallback whether to run a callback at once or
     * keep it for onLoaded.
     */
    private boolean rulesLoaded;
    public static RuleManager instance;

    public static RuleManager getInstance() {
        if (instance == null) {
            synchronized (RuleManager.class) {
                if (instance == null) {
                    instance = new RuleManager();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean matches(String type, String url, boolean isOnline) {
        // Until SkyeyeManager is initialised every query matches, so no report is filtered out.
        if (!SkyeyeManager.isInitialized()) {
            return true;
        }
        if (!initialized) {
            ensureLoading();
        }
        return ruleParser == null ? false : ruleParser.matches(type, url, isOnline);
    }

    public int getMaxCount(int defaultMaxCount) {
        int value = ruleParser == null ? 0 : ruleParser.getMaxCount();
        // With no parser, or a parser value of zero or less, the default is used: a value of 0
        // with defaultMaxCount 100 returns 100.
        return value > 0 ? value : defaultMaxCount;
    }

    public void setCallback(RuleLoadCallback callback) {
        boolean ready;
        synchronized (this) {
            ready = rulesLoaded;
            // Only one callback is kept, so a second call before the rules arrive replaces the
            // first. If the rules are already loaded, the callback runs straight away, after the
            // lock is released.
            this.callback = ready ? null : callback;
            ensureLoading();
        }
        if (ready && callback != null) {
            callback.onReady();
        }
    }

    private synchronized void ensureLoading() {
        if (!initialized) {
            // The flag is set before initRules runs, so loading starts at most once per instance.
            initialized = true;
            initRules();
        }
    }

    public final void initRules() {
        synchronized(this) {
            ruleParser = new RuleParserImpl(SkyeyeUtils.getAppVersion(SkyeyeManager.getApplication()), null);

            new RuleFileLoader(new RuleFileLoader.FileLoadCallback() {
                @Override
                public void onLoaded(String sourcesList) {
                    // ruleParser is assigned above before loading starts.
                    ruleParser.updateRules(sourcesList);

                    RuleLoadCallback ready;
                    synchronized (RuleManager.this) {
                        rulesLoaded = true;
                        ready = callback;
                        // Clearing under the lock makes the callback run at most once. It is
                        // invoked only after the lock is released.
                        callback = null;
                    }
                    if (ready != null) {
                        ready.onReady();
                    }
                }
            }).load();

            notifyAll();
        }
    }

    public interface RuleLoadCallback {
        void onReady();
    }
}
