/*
 * Pairs an emotion plugin with the emoji group it concerns by passing both to TraceAnalyzer; the
 * constructor adds no state of its own.
 */
package com.sankuai.xm.imui.session.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.entity.EmojiGroup;
import com.sankuai.xm.imui.common.panel.plugin.EmotionPlugin;

public class EmotionPluginEvent extends TraceAnalyzer<EmotionPlugin, EmojiGroup> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EmotionPluginEvent(EmotionPlugin emotionPlugin, EmojiGroup emojiGroup) {
        // The superclass constructor runs before the PatchProxy check, so a registered patch can
        // only run after it and cannot skip it.
        super(emotionPlugin, emojiGroup);
        Object[] objArr = {emotionPlugin, emojiGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14542150)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14542150);
        }
    }
}
