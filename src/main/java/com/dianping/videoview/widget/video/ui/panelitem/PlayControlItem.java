/*
 * A play/pause toggle image for a video control panel, built on StateImageItem with two states,
 * off (0) and on (1). The constructors read a light flag from XML, which is later passed to the
 * player when playback starts. refresh pulls the player's real playing state into the icon, while
 * switchState pushes a chosen state out to the player. Each patched method first asks PatchProxy
 * whether a patch handles the call; if one does, it dispatches there and returns before running
 * its own body.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayControlItem extends StateImageItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    /**
     * Passed to start() on the player when switching on; set from the lightFlagWhenPlay attribute
     * or setDefaultLightFlag, and 2 if neither supplies one.
     */
    public int defaultLightFlag;

    public PlayControlItem(Context context) {
        // Delegates with no attributes and style 0, so defaultLightFlag ends up at the fallback 2.
        this(context, null, 0);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = PlayControlItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e5464952390e8abe9766186c886e0a82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e5464952390e8abe9766186c886e0a82");
            return;
        }
    }

    public PlayControlItem(Context context, @Nullable AttributeSet attributeSet) {
        // The three-argument constructor reads the light flag from attributeSet.
        this(context, attributeSet, 0);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = PlayControlItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "77bc193624a8004bdb6ad41bd4bf4874", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "77bc193624a8004bdb6ad41bd4bf4874");
            return;
        }
    }

    public PlayControlItem(Context context, @Nullable AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        Object[] objArr = new Object[]{context, attributeSet, new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = PlayControlItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ecee5586b725921dfca83513a4203dc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ecee5586b725921dfca83513a4203dc2");
            return;
        }
        // The value 2 is set before the attributes are read, and getInt uses the same 2 as its
        // fallback, so an absent attribute still leaves 2.
        this.defaultLightFlag = 2;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, com.dianping.imagemanager.videoview.R.styleable.PlayControlItem);
        this.defaultLightFlag = obtainStyledAttributes.getInt(com.dianping.imagemanager.videoview.R.styleable.PlayControlItem_lightFlagWhenPlay, 2);
        // The TypedArray must be recycled after use.
        obtainStyledAttributes.recycle();
    }

    @Override
    public int getType() {
        // An itemType of -1 is treated as unset and reported as 210; any other value is returned
        // as is.
        return state.itemType == -1 ? 210 : state.itemType;
    }

    @Override
    public final void refresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PlayControlItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "559ddd44e567118e3922d491a5ef0085", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "559ddd44e567118e3922d491a5ef0085");
            return;
        }
        // Without a panel or player control nothing changes, so the icon keeps its previous state.
        // Otherwise isPlaying true gives index 1 and false gives 0 into stateImages.
        if (this.state.controlPanel != null && this.state.controlPanel.getMediaPlayerControl() != null) {
            this.currentState = this.state.controlPanel.getMediaPlayerControl().isPlaying() ? 1 : 0;
            setImageResource(this.stateImages[this.currentState]);
        }
    }

    @Override
    public final void switchState(int i2) {
        Object[] objArr = {new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = PlayControlItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a7a422e409dbec7a15b72f20574a29b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a7a422e409dbec7a15b72f20574a29b3");
            return;
        }
        // The base class handles its own state first, and then the player is driven to match.
        super.switchState(i2);
        if (this.state.controlPanel != null && this.state.controlPanel.getMediaPlayerControl() != null) {
            // Only state 1 starts playback, using defaultLightFlag; 0 or any other value pauses.
            if (i2 == 1) {
                this.state.controlPanel.getMediaPlayerControl().start(true, this.defaultLightFlag);
            } else {
                this.state.controlPanel.getMediaPlayerControl().pause(true);
            }
        }
    }

    public final boolean isPlaying() {
        // Reports the stored currentState without asking the player, so it may lag until refresh
        // runs.
        return this.currentState == 1;
    }

    public void setDefaultLightFlag(int i2) {
        // Only affects later starts through switchState(1); an ongoing playback is not touched.
        this.defaultLightFlag = i2;
    }
}
