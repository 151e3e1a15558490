package com.sankuai.meituan.abtestv2;

import android.app.Activity;
import android.content.Context;

import com.sankuai.meituan.abtestv2.mode.ABTestQuery;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The experiment manager in its {@link d} form: b(context) gives it, c(provider) sets the app
 * facts.
 */
public final class j {

    public static volatile d instance;

    private j() {
    }

    public static d b(Context context) {
        if (instance == null) {
            synchronized (j.class) {
                if (instance == null) {
                    instance = new ManagerAdapter(ABTestManagerHolder.getInstance(context));
                }
            }
        }
        return instance;
    }

    public static void c(AppConfig provider) {
        ABTestManagerHolder.setAppInfoProvider(provider);
    }

    /**
     * Passes each call to the {@link ABTestManager}.
     */
    public static final class ManagerAdapter implements d {
        public final ABTestManager manager;

        public ManagerAdapter(ABTestManager manager) {
            this.manager = manager;
        }

        @Override
        public void a(ABTestServerDataListener listener) {
            manager.addServerDataListener(listener);
        }

        @Override
        public void c(Activity activity, List<com.sankuai.meituan.abtestv2.mode.a> queries) {
            List<ABTestQuery> list = new ArrayList<>();
            if (queries != null) {
                for (com.sankuai.meituan.abtestv2.mode.a query : queries) {
                    list.add(query instanceof ABTestQuery ? (ABTestQuery) query : new ABTestQuery(query.testKey, query.strategyKey));
                }
            }
            manager.applyStrategies(activity, list);
        }

        @Override
        public void d(ABTestServerDataListener listener) {
            manager.removeServerDataListener(listener);
        }

        @Override
        public boolean e() {
            return manager.isEnabled();
        }

        @Override
        public ABTestStrategy f(String key) {
            return manager.getExperiment(key);
        }

        @Override
        public Map<String, String> g(String key) {
            return manager.getExperimentParams(key);
        }

        @Override
        public void i(String type, String testKey, String strategyKey) {
            manager.reportEvent(type, testKey, strategyKey);
        }

        @Override
        public d j(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory factory) {
            manager.withCallFactory(factory);
            return this;
        }

        @Override
        public String p(String key) {
            return manager.getParamValue(key);
        }
    }
}
