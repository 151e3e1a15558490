/*
 * Gives DiffUtil the comparison rules for two ListNode list snapshots. The list sizes it reports
 * are the summed getHeight values of each list, not element counts. The item checks index the
 * lists directly by position: items match when their runtime classes are equal, and contents match
 * when Objects.equals holds. Any lookup failure is logged and counted as a mismatch.
 */
package com.meituan.android.mrn.component.list;

import android.support.annotation.RequiresApi;
import android.support.v7.util.DiffUtil;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.component.list.node.ListNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class MDiffCallBack extends DiffUtil.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public volatile ArrayList<ListNode> oldList;
    public volatile ArrayList<ListNode> newList;
    public Object lock;

    public MDiffCallBack(ArrayList<ListNode> oldList, ArrayList<ListNode> newList) {
        Object[] objArr = {oldList, newList};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a redirect, construction is handed off and none of the fields
        // below are set.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8aa01026a36aa6cb2c60cfe8b600c916", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "8aa01026a36aa6cb2c60cfe8b600c916");
            return;
        }
        // The empty lists are replaced at once by the arguments. The lock object is what
        // sumHeights synchronizes on.
        this.oldList = new ArrayList<>();
        this.newList = new ArrayList<>();
        this.lock = new Object();
        // Stores the caller's lists themselves rather than copies, so later changes to them are
        // seen by every callback.
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override // android.support.v7.util.DiffUtil.Callback
    public int getOldListSize() {
        // Example: nodes with heights 2 and 3 give an old size of 5. A null list gives 0.
        return sumHeights(this.oldList);
    }

    @Override // android.support.v7.util.DiffUtil.Callback
    public int getNewListSize() {
        return sumHeights(this.newList);
    }

    @Override // android.support.v7.util.DiffUtil.Callback
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            // An out-of-range position or a null element throws here, is logged, and counts as
            // different.
            return this.oldList.get(oldItemPosition).getClass().equals(this.newList.get(newItemPosition).getClass());
        } catch (Exception e) {
            FLog.c("[MDiffCallBack@areItemsTheSame]", "", e);
            return false;
        }
    }

    @RequiresApi(api = 19)
    @Override // android.support.v7.util.DiffUtil.Callback
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            // Objects.equals treats two null entries as equal and otherwise delegates to the old
            // node's equals.
            return Objects.equals(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
        } catch (Throwable throwable) {
            FLog.c("[MDiffCallBack@areItemsTheSame]", "", throwable);
            return false;
        }
    }

    /**
     * Adds getHeight over every node while holding lock, so the old and new size calls never sum
     * at the same time. An empty list or a null list both return 0.
     */
    private int sumHeights(ArrayList<ListNode> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "12c14b905422c81112379977d7be7482", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "12c14b905422c81112379977d7be7482")).intValue();
        }
        synchronized (this.lock) {
            if (list == null) {
                return 0;
            }
            Iterator<ListNode> it = list.iterator();
            int i = 0;
            while (it.hasNext()) {
                i += it.next().getHeight();
            }
            return i;
        }
    }
}
