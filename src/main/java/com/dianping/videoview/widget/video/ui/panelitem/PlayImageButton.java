/*
 * A panel button that, on click, asks the media player to start, passing defaultLightFlag, and
 * then runs the base button's own click handling. The flag comes from the lightFlagWhenPlay
 * attribute with 1 as fallback, or from setDefaultLightFlag. The one- and two-argument
 * constructors chain into the three-argument one, so every construction path reaches the attribute
 * read. Each constructor and onClick first defer to a PatchProxy patch when one claims the call.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayImageButton extends PanelImageButton implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Second argument to start() on each click. It defaults to 1, whereas the play/pause item
     * defaults to 2.
     */
    public int defaultLightFlag;

    public PlayImageButton(Context context) {
        // Chains to the three-argument constructor, where the flag is set.
        this(context, null, 0);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = PlayImageButton.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "38cec30ac3a4a617b488165f1e2210a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "38cec30ac3a4a617b488165f1e2210a9");
            return;
        }
    }

    public PlayImageButton(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = PlayImageButton.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5b0bfcb4b955dbc546f214aec8be8e0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5b0bfcb4b955dbc546f214aec8be8e0e");
            return;
        }
    }

    public PlayImageButton(Context context, @Nullable AttributeSet attributeSet, int i2) {
        super(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet, 0};
        ChangeQuickRedirect changeQuickRedirect = PlayImageButton.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9172def3ca12aac6215a6c7d6ea99913", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9172def3ca12aac6215a6c7d6ea99913");
            return;
        }
        this.defaultLightFlag = 1;
        // The TypedArray is recycled once its single value is taken. An absent attribute leaves
        // the flag at 1.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, com.dianping.imagemanager.videoview.R.styleable.PlayImageButton);
        this.defaultLightFlag = obtainStyledAttributes.getInt(com.dianping.imagemanager.videoview.R.styleable.PlayControlItem_lightFlagWhenPlay, 1);
        obtainStyledAttributes.recycle();
    }

    @Override
    public int getType() {
        // An itemType of -1 maps to 111; otherwise the stored itemType is reported.
        return state.itemType == -1 ? 111 : state.itemType;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = PlayImageButton.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ca3284ac7292b2c4da663a0a8c8c242", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ca3284ac7292b2c4da663a0a8c8c242");
            return;
        }
        // With no panel or no player control, the click reaches only the base handler.
        if (!(this.state.controlPanel == null || this.state.controlPanel.getMediaPlayerControl() == null)) {
            // Every click requests start, even while the player is already playing, because this
            // button has no pause branch.
            this.state.controlPanel.getMediaPlayerControl().start(true, this.defaultLightFlag);
        }
        // The base click handling runs after playback has been requested.
        super.onClick(view);
    }

    public void setDefaultLightFlag(int i2) {
        // Affects only clicks that happen after this call.
        this.defaultLightFlag = i2;
    }
}
