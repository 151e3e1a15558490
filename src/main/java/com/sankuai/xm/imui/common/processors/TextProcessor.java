/*
 * Runs a message through a fixed chain of transforms: an emoji processor (with an optional length
 * limit), a mention processor, a link processor, and then any other transforms in the order they
 * were added. Link settings (color, keywords, enabled) are stored here and copied into the link
 * processor on the next process call, and the dirty flag tracks whether that copy has happened.
 * Setters and ensure methods return this so they can be chained. truncate cuts text to a length
 * and lets the link and emoji processors move the cut point.
 */
package com.sankuai.xm.imui.common.processors;

import android.support.annotation.ColorInt;

import com.sankuai.xm.base.XmConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TextProcessor {
    public Boolean enabled; // 是否启用链接处理功能
    public Integer color; // 颜色
    public Set<String> keywords; // 关键字
    public Integer lengthLimit; //截取长度
    public EmojiProcessor truncator; // emoji
    public LinkProcessor linkProcessor; // URL
    public MentionProcessor converter;
    // true once the link settings have been pushed to linkProcessor; setters and a new link processor reset it
    public boolean dirty;
    public List<TextTransform> processors;

    public TextProcessor() {
        dirty = false;
        processors = new ArrayList<>();
    }

    /**
     * A built-in kind replaces the current processor of that kind rather than stacking with it.
     * Any other non-null transform is appended. A new link processor clears dirty so the stored
     * settings reach it.
     */
    public void addProcessor(TextTransform textTransform) {
        if (textTransform instanceof EmojiProcessor) {
            truncator = (EmojiProcessor) textTransform;
        } else if (textTransform instanceof MentionProcessor) {
            converter = (MentionProcessor) textTransform;
        } else if (textTransform instanceof LinkProcessor) {
            linkProcessor = (LinkProcessor) textTransform;
            dirty = false;
        } else if (textTransform != null) {
            processors.add(textTransform);
        }
    }

    /**
     * Only stores the limit and makes sure an emoji processor exists; process applies the limit
     * through transformWithLimit.
     */
    public final TextProcessor setLengthLimit(int maxLimit) {
        lengthLimit = maxLimit;
        return ensureTruncator();
    }

    /**
     * Each link setter clears dirty so the next process call pushes the new value. It also creates
     * a link processor if there is none.
     */
    public final TextProcessor setColor(@ColorInt int color) {
        this.color = color;
        dirty = false;
        return ensureLinkProcessor();
    }

    public final TextProcessor setKeywords(Set<String> keywords) {
        this.keywords = keywords;
        dirty = false;
        return ensureLinkProcessor();
    }

    public final TextProcessor setEnabled(boolean enabled) {
        this.enabled = enabled;
        dirty = false;
        return ensureLinkProcessor();
    }

    /**
     * Null input yields an empty string, not null. Emoji truncation runs first, so mentions, links
     * and extra transforms only see the shortened text.
     */
    public CharSequence process(CharSequence textApi) {
        if (textApi == null) {
            return "";
        }
        CharSequence text = textApi;

        if (truncator != null) {
            text = lengthLimit != null ? truncator.transformWithLimit(text, lengthLimit) : truncator.transform(text);
        }

        if (converter != null) {
            text = converter.transform(text);
        }

        if (linkProcessor != null) {
            // Link settings are copied over once and then skipped until a setter or a new link
            // processor clears the flag; fields left null keep the link processor's own values.
            if (!dirty) {
                if (color != null) {
                    linkProcessor.setLinkColor(color);
                }

                if (keywords != null) {
                    linkProcessor.setKeywords(keywords);
                }

                if (enabled != null) {
                    linkProcessor.setEnabled(enabled);
                }
                dirty = true;
            }

            text = linkProcessor.transform(text);
        }

        for (TextTransform processor : processors) {
            text = processor.transform(text);
        }

        return text;
    }

    /**
     * Null text, or text no longer than textLength, comes back unchanged. Otherwise the link
     * processor may shift the end index first, and the emoji processor then adjusts that result.
     */
    public CharSequence truncate(CharSequence sequence, int textLength) {
        CharSequence text = sequence;
        if (text != null && text.length() > textLength) {
            int actual = linkProcessor != null ? linkProcessor.adjustEndIndex(text, textLength) : textLength;
            actual = truncator != null ? truncator.adjustEndIndex(text, actual) : actual;
            text = text.subSequence(0, actual);
        }
        return text;
    }

    public final TextProcessor ensureConverter() {
        if (converter == null) {
            converter = new MentionProcessor();
        }
        return this;
    }

    public final TextProcessor ensureTruncator() {
        if (truncator == null) {
            // The emoji processor type is read from the global config only when the processor is
            // created here.
            truncator = ProcessorFactory.getInstance().createEmojiProcessor(XmConfig.getInstance().getEmojiType());
        }
        return this;
    }

    public final TextProcessor ensureLinkProcessor() {
        if (linkProcessor == null) {
            linkProcessor = new LinkProcessor();
        }
        return this;
    }

    /**
     * The order of creation here does not change the processing order, which process fixes.
     */
    public final TextProcessor prepare() {
        return ensureTruncator().ensureConverter().ensureLinkProcessor();
    }
}
