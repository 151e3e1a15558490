/*
 * Control item whose image and player setting follow the panel's fullscreen flag. The flag is
 * mapped to 0 or 1, and that value indexes imageResources and becomes currentStatus. applyState
 * copies the flag into the item and calls the superclass handler directly. onFullscreenChanged
 * also pushes the flag into the media player control and refreshes a pending panel. Each method
 * does nothing of its own while state.controlPanel is null.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings({"unused", "WeakerAccess"})
public class FullscreenItem extends ImageControlItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    // These values double as indexes into imageResources, so that array needs at least two
    // entries, with the off image first.
    public static final int FULLSCREEN_OFF = 0;
    public static final int FULLSCREEN_ON = 1;

    // When PatchProxy reports a patch for a method, the call goes to accessDispatch and the rest
    // of the body is skipped; every method here follows this pattern.
    public FullscreenItem(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "486f5f73455700103af1f8157254a79e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "486f5f73455700103af1f8157254a79e");
            return;
        }
    }

    public FullscreenItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1a29b0128198d96084c0642d439ad13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1a29b0128198d96084c0642d439ad13");
            return;
        }
    }

    public FullscreenItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "637b4e8ef52dccb7cf624b9bb320f966", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "637b4e8ef52dccb7cf624b9bb320f966");
            return;
        }
    }

    @Override
    public int getType() {
        // An itemType of -1 means no type was set, and the item then reports 220.
        return state.itemType == -1 ? 220 : state.itemType;
    }

    @Override
    public final void syncImageState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8ae91a3d39c4bcd0a363e5c52bf2279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8ae91a3d39c4bcd0a363e5c52bf2279");
            return;
        }
        if (state.controlPanel != null) {
            // Example: fullscreen true gives currentStatus 1, so imageResources[1] is shown; false
            // gives index 0.
            currentStatus = state.controlPanel.fullscreen ? FULLSCREEN_ON : FULLSCREEN_OFF;

            setImageResource(imageResources[currentStatus]);
        }
    }

    @Override
    public final void applyState(boolean play) {
        Object[] objArr = {Byte.valueOf(play ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b292bb7a6c827ba7396da42d7f064519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b292bb7a6c827ba7396da42d7f064519");
            return;
        }
        // Base state is applied first, so the fullscreen status set next is not overwritten by it.
        super.applyState(play);
        if (state.controlPanel != null) {
            setCurrentStatus(state.controlPanel.fullscreen ? FULLSCREEN_ON : FULLSCREEN_OFF);
            // Calls the superclass handler, not this class's override, so applying state does not
            // call setFullscreenEnabled or refresh the panel.
            super.onFullscreenChanged(currentStatus);
        }
    }

    @Override
    public final void onFullscreenChanged(int status) {
        Object[] objArr = {Integer.valueOf(status)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2405c2dbc39c021ac7974d49c0413ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2405c2dbc39c021ac7974d49c0413ef");
            return;
        }
        super.onFullscreenChanged(status);
        // Without a panel or a media player control only the base handling runs.
        if (state.controlPanel != null && state.controlPanel.getMediaPlayerControl() != null) {
            // Only status 1 enables fullscreen; 0 or any other value disables it.
            state.controlPanel.getMediaPlayerControl().setFullscreenEnabled(status == FULLSCREEN_ON);
            // The panel is refreshed only while its pending flag is set.
            if (state.controlPanel.pending) {
                state.controlPanel.refresh();
            }
        }
    }
}
