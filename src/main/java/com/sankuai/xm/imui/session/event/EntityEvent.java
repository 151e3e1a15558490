/*
 * Wraps a single emoji item in a Response2 so it can travel as an event; the class is final and
 * adds no fields of its own.
 */
package com.sankuai.xm.imui.session.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.entity.Response2;
import com.sankuai.xm.imui.common.entity.EmojiGroup;

public final class EntityEvent extends Response2<EmojiGroup.EmojiItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EntityEvent(EmojiGroup.EmojiItem emojiItem) {
        // The item is handed to Response2 first, so the patch hook that follows can only add
        // behaviour and cannot skip that call.
        super(emojiItem);
        Object[] objArr = {emojiItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7198430)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7198430);
        }
    }
}
