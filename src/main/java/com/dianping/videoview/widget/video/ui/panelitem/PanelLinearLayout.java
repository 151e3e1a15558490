/*
 * A horizontal or vertical container that takes part in the control panel as one item, so a group
 * of child views can be shown or hidden together. It holds a PanelItemState built with the fixed
 * type 1000 and reads no type attribute of its own. Visibility comes from the playing or idle
 * table in that state, indexed by the panel state; every update path funnels into
 * updateVisibility. The parent panel reference is set separately through setControlPanelParent,
 * and the methods that read it check for null, except onPlayingChanged. Most methods let a
 * registered PatchProxy replacement run instead of their own body.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelLinearLayout extends LinearLayout implements PanelItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in the three-argument constructor, which the shorter constructors reach by chaining.
     */
    public PanelItemState state;

    /**
     * A container has no progress of its own, so this stays empty.
     */
    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void refreshProgress() {
    }

    public PanelLinearLayout(Context context) {
        // Chains with no attributes and style 0; the PatchProxy check here runs after the state
        // has been set up.
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbbf75011347683581f0b9077bfe293f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbbf75011347683581f0b9077bfe293f");
            return;
        }
    }

    public PanelLinearLayout(Context context, @Nullable AttributeSet attributeSet) {
        // Unlike the one-argument constructor there is no return after the dispatch, but nothing
        // follows, so the effect is the same.
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0391349642ec7a4a6cb8bba9f90eda4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0391349642ec7a4a6cb8bba9f90eda4e");
        }
    }

    public PanelLinearLayout(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9aea43d36e945c96ebb590409711fb1", 4611686018427387904L)) {
            // A replacement that runs here returns before state exists, leaving it null.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9aea43d36e945c96ebb590409711fb1");
            return;
        }
        // The 1000 passed in matches the value getType always returns.
        this.state = new PanelItemState(1000);
        // No styled attributes are read here; all attribute handling is left to init.
        this.state.init(context, attributeSet);
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void updateStatus(SimpleControlPanel.PanelState panelState, SimpleControlPanel.PanelState panelState2) {
        Object[] objArr = {panelState, panelState2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b3bb0ae4b32cbb1b249f47203ca326d", 4611686018427387904L)) {
            // Only the first state is used. The playing flag is false whenever the parent panel or
            // its media player control is missing.
            updateVisibility(panelState, (this.state.controlPanel == null || this.state.controlPanel.getMediaPlayerControl() == null) ? false : this.state.controlPanel.getMediaPlayerControl().isPlaying());
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b3bb0ae4b32cbb1b249f47203ca326d");
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void onPlayingChanged(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab67d4bc245e106e1e11048a237104da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab67d4bc245e106e1e11048a237104da");
        } else {
            // controlPanel is dereferenced directly, so the parent must already be set when
            // playback changes.
            updateVisibility(this.state.controlPanel.getPanelStatus(), z);
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void updateVisibility(SimpleControlPanel.PanelState panelState, boolean z) {
        boolean[] visibility;
        Object[] objArr = {panelState, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2bbde3efebc8f10e684375e132bf04a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2bbde3efebc8f10e684375e132bf04a");
            return;
        }
        // Chooses playingVisibility when the flag is true, else idleVisibility, and reads the
        // entry at the panel state's ordinal.
        PanelItemState panelItemState = this.state;
        if (z) {
            visibility = panelItemState.playingVisibility;
        } else {
            visibility = panelItemState.idleVisibility;
        }
        // GONE (8) when the entry is false and VISIBLE (0) when true; e.g. playing with ordinal 1
        // shows the layout only if playingVisibility[1] is true.
        setVisibility(!visibility[panelState.ordinal()] ? 8 : 0);
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public int getType() {
        // Fixed, and independent of any XML attribute.
        return 1000;
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void setPanelItemVisibility(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "425e63418515d7fcc6457e781771ef78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "425e63418515d7fcc6457e781771ef78");
            return;
        }
        // Gives the same string for both setConfig parameters.
        this.state.setConfig(str, str);
        // The new config takes effect at once only when a parent exists, and then uses the panel's
        // playing field.
        if (this.state.controlPanel != null) {
            updateVisibility(this.state.controlPanel.getPanelStatus(), this.state.controlPanel.playing);
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void setConfig(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7041c6710704293d970deca9d3ae206e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7041c6710704293d970deca9d3ae206e");
            return;
        }
        // Stores both strings, then reapplies visibility the same way as setPanelItemVisibility.
        this.state.setConfig(str, str2);
        if (this.state.controlPanel != null) {
            updateVisibility(this.state.controlPanel.getPanelStatus(), this.state.controlPanel.playing);
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void setControlPanelParent(SimpleControlPanel simpleControlPanel) {
        // Stores the parent only; call an update method afterwards to apply its state.
        this.state.controlPanel = simpleControlPanel;
    }
}
