package com.meituan.msc.mmpviews.editor.edit;

/**
 * A block embedded in the editor's text (an image, ...); a format set on its range goes to the
 * embed's prop of that name.
 */
public interface IBlockEmbed {

    void formatAt(int index, int length, String name, Object value);
}
