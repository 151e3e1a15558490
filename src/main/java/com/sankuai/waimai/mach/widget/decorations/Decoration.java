package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;

/**
 * Something drawn around or behind a view's content: a border or a shadow.
 */
public interface Decoration {
    void draw(Canvas canvas);
}
