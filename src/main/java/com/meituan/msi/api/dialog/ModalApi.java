/*
 * Builds the modal for showModal from the param and answers the page when a button is tapped. Both
 * button listeners share the final dialog and param and hand them to answer, which turns the
 * tapped button into the response. The dialog must be fully set up before show.
 */
package com.meituan.msi.api.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.view.ModalDialog;

/**
 * The modal dialog ("showModal"): a ModalDialog with the param's title, message (or input) and
 * buttons; it answers which button closed it and, for an editable dialog, the text typed.
 */
public class ModalApi implements IMsiApi {
    /**
     * These labels replace a null or empty cancelText or confirmText.
     */
    public static final String DEFAULT_CANCEL_TEXT = "取消";
    public static final String DEFAULT_CONFIRM_TEXT = "确定";

    @MsiApiMethod(name = "showModal", request = ModalParam.class, response = ModalResponse.class, onUiThread = true)
    public void showModal(final ModalParam param, final ApiCallback callback) {
        Activity activity = callback.getActivity();
        if (activity == null || activity.isFinishing()) {
            callback.onError(500, "activity is not available");
            return;
        }
        final ModalDialog dialog = new ModalDialog(activity, param);
        // Back presses and outside taps do not cancel the dialog, so the page gets its answer from
        // a button listener.
        dialog.setCancelable(false);
        dialog.setTitle(param.title);
        dialog.setContent(param.content);
        // With showCancel false no left button is added, and confirm is the only answer the page
        // can get.
        if (param.showCancel) {
            dialog.setLeftButton(TextUtils.isEmpty(param.cancelText) ? DEFAULT_CANCEL_TEXT : param.cancelText,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onSuccess(answer(dialog, false, param));
                        }
                    });
        }
        dialog.setRightButton(TextUtils.isEmpty(param.confirmText) ? DEFAULT_CONFIRM_TEXT : param.confirmText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onSuccess(answer(dialog, true, param));
                    }
                });
        dialog.show();
    }

    /**
     * confirm and cancel are always opposite. content is filled only for an editable dialog that
     * has an editText. For example, confirming an editable dialog with "abc" typed gives confirm
     * true, cancel false, content "abc". Otherwise content stays null.
     */
    public static ModalResponse answer(ModalDialog dialog, boolean confirm, ModalParam param) {
        ModalResponse response = new ModalResponse();
        response.confirm = confirm;
        response.cancel = !confirm;
        if (param.editable && dialog.editText != null) {
            response.content = dialog.editText.getText().toString();
        }
        return response;
    }
}
