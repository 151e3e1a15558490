/*
 * Pairs an extra-plugin panel with its list of items, passed straight to TraceAnalyzer; like the
 * emotion event, it adds no fields of its own.
 */
package com.sankuai.xm.imui.session.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.panel.plugin.ExtraPlugin;
import com.sankuai.xm.imui.common.panel.plugin.ExtraPluginItem;

import java.util.List;

public class ExtraPluginEvent extends TraceAnalyzer<ExtraPlugin, List<ExtraPluginItem>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExtraPluginEvent(ExtraPlugin extraPlugin, List<ExtraPluginItem> list) {
        // The superclass constructor runs before the patch check, so a patch cannot stop the
        // plugin and list from reaching TraceAnalyzer.
        super(extraPlugin, list);
        Object[] objArr = {extraPlugin, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12490379)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12490379);
        }
    }
}
