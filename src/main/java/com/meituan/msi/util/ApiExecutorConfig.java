package com.meituan.msi.util;

/**
 * The settings of the executors that run msi APIs ("switchApiExecutorConfig" of the msi config).
 */
public class ApiExecutorConfig {
}
