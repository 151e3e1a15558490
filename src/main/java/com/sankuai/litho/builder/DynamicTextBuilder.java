/*
 * Maps a TextNode's properties onto a Litho DynamicText builder. applyProperties reads the
 * inherited node and layoutController fields, so both must be set before it runs. It copies line
 * limits, overflow handling, color, size, spacing, style, weight, font, text (optionally parsed as
 * rich text and shortened) and alignment onto the builder. release hands this instance back to
 * BuilderPools, and setBorder does nothing, so text never gets a border.
 */
package com.sankuai.litho.builder;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.DynamicText;
import com.meituan.android.dynamiclayout.viewnode.TextNode;
import com.sankuai.litho.Utils;

import java.util.HashMap;

@Deprecated
public class DynamicTextBuilder extends DynamicBuilder<DynamicText.Builder> {

    @Override
    public DynamicText.Builder createBuilder(final ComponentContext context) {

        return DynamicText.create(context);
    }

    @Override
    public void applyProperties(final ComponentContext context, final DynamicText.Builder builder) {

        // Any node that is not a TextNode leaves the builder untouched.
        if (!(node instanceof TextNode)) {
            return;
        }

        final TextNode textNode = (TextNode) node;

        // maxLines is set only for a positive count; zero or a negative value keeps the builder's
        // default.
        if (textNode.getMaxLines() > 0) {
            builder.maxLines(textNode.getMaxLines());
        }

        String textOverflow = textNode.getTextOverflow();
        //处理折叠；
        if (!TextUtils.isEmpty(textOverflow)) {
            // The overflow value is split on single spaces. One token selects clip or a middle
            // ellipsis; with two or more tokens only the first two count. For example "clip"
            // clips, "ellipsize" gives MIDDLE, "clip ellipsize" gives END and "ellipsize clip"
            // gives START.
            String[] arr = textOverflow.split(" ");
            if (arr.length == 1) {
                if (TextUtils.equals(arr[0], "clip")) {
                    builder.ellipsize(null);
                    builder.clipToBounds(true);
                } else if (TextUtils.equals(arr[0], "ellipsize")) {
                    // Single-line mode is turned on only when maxLines is exactly 1; other counts
                    // keep multi-line ellipsizing.
                    if (textNode.getMaxLines() == 1) {
                        builder.isSingleLine(true);
                    }
                    builder.ellipsize(TextUtils.TruncateAt.MIDDLE);
                }
            } else if (arr.length > 1) {
                // The second token is checked first, so "ellipsize ellipsize" gives END rather
                // than START.
                if (TextUtils.equals("ellipsize", arr[1])) {
                    if (textNode.getMaxLines() == 1) {
                        builder.isSingleLine(true);
                    }
                    builder.ellipsize(TextUtils.TruncateAt.END);
                } else if (TextUtils.equals("ellipsize", arr[0])) {
                    if (textNode.getMaxLines() == 1) {
                        builder.isSingleLine(true);
                    }
                    builder.ellipsize(TextUtils.TruncateAt.START);
                } else {
                    // Two tokens where neither is "ellipsize" switch ellipsizing off.
                    builder.ellipsize(null);
                }
            }
        } else {
            // With no overflow value at all, text ends in an ellipsis.
            builder.ellipsize(TextUtils.TruncateAt.END);
        }

        int textColor = textNode.getTextColor();

        // A color of 0 is treated as unset, so the builder's default color stays.
        if (textColor != 0) {
            builder.textColor(textColor);
        }

        if (textNode.getTextSize() != 0) {
            builder.textSizePx(textNode.getTextSize());
        }

        int spacing = textNode.getLineSpacing();

        //行间距
        if (spacing > 0) {
            builder.extraSpacingPx(spacing);
        }

        builder.textStyle(textNode.getTextStyle());

        if (textNode.getFontWeight() > 0) {
            builder.textFontWeight(textNode.getFontWeight());
        }

        //字体
        String fontFamily = textNode.getFontFamily();

        // The typeface is applied only when both controllers exist and the map has a non-null
        // entry for the family; otherwise the default typeface stays.
        if (!TextUtils.isEmpty(fontFamily) && layoutController != null &&
                layoutController.getLayoutController() != null) {
            HashMap<String, Typeface> fontMap = layoutController.getLayoutController().getTypefaceMap();
            if (fontMap != null && fontMap.containsKey(fontFamily)) {
                Typeface typeface = fontMap.get(fontFamily);
                if (typeface != null) {
                    builder.typeface(typeface);
                }
            }
        }

        // The cut length starts as the node's max text count. For rich text with a positive count,
        // it is replaced by a count from the image tag handler.
        int textLength = textNode.getMaxTextCount();
        String wsText = textNode.getText();
        CharSequence ssText = wsText;
        // Rich text parsing needs layoutController and its inner controller to be non-null, like
        // the font lookup above.
        if (textNode.isRichText() && layoutController != null &&
                layoutController.getLayoutController() != null) {
            MTImgTagHandler imgTagHandler = new MTImgTagHandler(context,
                    layoutController.getLayoutController().getImageLoadStateHolder(),
                    layoutController.getImageLoader(), textNode.getMaxTextCount(), null);
            ssText = com.sankuai.litho.utils.TextUtils.parseRichText(context, wsText, imgTagHandler);
            if (textNode.getMaxTextCount() > 0) {//-1表示不剪裁
                textLength = imgTagHandler.getMaxTextCountWithImage();
            }
        }
        CharSequence ssTextShort = null;//省略文本
        // Shortening runs only for a positive length; if the shortened text comes out empty, the
        // full text is used instead.
        if (textLength > 0) {
            ssTextShort = com.sankuai.litho.utils.TextUtils.subSequence(ssText, textLength);
        }
        ssText = !TextUtils.isEmpty(ssTextShort) ? ssTextShort : ssText;
        builder.text(ssText);

        int textAlignment = textNode.getTextAlign();
        Layout.Alignment framyaAlignment;
        // Only these exact gravity combinations match. For example Gravity.RIGHT without
        // CENTER_VERTICAL falls to the default and is left-aligned.
        switch (textAlignment) {
            case Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL:
                framyaAlignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case Gravity.RIGHT | Gravity.CENTER_VERTICAL:
                framyaAlignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case Gravity.LEFT | Gravity.CENTER_VERTICAL:
            default:
                framyaAlignment = Layout.Alignment.ALIGN_NORMAL;
                break;
        }
        builder.textAlignment(framyaAlignment);
        // Vertical placement is derived separately from the node's vertical-align value.
        builder.verticalGravity(Utils.getVerticalGravity(textNode.getVerticalAlign()));
    }

    @Override
    public void release() {
        // After this call the instance belongs to the pool and must not be used again.
        BuilderPools.releaseDynamicTextBuilder(this);
    }

    //文本不设置边框
    @Override
    public void setBorder(DynamicText.Builder builder, ComponentContext context, int borderColor, int borderWidthPx,
            int radiusTopLeft, int radiusTopRight, int radiusBottomLeft, int radiusBottomRight) {}
}
