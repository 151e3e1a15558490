/*
 * An image view that acts as one control-panel item and shows or hides itself from the panel's
 * current state and whether playback is running. Its PanelItemState holds the item type read from
 * XML, the playing and idle visibility tables, and the parent panel set through
 * setControlPanelParent. updateStatus, onPlayingChanged, setConfig and setPanelItemVisibility all
 * end in updateVisibility, which looks the current panel state up in one of those tables. Most
 * methods first ask PatchProxy whether a replacement is registered and, if so, hand the call to it
 * and skip their own body.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dianping.imagemanager.videoview.R;
import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelImageItem extends AppCompatImageView implements PanelItem {
    /**
     * Static hook passed to every PatchProxy check in this class; nothing shown here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the three-argument constructor, which the other two constructors reach through
     * this(...).
     */
    public PanelItemState state;

    /**
     * Does nothing for an image item, since it has no progress to draw.
     */
    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void refreshProgress() {
    }

    public PanelImageItem(Context context) {
        // The PatchProxy check below runs only after the three-argument constructor has already
        // built the state.
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20076484d246d562b9ac31e5a180554e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20076484d246d562b9ac31e5a180554e");
            return;
        }
    }

    public PanelImageItem(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd5ceb42edba876b39c5f13bfd9cd6d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd5ceb42edba876b39c5f13bfd9cd6d8");
            return;
        }
    }

    public PanelImageItem(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a replacement runs here, the method returns before state is created, so state stays
        // null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad88f872025a8c3bcf2c8bd57903a956", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad88f872025a8c3bcf2c8bd57903a956");
            return;
        }
        this.state = new PanelItemState();
        // Reads panelItemType from the XML attributes and stores -1 when it is absent; the
        // TypedArray is recycled right after, as Android expects once its values are read.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PanelImageItem);
        this.state.itemType = obtainStyledAttributes.getInt(R.styleable.PanelImageItem_panelItemType, -1);
        obtainStyledAttributes.recycle();
        // Remaining attribute parsing is left to PanelItemState.init, which gets the same
        // attribute set.
        this.state.init(context, attributeSet);
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void updateStatus(SimpleControlPanel.PanelState panelState, SimpleControlPanel.PanelState panelState2) {
        Object[] objArr = {panelState, panelState2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96f01b9b43951c17df94f11659875242", 4611686018427387904L)) {
            // The second state argument is not read. Playing counts as true only when a parent
            // panel and its media player control both exist and report isPlaying; otherwise the
            // idle table is used.
            updateVisibility(panelState, (this.state.controlPanel == null || this.state.controlPanel.getMediaPlayerControl() == null) ? false : this.state.controlPanel.getMediaPlayerControl().isPlaying());
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96f01b9b43951c17df94f11659875242");
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void onPlayingChanged(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "014abe500b22a994ebf1ca99fd277197", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "014abe500b22a994ebf1ca99fd277197");
        } else {
            // Reads the state from the parent panel without a null check, so setControlPanelParent
            // must have run first.
            updateVisibility(this.state.controlPanel.getPanelStatus(), z);
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public int getType() {
        // -1 means no panelItemType attribute was given, so a tag without that attribute reports
        // type 100.
        if (this.state.itemType == -1) {
            return 100;
        }
        return this.state.itemType;
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void updateVisibility(SimpleControlPanel.PanelState panelState, boolean z) {
        boolean[] visibility;
        Object[] objArr = {panelState, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d12d222c9eddfaf619c69c8097ad788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d12d222c9eddfaf619c69c8097ad788");
            return;
        }
        // Picks the playing or idle table by the flag and indexes it by the enum ordinal, so each
        // table needs an entry for every PanelState constant.
        PanelItemState panelItemState = this.state;
        if (z) {
            visibility = panelItemState.playingVisibility;
        } else {
            visibility = panelItemState.idleVisibility;
        }
        // true maps to VISIBLE (0) and false to GONE (8), so a hidden item takes no layout space;
        // e.g. idle with a state of ordinal 2 reads idleVisibility[2].
        setVisibility(!visibility[panelState.ordinal()] ? 8 : 0);
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void setPanelItemVisibility(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29a861267ed2eedf63013f7167ea4883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29a861267ed2eedf63013f7167ea4883");
            return;
        }
        // The one string is passed as both setConfig arguments.
        this.state.setConfig(str, str);
        // Without a parent the new config is only stored until the next update call; with one,
        // visibility is reapplied now from the panel's playing field rather than by asking the
        // player.
        if (this.state.controlPanel != null) {
            updateVisibility(this.state.controlPanel.getPanelStatus(), this.state.controlPanel.playing);
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void setConfig(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a1dac18fdf8feb06af8646d2ceaa0b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a1dac18fdf8feb06af8646d2ceaa0b0");
            return;
        }
        this.state.setConfig(str, str2);
        // Same refresh rule as setPanelItemVisibility: it reapplies at once only when a parent
        // panel is known.
        if (this.state.controlPanel != null) {
            updateVisibility(this.state.controlPanel.getPanelStatus(), this.state.controlPanel.playing);
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void setControlPanelParent(SimpleControlPanel simpleControlPanel) {
        // Only stores the reference; visibility is not recomputed until an update method runs.
        this.state.controlPanel = simpleControlPanel;
    }
}
