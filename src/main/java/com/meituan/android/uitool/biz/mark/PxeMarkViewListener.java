/*
 * Routes mark-view events to the fragment. Tapping a mark opens the input dialog for it and locks
 * that mark. Every add event refreshes the menu's total and uploadable counts, and a real addition
 * opens the dialog for the new mark after 200 ms.
 */
package com.meituan.android.uitool.biz.mark;

import android.view.View;

import com.meituan.android.uitool.PxeManager;

import org.jetbrains.annotations.NotNull;

public class PxeMarkViewListener implements PxeMarkView.OnMarkViewListener {
    public final PxeMarkFragment fragment;

    public PxeMarkViewListener(PxeMarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NotNull View v, @NotNull MarkItemModel data, int index) {
        PxeMarkFragment.showInput(this.fragment, data, index, true);
        // The tapped mark is locked after the dialog opens; the fragment's dismiss paths later
        // call setMarkLocked(null, false) to unlock it.
        this.fragment.markView.setMarkLocked(data, true);
    }

    @Override
    public void onMarkAdded(@NotNull View v, @NotNull MarkItemModel data, int index, boolean added) {
        PxeManager.getMenu().updateMarkCount(this.fragment.markView.getMarksCount(), this.fragment.markView.getCanUploadMarkCount());
        // Only a real addition opens the dialog; the count update above runs in either case.
        if (added) {
            this.fragment.markView.postDelayed(() -> {
                PxeMarkFragment.showInput(this.fragment, data, index, true);
                this.fragment.markView.setMarkLocked(data, true);
            }, 200);
        }
    }
}
