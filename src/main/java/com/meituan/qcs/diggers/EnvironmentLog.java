package com.meituan.qcs.diggers;

import java.util.HashMap;
import java.util.Map;

/**
 * The environment sampled at one moment: each sample source puts its values in.
 */
public class EnvironmentLog {

    public final Map<String, Object> mEnvironment = new HashMap<>();

    public EnvironmentLog() {
    }
}
