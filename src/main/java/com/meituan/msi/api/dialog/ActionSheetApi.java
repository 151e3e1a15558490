package com.meituan.msi.api.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.selectedDialog.SelectedDialog;
import com.meituan.msi.api.selectedDialog.SelectedItem;
import com.meituan.msi.bean.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The action sheet ("showActionSheet"): a SelectedDialog with one row per item; it answers the
 * tapped row's index, and fails when the sheet closes without one (its cancel row, back).
 */
public class ActionSheetApi implements IMsiApi {

    @MsiApiMethod(name = "showActionSheet", request = ActionSheetParam.class, response = ActionSheetResponse.class, onUiThread = true)
    public void showActionSheet(ActionSheetParam param, final ApiCallback callback) {
        Activity activity = callback.getActivity();
        if (activity == null || activity.isFinishing()) {
            callback.onError(500, "activity is not available");
            return;
        }
        final boolean[] answered = new boolean[1];
        List<SelectedItem> items = new ArrayList<>();
        for (int i = 0; i < param.itemList.size(); i++) {
            final int index = i;
            items.add(new SelectedItem(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheetResponse response = new ActionSheetResponse();
                    response.tapIndex = index;
                    answered[0] = true;
                    callback.onSuccess(response);
                }
            }, param.itemList.get(i)));
        }
        SelectedDialog dialog = new SelectedDialog(activity, items);
        // A row's answer comes first; a sheet closed without one answers the failure.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered[0]) {
                    callback.onError(400, "cancel");
                }
            }
        });
        dialog.show();
    }
}
