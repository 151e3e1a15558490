/*
 * Runs the retrieval's security-check step on the arguments the first step navigated with, which
 * are the phone and the country code. Two presenters share those arguments: SendCode gets the
 * original Bundle, and CheckCode gets a copy with the typed code added, so the arguments never
 * change. A SmsCountdownTimer built on the phone drives the get-code button through this
 * fragment's listener callbacks once a send succeeds, and it is cancelled with the view. The
 * ticket from CheckCode goes, with the phone and country code, to the new-password step.
 */
package com.meituan.passport.mtui.retrieve;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.mtui.MtuiResources;
import com.meituan.passport.util.SmsCountdownTimer;
import com.meituan.passport.utils.UtilsArguments;
import com.sankuai.meituan.library.ConfirmClickFactory;

/**
 * The retrieval's security check: "get code" asks the account server to send an SMS code to the
 * step's phone, then counts 60 s down; "next" checks the six-digit code and goes on to the new
 * password with the server's ticket. A failed request shows the server's message.
 */
public class CheckSecurityFragment extends Fragment implements SmsCountdownTimer.CountdownListener {

    private TextView getCodeButton;
    private EditText codeView;
    private View nextButton;
    private SmsCountdownTimer countdownTimer;
    private final RetrievePresenters.SendCode sendCode = new RetrievePresenters.SendCode();
    private final RetrievePresenters.CheckCode checkCode = new RetrievePresenters.CheckCode();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_retrieve_check_security, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Final so that the success callback below reads the same phone and country code when it
        // builds the next step's arguments.
        final UtilsArguments.BundleArgs args = new UtilsArguments.BundleArgs(getArguments());
        ((TextView) view.findViewById(R.id.passport_retrieve_mobile_tip))
                .setText(getString(R.string.passport_sms_sent_to_mobile, args.getMobile()));
        getCodeButton = view.findViewById(R.id.passport_retrieve_get_code);
        codeView = view.findViewById(R.id.passport_retrieve_code);
        nextButton = view.findViewById(R.id.passport_retrieve_next);
        countdownTimer = new SmsCountdownTimer(args.getMobile(), this);

        sendCode.setActivity(getActivity());
        sendCode.setParam(getArguments());
        // The countdown starts only after the server accepts the send, so a failed send leaves the
        // button usable; the timer is given this page's simple class name.
        sendCode.setSuccessCallback(result -> countdownTimer.start(getClass().getSimpleName()));
        getCodeButton.setOnClickListener(v -> sendCode.execute());

        codeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only exactly six characters enable next; five or seven both leave it disabled.
                nextButton.setEnabled(s.length() == 6);
            }
        });
        // Disabled from the start, because the watcher runs only once the empty field changes.
        nextButton.setEnabled(false);
        checkCode.setActivity(getActivity());
        checkCode.setSuccessCallback(ticket -> ConfirmClickFactory.of(getActivity().findViewById(MtuiResources.IdRes.fragment_container))
                .navigate(RetrieveStep.InputNewPassword.getKey(), new UtilsArguments.ParamsBuilder()
                        .setMobile(args.getMobile()).setCountryCode(args.getCountryCode()).setTicket(ticket.ticket).build()));
        nextButton.setOnClickListener(v -> {
            // A fresh copy on each tap, so a retyped code replaces the last one without touching
            // the fragment's arguments.
            Bundle params = new Bundle(getArguments());
            params.putString(UtilsArguments.KEY_CODE_VALUE, codeView.getText().toString());
            checkCode.setParam(params);
            checkCode.execute();
        });
    }

    @Override
    public void onCountdownTick(int secondsLeft) {
        // Disabled on every tick, so no second code can be requested during the count.
        getCodeButton.setEnabled(false);
        getCodeButton.setText(getString(R.string.passport_get_code_countdown, secondsLeft));
    }

    @Override
    public void onCountdownEnd() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText(R.string.passport_get_code);
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes, so no tick or end callback writes to the button of a
        // destroyed view.
        countdownTimer.cancel();
        super.onDestroyView();
    }
}
