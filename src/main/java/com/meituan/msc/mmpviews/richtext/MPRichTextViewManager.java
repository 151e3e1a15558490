/*
 * View manager registered as "MSCRichText" that pairs RichTextView with MPRichTextShadowNode. The
 * framework asks it for this name, for the shadow node class and for new shadow node and view
 * instances. The rich text content is parsed in the shadow node; this class only creates the view.
 */
package com.meituan.msc.mmpviews.richtext;

import android.support.annotation.VisibleForTesting;

import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ReactModule(name = MPRichTextViewManager.REACT_CLASS)
public class MPRichTextViewManager extends
        MPShellDelegateViewGroupManager<RichTextView> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used by both the ReactModule annotation and getName, so the registered name and the reported
     * name always match.
     */
    @VisibleForTesting
    public static final String REACT_CLASS = "MSCRichText";

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10095533)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10095533);
        }
        return REACT_CLASS;
    }

    @Override
    public Class<? extends MPRichTextShadowNode> getShadowNodeClass() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15270008)){
            return (Class)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15270008);
        }
        // Must agree with the type that createShadowNodeInstance returns.
        return MPRichTextShadowNode.class;
    }

    @Override
    public MPRichTextShadowNode createShadowNodeInstance() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11914268)){
            return (MPRichTextShadowNode)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11914268);
        }
        // A new node on each call, since each node keeps its own props such as nodes and
        // needsUpdate.
        return new MPRichTextShadowNode();
    }

    @Override
    public RichTextView createViewInstance(MSCContext themedContext) {
        if(PatchProxy.isSupport(new Object[]{themedContext}, this, changeQuickRedirect, 13261607)){
            return (RichTextView)PatchProxy.accessDispatch(new Object[]{themedContext}, this, changeQuickRedirect, 13261607);
        }
        return new RichTextView(themedContext);
    }
}
