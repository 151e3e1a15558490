/*
 * Extends TextTransform with access to the emoji groups, emoji drawing at a given size, and
 * mapping a text position to an emoji position.
 */
package com.sankuai.xm.imui.common.processors;

import com.sankuai.xm.imui.common.entity.EmojiGroup;

import java.util.List;

public interface EmojiProcessor extends TextTransform {

    List<EmojiGroup> getEmojis();

    CharSequence drawEmojis(CharSequence text, int emojiSize);

    int getEmojiPosition(CharSequence text, int emojiPosition);
}
