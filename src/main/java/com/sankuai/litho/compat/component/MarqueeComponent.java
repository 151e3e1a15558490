/*
 * Reads a VNode's marquee attributes and turns them into settings on a Litho Marquee builder.
 * createBuilder makes the builder, then applyProperties parses loop count, size, colour, a
 * weight-based typeface, gravity and text. Rich text can be expanded with inline images and cut to
 * a maximum length. A ViewGetter goes into the builder so that image-load callbacks can later
 * reach the mounted view and redraw it.
 */
package com.sankuai.litho.compat.component;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Keep;

import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.controller.image.ImageController;
import com.meituan.android.dynamiclayout.utils.AttributeUtils;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.vdom.service.FontService;
import com.meituan.android.dynamiclayout.vdom.service.ImageService;
import com.sankuai.litho.MarqueeForLitho;
import com.sankuai.litho.builder.MTImgTagHandler;
import com.sankuai.litho.component.Marquee;
import com.sankuai.litho.drawable.GlideDelegateDrawable;

@Keep
public class MarqueeComponent extends BaseComponent<Marquee.Builder> {
    @Override
    public Marquee.Builder createBuilder(ComponentContext c, VNode vNode) {
        return Marquee.create(c);
    }

    @Override
    public void applyProperties(ComponentContext c, Marquee.Builder builder, VNode vNode, PageContext pageContext) {
        // Missing or unparsable values fall back to the defaults given here: loop count -1, font
        // size 0 and a transparent colour.
        int loopCount = AttributeUtils.parseInt(vNode.getAttribute("loop-count"), -1);
        int fontSize = AttributeUtils.parseDimension(c, vNode.getAttribute("font-size"), 0);
        int textColor = AttributeUtils.parseColor(vNode.getAttribute("color"), Color.TRANSPARENT);

        Typeface font = Typeface.DEFAULT;
        int fontWeight = AttributeUtils.parseInt(vNode.getAttribute("font-weight"), 0);
        int fontStyle = ComponentHelper.getFontStyle(vNode.getAttribute("font-style"));
        // A weight of 0 or less leaves Typeface.DEFAULT in place. Below API 28 the font also stays
        // DEFAULT even when a weight is set.
        if (fontWeight > 0) {
            FontService fontService = pageContext.getService(FontService.class);
            Typeface baseFont = fontService != null ? fontService.getTypeface(vNode.getAttribute("typeface")) : null;
            if (baseFont == null) {
                baseFont = Typeface.DEFAULT;
            }
            // 按字重创建字体需要 API 28 及以上
            if (Build.VERSION.SDK_INT >= 28) {
                // The weight is capped, so 1200 becomes 1000. The italic flag comes from the
                // parsed font-style bits.
                font = Typeface.create(baseFont, Math.min(1000, fontWeight), (fontStyle & Typeface.ITALIC) != 0);
            }
        }
        
        int gravity = ComponentHelper.getGravity2(vNode.getAttribute("gravity"));
        int maxTextCount = AttributeUtils.parseInt(vNode.getAttribute("max-text-count"), 0);
        String originText = vNode.getAttribute("text");
        // The getter is created before the view exists so the load callback can capture it. The
        // callback checks for null because images may finish loading before any view is attached.
        MarqueeForLitho.ViewGetter viewGetter = new MarqueeForLitho.ViewGetter();
        CharSequence text = originText;
        if (AttributeUtils.parseBoolean(vNode.getAttribute("rich"), false)) {
            MTImgTagHandler imgTagHandler = new MTImgTagHandler(c,
                pageContext.getService(ImageController.class),
                pageContext.getService(ImageService.class), maxTextCount, new GlideDelegateDrawable.Builder.LoadCallback() {
                @Override
                public void onLoaded() {
                    MarqueeForLitho view = viewGetter.getView();
                    if (view != null) {
                        view.invalidate();
                    }
                }
            });
            text = com.sankuai.litho.utils.TextUtils.parseRichText(c, originText, imgTagHandler);
            // With images present, the handler recomputes the limit so images count toward it. A
            // limit of 0 is left as is, meaning no truncation.
            if (maxTextCount > 0) {
                maxTextCount = imgTagHandler.getMaxTextCountWithImage();
            }
        }

        CharSequence subList = null;
        if (maxTextCount > 0) {
            subList = com.sankuai.litho.utils.TextUtils.subSequence(text, maxTextCount);
        }

        // When subList is null or empty, the full text is used. The unparsed originText is passed
        // alongside it.
        builder.loopCount(loopCount)
            .fontSize(fontSize)
            .textColor(textColor)
            .typeface(font)
            .fontStyle(fontStyle)
            .gravity(gravity)
            .text(android.text.TextUtils.isEmpty(subList) ? text : subList)
            .viewGetter(viewGetter)
            .maxTextCount(maxTextCount)
            .originText(originText);
    }
}
