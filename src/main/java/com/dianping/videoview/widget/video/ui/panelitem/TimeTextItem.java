/*
 * A text item that prints a playback time as mm:ss, showing the position, the remaining time or
 * the duration depending on state.itemType. refresh reads the position and duration in
 * milliseconds from the player control and passes them to updateTime. updateTime picks one value
 * and formats it with formatTime. When the first panel state given to onPanelStateChanged is IDLE,
 * every type except the duration resets to 00:00. The constructors chain into the three-argument
 * one, which sets itemType from the timeTextType attribute.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

/**
 * Text item showing a time as mm:ss. Which time it shows depends on state.itemType, which is set
 * from the timeTextType attribute.
 */
public class TimeTextItem extends TextPanelItem {
    /**
     * Hook passed to PatchProxy in every constructor and method here. Because formatTime is
     * static, it passes null as the target and true as the static flag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TimeTextItem(Context context) {
        // Chains through to the three-argument constructor, the only one that reads attributes.
        this(context, null, 0);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = TimeTextItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fdefac9de1c8b333230ab786c5568dae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fdefac9de1c8b333230ab786c5568dae");
            return;
        }
    }

    public TimeTextItem(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = TimeTextItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aa421b01a9ccb024e0c64212cc32bcbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aa421b01a9ccb024e0c64212cc32bcbd");
            return;
        }
    }

    public TimeTextItem(Context context, @Nullable AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        Object[] objArr = new Object[]{context, attributeSet, new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = TimeTextItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f56aa6d2b66fe4ab95581535273a1c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f56aa6d2b66fe4ab95581535273a1c4");
            return;
        }
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, com.dianping.imagemanager.videoview.R.styleable.TimeTextItem);
        // An absent timeTextType gives 410, the position display. This overwrites any itemType the
        // base constructor set.
        this.state.itemType = obtainStyledAttributes.getInt(com.dianping.imagemanager.videoview.R.styleable.TimeTextItem_timeTextType, 410);
        obtainStyledAttributes.recycle();
    }

    @Override
    public final void onPanelStateChanged(SimpleControlPanel.PanelState panelState, SimpleControlPanel.PanelState panelState2) {
        Object[] objArr = {panelState, panelState2};
        ChangeQuickRedirect changeQuickRedirect = TimeTextItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "53cb3afd5bf40e79b3a1d0933868d1d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "53cb3afd5bf40e79b3a1d0933868d1d4");
            return;
        }
        // The base handling runs first, and only then may the text be reset.
        super.onPanelStateChanged(panelState, panelState2);
        // On IDLE, only a duration item (411) keeps its text. Any other type becomes 00:00,
        // including a remaining-time item, which loses its minus sign, and an unknown type that
        // was showing an empty string.
        if (panelState == SimpleControlPanel.PanelState.IDLE && this.state.itemType != 411) {
            setText("00:00");
        }
    }

    private static String formatTime(long j2) {
        Object[] objArr = {new Long(j2)};
        ChangeQuickRedirect changeQuickRedirect = TimeTextItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "dbacd6fd6c266467426c0d8a6a821261", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "dbacd6fd6c266467426c0d8a6a821261");
        }
        // Negative input, such as a remaining time once the position has passed the duration, is
        // clamped to 0 and prints 00:00.
        if (j2 < 0) {
            j2 = 0;
        }
        // Rounds milliseconds to the nearest second: 59,499 becomes 59,999 / 1000 = 59, which
        // prints 00:59, while 59,500 becomes 60 and prints 01:00.
        long j3 = (j2 + 500) / 1000;
        // Minutes are not split into hours and can exceed two digits: 3,600,000 ms prints 60:00
        // and 6,000,000 ms prints 100:00. Locale.ENGLISH keeps ASCII digits whatever the device
        // locale is.
        return String.format(Locale.ENGLISH, "%02d:%02d", new Object[]{Long.valueOf(j3 / 60), Long.valueOf(j3 % 60)});
    }

    // 410 shows the position, 412 the remaining time, 411 the duration
    public final void updateTime(int i2, int i3) {
        String str;
        Object[] objArr = {new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect = TimeTextItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fb42dbd54c34fd4099cc7448376dbf4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fb42dbd54c34fd4099cc7448376dbf4c");
            return;
        }
        // i2 is the position and i3 the duration, both in milliseconds, as refresh passes them.
        if (this.state.itemType == 410) {
            str = formatTime((long) i2);
        } else if (this.state.itemType == 412) {
            // For example, position 30,000 and duration 95,400 leave 65,400 ms, which rounds to 65
            // s, so the text is -01:05. A position past the duration shows -00:00.
            str = "-" + formatTime((long) (i3 - i2));
        } else if (this.state.itemType == 411) {
            str = formatTime((long) i3);
        } else {
            // Any other itemType clears the text.
            str = "";
        }
        setText(str);
    }

    @Override
    public final void refresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TimeTextItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2bd821768684de7739586e1e4141fc76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2bd821768684de7739586e1e4141fc76");
            return;
        }
        // Without a panel or a player control, the text is left as it was.
        if (this.state.controlPanel != null && this.state.controlPanel.getMediaPlayerControl() != null) {
            updateTime(this.state.controlPanel.getMediaPlayerControl().getCurrentPosition(), this.state.controlPanel.getMediaPlayerControl().getDuration());
        }
    }
}
