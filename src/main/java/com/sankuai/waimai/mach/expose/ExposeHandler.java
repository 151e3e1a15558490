/*
 * Declares how a MachNode is exposed with an EventSender, unexposed, asked for its exposed
 * children, and made to trigger a view report.
 */
package com.sankuai.waimai.mach.expose;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.EventSender;
import com.sankuai.waimai.mach.node.MachNode;

import java.util.List;

public interface ExposeHandler {
    void exposeNode(@NonNull MachNode machNode, EventSender eventSender);

    void unexposeNode(MachNode machNode);

    List<MachNode> getExposedChildren(MachNode machNode);

    void triggerViewReport(@NonNull MachNode machNode);
}
