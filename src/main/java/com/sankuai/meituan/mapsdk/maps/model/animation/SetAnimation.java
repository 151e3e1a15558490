/*
 * Groups child animations into a set whose together field is fixed at construction, and keeps two
 * bits in flags: FLAG_TOGETHER mirrors that field and FLAG_DURATION marks that setDuration was
 * called. addAnimation and clear change the list while holding the set's own lock, and
 * getAnimations hands out that same list.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SetAnimation extends BaseAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean together;
    public List<BaseAnimation> animations;

    // 持续时间设置标志位
    public int flags = 0x00;

    public static final int FLAG_TOGETHER = 0x01;
    public static final int FLAG_DURATION = 0x02;

    public SetAnimation(boolean together) {
        // When a patch is registered for this method id, PatchProxy runs it instead of the body,
        // so type, flags and the list stay unset.
        if (PatchProxy.isSupport(new Object[]{together}, this, changeQuickRedirect, 3397066)) {
            PatchProxy.accessDispatch(new Object[]{together}, this, changeQuickRedirect, 3397066);
            return;
        }

        this.type = AnimationType.SET;
        // Example: new SetAnimation(true) leaves flags at 0x01; with false the bit is masked out
        // and flags stays 0x00.
        updateFlag(FLAG_TOGETHER, together);
        this.together = together;
        animations = new ArrayList<BaseAnimation>();
    }

    public List<BaseAnimation> getAnimations() {
        return animations;
    }

    @Override
    public void setDuration(long duration) {
        if (PatchProxy.isSupport(new Object[]{duration}, this, changeQuickRedirect, 1025596)) {
            PatchProxy.accessDispatch(new Object[]{duration}, this, changeQuickRedirect, 1025596);
            return;
        }

        // The bit is set before delegating, so any duration, even zero, marks the set; e.g. flags
        // 0x01 becomes 0x03. Only updateFlag(FLAG_DURATION, false) clears it again.
        flags |= FLAG_DURATION;
        super.setDuration(duration);
    }

    public int getFlags() {
        return flags;
    }

    public boolean addAnimation(BaseAnimation animation) {
        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, 8623882)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, 8623882);
        }

        // A null child is rejected with false and the list is left unchanged; duplicates are
        // accepted because nothing checks for them.
        if (animation == null) {
            return false;
        }

        synchronized (this) {
            animations.add(animation);
            return true;
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13428535)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13428535);
            return;
        }

        synchronized (this) {
            animations.clear();
        }
    }

    public boolean isTogether() {
        return together;
    }

    public final void updateFlag(int flag, boolean status) {
        if (PatchProxy.isSupport(new Object[]{flag, status}, this, changeQuickRedirect, 5290484)) {
            PatchProxy.accessDispatch(new Object[]{flag, status}, this, changeQuickRedirect, 5290484);
            return;
        }

        // True ORs the given bits in and false masks them out, leaving the other bits untouched.
        if (status) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }
}
