package com.sankuai.meituan.abtestv2.mode;

import java.io.Serializable;

/**
 * One extra parameter of an A/B test strategy: its key, its type code (see ABTestParamUtils) and
 * its value.
 */
public class ABTestStrategyExtraBean implements Serializable {
    public String paramKey;
    public int paramType;
    public Object paramValue;
}
