/*
 * A Canvas that draws into the given bitmap, with its own type, used by SnapshotCollector to
 * capture items.
 */
package com.sankuai.litho.snapshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class SnapshotCanvas extends Canvas {
    public SnapshotCanvas(Bitmap bitmap) {
        super(bitmap);
    }
}
