/*
 * Converts a text node's attributes into a Litho DynamicText builder: line limit, overflow
 * handling, colour, size, spacing, style, weight, typeface, text and alignment. Most settings are
 * applied only when the parsed value is non-zero or positive; otherwise the builder default is
 * left in place. Text that still contains both braces is reported as an expression exception but
 * is shown anyway. Rich text is parsed through an image tag handler, and a positive max-text-count
 * trims what is displayed.
 */
package com.sankuai.litho.compat.component;

import android.graphics.Typeface;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.DynamicText;
import com.meituan.android.dynamiclayout.controller.image.ImageController;
import com.meituan.android.dynamiclayout.exception.ExpressionException;
import com.meituan.android.dynamiclayout.utils.AttributeUtils;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.vdom.service.FontService;
import com.meituan.android.dynamiclayout.vdom.service.ImageService;
import com.sankuai.litho.Utils;
import com.sankuai.litho.builder.MTImgTagHandler;

@Keep
public class TextComponent extends BaseComponent<DynamicText.Builder> {
    @Override
    public DynamicText.Builder createBuilder(
        final ComponentContext c, final VNode vNode) {
        return DynamicText.create(c);
    }

    @Override
    public void applyProperties(
        final ComponentContext c,
        final DynamicText.Builder builder,
        final VNode vNode, final PageContext pageContext) {
        // A zero or negative value leaves maxLines unset.
        int lineLimit = AttributeUtils.parseInt(vNode.getAttribute("line-number"), 0);
        if (lineLimit > 0) {
            builder.maxLines(lineLimit);
        }

        String textOverflow = vNode.getAttribute("text-overflow");
        if (!TextUtils.isEmpty(textOverflow)) {
            // The value is split on single spaces. A single token selects either clip or a middle
            // ellipsis, and any other single token changes nothing. Two or more tokens select the
            // ellipsis side by position.
            String[] textOverflowArray = textOverflow.split(" ");
            if (textOverflowArray.length == 1) {
                if (TextUtils.equals(textOverflowArray[0], "clip")) {
                    builder.ellipsize(null);
                    builder.clipToBounds(true);
                } else if (TextUtils.equals(textOverflowArray[0], "ellipsize")) {
                    // Single-line mode is only forced when line-number is exactly 1.
                    if (lineLimit == 1) {
                        builder.isSingleLine(true);
                    }
                    builder.ellipsize(TextUtils.TruncateAt.MIDDLE);
                }
            } else if (textOverflowArray.length > 1) {
                // For example, "clip ellipsize" truncates at the end and "ellipsize clip" at the
                // start. Because index 1 is checked first, "ellipsize ellipsize" ends up as END.
                if (TextUtils.equals("ellipsize", textOverflowArray[1])) {
                    if (lineLimit == 1) {
                        builder.isSingleLine(true);
                    }
                    builder.ellipsize(TextUtils.TruncateAt.END);
                } else if (TextUtils.equals("ellipsize", textOverflowArray[0])) {
                    if (lineLimit == 1) {
                        builder.isSingleLine(true);
                    }
                    builder.ellipsize(TextUtils.TruncateAt.START);
                } else {
                    // Two tokens with no ellipsize disable ellipsizing, but unlike a single clip
                    // they do not set clipToBounds.
                    builder.ellipsize(null);
                }
            }
        } else {
            // A missing or empty text-overflow defaults to an end ellipsis.
            builder.ellipsize(TextUtils.TruncateAt.END);
        }

        int textColor = AttributeUtils.parseColor(vNode.getAttribute("color"), 0);
        // A colour that parses to 0 is treated the same as an absent attribute.
        if (textColor != 0) {
            builder.textColor(textColor);
        }
        int fontSize = AttributeUtils.parseDimension(c, vNode.getAttribute("font-size"), 0);
        if (fontSize != 0) {
            // Only non-zero sizes are applied, in pixels.
            builder.textSizePx(fontSize);
        }
        int lineSpace = AttributeUtils.parseDimension(c, vNode.getAttribute("line-space"), 0);
        if (lineSpace > 0) {
            builder.extraSpacingPx(lineSpace);
        }
        builder.textStyle(ComponentHelper.getFontStyle(vNode.getAttribute("font-style")));
        int fontWeight = AttributeUtils.parseInt(vNode.getAttribute("font-weight"), 0);
        if (fontWeight > 0) {
            // 仅在明确设置了fontWeight时才应用字重
            builder.textFontWeight(fontWeight);
        }

        String typefaceName = vNode.getAttribute("typeface");
        FontService fontService = pageContext.getService(FontService.class);
        // The typeface lookup is skipped when there is no FontService, and a null result keeps the
        // builder's default typeface.
        if (fontService != null) {
            Typeface font = fontService.getTypeface(typefaceName);
            if (font != null) {
                builder.typeface(font);
            }
        }
        int maxTextCount = AttributeUtils.parseInt(vNode.getAttribute("max-text-count"), 0);
        String textToBeDrawn = vNode.getAttribute("text");
        CharSequence text = textToBeDrawn;

        // 表达式识别异常上报
        if (!TextUtils.isEmpty(text) && textToBeDrawn.indexOf('{') >= 0 && textToBeDrawn.indexOf('}') >= 0) {
            // Both braces anywhere in the text trigger the report, so "a}b{" is reported too;
            // reporting does not stop the text from being displayed.
            LogUtils.reportException("experssion_text_check",
                    new ExpressionException("模板展示了表达式原文: " + textToBeDrawn, vNode));
        }

        if (AttributeUtils.parseBoolean(vNode.getAttribute("rich"), false)) {
            // No load callback is given here, so images that finish loading do not make this
            // component redraw.
            MTImgTagHandler imgTagHandler = new MTImgTagHandler(c,
                pageContext.getService(ImageController.class),
                pageContext.getService(ImageService.class), maxTextCount, null);
            text = com.sankuai.litho.utils.TextUtils.parseRichText(c, textToBeDrawn, imgTagHandler);
            if (maxTextCount > 0) {
                // With images present, the handler's adjusted limit replaces the attribute value
                // before trimming.
                maxTextCount = imgTagHandler.getMaxTextCountWithImage();
            }
        }

        CharSequence subList = null;
        if (maxTextCount > 0) {
            subList = com.sankuai.litho.utils.TextUtils.subSequence(text, maxTextCount);
        }

        // The text falls back to the full text when trimming yields nothing or no limit was set.
        builder.text(TextUtils.isEmpty(subList) ? text : subList)
            .textAlignment(ComponentHelper.getGravity(vNode.getAttribute("gravity")))
            .verticalGravity(Utils.getVerticalGravity(vNode.getAttribute("fit-mode")));
    }
}
