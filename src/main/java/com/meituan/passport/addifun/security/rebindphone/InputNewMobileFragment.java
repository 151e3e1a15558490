/*
 * Collects a replacement phone number, checks it with the server and then hands off to the step
 * that verifies the new number. onViewCreated must run first: it reads the codes and ticket from
 * the arguments and builds the request that every later submit reuses. A button click calls
 * submitNewMobile, which runs a presenter built once. The presenter's success callback,
 * goToCheckNewMobile, replaces this fragment with CheckNewMobileFragment. The stored "hasMobile"
 * value decides whether the screen reads as changing a number or binding one.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.PresenterFactory;
import com.meituan.passport.addifun.AppResources;
import com.meituan.passport.callback.Callback;
import com.meituan.passport.param.ParamValues;
import com.meituan.passport.pojo.request.BindInfo2;
import com.meituan.passport.presenter.ActionType;
import com.meituan.passport.presenter.OAuthPresenter;
import com.meituan.passport.util.Analytics;
import com.meituan.passport.util.ColorUtils;
import com.meituan.passport.view.InputMobileView2;
import com.meituan.passport.view.PassportButton;

public class InputNewMobileFragment extends BaseFragment {
    private InputMobileView2 mobileInputView;
    private String requestCode;
    private String responseCode;
    private String ticket;
    private BindInfo2 request;
    private OAuthPresenter<BindInfo2, String> requestTask;
    /**
     * Success callback given to the presenter; it forwards the string returned by the server to
     * goToCheckNewMobile.
     */
    public Callback<String> presenter = this::goToCheckNewMobile;

    public InputNewMobileFragment() {
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.passport_fragment_new_mobile, container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.logView(getActivity(), "b_fn32ulmu", "c_6hxo0re9");
        ActionBar actionBar = ((AppCompatActivity)this.getActivity()).getSupportActionBar();
        // Defaults to true, so if no "hasMobile" value was stored the screen is titled as changing
        // an existing number.
        boolean mobileBound = ((Boolean)this.getValueOrDefault("hasMobile", true)).booleanValue();
        if(actionBar != null) {
            actionBar.setTitle(mobileBound?AppResources.StringRes.passport_change_mobile:AppResources.StringRes.passport_bind_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(AppResources.DrawableRes2.passport_actionbar_back);
        }

        // With no bound number, the heading under the action bar is also swapped for the bind
        // wording.
        if(!mobileBound) {
            TextView title = (TextView)view.findViewById(AppResources.IdRes.passport_input_mobile);
            title.setText(AppResources.StringRes.passport_rebind_input_mobile);
        }

        // Any of the three keys missing leaves its field null, and that null is still passed into
        // the request below.
        if(this.getArguments() != null) {
            Bundle arguments = this.getArguments();
            if(arguments.containsKey("requestCode")) {
                this.requestCode = arguments.getString("requestCode");
            }

            if(arguments.containsKey("responseCode")) {
                this.responseCode = arguments.getString("responseCode");
            }

            if(arguments.containsKey("ticket")) {
                this.ticket = arguments.getString("ticket");
            }
        }

        // Focus goes to the number field as soon as the view exists.
        this.mobileInputView = (InputMobileView2)view.findViewById(AppResources.IdRes.passport_index_inputmobile);
        this.mobileInputView.requestMobileFocus();
        PassportButton button = (PassportButton)view.findViewById(AppResources.IdRes.passport_mobile_next);
        button.bindEditText(this.mobileInputView);
        button.setClickAction(this::submitNewMobile);
        this.request = new BindInfo2();
        // The mobile parameter gets the input view's getter as a method reference, not the text
        // typed so far.
        this.request.mobile = ParamValues.from(this.mobileInputView::getParam);
        // These extras copy the field values as they stand now, so the arguments must be read
        // above before this runs.
        this.request.putExtraParam("requestCode", ParamValues.fromValue(this.requestCode));
        this.request.putExtraParam("responseCode", ParamValues.fromValue(this.responseCode));
        this.request.putExtraParam("ticket", ParamValues.fromValue(this.ticket));
        this.request.putExtraParam("confirm", ParamValues.fromValue("true"));
    }

    public final void submitNewMobile(View view) {
        // If the request is not valid the click does nothing, and no message is shown here.
        if(this.request.isValid()) {
            // The presenter is built on the first valid click and reused after that. It keeps the
            // same request object, so a repeated tap resends whatever number is typed at that
            // moment.
            if(this.requestTask == null) {
                this.requestTask = PresenterFactory.getInstance().create(ActionType.TYPE_RP_CHECK_NEW_MOBILE);
                this.requestTask.setSuccessCallback(this.presenter);
                this.requestTask.setParam(this.request);
                this.requestTask.setActivity(this.getActivity());
            }

            this.requestTask.execute();
        }
    }

    public void onResume() {
        super.onResume();
        // The country choice in the number field is restored on every resume, not just on the
        // first display.
        this.mobileInputView.restoreSavedCountry();
    }

    public final void goToCheckNewMobile(String requestCode2) {
        // The success callback can arrive after the fragment has been detached or while the
        // activity is finishing, so this check must stay before the cast. The conditions are
        // tested left to right, so getActivity() is only used once isAdded() is true.
        if(this.isAdded() && !this.getActivity().isFinishing() && this.getActivity() instanceof RebindPhoneActivity) {
            RebindPhoneActivity activity = (RebindPhoneActivity)this.getActivity();
            BaseFragment fragment = new CheckNewMobileFragment();
            // The next step is given the whole request object under "phone_number", not just the
            // number string.
            fragment.putValue("phone_number", this.request);
            fragment.putValue("requestCode2", requestCode2);
            // commitAllowingStateLoss lets the replace go through even if the activity state was
            // already saved while the request was running.
            activity.getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        }
    }

    public void onPause() {
        super.onPause();
        ColorUtils.hideKeyboard(this.getActivity());
    }
}
