/*
 * Shows a confirmation screen for paying without a password, built from a BankInfo passed in the
 * fragment arguments, and sends the user's choice to the server. newInstance stores the BankInfo
 * under the "info" key, onCreate reads it back, and onViewCreated fills the title, tip, confirm
 * button and ignore checkbox from its NoPasswordPay block. Tapping confirm starts a request
 * through PayRequestFactory with this fragment as its callback, so onStartLoading and
 * onStopLoading switch the progress indicator and the confirm button, while onSuccess and onError
 * deal with the outcome. Cancel closes the host activity with RESULT_CANCELED.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.android.pay.R2;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.model.bean.NoPasswordPay;
import com.meituan.android.pay.retrofit.CallerVerifier;
import com.meituan.android.pay.retrofit.PayRequestService;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paycommon.lib.config.PayUserInfo;
import com.meituan.android.paycommon.lib.config.Res;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.ThemeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Serves both as the click listener for confirm and cancel and as the callback for the request it
 * starts, so each request reports back into the four callback methods below.
 */
public class NoPasswordPayFragment extends PayBaseFragment implements View.OnClickListener, PayRequestCallback {
    /**
     * Read by every PatchProxy.isSupport check in this class: each method first asks PatchProxy
     * whether the call should be routed elsewhere, and if so it dispatches through accessDispatch
     * and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only in onCreate from the arguments. It stays null when there are no arguments or no
     * "info" entry, yet onViewCreated and onClick expect it to be set.
     */
    private BankInfo bankInfo;

    /**
     * Both views are bound only when the NoPasswordPay block exists; the loading callbacks use
     * confirmButton, and onClick reads ignoreCheckBox.
     */
    private Button    confirmButton;
    private CheckBox  ignoreCheckBox;

