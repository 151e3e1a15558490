package com.sankuai.meituan.abtestv2.mode;

import java.util.List;

/**
 * The strategies that the server answered.
 */
public class ABTestServerData {

    public List<ABTestStrategyBean> tasks;
}
