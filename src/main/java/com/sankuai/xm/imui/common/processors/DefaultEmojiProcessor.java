/*
 * Turns emoji text codes into image spans. At construction the emoji groups are flattened into a
 * code-to-drawable-id map; they are either given directly or parsed from an XML resource. The
 * map's keys are then compiled into one alternation regex, and because the pattern depends on the
 * map, the map is built first. drawEmojisUntil is the shared engine: it scans the text with that
 * regex and puts a SmileyImageSpan on each known code. transform and drawEmojis use it to span the
 * whole text, while getEmojiPosition uses it to find where an emoji starts around a given index.
 */
package com.sankuai.xm.imui.common.processors;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.common.entity.EmojiGroup;
import com.sankuai.xm.imui.common.util.ResourceUtils;
import com.sankuai.xm.imui.common.view.SmileyImageSpan;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultEmojiProcessor implements EmojiProcessor {
    public Context context;
    public List<EmojiGroup> emojis;
    public Map<String, Integer> emojiMap;
    public Pattern pattern;

    public DefaultEmojiProcessor(Context context, int arrayId) {
        this(context, ResourceUtils.parseEmotionList(context, ResourceUtils.getXmlOrDefault(context, arrayId, 0)));
    }

    public DefaultEmojiProcessor(Context context, List<EmojiGroup> emojis) {
        // Only the application context is kept, so the processor does not retain an Activity.
        this.context = context.getApplicationContext();
        this.emojis = emojis;
        this.emojiMap = buildEmojiMap(emojis);
        this.pattern = buildEmojiPattern(emojiMap.keySet());
    }

    /**
     * Only groups with type 1 contribute. A code repeated across groups keeps its first position
     * in the LinkedHashMap but takes the later icon. A null or empty list gives an immutable empty
     * map.
     */
    public final Map<String, Integer> buildEmojiMap(List<EmojiGroup> emojis) {
        if (CollectionUtils.isEmpty(emojis)) {
            return Collections.emptyMap();
        }
        Map<String, Integer> emojiMap = new LinkedHashMap<>();
        for (EmojiGroup emojiGroup : emojis) {
            if (emojiGroup == null || emojiGroup.type != 1) {
                continue;
            }
            for (EmojiGroup.EmojiItem item : emojiGroup.items) {
                emojiMap.put(item.text, item.icon);
            }
        }
        return emojiMap;
    }

    /**
     * Key order decides matching, because regex alternation takes the first alternative that
     * matches at a position. With keys "[a]" and "[a]b" in that order, the text "[a]b" is matched
     * as "[a]".
     */
    public final Pattern buildEmojiPattern(Set<String> strings) {
        if (CollectionUtils.isEmpty(strings)) {
            return null;
        }
        StringBuilder sb = new StringBuilder((strings.size() + 1) * 6);
        sb.append('(');
        for (String s : strings) {
            if (s == null) {
                continue;
            }
            sb.append(Pattern.quote(s)).append('|');
        }
        // Swaps the trailing '|' for the closing ')'. If every key was null, no '|' was written
        // and the pattern is just "()".
        if (sb.indexOf("|") != -1) {
            sb.replace(sb.length() - 1, sb.length(), ")");
        } else {
            sb.append(')');
        }
        return Pattern.compile(sb.toString());
    }

    /**
     * Applies emoji spans; returns the start of an emoji covering emojiPosition,
     * otherwise emojiPosition itself.
     */
    public final int drawEmojisUntil(SpannableStringBuilder ssb, int emojiSize, int emojiPosition) {
        if (pattern == null || (emojiMap.size() <= 0)) {
            return emojiPosition;
        }
        String text = ssb.toString();
        Matcher m = pattern.matcher(text);
        // The matcher runs over a String snapshot, so setting spans on ssb does not shift match
        // offsets.
        while (m.find()) {
            Integer resId = emojiMap.get(m.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            // With emojiSize 0 or less, the drawable keeps whatever bounds getDrawable gave it.
            if (emojiSize > 0) {
                drawable.setBounds(0, 0, emojiSize, emojiSize);
            }
            SmileyImageSpan imageSpan = new SmileyImageSpan(drawable, 2);
            ssb.setSpan(imageSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A position of 0 disables the early return, so every code is spanned. Otherwise, for
            // text "ab[smile]c" with "[smile]" at 2..9 and position 5, the method returns 2. Once
            // a match starts past the position, scanning stops, the position comes back unchanged,
            // and later codes are left unspanned.
            if (emojiPosition > 0) {
                if (m.start() <= emojiPosition && m.end() > emojiPosition) {
                    return m.start();
                }
                if (m.start() > emojiPosition) {
                    return emojiPosition;
                }
            }
        }
        return emojiPosition;
    }

    @Override
    public List<EmojiGroup> getEmojis() {
        return emojis;
    }

    @Override
    public CharSequence transform(CharSequence text) {
        return drawEmojis(text, 0);
    }

    @Override
    public CharSequence drawEmojis(CharSequence text, int emojiSize) {
        if (pattern == null) {
            return text;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        drawEmojisUntil(ssb, emojiSize, 0);
        return ssb;
    }

    @Override
    public int getEmojiPosition(CharSequence text, int emojiPosition) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Spans go onto a throwaway copy; only the returned index matters here.
        return drawEmojisUntil(ssb, 0, emojiPosition);
    }
}
