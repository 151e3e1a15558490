package com.meituan.msc.mmpviews.editor.delta;

import java.util.HashMap;
import java.util.Map;

/**
 * One line of an editor document as it is rendered: a text line (its ops) or an embed of its own,
 * with its formats and the formats worked out for it while rendering (such as its line height).
 */
public class RenderBlock {
    public final BlockType type;
    public final Map<String, Object> attributes;
    public final Delta delta;
    public final Map<String, Object> parsedAttributes = new HashMap<>();

    public RenderBlock(BlockType type, Map<String, Object> attributes, Delta delta) {
        this.type = type;
        this.attributes = attributes;
        this.delta = delta;
    }

    public enum BlockType {
        BLOCK_COMMON,
        BLOCK_EMBED
    }
}
