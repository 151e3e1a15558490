/*
 * A seek bar used as a control-panel item: it tracks playback position, can refuse touch input,
 * and shows or hides itself like the other items. Its PanelItemState holds the type read from XML
 * (default 300) and the playing and idle visibility tables. The seekable flag starts from that
 * type, where 310 turns seeking off, and setSeekable can change it later. refreshProgress pulls
 * position and duration from the parent panel's media player control and updateStatus resets
 * progress when the panel goes idle. drawableStateChanged keeps the thumb at its intrinsic size,
 * centred where it was, whenever the thumb changes drawable state.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dianping.imagemanager.videoview.R;
import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelSeekBar extends AppCompatSeekBar implements PanelItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When false, onTouchEvent drops every touch so the user cannot drag the thumb.
     */
    public boolean seekable;
    /**
     * Created in the three-argument constructor that both shorter constructors chain into.
     */
    public PanelItemState state;

    public PanelSeekBar(@NonNull Context context) {
        // Chains through the two-argument constructor to the three-argument one with style 0.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e1e94d977097baf7e92e38c7885cebc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e1e94d977097baf7e92e38c7885cebc");
            return;
        }
    }

    public PanelSeekBar(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22958a7308fbc1574a0cc071d2351131", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22958a7308fbc1574a0cc071d2351131");
        }
    }

    public PanelSeekBar(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c3b610d5090fe35016c5bd49c38fad6", 4611686018427387904L)) {
            // If a replacement runs here, the method returns before seekable and state are set,
            // leaving state null.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c3b610d5090fe35016c5bd49c38fad6");
            return;
        }
        // Set first and then overwritten from the type read below.
        this.seekable = true;
        // The 2000 passed here is not what getType reports; itemType is overwritten right after
        // from XML.
        this.state = new PanelItemState(2000);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PanelSeekBar);
        // Falls back to 300 when seekBarType is not given; the TypedArray is recycled right after
        // reading.
        this.state.itemType = obtainStyledAttributes.getInt(R.styleable.PanelSeekBar_seekBarType, 300);
        obtainStyledAttributes.recycle();
        // Only type 310 starts non-seekable; e.g. 300 gives true and 310 gives false.
        this.seekable = this.state.itemType != 310;
        this.state.init(context, attributeSet);
    }

    /**
     * Overrides the type-based default at any time, and affects only touch handling.
     */
    public void setSeekable(boolean z) {
        this.seekable = z;
    }

    @Override // android.widget.SeekBar, android.widget.AbsSeekBar, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect2, false, "7a0279789aedb14e8c814b2037434f24", 4611686018427387904L)) {
            // The && short-circuits, so a non-seekable bar returns false without passing the event
            // to super: the thumb does not move and the touch is not consumed.
            return isSeekable() && super.onTouchEvent(motionEvent);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect2, false, "7a0279789aedb14e8c814b2037434f24")).booleanValue();
    }

    public final boolean isSeekable() {
        return this.seekable;
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void updateStatus(SimpleControlPanel.PanelState panelState, SimpleControlPanel.PanelState panelState2) {
        Object[] objArr = {panelState, panelState2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52a27a29a0f46cc769f2b448eb572996", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52a27a29a0f46cc769f2b448eb572996");
            return;
        }
        // The second state is ignored; the playing flag is false whenever the parent or its player
        // control is missing.
        updateVisibility(panelState, (this.state.controlPanel == null || this.state.controlPanel.getMediaPlayerControl() == null) ? false : this.state.controlPanel.getMediaPlayerControl().isPlaying());
        // Entering IDLE clears the bar to the start, after visibility has been updated.
        if (panelState == SimpleControlPanel.PanelState.IDLE) {
            setProgress(0);
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void onPlayingChanged(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d2e3007365c017b289ce6ebd74706219", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d2e3007365c017b289ce6ebd74706219");
        } else {
            // The parent must already be set, because controlPanel is read here without a null
            // check.
            updateVisibility(this.state.controlPanel.getPanelStatus(), z);
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void updateVisibility(SimpleControlPanel.PanelState panelState, boolean z) {
        boolean[] visibility;
        Object[] objArr = {panelState, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5f8315805306f2c7a0d4eceab4bb5d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5f8315805306f2c7a0d4eceab4bb5d9");
            return;
        }
        // Picks the playing or idle table and reads it at the panel state's ordinal.
        PanelItemState panelItemState = this.state;
        if (z) {
            visibility = panelItemState.playingVisibility;
        } else {
            visibility = panelItemState.idleVisibility;
        }
        // false becomes GONE (8) and true becomes VISIBLE (0), so a hidden bar frees its space.
        setVisibility(!visibility[panelState.ordinal()] ? 8 : 0);
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public int getType() {
        // Returns the XML value as read, so a bar without the attribute reports 300.
        return this.state.itemType;
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void setPanelItemVisibility(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02cf822af262448818ba35990e8f6f83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02cf822af262448818ba35990e8f6f83");
            return;
        }
        // Passes the one string as both setConfig arguments.
        this.state.setConfig(str, str);
        // Reapplies at once only when a parent is known, using the panel's playing field.
        if (this.state.controlPanel != null) {
            updateVisibility(this.state.controlPanel.getPanelStatus(), this.state.controlPanel.playing);
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void setConfig(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "529da9982f8f748c41ff7222736d7c9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "529da9982f8f748c41ff7222736d7c9f");
            return;
        }
        // Stores the config pair, then refreshes visibility the same way as
        // setPanelItemVisibility.
        this.state.setConfig(str, str2);
        if (this.state.controlPanel != null) {
            updateVisibility(this.state.controlPanel.getPanelStatus(), this.state.controlPanel.playing);
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void setControlPanelParent(SimpleControlPanel simpleControlPanel) {
        // Needed before refreshProgress or the update methods can read the player state.
        this.state.controlPanel = simpleControlPanel;
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public final void refreshProgress() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "76f9f16cd7316e57b7dac1faebdfd4eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "76f9f16cd7316e57b7dac1faebdfd4eb");
        } else if (this.state.controlPanel != null && this.state.controlPanel.getMediaPlayerControl() != null) {
            long duration = this.state.controlPanel.getMediaPlayerControl().getDuration();
            long currentPosition = this.state.controlPanel.getMediaPlayerControl().getCurrentPosition();
            // Progress is position in thousandths of the duration, computed in long so 1000 times
            // position cannot overflow int; e.g. 15000 of 60000 gives 250. A duration of 0 or less
            // gives 0, which avoids division by zero.
            setProgress((int) (duration > 0 ? (1000 * currentPosition) / duration : 0));
        }
    }

    @Override // android.widget.AbsSeekBar, android.view.View
    public void drawableStateChanged() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "fb0e74c8ea011d661fd389ae1403a55c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "fb0e74c8ea011d661fd389ae1403a55c");
            return;
        }
        // super runs first so the thumb already holds its new state before its bounds are reset
        // below.
        super.drawableStateChanged();
        Drawable thumb = getThumb();
        // Only stateful thumbs are resized, since only they can change drawable on a state change.
        if (thumb != null && thumb.isStateful()) {
            Rect bounds = thumb.getBounds();
            // Keeps the current centre and applies the intrinsic size; e.g. left 10, right 50
            // gives centre 30, and an intrinsic width of 20 gives new left 20 and right 40. The >>
            // 1 halves each value, rounding down.
            int intrinsicWidth = ((bounds.left + bounds.right) >> 1) - (thumb.getIntrinsicWidth() >> 1);
            int intrinsicHeight = ((bounds.top + bounds.bottom) >> 1) - (thumb.getIntrinsicHeight() >> 1);
            thumb.setBounds(new Rect(intrinsicWidth, intrinsicHeight, thumb.getIntrinsicWidth() + intrinsicWidth, thumb.getIntrinsicHeight() + intrinsicHeight));
        }
    }
}
