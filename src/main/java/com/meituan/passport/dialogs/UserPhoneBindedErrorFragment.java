/*
 * Shows a dialog for when the phone number being bound already belongs to another account, and
 * reports the user's choice as an Rx stream. showDialog puts the message in the fragment's
 * arguments, adds the fragment, and returns its PublishSubject. The dialog's three buttons emit 2,
 * emit 1, or complete the stream, and each then dismisses the dialog. A PublishSubject delivers
 * only to current subscribers, so callers must subscribe before the user taps.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.meituan.passport.ResourceIds;
import com.meituan.passport.view.MessageButtonsView;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 更改绑定手机中，被绑定手机号已经是其他人绑定的情况
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class UserPhoneBindedErrorFragment extends DialogFragment {
    public static String messageKey = "message";
    public PublishSubject<Integer> resultSubject;

    public UserPhoneBindedErrorFragment() {
        // Each instance gets its own subject, so the stream belongs to that one fragment object.
        resultSubject = PublishSubject.create();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(ResourceIds.LoginStrings.passport_bind_already_binded_by_others);

        MessageButtonsView messageView = new MessageButtonsView(getContext());
        // Without arguments the message area is left empty instead of failing.
        messageView.setMessage(getArguments() == null ? "" : getArguments().getString(messageKey));
        messageView.addButton(ResourceIds.LoginStrings.passport_bind_already_registered, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultSubject.onNext(2);
                    // Allowing state loss avoids an exception if the tap lands after the activity
                    // saved its state.
                    dismissAllowingStateLoss();
                }
            })
            .addButton(ResourceIds.LoginStrings.passport_bind_never_register, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultSubject.onNext(1);
                    dismissAllowingStateLoss();
                }
            })
            .addButton(ResourceIds.LoginStrings.passport_bind_another_phone, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This choice ends the stream with no value, which subscribers cannot tell
                    // apart from a cancel.
                    resultSubject.onCompleted();
                    dismissAllowingStateLoss();
                }
            });

        builder.setView(messageView);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press or an outside tap ends the stream the same way.
        resultSubject.onCompleted();
    }

    public static Observable<Integer> showDialog(String message, FragmentActivity activity) {
        UserPhoneBindedErrorFragment fragment = new UserPhoneBindedErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(messageKey, message);
        fragment.setArguments(bundle);

        // The commit is not immediate, so the returned subject has no values until the user acts.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "binded").commitAllowingStateLoss();
        return fragment.resultSubject;
    }
}
