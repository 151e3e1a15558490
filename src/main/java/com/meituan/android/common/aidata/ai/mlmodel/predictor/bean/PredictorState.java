/*
 * Groups a predictor's mutable state in four public containers: an ordered list of Preprocessor
 * objects, a list of names, a map from name to JSONArray, and a two-level map from an outer key to
 * inner name-to-JSONArray maps.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor.bean;

import com.meituan.android.common.aidata.ai.mlmodel.preprocess.Preprocessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PredictorState {
    public List<Preprocessor> preprocessors;
    public List<String> names;
    public Map<String, JSONArray> outputs;
    public Map<String, Map<String, JSONArray>> nestedOutputs;

    public PredictorState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2550095)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2550095);
            return;
        }
        // All four containers start empty rather than null, so callers can add to them straight
        // away.
        this.preprocessors = new ArrayList<>();
        this.names = new ArrayList<>();
        this.nestedOutputs = new HashMap<>();
        this.outputs = new HashMap<>();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
