/*
 * Shows a captcha dialog: it inflates the layout, binds and styles the views, reads the request
 * code from the arguments and starts loading a captcha image. A CaptchaRequestCallback receives
 * the image and title, and reaches the private views through the static getters here. Confirm
 * trims the typed code and passes it to CaptchaVerifier with this fragment as listener. The result
 * comes back through onVerifySuccess or onVerifyError, which re-enable the confirm button and may
 * reload the captcha or forward the result to captchaCallback. releaseViews and onDestroy drop
 * view and callback references, so later callbacks must allow for null views.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.callbacks.CaptchaVerifier;
import com.meituan.android.yoda.config.ErrorChecker;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.CompatibleCaptchaListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.network.NetworkManager;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CaptchaDialogFragment extends BaseDialogFragment implements CompatibleCaptchaListener {
    private TextView titleView;
    private View loadingView;
    private BaseImageView captchaImage;
    private BaseEditText captchaInput;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Each method below first calls PatchProxy.isSupport with this field and a per-method key.
     * When that returns true, the arguments go to PatchProxy.accessDispatch instead of the body.
     * The comments on the bodies describe the path taken when it returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CaptchaDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01cb86cffd91fe406273d84c9dc015dc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01cb86cffd91fe406273d84c9dc015dc", new Class[0], Void.TYPE);
        }
    }

    /**
     * The static getters let CaptchaRequestCallback reach private views. They return null once
     * releaseViews has cleared the fields, which is why that callback checks each result.
     */
    public static BaseImageView getCaptchaImage(CaptchaDialogFragment fragment) {
        return fragment.captchaImage;
    }

    // The flag is ignored: this always hides the loading view.
    public static void hideLoading(CaptchaDialogFragment fragment, boolean status) {
        fragment.setLoading(false);
    }

    public static BaseEditText getCaptchaInput(CaptchaDialogFragment fragment) {
        return fragment.captchaInput;
    }

    public static TextView getTitleView(CaptchaDialogFragment fragment) {
        return fragment.titleView;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3715e709cbbeab83a756b0817c467dde", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3715e709cbbeab83a756b0817c467dde", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Style 0 is DialogFragment.STYLE_NORMAL, which keeps the dialog frame; the look comes
            // from the yoda alert theme.
            setStyle(0, R.style.YodaAlertDialogStyle);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "20aa90e97b2ed4255987da974c8d3437", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "20aa90e97b2ed4255987da974c8d3437", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The super result is discarded. The layout is inflated with attachToRoot false because
        // the dialog attaches the returned view itself.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.yoda_fragment_captcha, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "74b53c66d82aa46393f1271c6a240273", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "74b53c66d82aa46393f1271c6a240273", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: initListeners sets listeners on the views it binds and then
        // starts the first load.
        initView(view);
        initListeners();
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "548730d0050417f16e5fcad1a62d00c1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "548730d0050417f16e5fcad1a62d00c1", new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.titleView = (TextView) view.findViewById(R.id.yoda_captcha_title);
        this.captchaImage = (BaseImageView) view.findViewById(R.id.yoda_captcha_image);
        this.loadingView = view.findViewById(R.id.yoda_captcha_loading_progress);
        this.captchaInput = (BaseEditText) view.findViewById(R.id.yoda_captcha_input);
        // One padding value is computed once and applied to all four sides of both buttons.
        int defaultPadding = (int) DensityUtils.dp2px(10.0f);
        this.leftButton = (TextView) view.findViewById(R.id.yoda_captcha_left_btn);
        this.leftButton.setText("\u53d6\u6d88");
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the 14 follows the user's font scale.
        this.leftButton.setTextSize(2, 14.0f);
        this.leftButton.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
        // Both buttons take their text color from the UiConfig singleton, so they change together
        // with the configured primary color.
        this.leftButton.setTextColor(UiConfig.getInstance().getPrimaryColor());
        this.rightButton = (TextView) view.findViewById(R.id.yoda_captcha_right_btn);
        this.rightButton.setText("\u786e\u5b9a");
        this.rightButton.setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
        this.rightButton.setTextSize(2, 14.0f);
        this.rightButton.setTextColor(UiConfig.getInstance().getPrimaryColor());
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bafc0086dc1866dcf63ce006a397563e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bafc0086dc1866dcf63ce006a397563e", new Class[0], Void.TYPE);
            return;
        }
        // getArguments() must be non-null here. requestCode has to be set before loadCaptcha,
        // which sends it with the request.
        this.requestCode = getArguments().getString("request_code");
        trackView(this.captchaImage, "b_luhnbo0a");
        trackView(this.captchaInput, "b_ns7kwk2a");
        // Tapping the image reloads the captcha. Cancel goes to the base cancel(), and confirm
        // validates and submits the code.
        this.captchaImage.setOnClickListener(v -> onImageClick(this, v));
        this.leftButton.setOnClickListener(v -> onCancelClick(this, v));
        this.rightButton.setOnClickListener(v -> onConfirmClick(this, v));
        loadCaptcha();
    }

    private void loadCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0a18bb417c3b3e5dabc7a05ed125b53", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0a18bb417c3b3e5dabc7a05ed125b53", new Class[0], Void.TYPE);
            return;
        }
        // The loading view is shown before the availability check. When isUnavailable() is true,
        // no request is sent and nothing here hides the loading view again.
        setLoading(true);
        if (isUnavailable()) {
            return;
        }
        // CaptchaRequestCallback holds this fragment and fills in the image, input and title when
        // the response arrives.
        NetworkManager.getInstance().requestCaptcha(this.requestCode, this.token, new CaptchaRequestCallback(this));
    }

    private void setLoading(boolean status) {
        if (PatchProxy.isSupport(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80e1f0b942411e894bd976a533a59a05", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "80e1f0b942411e894bd976a533a59a05", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // 0 and 8 are View.VISIBLE and View.GONE. The loading view and the image always take
        // opposite states: loading true hides the image, loading false shows it. The image is
        // null-checked because releaseViews may have cleared it.
        this.loadingView.setVisibility(status ? 0 : 8);
        if (this.captchaImage != null) {
            this.captchaImage.setVisibility(status ? 8 : 0);
        }
    }

    @Override
    public final void onVerifySuccess(String commandId, String token) {
        if (PatchProxy.isSupport(new Object[]{commandId, token}, this, changeQuickRedirect, false, "f74a4cb7874f350606defa9bf8361260", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commandId, token}, this, changeQuickRedirect, false, "f74a4cb7874f350606defa9bf8361260", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // On success the confirm button is enabled again before the result goes on.
        // captchaCallback may already be null if onDestroy has run, so the result is then dropped.
        finishVerify();
        setRightButtonEnabled(true);
        if (this.captchaCallback != null) {
            this.captchaCallback.onVerifySuccess(commandId, token);
        }
    }

    @Override
    public final void onVerifyError(String commandId, Error error) {
        if (PatchProxy.isSupport(new Object[]{commandId, error}, this, changeQuickRedirect, false, "7696490c2d6ff6d516968b007fd5b584", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commandId, error}, this, changeQuickRedirect, false, "7696490c2d6ff6d516968b007fd5b584", new Class[]{String.class, Error.class}, Void.TYPE);
            return;
        }
        // The button is enabled first in every branch, so a failed attempt always leaves confirm
        // usable again.
        setRightButtonEnabled(true);
        // Code 121020 only shows the message and fetches a new image, so the user can try again in
        // the same dialog.
        if (error.code == 121020) {
            ViewUtils.showMessage(this.rightButton, error.message);
            loadCaptcha();
        } else if (ErrorChecker.isTerminalCode(error.code)) {
            finishVerify();
            DensityUtils.showToast(getActivity(), error.message);
            if (this.captchaCallback != null) {
                this.captchaCallback.onVerifyError(commandId, error);
            }
        } else if (ErrorChecker.isNetworkError(error)) {
            ViewUtils.showMessage(this.rightButton, R.string.yoda_error_net);
        } else {
            ViewUtils.showMessage(this.rightButton, error.message);
        }
    }

    /**
     * The flag is passed straight to setEnabled. rightButton is null only before initView has run.
     */
    private void setRightButtonEnabled(boolean pressed) {
        if (PatchProxy.isSupport(new Object[]{new Byte(pressed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8b4bb16037b3d4c683ecf5694513241c", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(pressed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8b4bb16037b3d4c683ecf5694513241c", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.rightButton != null) {
            this.rightButton.setEnabled(pressed);
        }
    }

    @Override
    public final void dismissAllowingStateLoss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d6a163bee2e15b5755b9af175527e5c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d6a163bee2e15b5755b9af175527e5c", new Class[0], Void.TYPE);
            return;
        }
        // The keyboard opened by CaptchaRequestCallback is hidden before the dialog goes away.
        ActivityUtils.hideKeyboard(this.captchaInput);
        super.dismissAllowingStateLoss();
    }

    public static void onImageClick(CaptchaDialogFragment fragment, View v) {
        if (PatchProxy.isSupport(new Object[]{v}, fragment, changeQuickRedirect, false, "3f49a0924ab835b9090daefc1e5bafe8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, fragment, changeQuickRedirect, false, "3f49a0924ab835b9090daefc1e5bafe8", new Class[]{View.class}, Void.TYPE);
        } else {
            fragment.loadCaptcha();
        }
    }

    public static void onCancelClick(CaptchaDialogFragment fragment, View v) {
        if (PatchProxy.isSupport(new Object[]{v}, fragment, changeQuickRedirect, false, "b0d534d73221738312666a239dd90302", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, fragment, changeQuickRedirect, false, "b0d534d73221738312666a239dd90302", new Class[]{View.class}, Void.TYPE);
        } else {
            fragment.cancel();
        }
    }

    public static void onConfirmClick(CaptchaDialogFragment fragment, View v) {
        if (PatchProxy.isSupport(new Object[]{v}, fragment, changeQuickRedirect, false, "9e26adf530de23b6da6755a6e6dca31a", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, fragment, changeQuickRedirect, false, "9e26adf530de23b6da6755a6e6dca31a", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The click is reported before validation, so an empty submit is counted too.
        StatisticsModel.create(fragment.buildTrackingData("b_08apldau")).reportClick();
        // A missing input view is treated as an empty code. For example, "  ab12 " becomes "ab12".
        String code = fragment.captchaInput == null ? "" : fragment.captchaInput.getText().toString().trim();
        // The text is trimmed first, so whitespace-only text is rejected here as empty.
        if (TextUtils.isEmpty(code)) {
            ViewUtils.showMessage(fragment.rightButton, R.string.yoda_captcha_is_null);
            return;
        }
        // Confirm stays disabled until onVerifySuccess or onVerifyError runs, which stops a second
        // submit while a check is pending. For example, "ab12" goes to CaptchaVerifier with the
        // fragment's token and requestCode.
        fragment.setRightButtonEnabled(false);
        new CaptchaVerifier(fragment.getActivity(), fragment, code.trim(), fragment.token).verify(fragment.requestCode);
    }

    @Override
    public final int getDialogType() {
        return 1;
    }

    @Override
    public final String getPageCid() {
        return "c_dg0f08gv";
    }

    @Override
    public final void releaseViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c520ee84e808e28ab94fc20173f7ca78", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c520ee84e808e28ab94fc20173f7ca78", new Class[0], Void.TYPE);
            return;
        }
        // Only the image, the input and the title are cleared here, and the image's click listener
        // is removed first. The buttons and the loading view keep their references.
        if (this.captchaImage != null) {
            this.captchaImage.setOnClickListener(null);
            this.captchaImage = null;
        }
        if (this.captchaInput != null) {
            this.captchaInput = null;
        }
        if (this.titleView != null) {
            this.titleView = null;
        }
    }

    @Override
    public final void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d64da43dbabbb3d3f4d219ba1fad57bb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d64da43dbabbb3d3f4d219ba1fad57bb", new Class[0], Void.TYPE);
            return;
        }
        // captchaCallback is cleared before super.onDestroy, so a verify result that arrives later
        // is not forwarded.
        this.captchaCallback = null;
        super.onDestroy();
    }
}
