/*
 * Contract for tag processors that create a CustomViewBuilder subtype for a given tag name.
 */
package com.sankuai.litho;

import com.meituan.android.dynamiclayout.extend.processor.TagProcessor;
import com.sankuai.litho.builder.CustomViewBuilder;

public interface LithoComponentTagProcessor<Builder extends CustomViewBuilder> extends TagProcessor {
    /**
     * 生成ComponentBuilder
     * @param tagName 标签名
     * @return ComponentBuilder
     */
    Builder createComponentBuilder(String tagName);
}
