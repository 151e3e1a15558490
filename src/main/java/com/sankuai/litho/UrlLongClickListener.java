/*
 * Handles a long press by looking up the LayoutController stored in the view's ViewTagData tag and
 * sending it an event. The event name is "onlongclicked" followed by the action, or by clickUrl
 * when the action is empty, and the node's data goes with it. The controller's result becomes the
 * consumed flag; without a controller or a node, the press is not consumed.
 */
package com.sankuai.litho;

import android.text.TextUtils;
import android.view.View;

import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.viewnode.ViewNode;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.robust.ChangeQuickRedirect;

public class UrlLongClickListener implements View.OnLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String clickUrl;
    public ViewNode node;
    public String action;

    public UrlLongClickListener(String clickUrl, String action, ViewNode node) {
        this.clickUrl = clickUrl;
        this.action = action;
        this.node = node;
    }

    @Override
    public boolean onLongClick(View v) {
        LayoutController controller = getLayoutController(v);
        if (controller != null && node != null) {
            // Example: with action "share" the event name is "onlongclickedshare"; with an empty
            // action, clickUrl takes its place.
            String event = TextUtils.isEmpty(action) ? clickUrl : action;
            return controller.handleEvent(v, node.data, "onlongclicked" + event);
        }
        return false;
    }

    public LayoutController getLayoutController(View view) {
        // Any other tag type, or no tag under R.id.dynamic_layout_tag_data, yields null, and
        // onLongClick then returns false.
        Object object = view.getTag(R.id.dynamic_layout_tag_data);
        if (object instanceof ViewTagData) {
            return ((ViewTagData) object).layoutController;
        }
        return null;
    }

}
