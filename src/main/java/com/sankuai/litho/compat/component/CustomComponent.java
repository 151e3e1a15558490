/*
 * Exposes custom tags to Litho. createBuilder returns a Custom builder, and applyProperties gives
 * it the page's custom tag processor together with the node wrapped as CustomTagData.
 */
package com.sankuai.litho.compat.component;

import android.support.annotation.Keep;
import android.view.View;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.Custom;
import com.meituan.android.dynamiclayout.extend.CustomTagData;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.vdom.service.CustomTagService;

/**
 * 兼容Litho的自定义标签外露能力
 */
@Keep
public class CustomComponent extends BaseComponent<Custom.Builder> {
    public View view;

    @Override
    public Custom.Builder createBuilder(ComponentContext c, VNode node) {
        return Custom.create(c);
    }

    @Override
    public void applyProperties(ComponentContext c, Custom.Builder builder, VNode node, PageContext pageContext) {
        // The processor is looked up from the CustomTagService on the page context each time
        // properties are applied, and the tag data wraps this very VNode.
        builder.customTagProcessor(pageContext.getService(CustomTagService.class).getCustomTagProcessor())
               .customTagData(new CustomTagData(node));
    }
}
