/*
 * Takes the phone of the account to retrieve, prefilled from the screen's arguments, and navigates
 * to the security check with that phone and a country code. The next button follows
 * ColorUtils.isValidNumber on every edit, and the same check also runs once after prefilling. The
 * country code is never edited on this page: it is kept from the arguments or set to 86.
 */
package com.meituan.passport.mtui.retrieve;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meituan.passport.R;
import com.meituan.passport.mtui.MtuiResources;
import com.meituan.passport.util.ColorUtils;
import com.meituan.passport.utils.UtilsArguments;
import com.sankuai.meituan.library.ConfirmClickFactory;

/**
 * The retrieval's first step: the phone of the account (the screen's number filled in); "next"
 * goes on to the security check of that phone once the number can be one.
 */
public class InputAccountFragment extends Fragment {

    private EditText mobileView;
    private View nextButton;
    private String countryCode;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_retrieve_input_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UtilsArguments.BundleArgs args = new UtilsArguments.BundleArgs(getArguments());
        // An empty or missing country code becomes "86", so the next step always receives one.
        countryCode = TextUtils.isEmpty(args.getCountryCode()) ? "86" : args.getCountryCode();
        mobileView = view.findViewById(R.id.passport_retrieve_mobile);
        nextButton = view.findViewById(R.id.passport_retrieve_next);
        mobileView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(ColorUtils.isValidNumber(s.toString()));
            }
        });
        // Set after the watcher is added, so the prefilled number is checked the same way as typed
        // input.
        mobileView.setText(args.getMobile());
        // Also checked directly here, so the button state matches the field right after
        // prefilling.
        nextButton.setEnabled(ColorUtils.isValidNumber(mobileView.getText().toString()));
        // Spaces are stripped before navigating, so "138 0000 0000" goes on as "13800000000".
        nextButton.setOnClickListener(v -> ConfirmClickFactory.of(getActivity().findViewById(MtuiResources.IdRes.fragment_container))
                .navigate(RetrieveStep.CheckSecurity.getKey(), new UtilsArguments.ParamsBuilder()
                        .setMobile(mobileView.getText().toString().replace(" ", "")).setCountryCode(countryCode).build()));
    }
}
