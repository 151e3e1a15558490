/*
 * Makes a RecyclerView list loop without end by reporting Integer.MAX_VALUE items when there is
 * more than one real item. It also maps every adapter position back to a real index with a modulo.
 * Subclasses supply getRealItemCount and bindItem, and may override getViewType. The final
 * overrides send binding and view-type lookups through toRealPosition, so subclass code only ever
 * sees indexes from 0 to the real count minus 1. Item ids are not taken from the data: without a
 * patch, getItemId and getRealItemId return -1.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.loop_helper;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class LoopAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "")).intValue();
        }
        int count = getRealItemCount();
        // With two or more real items the list claims Integer.MAX_VALUE positions so it can keep
        // scrolling; with 0 or 1 it reports the real count and does not loop.
        return count > 1 ? Integer.MAX_VALUE : count;
    }

    private int toRealPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "")).intValue();
        }
        int realCount = getRealItemCount();
        // Position 0 maps straight to 0, and an empty list also returns 0, which avoids dividing
        // by zero in the modulo below.
        if (position == 0 || realCount == 0) {
            return 0;
        }
        // With 3 real items, position 7 gives 7 % 3 = 1 and position 3 gives 0, so the items
        // repeat as 0,1,2,0,1,2 and so on.
        return position % realCount;
    }

    @Override
    final public void onBindViewHolder(@NonNull VH holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "");
            return;
        }
        // Final, so subclasses cannot see raw adapter positions and must do all binding in
        // bindItem.
        bindItem(holder, toRealPosition(position));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position), payloads}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position), payloads}, this, changeQuickRedirect, false, "");
            return;
        }
        // The position is converted before binding, and the payload list is passed only to the
        // patch check.
        int realPosition = toRealPosition(position);
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(realPosition), payloads}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(realPosition), payloads}, this, changeQuickRedirect, false, "");
            return;
        }
        // Applying toRealPosition again to an index already below the real count leaves it
        // unchanged, so this binds the same item as the plain overload.
        bindItem(holder, toRealPosition(realPosition));
    }

    /**
     * Payloads are ignored; the item is bound at its real position.
     */
    public final void bindItemWithPayloads(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position), payloads}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position), payloads}, this, changeQuickRedirect, false, "");
            return;
        }
        bindItem(holder, toRealPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "")).longValue();
        }
        int realPosition = toRealPosition(position);
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(realPosition)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(realPosition)}, this, changeQuickRedirect, false, "")).longValue();
        }
        // Without a patch every position returns -1, which RecyclerView treats as NO_ID.
        return -1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "")).intValue();
        }
        // The view type is resolved from the real index, so a repeated copy of an item gets the
        // same type as the original.
        return getViewType(toRealPosition(position));
    }

    /**
     * Number of distinct items; return 0 or 1 to turn looping off.
     */
    public abstract int getRealItemCount();

    /**
     * By default every item shares view type 0; override this to use different layouts per real
     * index.
     */
    public int getViewType(int realPosition) {
        return 0;
    }

    /**
     * position is always a real index from toRealPosition, never a raw adapter position.
     */
    public abstract void bindItem(@NonNull VH holder, int position);

    public final long getRealItemId(int realPosition) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(realPosition)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(realPosition)}, this, changeQuickRedirect, false, "")).longValue();
        }
        return -1;
    }

}
