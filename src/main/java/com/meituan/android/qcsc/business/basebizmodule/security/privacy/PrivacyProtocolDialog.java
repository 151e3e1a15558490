/*
 * Consent dialog built on BottomAlertDialog for the privacy policy: it renders an HTML body and a
 * row of tappable policy titles, and reports the user's choice to the agree or disagree listener.
 * The constructor registers the dialog with ScreenChangeNotifier so configuration changes trigger
 * a relayout. dismiss unregisters it and drops both listeners, and the click handlers also
 * unregister before calling their listener and dismissing. Back-key and outside-touch cancel are
 * turned off. show sends a view event through LxReporter, and the click handlers send click events
 * for logged-in users.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.privacy;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.user.PrivacyInfo;
import com.meituan.android.qcsc.business.screen.ScreenChangeListener;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.ListUtils;
import com.meituan.android.qcsc.widget.dialog.BottomAlertDialog;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyProtocolDialog extends BottomAlertDialog implements ScreenChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bodyText;
    public List<PrivacyInfo.PrivacyProtocol> protocols;
    public View.OnClickListener agreeListener;
    public View.OnClickListener disagreeListener;

    public View contentView;

    public PrivacyProtocolDialog(Context context, String bodyText, List<PrivacyInfo.PrivacyProtocol> protocols) {
        super(context);

        if (PatchProxy.isSupport(new Object[]{context, bodyText, protocols}, this, changeQuickRedirect, 5306385)) {
            PatchProxy.accessDispatch(new Object[]{context, bodyText, protocols}, this, changeQuickRedirect, 5306385);
            return;
        }

        // The registration lasts until a button click or dismiss removes it.
        ScreenChangeNotifier.getInstance().addListener(this);

        // Both fields are set before initContent, which reads them.
        this.bodyText = bodyText;
        this.protocols = protocols;
        initContent();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void initContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2448018)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2448018);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated against the base content layout without attaching, then handed to setContent;
        // contentView is kept for the relayout in onConfigurationChanged.
        contentView = inflater.inflate(AppResources.LayoutRes2.qcsc_dialog_law_and_privacy, getContentLayout(), false);
        setContent(contentView);
        TextView bodyView = contentView.findViewById(AppResources.IdRes2.body);
        TextView protocolsView = contentView.findViewById(AppResources.IdRes2.protocols);

        // A null or empty body hides its view; otherwise Html.fromHtml turns the markup into
        // styled text.
        if (TextUtils.isEmpty(bodyText)) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setText(Html.fromHtml(bodyText));
        }
        // Without LinkMovementMethod the ClickableSpans built below would not receive taps.
        if (ListUtils.isEmpty(protocols)) {
            protocolsView.setVisibility(View.GONE);
        } else {
            protocolsView.setText(buildProtocolText(protocols));
            protocolsView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        setTitleText(getContext().getResources().getString(AppResources.StringRes2.qcsc_dialog_law_title));
        setCancelText(getContext().getResources().getString(AppResources.StringRes2.qcsc_text_disagree));
        setConfirmText(getContext().getResources().getString(AppResources.StringRes2.qcsc_text_agree));
        setCancelListener(this::onAgreeClick);
        setConfirmListener(this::onDisagreeClick);
    }

    public final SpannableStringBuilder buildProtocolText(List<PrivacyInfo.PrivacyProtocol> protocols) {
        if (PatchProxy.isSupport(new Object[]{protocols}, this, changeQuickRedirect, 7709508)) {
            return (SpannableStringBuilder) PatchProxy.accessDispatch(new Object[]{protocols}, this, changeQuickRedirect, 7709508);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Entries that are null or lack a title or url are skipped; for example, a list of [A with
        // url, null, B without url] gives "A " with one tappable span, since each kept title is
        // followed by a space.
        for (PrivacyInfo.PrivacyProtocol protocol : protocols) {
            if (protocol == null) {
                continue;
            }
            String title = protocol.title;
            String url = protocol.url;
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                continue;
            }
            SpannableString span = new SpannableString(title);
            // The underline is turned off in updateDrawState, and a tap opens this entry's url
            // through IntentUtils with the dialog's context; each span captures its own url.
            span.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull final TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    IntentUtils.jumpToWebWithParam(getContext(), url, false);
                }
            }, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span).append(" ");
        }
        return builder;
    }

    public PrivacyProtocolDialog setAgreeListener(View.OnClickListener listener) {
        this.agreeListener = listener;
        return this;
    }

    public PrivacyProtocolDialog setDisagreeListener(View.OnClickListener listener) {
        this.disagreeListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5835877)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5835877);
            return;
        }

        // Only delegates to the base class.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5370683)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5370683);
            return;
        }
        // The listeners are cleared after the base dismiss, so the closed dialog no longer holds
        // the callers' objects and later clicks find them null.
        super.dismiss();

        agreeListener = null;
        disagreeListener = null;

        ScreenChangeNotifier.getInstance().removeListener(this);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3872891)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3872891);
            return;
        }
        // The view event is reported only after the base show has run.
        super.show();
        LxReporter.trackViewWithCidDefault(this, "b_qcs_92dr9fon_mv", "c_xu4f2f0");
    }

    public void onAgreeClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 5957863)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 5957863);
            return;
        }
        // With no context or no UserCenter the handler returns without calling the listener or
        // dismissing, so the dialog stays open.
        if (getContext() == null || UserCenter.getInstance(getContext().getApplicationContext()) == null) {
            return;
        }
        ScreenChangeNotifier.getInstance().removeListener(this);

        UserCenter userCenter = UserCenter.getInstance(getContext().getApplicationContext());
        // The click is reported with the user id only for a logged-in user; the agree listener is
        // called either way before dismiss.
        if (userCenter != null && userCenter.isLogin() && userCenter.getUser() != null) {
            long userId = userCenter.getUser().id;
            Map<String, Object> options = new HashMap<>();
            options.put("user_id", userId);
            LxReporter.trackClickWithPageId("c_xu4f2f0", "b_bvha9vip", options);
        }
        if (agreeListener != null) {
            agreeListener.onClick(v);
        }
        dismiss();
    }

    /**
     * Mirrors onAgreeClick, differing only in the reported event and in calling disagreeListener.
     */
    public void onDisagreeClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 11453989)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 11453989);
            return;
        }
        if (getContext() == null || UserCenter.getInstance(getContext().getApplicationContext()) == null) {
            return;
        }
        ScreenChangeNotifier.getInstance().removeListener(this);

        UserCenter userCenter = UserCenter.getInstance(getContext().getApplicationContext());
        if (userCenter != null && userCenter.isLogin() && userCenter.getUser() != null) {
            long userId = userCenter.getUser().id;
            Map<String, Object> options = new HashMap<>();
            options.put("user_id", userId);
            LxReporter.trackClickWithPageId("c_xu4f2f0", "b_8w19yz3s", options);
        }
        if (disagreeListener != null) {
            disagreeListener.onClick(v);
        }
        dismiss();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 14077338)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 14077338);
            return;
        }
        // A relayout is requested only while the dialog is visible, so the content fits the new
        // configuration.
        if (isShowing()) {
            contentView.requestLayout();
        }
    }
}
