/*
 * A FrameLayout with no behavior of its own. Each of its two constructors calls the superclass and
 * then only offers the call to PatchProxy, so the view can be built in code or inflated from XML
 * through the AttributeSet constructor.
 */
package com.sankuai.meituan.player.vodlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTVodPlayerView extends FrameLayout
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public MTVodPlayerView(Context context)
    {
        // Java requires super to run first, so the patch check happens after the base view is
        // already set up.
        super(context);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5244743)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5244743);
            return;
        }
    }

    public MTVodPlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 1191994)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 1191994);
            return;
        }
    }
}
