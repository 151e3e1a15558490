/*
 * A mute toggle with two states: 1 means sound on and 0 means muted, the reverse of the player's
 * isMute flag. refresh copies the player's mute status into currentState and shows the matching
 * stateImages entry. switchState lets the base class switch, then sets the player's mute status
 * and asks the panel to refreshMuteState. Each constructor passes straight to the matching base
 * constructor and reads no attributes of its own.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VolumnItem extends StateImageItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These values index stateImages: 1 is the unmuted image and 0 the muted one.
     */
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;

    public VolumnItem(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = VolumnItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e89df97483f952c6a9c3002ba6b0f32f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e89df97483f952c6a9c3002ba6b0f32f");
            return;
        }
    }

    public VolumnItem(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = VolumnItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1b6c44182c91af5481d3d5cb82fd10ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1b6c44182c91af5481d3d5cb82fd10ac");
            return;
        }
    }

    public VolumnItem(Context context, @Nullable AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        Object[] objArr = {context, attributeSet, new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = VolumnItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24938ac03f5131fbffe0fd84c829b55d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24938ac03f5131fbffe0fd84c829b55d");
            return;
        }
    }

    @Override
    public int getType() {
        // An itemType of -1 maps to 230; any other value is returned as is.
        return state.itemType == -1 ? 230 : state.itemType;
    }

    @Override
    public final void refresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VolumnItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "51fdc02a02b2ae286a0d50c8a74991a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "51fdc02a02b2ae286a0d50c8a74991a2");
            return;
        }
        // Nothing changes without a panel and a player control.
        if (this.state.controlPanel != null && this.state.controlPanel.getMediaPlayerControl() != null) {
            // Muted gives 0 and not muted gives 1, so stateImages must hold at least two entries.
            this.currentState = !this.state.controlPanel.getMediaPlayerControl().isMute() ? 1 : 0;
            setImageResource(this.stateImages[this.currentState]);
        }
    }

    @Override
    public final void switchState(int i2) {
        Object[] objArr = {new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = VolumnItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c6967b61b266311bc15aad46f469f8b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c6967b61b266311bc15aad46f469f8b4");
            return;
        }
        // The base switch runs before the player is touched.
        super.switchState(i2);
        if (this.state.controlPanel != null && this.state.controlPanel.getMediaPlayerControl() != null) {
            // Only state 0 mutes; 1 or any other value unmutes. The second argument is always true
            // here.
            this.state.controlPanel.getMediaPlayerControl().setMute(i2 == 0, true);
            // Runs after setMute, so the panel's refresh sees the new mute flag.
            this.state.controlPanel.refreshMuteState();
        }
    }
}
