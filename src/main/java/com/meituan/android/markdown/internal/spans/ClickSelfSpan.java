/*
 * Link span that reports clicks with its url to a LinkClickListener and picks its text color from
 * the styles around it. Before drawing, c must store the link's character range and d the
 * SpannableBuilder with the rendered text. updateDrawState then scans that text for TextStyleSpan
 * and HeadingSpan ranges that overlap the link. The color starts as the theme's color. An
 * overlapping TextStyleSpan switches it to the paragraph style's color, and a level 1 to 3 heading
 * style overrides both. Without a stored builder, the theme color is used.
 */
package com.meituan.android.markdown.internal.spans;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.view.View;

import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.theme.ElementStyle;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.core.spans.k;
import io.noties.markwon.SpannableBuilder;

import java.util.List;

/**
 * Link span drawn in the theme color, or in the color of the paragraph or heading style it lies in.
 */
public class ClickSelfSpan extends LinkSpan implements k {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, in which case clicks do nothing.
     */
    public LinkClickListener linkListener;
    public ElementStyle theme;
    public String url;
    public boolean underlined;

    public ClickSelfSpan(@NonNull MarkwonTheme configuration, @NonNull ElementStyle theme,
                         @NonNull String link, @NonNull io.noties.markwon.LinkResolver visitor,
                         LinkClickListener linkClickListener, boolean underlined) {
        // The superclass constructor runs before the PatchProxy check because Java requires it to
        // come first.
        super(configuration, link, visitor);
        if (PatchProxy.isSupport(new Object[]{configuration, theme, link, visitor, linkClickListener, Byte.valueOf(underlined ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, 7045378)) {
            PatchProxy.accessDispatch(new Object[]{configuration, theme, link, visitor, linkClickListener, Byte.valueOf(underlined ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, 7045378);
            return;
        }
        this.url = link;
        this.theme = theme;
        this.linkListener = linkClickListener;
        this.underlined = underlined;
    }

    /**
     * Stays null until d is called; while null, updateDrawState skips every overlap check.
     */
    public SpannableBuilder renderedText;
    /**
     * Inclusive bounds of the link, written by c and compared against child spans in
     * updateDrawState; both are 0 until c runs.
     */
    public int spanStart;
    public int spanEnd;

    @Override
    public void c(int cachedAdditionalNestingTag, int currentAdditionalNestingTag) {
        // The first argument becomes the start and the second the end of the range used for the
        // overlap checks.
        spanStart = cachedAdditionalNestingTag;
        spanEnd = currentAdditionalNestingTag;
    }

    @Override
    public void a(Integer integer) {

    }

    @Override
    public void b(Integer integer) {

    }

    @Override
    public void d(SpannableBuilder renderedText) {
        this.renderedText = renderedText;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 9222416)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 9222416);
            return;
        }
        // The url given to the constructor is passed on; the LinkResolver handed to the superclass
        // is not called by this method.
        if (linkListener != null) {
            linkListener.onLinkClick(url);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, 6371961)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, 6371961);
            return;
        }
        int color = theme.color;
        // An empty styles lookup skips all overrides, leaving theme.color.
        if (!theme.styles.isEmpty()) {
            ElementStyle heading1Style = null, heading2Style = null, heading3Style = null;
            ElementStyle paragraph = null;
            if (renderedText != null) {
                List<SpannableBuilder.Span> spanChildren = renderedText.getSpans(0, renderedText.length());
                paragraph = theme.styles.get(MarkdownTheme.ElementType2.PARAGRAPH);
                // a styled text span overlapping the link gives it the paragraph color
                if (paragraph != null) {
                    for (SpannableBuilder.Span spanChild : spanChildren) {
                        // Bounds are compared inclusively, so a span touching the link counts:
                        // with the link at 5 to 10, a child at 10 to 20 is kept, since 10 is not
                        // greater than 10.
                        if (spanChild.start > spanEnd) {
                            continue;
                        }
                        if (spanChild.end < spanStart) {
                            continue;
                        }
                        // One overlapping TextStyleSpan is enough; the loop stops at the first
                        // one.
                        if (spanChild.what instanceof TextStyleSpan) {
                            color = paragraph.color;
                            break;
                        }
                    }
                }
                heading1Style = theme.styles.get(MarkdownTheme.ElementType2.H1);
                heading2Style = theme.styles.get(MarkdownTheme.ElementType2.H2);
                heading3Style = theme.styles.get(MarkdownTheme.ElementType2.H3);
                // the first overlapping heading decides the color by its level
                if (heading1Style != null || heading2Style != null || heading3Style != null) {
                    for (SpannableBuilder.Span spanChild : spanChildren) {
                        if (spanChild.start > spanEnd) {
                            continue;
                        }
                        if (spanChild.end < spanStart) {
                            continue;
                        }
                        // HeadingSpan here is the subclass in this package, not the library's base
                        // span.
                        if (spanChild.what instanceof HeadingSpan) {
                            HeadingSpan headingSpan = (HeadingSpan) spanChild.what;
                            if (heading1Style != null && headingSpan.getLevel() == 1) {
                                color = heading1Style.color;
                            } else if (heading2Style != null && headingSpan.getLevel() == 2) {
                                color = heading2Style.color;
                            } else if (heading3Style != null && headingSpan.getLevel() == 3) {
                                color = heading3Style.color;
                            }
                            // The loop stops at the first overlapping heading even when its level
                            // is above 3 or its style is missing; in that case the color set
                            // before is kept.
                            break;
                        }
                    }
                }
            }
        }
        ds.setColor(color);
        // When false, the underline flag is left as the paint had it.
        if (underlined) {
            ds.setUnderlineText(true);
        }
    }
}
