/*
 * Shows a privacy-agreement prompt as a dialog fragment: a message with tappable links plus agree
 * and reject buttons, one of which may be emphasised. Builder gathers the texts, message resource
 * id, emphasis choice and layout into an arguments Bundle. onCreate reads those arguments back
 * into fields, onCreateView inflates the chosen layout, and onViewCreated fills the message and
 * buttons and wires the clicks. The listeners are set on the instance rather than put in the
 * Bundle, so a fragment rebuilt from its arguments alone has none, and its buttons then only
 * dismiss.
 */
package com.meituan.passport.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.AppResources;
import com.meituan.passport.LinkMovementHelper;
import com.meituan.passport.utils.PassportUiUtils;
import com.meituan.passport.utils.SpannableHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ElderPrivacyAgreementDialog extends DialogFragment {
    /**
     * -1 means no resource id, and onViewCreated checks for that value before using this field.
     */
    public int messageResourceId;
    public String message;
    public String agreeButtonText;
    public String rejectButtonText;
    public int layoutId;
    /**
     * 0 means no emphasis; Expect.REJECT (1) and Expect.AGREE (2) pick which button gets the main
     * colour.
     */
    public int expect;
    public View.OnClickListener agreeListener, rejectListener;

    public ElderPrivacyAgreementDialog() {
        messageResourceId = -1;
        expect = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, AppResources.style.PassportDialogFragment);
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("message")) {
                message = args.getString("message");
            }
            // Builder leaves this key out when the id is -1. Without the key the field keeps the
            // -1 set in the constructor, so onViewCreated skips it.
            if (args.containsKey("messageResourceId")) {
                // The key exists only when Builder had an id other than -1, so the -1 default here
                // is a guard and is not normally reached.
                messageResourceId = args.getInt("messageResourceId", -1);
            }
            if (args.containsKey("agreeButtonText")) {
                // Builder stores this key only for non-empty text, so the resource default matters
                // only when a caller supplies its own Bundle with the key mapped to null.
                agreeButtonText = args.getString("agreeButtonText", getString(AppResources.string.passport_elder_agree));
            } else {
                agreeButtonText = getString(AppResources.string.passport_elder_agree);
            }
            if (args.containsKey("rejectButtonText")) {
                rejectButtonText = args.getString("rejectButtonText", getString(AppResources.string.passport_elder_reject));
            } else {
                rejectButtonText = getString(AppResources.string.passport_elder_reject);
            }
            expect = args.getInt("expect", 0);
            // A Bundle without "layout" falls back to the default elder layout, so callers that
            // skip Builder still get a usable view.
            layoutId = args.getInt("layout", AppResources.layout.passport_fragment_elder_privacy_agreement_dialog);
        }
    }

    /**
     * DialogFragment.show commits a fragment transaction, and that commit can throw once the host
     * has saved its state.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // Fall back to a commit that tolerates state loss
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public final void setAgreeListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public final void setRejectListener(View.OnClickListener rejectListener) {
        this.rejectListener = rejectListener;
    }

    public final void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses whatever layoutId holds after onCreate, so a setLayoutId call made after onCreate
        // overrides the argument only if it comes before the view is created.
        return inflater.inflate(layoutId, container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView messageView = view.findViewById(AppResources.id.passport_privacy_agreement_message);
        // The string wins over the resource id. If both are set, e.g. message "Read terms" and a
        // valid id, only "Read terms" is shown. If neither is set, the text from the layout stays.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else if (-1 != messageResourceId) {
            messageView.setText(messageResourceId);
        }
        // A link movement method makes link spans in the message react to taps rather than
        // rendering as plain styled text.
        messageView.setMovementMethod(LinkMovementHelper.getInstance());
        SpannableHelper.apply(messageView);
        TextView rejectTextView = view.findViewById(AppResources.id.passport_privacy_agreement_reject);
        rejectTextView.setText(rejectButtonText);
        // Both buttons go through the static handlers, which run the optional listener and then
        // dismiss.
        rejectTextView.setOnClickListener(v -> onRejectClicked(this, v));
        TextView agreeTextView = view.findViewById(AppResources.id.passport_privacy_agreement_agree);
        // Any value other than 1 or 2, including the default 0, leaves both buttons with the
        // colours from the layout.
        if (expect == Expect.REJECT) {
            rejectTextView.setTextColor(PassportUiUtils.getMainColor(getActivity()));
            agreeTextView.setTextColor(PassportUiUtils.getSecondaryColor(getActivity()));
        } else if (expect == Expect.AGREE) {
            agreeTextView.setTextColor(PassportUiUtils.getMainColor(getActivity()));
            rejectTextView.setTextColor(PassportUiUtils.getSecondaryColor(getActivity()));
        }
        agreeTextView.setText(agreeButtonText);
        agreeTextView.setOnClickListener(v -> onAgreeClicked(this, v));
    }

    /**
     * The listener runs before dismissal, so it still sees the dialog attached.
     * dismissAllowingStateLoss keeps a tap that arrives after state saving from throwing.
     */
    public static void onAgreeClicked(ElderPrivacyAgreementDialog dialog, View v) {
        if (dialog.agreeListener != null) {
            dialog.agreeListener.onClick(v);
        }
        dialog.dismissAllowingStateLoss();
    }

    public static void onRejectClicked(ElderPrivacyAgreementDialog dialog, View v) {
        if (dialog.rejectListener != null) {
            dialog.rejectListener.onClick(v);
        }
        dialog.dismissAllowingStateLoss();
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time. Only its int constants are
     * used, and they are compared directly against expect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Expect {
        int REJECT = 1;
        int AGREE = 2;
    }

    /**
     * Defaults to no resource id (-1), no emphasis (0) and the standard elder layout. Any setter
     * may be skipped.
     */
    public static final class Builder {
        public String message;
        public int messageResourceId;
        public String agreeButtonText;
        public String rejectButtonText;
        public int layoutId;
        public int expect;
        public View.OnClickListener agreeListener, rejectListener;

        public Builder() {
            this.messageResourceId = -1;
            this.expect = 0;
            this.layoutId = AppResources.layout.passport_fragment_elder_privacy_agreement_dialog;
        }

        public static Builder create() {
            return new Builder();
        }

        public final Builder setMessage(final String message) {
            this.message = message;
            return this;
        }

        public final Builder setMessageResourceId(final int messageResourceId) {
            this.messageResourceId = messageResourceId;
            return this;
        }

        public final Builder setAgreeButtonText(final String agreeButtonText) {
            this.agreeButtonText = agreeButtonText;
            return this;
        }

        public final Builder setRejectButtonText(final String rejectButtonText) {
            this.rejectButtonText = rejectButtonText;
            return this;
        }

        public final Builder setAgreeListener(final View.OnClickListener agreeListener) {
            this.agreeListener = agreeListener;
            return this;
        }

        public final Builder setRejectListener(final View.OnClickListener rejectListener) {
            this.rejectListener = rejectListener;
            return this;
        }

        public final Builder setExpect(final int expect) {
            this.expect = expect;
            return this;
        }

        public final Builder setLayoutId(final int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * Empty strings and a -1 id are left out of the Bundle so that onCreate applies its own
         * fallbacks. For example, setAgreeButtonText("") leaves the key absent, so the agree
         * button shows the default agree string. expect and layout are always stored.
         */
        public final ElderPrivacyAgreementDialog build() {
            final ElderPrivacyAgreementDialog dialog = new ElderPrivacyAgreementDialog();
            final Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(this.message)) {
                bundle.putString("message", this.message);
            }
            if (this.messageResourceId != -1) {
                bundle.putInt("messageResourceId", this.messageResourceId);
            }
            if (!TextUtils.isEmpty(this.agreeButtonText)) {
                bundle.putString("agreeButtonText", this.agreeButtonText);
            }
            if (!TextUtils.isEmpty(this.rejectButtonText)) {
                bundle.putString("rejectButtonText", this.rejectButtonText);
            }
            bundle.putInt("expect", this.expect);
            bundle.putInt("layout", this.layoutId);
            dialog.setArguments(bundle);
            // The listeners are passed straight to the instance because a View.OnClickListener
            // cannot be stored in a Bundle.
            dialog.setAgreeListener(this.agreeListener);
            dialog.setRejectListener(this.rejectListener);
            return dialog;
        }
    }
}
