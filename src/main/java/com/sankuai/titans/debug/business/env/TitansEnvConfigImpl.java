/*
 * Implements the env-config adapter by passing both switch queries on to TitansEnvUtils and
 * building an env debug view on each request.
 */
package com.sankuai.titans.debug.business.env;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sankuai.titans.debug.adapter.plugin.ITitansEnvConfig;
import com.sankuai.titans.debug.business.plugin.env.TitansEnvDebug;

public class TitansEnvConfigImpl implements ITitansEnvConfig {

    @Override
    public boolean isEnvTest(Context context) {
        return TitansEnvUtils.isEnvTest(context);
    }

    @Override
    public boolean isNewTitans(boolean newTitansConfig) {
        return TitansEnvUtils.isNewTitans(newTitansConfig);
    }

    @Override
    public View getEnvDebugView(Activity activity) {
        // A new TitansEnvDebug is created on every call, so this class keeps no instance between
        // calls.
        return new TitansEnvDebug().getDebugView(activity);
    }
}
