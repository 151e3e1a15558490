package com.meituan.qcs.diggers;

import java.util.UUID;

/**
 * This run of diggers: a new id each time the process starts it, so events of two runs are told
 * apart.
 */
public class DiggersRuntime {

    private final String runtimeId = UUID.randomUUID().toString();

    public String getRuntimeId() {
        return runtimeId;
    }
}
