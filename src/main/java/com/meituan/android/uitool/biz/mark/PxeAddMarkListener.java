/*
 * Handles the three outcomes of the add-mark panel for a PxeMarkFragment by reading and changing
 * the fragment's public views directly. Cancel and a non-empty confirm both hide the panel and the
 * keyboard, show the menu again and unlock all marks. Confirm first copies each model's pending
 * description onto the mark view and logs a click for it. Close hands off to the fragment's
 * two-stage back handling.
 */
package com.meituan.android.uitool.biz.mark;

import com.meituan.android.uitool.PxeManager;
import com.meituan.android.uitool.utils.KeyboardUtils;
import com.meituan.android.uitool.utils.StatisticsUtils;
import com.meituan.android.uitool.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PxeAddMarkListener implements PxeAddMarkView.MarkListener {
    /**
     * Host fragment whose candidate, add-mark and mark views these callbacks change.
     */
    public final PxeMarkFragment fragment;

    public PxeAddMarkListener(PxeMarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        // 8 is View.GONE, so both the candidate list and the panel are hidden.
        this.fragment.candidateView.setVisibility(8);
        this.fragment.addMarkView.setVisibility(8);
        KeyboardUtils.hideKeyboard(this.fragment.getActivity());
        PxeManager.getMenu().setVisible(true);
        this.fragment.markView.setMarkLocked(null, false);
    }

    @Override
    public void onClose() {
        PxeMarkFragment.handleBackPress(this.fragment);
    }

    @Override
    public void onConfirm(List<MarkItemModel> models) {
        // An empty list does nothing at all: the panel stays open and the menu stays hidden.
        if (!models.isEmpty()) {
            int count = 0;
            for (MarkItemModel model : models) {
                // Only models with a non-empty pending description update their mark and add to
                // the count, but every model's pending text is cleared afterwards.
                if (!(model.getTempDesc() == null || model.getTempDesc().isEmpty())) {
                    count++;
                    Map<String, Object> map = new HashMap<>();
                    map.put("text", model.getTempDesc());
                    StatisticsUtils.logClick("b_meishi_6ur0c6fx_mc", map);
                    this.fragment.markView.updateMarkDesc(model, model.getTempDesc());
                }
                model.setTempDesc("");
            }
            this.fragment.addMarkView.setVisibility(8);
            KeyboardUtils.hideKeyboard(this.fragment.getActivity());
            final int confirmedCount = count;
            // The menu, toast and unlock run 100 ms later. The toast appears only if at least one
            // description was applied; for example, two of three models with text gives
            // confirmedCount 2.
            this.fragment.addMarkView.postDelayed(() -> {
                PxeManager.getMenu().setVisible(true);
                if (confirmedCount > 0) {
                    ToastUtils.show("确认成功");
                }
                this.fragment.markView.setMarkLocked(null, false);
            }, 100);
        }
    }
}
