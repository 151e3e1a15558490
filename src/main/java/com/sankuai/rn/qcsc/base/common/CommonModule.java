package com.sankuai.rn.qcsc.base.common;

import com.meituan.android.mrn.engine.MrnEngineInstance;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The engines of the qcsc pages by the script component name their root view runs; an engine that
 * starts a page puts itself here (no engine runs in this build, so none is found).
 */
public class CommonModule {

    public static final Map<String, MrnEngineInstance> reactApplicationMap =
            Collections.synchronizedMap(new HashMap<String, MrnEngineInstance>());
}
