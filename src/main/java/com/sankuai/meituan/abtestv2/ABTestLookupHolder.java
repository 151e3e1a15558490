package com.sankuai.meituan.abtestv2;

import android.app.Activity;
import android.content.Context;

import com.sankuai.meituan.abtestv2.mode.ABTestQuery;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The experiment manager in its {@link ABTestLookup} form: getInstance(context) gives it,
 * setAppInfoProvider(provider) sets the app facts.
 */
public final class ABTestLookupHolder {

    public static volatile ABTestLookup instance;

    private ABTestLookupHolder() {
    }

    public static ABTestLookup getInstance(Context context) {
        if (instance == null) {
            synchronized (ABTestLookupHolder.class) {
                if (instance == null) {
                    instance = new ManagerAdapter(ABTestManagerHolder.getInstance(context));
                }
            }
        }
        return instance;
    }

    public static void setAppInfoProvider(AppConfig provider) {
        ABTestManagerHolder.setAppInfoProvider(provider);
    }

    /**
     * Passes each call to the {@link ABTestManager}.
     */
    public static final class ManagerAdapter implements ABTestLookup {
        public final ABTestManager manager;

        public ManagerAdapter(ABTestManager manager) {
            this.manager = manager;
        }

        @Override
        public void addServerDataListener(ABTestServerDataListener listener) {
            manager.addServerDataListener(listener);
        }

        @Override
        public void applyStrategies(Activity activity, List<com.sankuai.meituan.abtestv2.mode.ExperimentQuery> queries) {
            List<ABTestQuery> list = new ArrayList<>();
            if (queries != null) {
                for (com.sankuai.meituan.abtestv2.mode.ExperimentQuery query : queries) {
                    list.add(query instanceof ABTestQuery ? (ABTestQuery) query : new ABTestQuery(query.testKey, query.strategyKey));
                }
            }
            manager.applyStrategies(activity, list);
        }

        @Override
        public void removeServerDataListener(ABTestServerDataListener listener) {
            manager.removeServerDataListener(listener);
        }

        @Override
        public boolean isEnabled() {
            return manager.isEnabled();
        }

        @Override
        public ABTestStrategy getStrategy(String key) {
            return manager.getExperiment(key);
        }

        @Override
        public Map<String, String> getExperimentParams(String key) {
            return manager.getExperimentParams(key);
        }

        @Override
        public void reportEvent(String type, String testKey, String strategyKey) {
            manager.reportEvent(type, testKey, strategyKey);
        }

        @Override
        public ABTestLookup withCallFactory(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory factory) {
            manager.withCallFactory(factory);
            return this;
        }

        @Override
        public String getParamValue(String key) {
            return manager.getParamValue(key);
        }
    }
}
