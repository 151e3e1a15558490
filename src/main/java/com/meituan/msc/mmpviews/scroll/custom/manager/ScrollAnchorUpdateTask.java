/*
 * Runs after a layout pass that ScrollIntoViewTask schedules. It applies the item layouts that
 * task collected, then asks the controller's scroll view to scroll to the offsets that task
 * computed. The fields carry the items, the scroll offset, the target item index and the target
 * view's offset inside its item.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderRealtimeConfig;

import java.util.List;

public class ScrollAnchorUpdateTask implements Runnable {
    public final ScrollIntoViewTask scrollIntoViewTask;
    public final List items;
    public final int offset;
    public final int position;
    public final int baseOffset;

    public ScrollAnchorUpdateTask(ScrollIntoViewTask scrollIntoViewTask,
                                  List items,
                                  int offset,
                                  int position,
                                  int baseOffset) {
        this.scrollIntoViewTask = scrollIntoViewTask;
        this.items = items;
        this.offset = offset;
        this.position = position;
        this.baseOffset = baseOffset;
    }

    @Override
    public void run() {
        // Layout is applied before scrolling so the scroll view sees the new item positions; the
        // value 2 matches the one ScrollIntoViewTask passed when rendering the items.
        scrollIntoViewTask.controller.applyLayoutTask(items, null, 2);
        // With no scroll view, the layout is still applied but no scroll happens.
        if (scrollIntoViewTask.controller.scrollView != null) {
            // The ratio is a double, and each sum is truncated by the int cast, so an offset of
            // 100 with a ratio of 12.7 gives 112.
            if (MSCRenderRealtimeConfig.isScrollIntoViewOffsetEnabled()) {
                // both offsets are shifted by the task's extra offset
                scrollIntoViewTask.controller.scrollView.scrollBy2(
                        (int) (this.offset + scrollIntoViewTask.ratio),
                        this.position,
                        (int) (this.baseOffset + scrollIntoViewTask.ratio));
            } else {
                scrollIntoViewTask.controller.scrollView.scrollBy2(this.offset, this.position, this.baseOffset);
            }
        }
    }
}
