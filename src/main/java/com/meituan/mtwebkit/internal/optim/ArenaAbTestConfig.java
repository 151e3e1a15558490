package com.meituan.mtwebkit.internal.optim;

import android.text.TextUtils;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The split strategies of the A/B test, as the config manager keeps them: a JSON array of
 * {"kernel", "total", "runTaskNum", "taskArray", "strategyName"}.
 */
public class ArenaAbTestConfig {

    /** The strategy set up for this kernel version, or null when there is none or the config can't be read. */
    public static BaseConfig2 findSplitStrategy(String kernel) {
        String config = MTWebViewConfigManager.getSplitStrategies();
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONArray strategies = new JSONArray(config);
            for (int i = 0; i < strategies.length(); i++) {
                JSONObject item = strategies.getJSONObject(i);
                if (!TextUtils.equals(kernel, item.optString("kernel"))) {
                    continue;
                }
                BaseConfig2 strategy = new BaseConfig2();
                strategy.kernel = kernel;
                strategy.total = item.getInt("total");
                strategy.runTaskNum = item.getInt("runTaskNum");
                JSONArray tasks = item.getJSONArray("taskArray");
                strategy.taskArray = new int[tasks.length()];
                for (int j = 0; j < tasks.length(); j++) {
                    strategy.taskArray[j] = tasks.getInt(j);
                }
                strategy.strategyName = item.optString("strategyName", ChromiumStepByStep.defaultStrategyName);
                return strategy;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
