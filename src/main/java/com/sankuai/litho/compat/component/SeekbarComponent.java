/*
 * Maps a rating-style node's attributes onto a Litho Seekbar builder and passes the page's
 * ImageService so the component can load the lit and grey images from their URLs.
 */
package com.sankuai.litho.compat.component;

import android.support.annotation.Keep;

import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.utils.AttributeUtils;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.vdom.service.ImageService;
import com.sankuai.litho.component.Seekbar;

@Keep
public class SeekbarComponent extends BaseComponent<Seekbar.Builder> {
    @Override
    public Seekbar.Builder createBuilder(ComponentContext c, VNode vNode) {
        return Seekbar.create(c);
    }

    @Override
    public void applyProperties(ComponentContext c, Seekbar.Builder builder, VNode vNode, PageContext pageContext) {
        // Defaults are 5 items, a max of 100, and 0 for both the interval ratio and current. The
        // image URLs are passed through unparsed and may be null.
        builder.imageLoader(pageContext.getService(ImageService.class))
            .numStars(AttributeUtils.parseInt(vNode.getAttribute("count"), 5))
            .interval(AttributeUtils.parseFloat(vNode.getAttribute("interval-ratio"), 0f))
            .max(AttributeUtils.parseInt(vNode.getAttribute("max"), 100))
            .current(AttributeUtils.parseFloat(vNode.getAttribute("current"), 0f))
            .lightUrl(vNode.getAttribute("light-img"))
            .greyUrl(vNode.getAttribute("gray-img"));
    }
}
