package com.sankuai.meituan.kernel.net;

/**
 * What a caller tells the kernel's call factory about its calls; canSwitchChannel() answers whether
 * they may be switched from the default channel.
 */
public interface INetInjector {
    boolean canSwitchChannel();
}
