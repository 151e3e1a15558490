/*
 * Shows a screen where the user types an ID number into a six-cell input, and submits it for
 * verification once every cell is filled. onCreateView inflates the layout, and onViewCreated then
 * calls initViews. initViews styles the input, attaches its listeners and calls loadPrompt, which
 * shows progress while fetchInfo runs. When the input reports that it is complete, onInputComplete
 * records a click, shows progress and sends the entered text to verify. The static handlers and
 * loadPrompt first offer each call to the PatchProxy redirect.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.model.behavior.BehaviorUtils;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class CompleteIDCardFragment extends BaseFragment {
    /**
     * Read by PatchProxy.isSupport in each static handler and in loadPrompt; when it supports a
     * call, accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseTextView tipsView;
    public TextInputView idInputView;

    /**
     * Returns the fragment's tipsView, which stays null until initViews has run.
     */
    public static BaseTextView getTipsView(CompleteIDCardFragment fragment) {
        return fragment.tipsView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_complete_idcard_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public final String getCid() {
        return "c_techportal_ncwddppu";
    }

    @Override
    public final int getPageType() {
        return 110;
    }

    @Override
    public final int getBackMode() {
        return 0;
    }

    /**
     * Needs initViews to have set idInputView already; calling this before onViewCreated would
     * throw NullPointerException.
     */
    public final void onPageShown() {
        idInputView.requestFocus();
    }

    @Override
    public final void onNextVerify(String classname, int requestCode, @Nullable Bundle data) {
        hideProgress();
    }

    @Override
    public final void onChangeVerify(String classname, int requestCode, @Nullable Bundle data) {
        hideProgress();
    }

    @Override
    public final void onSuccess(String classname, String stoken) {
        hideProgress();
    }

    @Override
    public final void onCancel(String classname) {
        hideProgress();
    }

    @Override
    public final void onError(String classname, com.meituan.android.yoda.retrofit.Error error) {
        hideProgress();
        // When shouldToast approves, the error message is shown as a toast and the typed digits
        // are cleared so the user starts again.
        if (shouldToast(classname, error)) {
            DensityUtils.showToast(getActivity(), error.message);
            idInputView
                    .clearInput();
        }
        // The input is also cleared when handleError returns false for this error, whether or not
        // the toast branch ran.
        if (!handleError(classname, error, true)) {
            idInputView
                    .clearInput();
        }
    }

    public final void onVerifyTerminated(String classname) {
    }

    @Override
    public final void onReset(boolean isEnabled) {

    }

    private void initViews(View view) {
        tipsView = (BaseTextView) view.findViewById(R.id.tv_complete_id_tips);
        idInputView = (TextInputView) view.findViewById(R.id.text_input_enter_id);
        // Each setter returns a TextInputView, so inputView is reassigned from its result and the
        // field writes that follow go to that returned object.
        TextInputView inputView = idInputView.setStrokeColor(Color.parseColor("#999999"));
        inputView.filledColor = Color.parseColor("#000000");
        inputView = inputView.setStrokeWidth(DensityUtils.dp2px(0.5f));
        inputView.groupGap = DensityUtils.dp2px(11f);
        inputView.boxHeight = DensityUtils.dp2px(37f);
        inputView = inputView.setBoxWidth(DensityUtils.dp2px(27f));
        inputView.boxStyle = TextInputView.STYLE_LINE;
        // 524289 is the view's password input type: digits and "x".
        inputView.inputType = TextInputView.passwordInputType;
        inputView.textListener = text -> onInputChanged(this, text);
        inputView.showCursorOnFocus = true;
        // Listeners are attached after the relayout; moving them before it may change whether
        // they survive it.
        inputView = inputView.requestRelayout();
        inputView.boolListener = complete -> onInputComplete(this, complete);
        inputView.completeListener = () -> onInputAction(this);
        // Six cells; boolListener fires when all six are filled.
        idInputView.setInputCount(6);
        // Runs only after every listener is attached, so the input is fully wired before the
        // prompt request starts.
        loadPrompt();
    }

    public static void onInputChanged(CompleteIDCardFragment fragment, String text) {
        // When the redirect supports this call, it is dispatched there and the method returns
        // without recording the input.
        if (PatchProxy.isSupport(new Object[]{fragment, text}, null, changeQuickRedirect, true, "36905d63fb3680a64d170fa23da4d76a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, text}, null, changeQuickRedirect, true, "36905d63fb3680a64d170fa23da4d76a");
            return;
        }
        // Every text change is passed to BehaviorUtils together with the input view it came from.
        BehaviorUtils.recordInput(fragment.idInputView, text);
    }

    public static void onInputComplete(CompleteIDCardFragment fragment, Boolean complete) {
        if (PatchProxy.isSupport(new Object[]{fragment, complete}, null, changeQuickRedirect, true, "42384284381bf831044814b57f7b2ea1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, complete}, null, changeQuickRedirect, true, "42384284381bf831044814b57f7b2ea1");
            return;
        }
        // Only a true value starts verification; false does nothing.
        if (complete) {
            Statistics.getChannel("techportal")
                    .writeModelClick(AppUtil.generatePageInfoKey(fragment), "b_techportal_yz44ewby_mc", null,
                            "c_techportal_ncwddppu");
            // onNextVerify, onChangeVerify, onSuccess, onCancel and onError each call
            // hideProgress, which ends this progress display.
            fragment.showProgress();
            fragment.idInputView.clearFocus();
            HashMap<String, String> paramsMap = new HashMap<>();
            // getFullStr supplies the text of all six cells under the key "identity"; verify is
            // then handed this map and the fragment's verifyListener.
            paramsMap.put("identity", fragment.idInputView.getFullStr());
            fragment.verify(paramsMap, fragment.verifyListener);
        }
    }

    public static void onInputAction(CompleteIDCardFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "7d936ccaff76643ad048d0ce546bfa8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "7d936ccaff76643ad048d0ce546bfa8c");
            return;
        }
    }

    private void loadPrompt() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25968d8485453914e70accc0ea3f4662", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25968d8485453914e70accc0ea3f4662");
            return;
        }
        // Progress stays up while fetchInfo runs with a null first argument and an
        // IdPromptCallback bound to this fragment.
        showProgress();
        fetchInfo(null, new IdPromptCallback(this));
    }

}