    public NoPasswordPayFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "559512dcf03e22b1d80649b0566405c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "559512dcf03e22b1d80649b0566405c8", new Class[0], Void.TYPE);
        }
    }

    /**
     * Use this instead of the bare constructor, because onCreate reads the BankInfo only from the
     * "info" argument. The arguments Bundle is kept by the framework when it re-creates the
     * fragment, so the data survives that.
     */
    public static NoPasswordPayFragment newInstance(BankInfo bankInfo) {
        if (PatchProxy.isSupport(new Object[]{bankInfo}, null, changeQuickRedirect, true, "dd7f6f9c32f39316cf1ea132691c0f80", 4611686018427387904L, new Class[]{BankInfo.class}, NoPasswordPayFragment.class)) {
            return (NoPasswordPayFragment) PatchProxy.accessDispatch(new Object[]{bankInfo}, null, changeQuickRedirect, true, "dd7f6f9c32f39316cf1ea132691c0f80", new Class[]{BankInfo.class}, NoPasswordPayFragment.class);
        }
        NoPasswordPayFragment fragment = new NoPasswordPayFragment();

        Bundle args = new Bundle();
        args.putSerializable("info", bankInfo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "992923b7a5f03328333d9e6dbb81a1e8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "992923b7a5f03328333d9e6dbb81a1e8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // A missing argument bundle or a missing "info" entry leaves bankInfo as it was, which is
        // null on a fresh instance.
        if (getArguments() != null) {
            Object data = getArguments().getSerializable("info");
            if (data != null) {
                bankInfo = (BankInfo) data;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f6ab7fd84fea77bc7c39fb4d481bb5a6", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f6ab7fd84fea77bc7c39fb4d481bb5a6", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R2.layout.mpay__fragment_no_password_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a712871c3b04783141bebd78c62880d0", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a712871c3b04783141bebd78c62880d0", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // All texts come from the NoPasswordPay block. When it is null the layout keeps its
        // defaults, and only the cancel button gets a listener.
        NoPasswordPay noPasswordPay = bankInfo.getNoPasswordPay();
        if (noPasswordPay != null) {
            TextView titleTextView = (TextView) view.findViewById(R2.id.title);
            titleTextView.setText(noPasswordPay.getTitle());

            TextView descriptionTextView = (TextView) view.findViewById(R2.id.description);
            descriptionTextView.setText(noPasswordPay.getTip());

            confirmButton = (Button) view.findViewById(R2.id.confirm);
            confirmButton.setText(noPasswordPay.getConfirmText());
            // The submit URL is kept as the button's tag, but onClick reads it again from bankInfo
            // rather than from the tag.
            confirmButton.setTag(bankInfo.getSubmitUrl());
            confirmButton.setOnClickListener(this);

            ThemeUtils.applyButtonStyle(getActivity(), confirmButton);

            ignoreCheckBox = (CheckBox) view.findViewById(R2.id.ckb_ignore);
            ignoreCheckBox.setText(noPasswordPay.getCheckboxText());

            // a negative id means the theme provides no drawable
            int id = ThemeUtils.getResourceId(Res.Drawable.CASHIER__CBOX_CREDIT);
            if (id >= 0) {
                ignoreCheckBox.setButtonDrawable(id);
            }
        }

        // Cancel is wired whether or not the NoPasswordPay block exists, so the user can leave the
        // screen in either case.
        view.findViewById(R2.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d91c0391cf223de7dff9b2c436bcbfa9", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d91c0391cf223de7dff9b2c436bcbfa9", new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = view.getId();

        if (id == R2.id.confirm) {

            // Request code -1 ties this call to the branch in onSuccess. The second
            // argument is always "1", and the third is "1" or "0" from the ignore checkbox. If no
            // NoPasswordPay block was shown, ignoreCheckBox is null here.
            PayRequestFactory
                    .getInstance()
                    .create(PayRequestService.class, this, -1)
                    .startNoPassPayRequest(
                            bankInfo.getSubmitUrl(),
                            "1",
                            (ignoreCheckBox.isChecked() ? 1 : 0) + "",
                            CallerVerifier.getCallerInfo(),
                            CallerVerifier.callerType,
                            PayUserInfo.getInstance().getExtraParam()
                    );
        } else if (id == R2.id.cancel) {
            // This inner PatchProxy check covers the cancel action alone. If it dispatches, no
            // result is set here and the activity is not finished by this method.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91c6edce3681e8d21f06d17d123b6025", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91c6edce3681e8d21f06d17d123b6025", new Class[0], Void.TYPE);
                return;
            }

            // The activity that launched the host sees RESULT_CANCELED; no request is sent on this
            // path.
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public final void onSuccess(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), result}, this, changeQuickRedirect, false, "565932a132bcf41ee76042d43abb137d", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), result}, this, changeQuickRedirect, false, "565932a132bcf41ee76042d43abb137d", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Only the no-password request (code -1) is handled, and other codes are ignored. The cast
        // expects the result to be a BankInfo. When isPayed() is false nothing happens here, and
        // the user stays on this screen.
        if (requestCode == -1) {
            // nopassword payRequest success
            BankInfo temp = (BankInfo) result;
            if (temp.isPayed())
                PayActivity.handlePaySuccess(getActivity());
        }
    }

    @Override
    public final void onError(int requestCode, Exception error) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), error}, this, changeQuickRedirect, false, "25b9e34950324a875a8e6d3e4197880b", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), error}, this, changeQuickRedirect, false, "25b9e34950324a875a8e6d3e4197880b", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        // Any failure goes to the shared handler under the host page's name, and this fragment takes
        // no further action.
        ErrorHandler.handleException(getActivity(), error, PayActivity.class);
    }

    @Override
    public final void onStopLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, "a365c4ba6cc2b74b2525e0241a6eb7de", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, "a365c4ba6cc2b74b2525e0241a6eb7de", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        hideProgress();
        // This runs after success or failure and re-enables the confirm button disabled in
        // onStartLoading. It assumes confirmButton was bound, that is, that the NoPasswordPay
        // block was present.
        confirmButton.setEnabled(true);
    }

    @Override
    public final void onStartLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, "0f56a4e42ae3c721c17f5aa82dd4586c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode)}, this, changeQuickRedirect, false, "0f56a4e42ae3c721c17f5aa82dd4586c", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Disabling confirm while the request runs stops a second tap from starting a duplicate
        // request; onStopLoading turns it back on.
        showProgress();
        confirmButton.setEnabled(false);
    }
}
