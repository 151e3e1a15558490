/*
 * Rebuilds a view's full child tag list from its shadow node and a batch of child changes, then
 * enqueues one set-children operation with that list in place of the incremental change.
 * interceptManageChildren keeps the surviving current children and appends the added tags.
 * interceptSetChildren, when the render page config enables it, puts the given tags ahead of the
 * current children. Any exception is logged and nothing is enqueued.
 */
package com.meituan.msc.uimanager.wxs;

import android.support.annotation.Nullable;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.MSCWritableArray;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.ShadowNode;

public class WxsCacheManager {

    /**
     * Pairs a parent view tag with the tags of its children.
     */
    public static class ChildOperation {
        public int viewTag;
        public ReadableArray childTags;

        public ChildOperation(int viewTag, ReadableArray childTags) {
            this.viewTag = viewTag;
            this.childTags = childTags;
        }
    }

    public static void interceptManageChildren(ReactContext context, final int tag, @Nullable ReadableArray moveFrom,
                         @Nullable ReadableArray moveTo, @Nullable ReadableArray addChildTags,
                         @Nullable ReadableArray addAtIndices, @Nullable ReadableArray indexToRemove) {
        try {
            WritableArray newList = new MSCWritableArray();
            ShadowNode shadowNode = context.getUIImplementation().resolveShadowNode(tag);
            int index = 0;
            // Holds the next child index to drop; -1 matches no index, so with no removals every
            // child is kept.
            int nextIndexToRemove = -1;
            if (indexToRemove != null && indexToRemove.size() > 0) {
                nextIndexToRemove = indexToRemove.getInt(index);
            }
            // keep the current children whose index is not in the removal list
            for (int i = 0; i < shadowNode.getChildCount(); i++) {
                // indexToRemove is walked in step with i, so it must be ascending. Once its last
                // entry has matched, nextIndexToRemove keeps that value, which i has already
                // passed. Example: children 10,11,12,13, removals 1,3 and adds 20 give 10,12,20.
                if (nextIndexToRemove == i) {
                    index++;
                    if (indexToRemove != null && index < indexToRemove.size()) {
                        nextIndexToRemove = indexToRemove.getInt(index);
                    }
                } else {
                    newList.pushInt(shadowNode.getChildAt(i).getReactTag());
                }
            }
            // Added tags always go after the kept children, in the order given.
            if (addChildTags != null) {
                for (int i = 0; i < addChildTags.size(); i++) {
                    newList.pushInt(addChildTags.getInt(i));
                }
            }
            context.getUIImplementation().getOperationQueue().enqueueSetChildren(tag, newList);
        } catch (Exception e) {
            ReporterLogger.logError("[WxsCacheManager@interceptManageChildren]", e);
        }
    }

    public static void interceptSetChildren(ReactContext context, final int tag, ReadableArray childTags) {
        try {
            final boolean interceptChildren = context != null && MSCRenderPageConfig.isEnabled(context, false, WxsRenderConfig.getInstance());
            if (interceptChildren) {
                // new tags first, followed by the existing children
                WritableArray newList = new MSCWritableArray();
                ShadowNode shadowNode = context.getUIImplementation().resolveShadowNode(tag);
                // Example: given tags 5,6 and current children 1,2, the list sent is 5,6,1,2.
                for (int i = 0; i < childTags.size(); i++) {
                    newList.pushInt(childTags.getInt(i));
                }
                for (int i = 0; i < shadowNode.getChildCount(); i++) {
                    newList.pushInt(shadowNode.getChildAt(i).getReactTag());
                }
                context.getUIImplementation().getOperationQueue().enqueueSetChildren(tag, newList);
            } else {
                // With the feature off, the given tags are passed through unchanged.
                context.getUIImplementation().getOperationQueue().enqueueSetChildren(tag, childTags);
            }
        } catch (Exception e) {
            ReporterLogger.logError("[WxsCacheManager@interceptSetChildren]", e);
        }
    }
}
