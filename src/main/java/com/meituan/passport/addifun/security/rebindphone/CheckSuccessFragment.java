/*
 * Shows the new number after a successful change or binding, and returns it to the caller as the
 * activity result. It reads "mobile" and "countryCode" from the fragment arguments; with no mobile
 * it finishes at once. Otherwise it shows the number with its country prefix, and the back control
 * finishes. isReadyToShow sets the same result in advance, so the caller gets RESULT_OK with a
 * "phone" extra even when the screen is left another way.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.PresenterFactory;
import com.meituan.passport.addifun.AppResources;

public class CheckSuccessFragment extends BaseFragment {
    private String mobile;
    private String countryCode;

    public CheckSuccessFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.passport_fragment_rebind_success, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // As in the check screen, a missing "hasMobile" counts as true and only false switches to
        // the binding wording.
        boolean hasMobile = getValueOrDefault("hasMobile", true);
        if (actionBar != null) {
            actionBar.setTitle(hasMobile ? AppResources.StringRes.passport_change_mobile : AppResources.StringRes.passport_bind_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(AppResources.DrawableRes2.passport_actionbar_back);
        }

        if (!hasMobile) {
            TextView tvTitle = (TextView) view.findViewById(AppResources.IdRes.passport_check_state_text);
            tvTitle.setText(AppResources.StringRes.passport_binding_success);
        }

        // Reset so that, without arguments, finishWithResult returns a null "phone" extra.
        mobile = null;
        if (getArguments() != null) {
            mobile = getArguments().getString("mobile", "");
            countryCode = getArguments().getString("countryCode", "");
        }
        // An empty or absent mobile skips the display and ends the flow at once with RESULT_OK.
        if (TextUtils.isEmpty(mobile)) {
            finishWithResult();
        } else {
            final TextView mobileTextView = (TextView) view.findViewById(AppResources.IdRes.passport_check_success_mobile);
            // countryCode must be a decimal integer string here. For example, "86" is parsed to 86
            // to pick the formatter, and the text becomes "+86 " followed by the formatted number.
            int code = Integer.parseInt(countryCode);
            mobileTextView.setText("+" + countryCode + " " + PresenterFactory.getInstance().createFormatter(code).format(mobile));
            final View backView = view.findViewById(AppResources.IdRes.passport_check_success_back);
            backView.setOnClickListener(this::onBackClicked);
        }
    }

    public final void onBackClicked(View view) {
        finishWithResult();
    }

    /**
     * Returns the shown number under "phone" with RESULT_OK and closes the host activity.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("phone", mobile);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public final boolean isReadyToShow() {
        // Sets the result here as well, so it is already in place before the base class decides
        // whether the fragment can show.
        Intent intent = new Intent();
        intent.putExtra("phone", mobile);
        getActivity().setResult(Activity.RESULT_OK, intent);
        return super.isReadyToShow();
    }
}
