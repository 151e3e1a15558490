/*
 * Holds one event listener as serializable data: the action name it responds to, the EventType2
 * scope it applies in, and the ActionInfo list to run. The constructor stores all three as given,
 * except that an UNDEFINED scope is turned into GLOBAL.
 */
package com.meituan.android.dynamiclayout.vdom.eventlistener;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.controller.event.EventType2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@Keep
public class EventListenerInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 1099911639436479393L;

    public String action;
    public EventType2 scope;
    public List<ActionInfo> actionInfoList;

    public EventListenerInfo(String action, EventType2 scope, List<ActionInfo> actionInfoList) {
        Object[] args = {action, scope, actionInfoList};
        ChangeQuickRedirect changeQuickRedirect = EventListenerInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d23fbe62040d8b5efd7ee6bbaf58fec8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d23fbe62040d8b5efd7ee6bbaf58fec8");
            return;
        }
        this.action = action;
        // Mapping UNDEFINED to GLOBAL means a listener declared without a usable scope is treated
        // as global by anything that reads getScope.
        this.scope = scope == EventType2.UNDEFINED ? EventType2.GLOBAL : scope;
        // The list is kept by reference, so any later changes to the caller's list are seen
        // through getActionInfoList.
        this.actionInfoList = actionInfoList;
    }

    public String getAction() {
        return action;
    }

    public EventType2 getScope() {
        return scope;
    }

    public List<ActionInfo> getActionInfoList() {
        return actionInfoList;
    }
}
