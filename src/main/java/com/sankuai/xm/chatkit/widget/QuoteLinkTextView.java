package com.sankuai.xm.chatkit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.util.ChatKitUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明: 带引用消息的文本
 */

public class QuoteLinkTextView extends LinkTextView {
    /**
     * Appended after the ellipsis of a shortened quote; the leading newline puts it on its own
     * line, and the link span set on it skips that newline.
     */
    private static final String expandLabel = new String("\n\u5C55\u5F00\u2193");
    /**
     * Inserted before the closing bracket when the whole quote is shown; like expandLabel it is
     * one newline plus three characters, four in all.
     */
    private static final String collapseLabel = new String("\n\u6536\u8d77\u2191");

    public QuoteLinkTextView(Context context) {
        super(context);
        // Patch hook runs after super, so a patch can add to construction but cannot replace it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c159048ca65121a4126f849fcea144e4", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c159048ca65121a4126f849fcea144e4", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public QuoteLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "64f117b89319893703cc43facb9a7b09", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "64f117b89319893703cc43facb9a7b09", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public QuoteLinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "04e4fb4878ad2dd459446f973559fc25", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "04e4fb4878ad2dd459446f973559fc25", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
        }
    }

    /**
     * Last text given to setText that autoHandleQuote rewrote; re-rendered when a quote label is
     * clicked, and left untouched by texts without a quote.
     */
    private CharSequence originalText;
    /**
     * False by default, in which case setText passes text straight through.
     */
    private boolean enableQuote;
    /**
     * State read from quoteCache during the last quote render: true shows the whole quote with the
     * collapse label, false shows it shortened; toggleCollapse stores its negation.
     */
    private boolean isCollapsed = false;

    /**
     * Removes and re-adds every URLSpan so that it is ordered after the spans added before.
     * @param builder the spanned text that was mutated
     */
    private static SpannableStringBuilder reapplyUrlSpans(SpannableStringBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, true, "a3ade08c1ada24b0d2d782a6f3718629", 4611686018427387904L, new Class[]{SpannableStringBuilder.class}, SpannableStringBuilder.class)) {
            return (SpannableStringBuilder) PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, true, "a3ade08c1ada24b0d2d782a6f3718629", new Class[]{SpannableStringBuilder.class}, SpannableStringBuilder.class);
        }
        URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
        if (urlSpans != null) {
            for (URLSpan urlSpan : urlSpans) {
                int spanStart = builder.getSpanStart(urlSpan);
                int spanEnd = builder.getSpanEnd(urlSpan);
                int spanFlags = builder.getSpanFlags(urlSpan);
                builder.removeSpan(urlSpan);
                // Re-adding with the same range and flags moves the span to the end of the span
                // order, after the ForegroundColorSpan it overlaps inside the quote block.
                builder.setSpan(urlSpan, spanStart, spanEnd, spanFlags);
            }
        }
        return builder;
    }

    public void setEnableQuote(boolean enable) {
        enableQuote = enable;
    }

    @Override
    public void setTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "a82221fc677ac4b6263cef1021e8a7aa", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "a82221fc677ac4b6263cef1021e8a7aa", new Class[]{int.class}, Void.TYPE);
            return;
        }
        // The override adds only a patch dispatch point; quote colors are baked into spans at
        // setText time, so a new color reaches them only on the next setText.
        super.setTextColor(color);
    }

    private int getQuoteHandlerColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4c627657204c7d7d96206a789f9229e", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4c627657204c7d7d96206a789f9229e", new Class[0], Integer.TYPE);
        }
        // Link color for the labels, read from one of two color resources depending on whether the
        // current text color is light.
        return ChatKitUtils.isLightColor(this.getCurrentTextColor()) ?
                getResources().getColor(R.color.xmui_out_link_message_color) : getResources().getColor(R.color.xmui_in_link_message_color);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.isSupport(new Object[]{text, type}, this, changeQuickRedirect, false, "fab53857859f61a25c11037dd37ab2e3", 4611686018427387904L, new Class[]{CharSequence.class, BufferType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, type}, this, changeQuickRedirect, false, "fab53857859f61a25c11037dd37ab2e3", new Class[]{CharSequence.class, BufferType.class}, Void.TYPE);
            return;
        }
        // autoHandleQuote returns the same object when no quote matches, so the identity check
        // below records originalText only for rewritten texts.
        if (!enableQuote) {
            super.setText(text, type);
            return;
        }
        CharSequence result = autoHandleQuote(text);
        if (result != text) {
            originalText = text;
        }
        super.setText(result, type);
    }

    private int getQuoteColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fa009a2b459d6b4127f70b80e72f590", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fa009a2b459d6b4127f70b80e72f590", new Class[0], Integer.TYPE);
        }
        // Color of the quote block: one of two fixed opaque colors, picked by the lightness of the
        // current text color.
        return ChatKitUtils.isLightColor(getCurrentTextColor()) ? Color.argb(0xFF, 214, 236, 255) : Color.argb(0xFF, 102, 102, 102);
    }

    private boolean getCollapseState(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "baef0afd4d53f41e3fb5cc4a026d92ca", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "baef0afd4d53f41e3fb5cc4a026d92ca", new Class[]{CharSequence.class}, Boolean.TYPE);
        }
        return quoteCache.getState(text);
    }

    private CharSequence autoHandleQuote(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "9a7161886eee46f4e7d32d3fbb30f167", 4611686018427387904L, new Class[]{CharSequence.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "9a7161886eee46f4e7d32d3fbb30f167", new Class[]{CharSequence.class}, CharSequence.class);
        }
        // A null matcher means no quote, and the text is returned unchanged.
        final Matcher matcher = matchQuote(text);
        if (matcher != null) {
            //match success
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Group 1 ends at the opening bracket, group 2 runs from after it to the closing
            // bracket, group 3 is the dash line. These offsets stay usable because every edit
            // starts at or after quoteUserEnd and the newline insert at quoteUserEnd runs last.
            int quoteUserStart = matcher.start(1),
                    quoteUserEnd = matcher.end(1),
                    quoteContentStart = matcher.start(2),
                    quoteContentEnd = matcher.end(2),
                    splitterStart = matcher.start(3),
                    splitterEnd = matcher.end(3);
            String quoteText = text.toString();
            isCollapsed = getCollapseState(quoteText);
            int handlerColor = getQuoteHandlerColor();
            // Colors from the opening bracket through the dash line; later inserts inside this
            // range widen it, while the newline inserted exactly at its start does not join it.
            builder.setSpan(new ForegroundColorSpan(getQuoteColor()), quoteUserEnd, splitterEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Includes both brackets, so measuring and comparing cover the quote as displayed.
            CharSequence rawQuoteText = text.subSequence(quoteContentStart - 1, quoteContentEnd + 1);
            // Equal to rawQuoteText when the quote fits in three lines, in which case no label is
            // added.
            CharSequence compressedQuoteText = truncateToLines(rawQuoteText, 2);
            if (isCollapsed) {
                if (!TextUtils.equals(rawQuoteText, compressedQuoteText)) {
                    // Example: quoteContentEnd 50 puts the label's newline at 50 and its link span
                    // on 51 to 54, inside the colored block.
                    builder.insert(quoteContentEnd, collapseLabel);
                    builder.setSpan(new QuoteLinkSpan("dxQuote://collapse", handlerColor), quoteContentEnd + 1, quoteContentEnd + collapseLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (!TextUtils.equals(rawQuoteText, compressedQuoteText)) {
                    // Swaps the bracketed quote for its shortened prefix, which lacks the closing
                    // bracket; later offsets come from the prefix length.
                    builder.replace(quoteContentStart - 1, quoteContentEnd + 1, compressedQuoteText);
                    // Example: quoteContentStart 10 and a 40-character prefix give 49 for the
                    // ellipsis; the label follows at 52 and its link covers 53 to 56.
                    int insertAfterEllipse = quoteContentStart - 1 + compressedQuoteText.length();
                    builder.insert(insertAfterEllipse, "...");
                    builder.insert(insertAfterEllipse + 3, expandLabel);
                    builder.setSpan(new QuoteLinkSpan("dxQuote://expand", handlerColor), insertAfterEllipse + 3 + 1, insertAfterEllipse + 3 + collapseLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // 在引用部分上下添加换行, 以免和主消息文字在同一行
            if (quoteUserEnd > 0 && text.charAt(quoteUserEnd - 1) != '\n') {
                //不是换行符
                builder.insert(quoteUserEnd, "\n");
            }

            // Runs last so the label spans, and any URLSpans carried in from text, come after the
            // ForegroundColorSpan in span order.
            return reapplyUrlSpans(builder);
        } else {
            // Same object as the input, which setText uses to detect that nothing was rewritten.
            return text;
        }
    }

    private CharSequence truncateToLines(CharSequence text, int lines) {
        if (PatchProxy.isSupport(new Object[]{text, lines}, this, changeQuickRedirect, false, "353f08304f0944877bf4b67a0d09a0e3", 4611686018427387904L, new Class[]{CharSequence.class, int.class}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{text, lines}, this, changeQuickRedirect, false, "353f08304f0944877bf4b67a0d09a0e3", new Class[]{CharSequence.class, int.class}, CharSequence.class);
        }
        // Lays the quote out on this view itself, bypassing the quote handling in setText; the
        // caller's later super.setText replaces this temporary text.
        super.setText(text, BufferType.NORMAL);
        // Measures with unspecified size so getLayout and getLineCount reflect the text just set.
        measure(0, 0);
        if (lines >= getLineCount() - 1) {
            //没超出，不做任何处理
            return text;
        } else {
            // Offset just past line index lines, so the cut keeps at most lines + 1 lines.
            int truncateAt = getLayout().getLineEnd(lines);
            float truncateLineWidth = getLayout().getLineWidth(lines);
            // Room reserved for the ellipsis: three times the text size in pixels.
            float blankWidth = getPaint().getTextSize() * 3;
            // With more blank than that after the kept last line, one character is dropped from
            // the cut (both branches return the same prefix); otherwise three characters are
            // stepped back to fit the ellipsis.
            if (getLayout().getWidth() - truncateLineWidth > blankWidth) {
                if (text.charAt(truncateAt) == '\n') {
                    truncateAt--;
                    return text.subSequence(0, truncateAt);
                } else {
                    truncateAt--;
                }
            } else {
                // getOffsetBefore steps over whole characters, so surrogate pairs are not split.
                for (int i = 0; i < 3; i++)
                    truncateAt = TextUtils.getOffsetBefore(text, truncateAt);
            }
            return text.subSequence(0, truncateAt);
        }
    }

    @Override
    public final boolean handleUrlClick(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "f6b224d1d8f24aa1061902603081ebc5", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "f6b224d1d8f24aa1061902603081ebc5", new Class[]{String.class}, Boolean.TYPE);
        }
        if (url != null && url.startsWith("dxQuote://")) {
            toggleCollapse();
            setText(originalText, BufferType.NORMAL);
        }
        return super.handleUrlClick(url);
    }

    private void toggleCollapse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "707b1bb2083056a17370a03fe1f2890c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "707b1bb2083056a17370a03fe1f2890c", new Class[0], Void.TYPE);
            return;
        }
        // Stores the negation of the state read during the last render, under originalText's key;
        // the setText that follows in handleUrlClick reads it back.
        quoteCache.setState(originalText, !isCollapsed);
    }

    /**
     * Group 1 is text before the first opening bracket; group 2 is a name of up to 20 letters,
     * digits, underscores or dots, or up to 7 digits or CJK characters, then a full-width colon
     * and any text, greedy so it runs to the last closing bracket followed by a newline and the
     * dash line; group 3 is ten em dashes; group 4 is the rest.
     */
    public static final Pattern quotePattern = Pattern.compile("([^\u300c]*?)\u300c((?:[a-zA-Z0-9_\\.]{0,20}|[0-9\\u4E00-\\u9FBF]{0,7})\\uFF1A(?:.|\\n)*)\u300d\\n(\u2014{10})\\n((?:\\S|\\s)*)");

    private static Matcher matchQuote(CharSequence quote) {
        Matcher matcher = null;
        if (PatchProxy.isSupport(new Object[]{quote}, null, changeQuickRedirect, true, "9029935160f40cce3f8540d37c09a716", 4611686018427387904L, new Class[]{CharSequence.class}, Matcher.class)) {
            return (Matcher) PatchProxy.accessDispatch(new Object[]{quote}, null, changeQuickRedirect, true, "9029935160f40cce3f8540d37c09a716", new Class[]{CharSequence.class}, Matcher.class);
        }
        if (quote != null) {
            matcher = quotePattern.matcher(quote);
            // find rather than matches, so the quote may follow leading text; null input or no
            // match yields null.
            if (!matcher.find() || matcher.groupCount() != 4) {
                matcher = null;
            }
        }
        return matcher;
    }

    static final class QuoteLinkSpan extends URLSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int quoteColor;

        //construct a url span drawn in the given color without underline
        public QuoteLinkSpan(String url, int color) {
            super(url);
            if (PatchProxy.isSupport(new Object[]{url, color}, this, changeQuickRedirect, false, "f1b9d601e82d5c130736d088b9ac7329", 4611686018427387904L, new Class[]{String.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, color}, this, changeQuickRedirect, false, "f1b9d601e82d5c130736d088b9ac7329", new Class[]{String.class, int.class}, Void.TYPE);
                return;
            }
            this.quoteColor = color;
        }

        @Override
        public final void updateDrawState(TextPaint paint) {
            if (PatchProxy.isSupport(new Object[]{paint}, this, changeQuickRedirect, false, "0dc32734392b87cefeb46a30cc4e79de", 4611686018427387904L, new Class[]{TextPaint.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{paint}, this, changeQuickRedirect, false, "0dc32734392b87cefeb46a30cc4e79de", new Class[]{TextPaint.class}, Void.TYPE);
                return;
            }
            // Replaces URLSpan's default link color and underline.
            paint.setColor(quoteColor);
            paint.setUnderlineText(false);
        }
    }

    /**
     * Per-text show state keyed by the String hash of the text; texts with equal hashCode share
     * one entry, and entries are only ever added or overwritten.
     */
    public static final class QuoteCollapseCache {
        public static ChangeQuickRedirect changeQuickRedirect;
        private HashMap<Integer, Boolean> stateByHash;

        public QuoteCollapseCache() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b21c3db5a04c2b54385e4e306309aff", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b21c3db5a04c2b54385e4e306309aff", new Class[0], Void.TYPE);
                return;
            }
            stateByHash = new HashMap<>();
        }

        public final boolean getState(CharSequence quote) {
            if (PatchProxy.isSupport(new Object[]{quote}, this, changeQuickRedirect, false, "0b70aecbec4da1aa4dfdd9e94dc6b361", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{quote}, this, changeQuickRedirect, false, "0b70aecbec4da1aa4dfdd9e94dc6b361", new Class[]{CharSequence.class}, Boolean.TYPE);
            }
            // Absent entries read as false, so a quote is shortened until its label is first
            // clicked.
            return Boolean.TRUE.equals(stateByHash.get(quote.toString().hashCode()));
        }

        public final void setState(CharSequence quote, boolean state) {
            if (PatchProxy.isSupport(new Object[]{quote, new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a7fb7d7851065d2a9d2a960ae0e3fd55", 4611686018427387904L, new Class[]{CharSequence.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{quote, new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a7fb7d7851065d2a9d2a960ae0e3fd55", new Class[]{CharSequence.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            stateByHash.put(quote.toString().hashCode(), state);
        }
    }

    /**
     * Static, so the state set by a click is seen by any instance that later shows the same text.
     */
    private static final QuoteCollapseCache quoteCache = new QuoteCollapseCache();
    /**
     * Patch redirect consulted by the PatchProxy checks in the outer class's methods; the nested
     * classes have their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
