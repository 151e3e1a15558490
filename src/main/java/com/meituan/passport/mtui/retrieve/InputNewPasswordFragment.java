/*
 * Takes the new password and sends it with the ticket from the arguments, which the security check
 * filled with the phone, country code and ticket. Each tap on done copies those arguments, adds
 * the password under KEY_PASSWORD and runs ResetPassword on the copy. Only the success callback
 * closes the page: it shows a toast, sets RESULT_OK on the activity and finishes it.
 */
package com.meituan.passport.mtui.retrieve;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meituan.passport.R;
import com.meituan.passport.utils.ToastHelper;

/**
 * The retrieval's last step: the new password (8 to 32 characters, as on the password change
 * screen) is set with the checked retrieval's ticket; on success the screen closes with RESULT_OK.
 */
public class InputNewPasswordFragment extends Fragment {

    private final RetrievePresenters.ResetPassword resetPassword = new RetrievePresenters.ResetPassword();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_retrieve_new_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText passwordView = view.findViewById(R.id.passport_retrieve_password);
        final View doneButton = view.findViewById(R.id.passport_retrieve_done);
        passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 8 to 32 inclusive enables done: 7 disables it, 8 and 32 enable it, and 33
                // disables it again.
                doneButton.setEnabled(s.length() >= 8 && s.length() <= 32);
            }
        });
        // Starts disabled, because the field starts empty and the watcher has not run yet.
        doneButton.setEnabled(false);
        // Set once here, before any tap can call execute.
        resetPassword.setActivity(getActivity());
        resetPassword.setSuccessCallback(result -> {
            ToastHelper.makeToast(getActivity(), getString(R.string.passport_retrieve_password_reset)).show();
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        });
        doneButton.setOnClickListener(v -> {
            // A copy on each tap, so a later attempt sends only the latest password.
            Bundle params = new Bundle(getArguments());
            params.putString(RetrievePresenters.KEY_PASSWORD, passwordView.getText().toString());
            resetPassword.setParam(params);
            resetPassword.execute();
        });
    }
}
