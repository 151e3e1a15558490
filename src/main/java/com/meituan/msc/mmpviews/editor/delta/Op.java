package com.meituan.msc.mmpviews.editor.delta;

import java.util.Map;

/**
 * One insert of an editor document: text, or an embed (a map of its type, such as "image", to its
 * value), with its formats.
 */
public class Op {
    public Object insert;
    public Map<String, Object> attributes;

    public Op(Object insert, Map<String, Object> attributes) {
        this.insert = insert;
        this.attributes = attributes;
    }

    /**
     * The characters it takes in the document: a text's length, 1 for an embed, 0 for nothing.
     */
    public static int length(Op op) {
        if (op == null || op.insert == null) {
            return 0;
        }
        return op.insert instanceof String ? ((String) op.insert).length() : 1;
    }
}
