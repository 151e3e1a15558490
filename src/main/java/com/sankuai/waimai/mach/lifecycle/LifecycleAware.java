package com.sankuai.waimai.mach.lifecycle;

/**
 * 跟随 Mach 实例销毁的对象
 */
public abstract class LifecycleAware {
    public abstract void onDestroy();
}
