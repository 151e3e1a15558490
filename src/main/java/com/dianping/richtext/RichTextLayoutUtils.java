/*
 * Turns a style's text (plain text, a JSON object holding a rich-text list, or a JSON array) into
 * a styled SpannableStringBuilder, along with padding, alignment, indent and background read from
 * the JSON. parseRichText gathers these attributes into a ParsedStyle and hands span creation to
 * RichTextUtils.parseText. It then adds line spacing, font and decorator spans and passes the
 * result to buildSpannedText. buildSpannedText joins optional left and right segments to the text
 * and calls ellipsizeText. ellipsizeText measures with one shared static view's paint, and
 * ellipsizeLayout lays the text out with StaticLayout so that only the last visible line is
 * truncated.
 */
package com.dianping.richtext;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.dianping.richtext.model.TextSegment;

import java.lang.reflect.Constructor;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichTextLayoutUtils {
    /**
     * Cached text direction for the pre-M layout path; it is filled together with staticLayoutCtor
     * on first use, and the reflection lookup runs again if either is still null.
     */
    public static Object textDirection;
    /**
     * Cached reflective StaticLayout constructor, looked up once and reused by every later pre-M
     * call.
     */
    public static Constructor staticLayoutCtor;
    /**
     * Created lazily with the first Context passed to createMeasurePaint and then reused, so every
     * measurement shares this one view and its paint.
     */
    public static BaseRichTextView measureView;
    /**
     * A single ellipsis character. It is used as a fallback when TextUtils.ellipsize returns an
     * empty string, and it is the suffix stripped when no truncation site is given.
     */
    public static final SpannableStringBuilder ellipsisText = new SpannableStringBuilder("\u2026");
    public static final String spaceChunk = "          ";
    /**
     * Twenty copies of spaceChunk, built once in the static block and appended to a last line that
     * ended in a newline.
     */
    public static String spacerText;

    static {
        StringBuilder spaceBuilder = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            spaceBuilder.append(spaceChunk);
        }
        spacerText = spaceBuilder.toString();
    }

    /**
     * Applies label color, corner radius and border from the JSON to origin, which is changed in
     * place and returned; a null origin gets a fresh drawable, and a null object returns it
     * untouched.
     */
    public static GradientDrawable buildBackground(
            Context context, JSONObject object, GradientDrawable origin) {
        if (origin == null) {
            origin = new GradientDrawable();
        }
        if (object == null) {
            return origin;
        }

        String labelColor = RichTextUtils.getString(object, TextAttributeKeys.labelColorKey);
        if (!TextUtils.isEmpty(labelColor)) {
            try {
                // An unparsable color string falls back to a transparent fill instead of keeping
                // the drawable's previous color.
                origin.setColor(Color.parseColor(labelColor));
            } catch (Exception e) {
                origin.setColor(Color.TRANSPARENT);
            }
        }
        if (RichTextUtils.hasKey(object, TextAttributeKeys.cornerRadiusKey)) {
            float cornerRadius = (float) RichTextUtils.getDouble(object, TextAttributeKeys.cornerRadiusKey);
            // Zero or negative radii are ignored; positive values go through toPx before being
            // applied.
            if (cornerRadius > 0) {
                origin.setCornerRadius(RichTextUtils.toPx(context, cornerRadius));
            }
        }
        if (RichTextUtils.hasKey(object, TextAttributeKeys.borderWidthKey)) {
            String borderColor = RichTextUtils.getString(object, TextAttributeKeys.borderColorKey);
            float borderWidth = (float) RichTextUtils.getDouble(object, TextAttributeKeys.borderWidthKey);
            // The stroke is set only for a positive width; a missing color means black, and a bad
            // color string is caught and leaves the stroke unchanged.
            if (borderWidth > 0) {
                try {
                    origin.setStroke(RichTextUtils.toPx(context, borderWidth),
                            TextUtils.isEmpty(borderColor) ? Color.BLACK : Color.parseColor(borderColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return origin;
    }

    /**
     * Null style or empty text yields a ParsedStyle holding only an empty builder. Otherwise JSON
     * layout attributes override style defaults, and the spans are built, decorated and finally
     * sized by buildSpannedText.
     */
    public static ParsedStyle parseRichText(Context context, RichTextStyle style) {
        ParsedStyle parsedStyle = new ParsedStyle();
        if (style == null || RichTextUtils.isEmptyText(style.text)) {
            parsedStyle.text = new SpannableStringBuilder();
            return parsedStyle;
        }
        parsedStyle.lineSpacing = style.lineSpacing;
        JSONObject jsonObject;
        JSONArray jsonArray;
        boolean isPlainText = true;
        Object tipObject = style.text;
        int imageLines = 0;
        // Only text wrapped in braces is tried as a JSON object. It counts as rich text only when
        // the rich-text list key is present; otherwise the parsed object is still passed on with
        // isPlainText left true.
        if (style.text.startsWith("{") && style.text.endsWith("}")) {
            try {
                jsonObject = new JSONObject(style.text);
                tipObject = jsonObject;
                if (RichTextUtils.hasKey(jsonObject, TextAttributeKeys.richTextListKey)) {
                    isPlainText = false;
                    // style.background is passed as origin, so the style's own drawable is the one
                    // modified and returned.
                    parsedStyle.background = RichTextLayoutUtils.buildBackground(context, jsonObject, style.background);
                    imageLines = RichTextUtils.getInt(jsonObject, TextAttributeKeys.verticalAlignmentKey);
                    if (RichTextUtils.hasKey(jsonObject, TextAttributeKeys.lineSpacingKey)) {
                        // A JSON line spacing is converted to pixels, while the fallback copied
                        // from style.lineSpacing above is kept as given.
                        parsedStyle.lineSpacing =
                                (float) RichTextUtils.toPx(context, (float) RichTextUtils.getDouble(jsonObject, TextAttributeKeys.lineSpacingKey));
                    }
                    if (RichTextUtils.hasKey(jsonObject, TextAttributeKeys.alignmentKey)) {
                        int i = RichTextUtils.getInt(jsonObject, TextAttributeKeys.alignmentKey);
                        if (RichTextUtils.alignmentMap != null && RichTextUtils.alignmentMap.containsKey(i)) {
                            parsedStyle.alignment = RichTextUtils.alignmentMap.get(i);
                        }
                    }
                    // This branch also runs when only style.firstLineIndent is set. In that case
                    // the value read here is replaced anyway by the style value further down.
                    if (RichTextUtils.hasKey(jsonObject, TextAttributeKeys.firstLineIndentKey) || style.firstLineIndent != null) {
                        double firstLineIndent = RichTextUtils.toPx(context, (float) RichTextUtils.getDouble(
                                jsonObject, TextAttributeKeys.firstLineIndentKey));
                        // Double.compare treats NaN as equal to itself and greater than every
                        // other value, so the result is >= 0 only for NaN. For example, NaN
                        // becomes 0, and 12.0 (compare gives -1) is kept.
                        parsedStyle.firstLineIndent = Double.compare(firstLineIndent, Double.NaN) >= 0 ? 0 : firstLineIndent;
                    }
                    // With uniform padding only the single padding key is read; otherwise each
                    // side is read on its own, and sides missing from the JSON stay unset.
                    if (RichTextUtils.hasUniformPadding(jsonObject)) {
                        if (RichTextUtils.hasKey(jsonObject, TextAttributeKeys.paddingKey)) {
                            parsedStyle.padding = RichTextUtils.toPx(context, RichTextUtils.getInt(jsonObject, TextAttributeKeys.paddingKey));
                        }
                    } else {
                        if (RichTextUtils.hasKey(jsonObject, TextAttributeKeys.paddingTopKey)) {
                            parsedStyle.paddingTop = RichTextUtils.toPx(context, RichTextUtils.getInt(jsonObject, TextAttributeKeys.paddingTopKey));
                        }
                        if (RichTextUtils.hasKey(jsonObject, TextAttributeKeys.paddingRightKey)) {
                            parsedStyle.paddingRight = RichTextUtils.toPx(context, RichTextUtils.getInt(jsonObject, TextAttributeKeys.paddingRightKey));
                        }
                        if (RichTextUtils.hasKey(jsonObject, TextAttributeKeys.paddingBottomKey)) {
                            parsedStyle.paddingBottom = RichTextUtils.toPx(context, RichTextUtils.getInt(jsonObject, TextAttributeKeys.paddingBottomKey));
                        }
                        if (RichTextUtils.hasKey(jsonObject, TextAttributeKeys.paddingLeftKey)) {
                            parsedStyle.paddingLeft = RichTextUtils.toPx(context, RichTextUtils.getInt(jsonObject, TextAttributeKeys.paddingLeftKey));
                        }
                    }
                    // From here on the list under the rich-text key, not the whole object, is what
                    // parseText receives.
                    tipObject = RichTextUtils.getObject(jsonObject, TextAttributeKeys.richTextListKey);
                    isPlainText = false;
                }
                parsedStyle.isJson = true;
            } catch (Exception e) {
                tipObject = style.text;
                e.printStackTrace();
            }
        } else if (style.text.startsWith("[") && style.text.endsWith("]")) {
            try {
                jsonArray = new JSONArray(style.text);
                tipObject = jsonArray;
                parsedStyle.isJson = true;
            } catch (Exception e) {
                tipObject = style.text;
                e.printStackTrace();
            }
        }
        parsedStyle.textSize = style.textSize;
        parsedStyle.textColor = RichTextUtils.toAlignment(style.textColor, style.defaultTextColor);
        if (style.firstLineIndent != null) {
            // A non-null style indent takes precedence over the JSON indent set earlier, with the
            // same NaN-to-0 mapping.
            parsedStyle.firstLineIndent = Double.compare((double) style.firstLineIndent, Double.NaN) >= 0 ? 0.0 : (double) style.firstLineIndent;
        }
        // create span
        ParsedText parsedText = RichTextUtils.parseText(context, style.text, tipObject, style.textSize,
                imageLines, style.layoutInfo, style.defaultTextColor, isPlainText);
        SpannableStringBuilder styledText = parsedText.text;
        // line spacing
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && styledText != null) {
            if (parsedStyle.lineSpacing != null) {
                styledText.setSpan(RichTextUtils.createLineSpacingSpan(parsedStyle.lineSpacing, styledText.length(), style.maxLines),
                        0, styledText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // ensureInitialized must run before fontMap is consulted; the font span is added only when
        // the style's font name is a key in the map.
        RichTextUtils.ensureInitialized(context);
        if (styledText != null && RichTextUtils.fontMap.containsKey(style.fontName)) {
            styledText.setSpan(new CustomTypefaceSpan("", RichTextUtils.fontMap.get(style.fontName)),
                    0, styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.textDecorator != null) {
            // The decorator may return a different builder; it receives the text size already
            // converted to pixels.
            styledText = style.textDecorator.decorate(styledText, RichTextUtils.toPx(context, style.textSize));
        }
        // build
        parsedStyle.text = RichTextLayoutUtils.buildSpannedText(context,
                styledText, parsedStyle.firstLineIndent,
                style.autoEllipsize, style.leftSegment, style.rightSegment, style.textSize, style.typeface,
                style.maxWidth, style.maxLines, style.lineSpacing, style.truncateAt,
                parsedText.count, imageLines, style.extraWidth, style.segmentSpacing, style.layoutInfo);
        return parsedStyle;
    }

    /**
     * Reconfigures the shared measureView and returns its paint itself, so a later call changes
     * the paint that an earlier caller may still hold.
     */
    public static TextPaint createMeasurePaint(
            Context context, float textSize, Typeface typeface) {
        if (measureView == null) {
            measureView = new BaseRichTextView(context);
        }
        measureView.setTypeface(typeface);
        measureView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Strike-through and underline are cleared on every call because flags set on the shared
        // paint would otherwise carry over into later measurements.
        measureView.getPaint().setStrikeThruText(false);
        measureView.getPaint().setUnderlineText(false);
        return measureView.getPaint();
    }

    @TargetApi(18)
    public static SpannableStringBuilder ellipsizeText(
            Context context, SpannableStringBuilder styledText,
            float textSize, Typeface typeface, float maxWidth,
            float maxWidthExtra, int maxLines,
            float lineSpacing, TextUtils.TruncateAt atSite) {
        // create text paint to measure
        TextPaint textPaint = createMeasurePaint(context, textSize, typeface);
        return ellipsizeLayout(textPaint, styledText, maxWidth, maxWidthExtra, maxLines, lineSpacing, atSite);
    }

    @TargetApi(18)
    public static SpannableStringBuilder ellipsizeLayout(
            TextPaint textPaint, SpannableStringBuilder styledText, float maxWidth,
            float maxWidthExtra, int maxLines, float lineSpacing, TextUtils.TruncateAt atSite) {
        // The negated comparison also catches NaN, so a zero, negative or NaN width all mean
        // effectively unbounded.
        if (!(maxWidth > 0)) {
            maxWidth = 2147483647;
        }
        if (maxLines <= 0) {
            maxLines = Integer.MAX_VALUE;
        }
        try {
            StaticLayout staticLayout;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The M+ path passes lineSpacing as added spacing with multiplier 1 and uses the
                // same width for both layout and ellipsizing.
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(styledText, 0, styledText.length(), textPaint, (int) Math.ceil(maxWidth))
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(lineSpacing, 1)
                        .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                        .setIncludePad(false)
                        .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                        .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)
                        .setMaxLines(maxLines)
                        .setEllipsize(atSite)
                        .setEllipsizedWidth((int) Math.ceil(maxWidth));
                staticLayout = builder.build();
            } else {
                // before M, use the hidden StaticLayout constructor that accepts a max line count
                if (staticLayoutCtor == null || textDirection == null) {
                    textDirection = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                    // Looks up the thirteen-argument constructor. If it is absent on a device, the
                    // exception is caught below and the text comes back unchanged.
                    staticLayoutCtor = StaticLayout.class.getConstructor(CharSequence.class, int.class, int.class,
                            TextPaint.class, int.class, Layout.Alignment.class, TextDirectionHeuristic.class, float.class,
                            float.class, boolean.class, TextUtils.TruncateAt.class, int.class, int.class);
                    staticLayoutCtor.setAccessible(true);
                }
                staticLayout = (StaticLayout) staticLayoutCtor.newInstance(styledText, 0, styledText.length(),
                        textPaint, (int) Math.ceil(maxWidth), Layout.Alignment.ALIGN_NORMAL, textDirection, 1.0f, 0, false,
                        atSite, (int) Math.ceil(maxWidth), maxLines);
            }
            // This is the index of the last line kept, not a count. For example, a 5-line layout
            // with maxLines 3 gives index 2, and a 2-line layout with unlimited lines gives index
            // 1.
            int lineCount = Math.min(staticLayout.getLineCount(), maxLines) - 1;
            SpannableStringBuilder ellipsized = new SpannableStringBuilder();
            int lineStart = staticLayout.getLineStart(lineCount);
            int lineEnd = staticLayout.getLineEnd(lineCount);
            // Everything before the last kept line is copied as-is; only that final line is
            // shortened.
            CharSequence before = styledText.subSequence(0, lineStart);
            ellipsized.append(before);
            CharSequence line = styledText.subSequence(lineStart, lineEnd);
            // A last line ending in a newline means more text follows. The newline is dropped, and
            // the appended spaces (on the subsequence copy, not styledText) widen the line so
            // ellipsize truncates it and marks the cut.
            if (line.toString().endsWith("\n")) {
                line = line.subSequence(0, line.length() - 1);
                if (line instanceof SpannableStringBuilder) {
                    ((SpannableStringBuilder) line).append(spacerText);
                }
            }
            CharSequence ellipsis;
            if (atSite == null) {
                // The available width leaves out the paragraph's left offset and the reserved
                // extra width. For example, 300 - 20 - 40 gives 240 px for the last line.
                float ellipsisWidth = maxWidth - staticLayout.getParagraphLeft(lineCount) - maxWidthExtra;
                ellipsis = TextUtils.ellipsize(line, textPaint, ellipsisWidth, TextUtils.TruncateAt.END, false, null);
            } else {
                float ellipsisWidth = maxWidth - staticLayout.getParagraphLeft(lineCount) - maxWidthExtra;
                ellipsis = TextUtils.ellipsize(line, textPaint, ellipsisWidth, atSite, false, null);
            }
            // TextUtils.ellipsize can return an empty String when even the ellipsis does not fit,
            // so the ellipsis character is shown instead when a site was requested.
            if (ellipsis.length() == 0 && ellipsis instanceof String && atSite != null) {
                ellipsis = ellipsisText;
            }
            // With no site the line is cut at the end and the trailing ellipsis character is
            // removed, leaving a plain cut without a visible ellipsis.
            if (atSite == null) {
                String realEllipsisText = ellipsisText.toString();
                if (ellipsis.length() > realEllipsisText.length() &&
                        realEllipsisText.equals(ellipsis.subSequence(ellipsis.length() - realEllipsisText.length(), ellipsis.length()).toString())) {
                    ellipsis = ellipsis.subSequence(0, ellipsis.length() - realEllipsisText.length());
                }
                // When extra width is reserved, one more character is tried. For example, if the
                // 11-character prefix measures 235 against a limit of 240, it replaces the
                // 10-character cut.
                if (maxWidthExtra > 0 && line.length() > ellipsis.length()) {
                    // try to add one char
                    float ellipsisWidth = maxWidth - staticLayout.getParagraphLeft(lineCount) - maxWidthExtra;
                    float testWidth = textPaint.measureText(line.subSequence(0, ellipsis.length() + 1).toString());
                    if (testWidth < ellipsisWidth) {
                        ellipsis = line.subSequence(0, ellipsis.length() + 1);
                    }
                }
            }
            ellipsized.append(ellipsis);
            // Spans are stitched back only when both parts are builders; otherwise appending alone
            // has already kept each part's spans.
            if ((before instanceof SpannableStringBuilder) && (ellipsis instanceof SpannableStringBuilder)) {
                copySpans(ellipsized, (SpannableStringBuilder) before, (SpannableStringBuilder) ellipsis);
            }
            return ellipsized;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any layout, reflection or substring failure returns the input text unchanged.
        return styledText;
    }

    /**
     * Segments with kind 2 are not treated as cards. The left card is prepended into the text so
     * the layout measures it, while the right card's width is reserved on the last line and the
     * card is appended after ellipsizing so it is never cut.
     */
    public static SpannableStringBuilder buildSpannedText(
            Context context, SpannableStringBuilder styledText,
            Double firstLineIndent, boolean autoEllipsize, TextSegment leftSegment, TextSegment rightSegment,
            float textSize, Typeface typeface, float maxWidth, int maxLines, float lineSpacing,
            TextUtils.TruncateAt atSite, int maxWidthTextSize, int maxHeightTextSize,
            float maxWidthExtra, float leftSegmentSpacing, RichTextLayoutInfo attachLayoutInfo) {
        float leftExtraWidth = 0;
        float extraWidth = maxWidthExtra;
        boolean isLeftCard = leftSegment != null &&
                leftSegment.kind != 2;
        if (isLeftCard) {
            leftExtraWidth = RichTextUtils.toPx(context, leftSegment.width);
        }
        boolean isRightCard = rightSegment != null &&
                rightSegment.kind != 2;
        if (isRightCard) {
            extraWidth += RichTextUtils.toPx(context, rightSegment.width);
        }
        // With no cards and no extra width, ellipsizing happens only if autoEllipsize is set. Any
        // card or extra width forces ellipsizing whatever autoEllipsize says.
        if (leftExtraWidth == 0 && extraWidth == 0) {
            // just build
            if (styledText != null && firstLineIndent != null) {
                RichTextUtils.applyFirstLineIndent(styledText, firstLineIndent);
            }
            if (autoEllipsize) {
                return ellipsizeText(
                        context, styledText, textSize, typeface, maxWidth,
                        extraWidth, maxLines, lineSpacing, atSite);
            } else {
                return styledText;
            }
        } else {
            SpannableStringBuilder resultText = new SpannableStringBuilder();
            if (isLeftCard) {
                SpannableStringBuilder cleanAttributedString = new SpannableStringBuilder();
                SpannableStringBuilder attributedContent = RichTextUtils.buildSegment(
                        context, leftSegment, maxWidthTextSize, maxHeightTextSize, attachLayoutInfo);
                cleanAttributedString.append(attributedContent);
                cleanAttributedString.append(RichTextUtils.createSpacer(leftSegmentSpacing));
                cleanAttributedString.append(styledText);
                styledText = cleanAttributedString;
            }
            if (styledText != null && firstLineIndent != null) {
                // The indent is applied after the left segment is prepended, so it shifts the
                // segment together with the text.
                RichTextUtils.applyFirstLineIndent(styledText, firstLineIndent);
            }
            styledText = ellipsizeText(context, styledText, textSize, typeface, maxWidth, extraWidth, maxLines, lineSpacing, atSite);
            resultText.append(styledText);
            if (isRightCard) {
                resultText.append(RichTextUtils.buildSegment(context, rightSegment, maxWidthTextSize, maxHeightTextSize, attachLayoutInfo));
            }
            return resultText;
        }
    }

    @Deprecated
    public static SpannableStringBuilder buildSpannedTextLegacy(
            Context context, SpannableStringBuilder styledText,
            Double firstLineIndent, boolean autoEllipsize, TextSegment leftSegment, TextSegment rightSegment,
            float textSize, Typeface typeface, float maxWidth, int maxLines, float lineSpacing,
            TextUtils.TruncateAt atSite, int maxWidthTextSize, int maxHeightTextSize,
            float maxWidthExtra, RichTextLayoutInfo attachLayoutInfo) {
        // Same as buildSpannedText with zero spacing between the left segment and the text.
        return buildSpannedText(context, styledText, firstLineIndent, autoEllipsize, leftSegment, rightSegment,
                textSize, typeface, maxWidth, maxLines, lineSpacing, atSite,
                maxWidthTextSize, maxHeightTextSize, maxWidthExtra, 0, attachLayoutInfo);
    }

    /**
     * A span crossing the last-line boundary shows up as the same object in both subsequences,
     * split in two. Such spans are reset on ret from their start in before to their end in
     * ellipsis, shifted by before's length. For example, a span over 5–15 split at 10 is set back
     * to 5–15.
     */
    public static void copySpans(
            SpannableStringBuilder ret, SpannableStringBuilder before, SpannableStringBuilder ellipsis) {
        Object[] spans = before.getSpans(0, before.length(), Object.class);
        Object[] ellipsisSpans = ellipsis.getSpans(0, ellipsis.length(), Object.class);
        // spans shared by both parts are stretched over the joined text
        for (Object ellipsisSpan : ellipsisSpans) {
            for (Object span : spans) {
                if (ellipsisSpan == span) {
                    ret.setSpan(span, before.getSpanStart(span), ellipsis.getSpanEnd(ellipsisSpan) + before.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
}
