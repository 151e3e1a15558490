/*
 * Contract for a custom tag: a processor names the tag it handles and creates the component that
 * renders it.
 */
package com.sankuai.waimai.mach;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.component.base.MachComponent;

/**
 * 自定义标签的处理器：按标签名提供组件。实现在 ServiceRegistry 中以
 * "com.sankuai.waimai.mach.ITagProcessor" 登记，标签名为 key。
 */
public interface ITagProcessor {
    @NonNull
    String getTagName();

    @NonNull
    MachComponent createComponent();
}
