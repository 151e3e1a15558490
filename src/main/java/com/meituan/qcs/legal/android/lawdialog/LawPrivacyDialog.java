/*
 * Shows the privacy-consent version of the bottom alert dialog: an HTML body, a row of clickable
 * protocol titles that open their URLs, and disagree and agree buttons. Construction runs the base
 * layout first, then setupViews fills the content from the given HTML and links, which default to
 * those in LawDialogPrefs. Both buttons go through onCancelClick and onConfirmClick, which pass
 * the click on to the caller's listeners. Back presses and outside taps cannot close the dialog,
 * and neither button closes it by itself, so the caller's listener must call dismiss.
 */
package com.meituan.qcs.legal.android.lawdialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.util.ListUtils;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.client.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LawPrivacyDialog extends BaseBottomAlertDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read only once, by setupViews during construction; changing these fields later does not
     * redraw the dialog.
     */
    public String contentHtml;
    public List<ProtocolLink> protocols;

    /**
     * Caller callbacks, kept apart from the buttons' own listeners so that clicks pass through
     * onCancelClick and onConfirmClick first; dismiss clears them.
     */
    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;

    public LawPrivacyDialog(Context context) {
        this(context, LawDialogPrefs.lawDialogText, LawDialogPrefs.protocolLinks);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10713021)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10713021);
            return;
        }
    }

    public LawPrivacyDialog(Context context, String contentHtml, List<ProtocolLink> protocols) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, contentHtml, protocols}, this, changeQuickRedirect, 7904471)) {
            PatchProxy.accessDispatch(new Object[]{context, contentHtml, protocols}, this, changeQuickRedirect, 7904471);
            return;
        }
        // Both fields must be set before setupViews, which reads them; the base constructor has
        // already cached the views that setupViews fills.
        this.contentHtml = contentHtml;
        this.protocols = protocols;
        setupViews();
        // With both turned off, back presses and outside taps leave the dialog open, so only a
        // button listener that calls dismiss can close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Can be called before or after show, since the field is read at click time; unlike the base
     * setters, it returns the subclass type.
     */
    public LawPrivacyDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;

        return this;
    }

    public LawPrivacyDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13223544)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13223544);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12217714)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12217714);
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8760205)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8760205);
            return;
        }
        super.dismiss();
        // The listeners are dropped after dismissing, so a dialog shown again passes on no clicks
        // until new listeners are set.
        this.cancelListener = null;
        this.confirmListener = null;
    }

    /**
     * Builds one span per usable link, and null entries or links with an empty title or URL are
     * skipped with no trailing space. For two valid titles of 6 and 4 characters, the text is 12
     * characters long: spans cover 0–6 and 7–11, with spaces at 6 and 11.
     */
    public final SpannableStringBuilder buildProtocolLinks(List<ProtocolLink> protocols) {
        if (PatchProxy.isSupport(new Object[]{protocols}, this, changeQuickRedirect, 11982173)) {
            return (SpannableStringBuilder) PatchProxy.accessDispatch(new Object[]{protocols}, this, changeQuickRedirect, 11982173);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (ProtocolLink link : protocols) {
            if (link == null) {
                continue;
            }
            final String title = link.title;
            final String url = link.url;
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                continue;
            }

            SpannableString spannableString = new SpannableString(title);
            ClickableSpan clickableSpan = new ClickableSpan() {
                // Not calling super also skips the default link colour, so the titles keep the
                // TextView's own text colour.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    //  取消点击protocol链接时出现的下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // The URL is captured per link, so each span opens its own address through an
                    // ACTION_VIEW intent started from the dialog's context.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                }
            };
            // Exclusive-exclusive keeps the space appended next out of the clickable range.
            spannableString.setSpan(clickableSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(spannableString).append(" ");
        }
        return builder;
    }

    public final void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3761192)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3761192);
            return;
        }
        // Inflating against the content layout with attach set to false gives the view FrameLayout
        // params without adding it; setContent then adds it as the only child.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.qcsc_dialog_law_and_privacy, getContentLayout(), false);

        setContent(contentView);

        TextView body = (TextView) contentView.findViewById(R.id.body);
        TextView protocols = (TextView) contentView.findViewById(R.id.protocols);

        // A null or empty HTML string hides the body instead of leaving a blank area, and an empty
        // link list likewise hides the link row.
        if (TextUtils.isEmpty(contentHtml)) {
            body.setVisibility(View.GONE);
        } else {
            body.setText(Html.fromHtml(contentHtml));
        }

        if (ListUtils.isEmpty(this.protocols)) {
            protocols.setVisibility(View.GONE);
        } else {
            protocols.setText(buildProtocolLinks(this.protocols));
//            必须有这行代码，否则协议link文字无法点击跳转
            protocols.setMovementMethod(LinkMovementMethod.getInstance());
        }

        setTitle(getContext().getResources().getString(R.string.qcsc_dialog_law_title));
        setCancelButtonText(getContext().getResources().getString(R.string.qcsc_text_disagree));
        setConfirmButtonText(getContext().getResources().getString(R.string.qcsc_text_agree));

        // The buttons call this class's handlers rather than the caller's listeners directly, so
        // those listeners can be swapped at any time.
        setCancelButtonListener(this::onCancelClick);
        setConfirmButtonListener(this::onConfirmClick);
    }

    public void onCancelClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 15341204)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 15341204);
            return;
        }
        // With no context or no UserCenter instance, the method returns before the caller's cancel
        // listener is reached.
        if (getContext() == null || UserCenter.getInstance(getContext().getApplicationContext()) == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(getContext().getApplicationContext());
        if (userCenter != null && userCenter.isLogin() && userCenter.getUser() != null) {
            long userId = userCenter.getUser().id;
            Map<String, Object> param = new HashMap<>();
            param.put("user_id", userId);
        }
        if (cancelListener != null) {
            cancelListener.onClick(v);
        }
    }

    public void onConfirmClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 12300484)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 12300484);
            return;
        }
        // Same early return as onCancelClick: the confirm listener is skipped when no context or
        // UserCenter instance is available.
        if (getContext() == null || UserCenter.getInstance(getContext().getApplicationContext()) == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(getContext().getApplicationContext());
        if (userCenter != null && userCenter.isLogin() && userCenter.getUser() != null) {
            long userId = userCenter.getUser().id;
            Map<String, Object> param = new HashMap<>();
            param.put("user_id", userId);
        }
        if (confirmListener != null) {
            confirmListener.onClick(v);
        }
    }


    /**
     * A title and URL pair; the SerializedName keys let Gson fill it from JSON objects that have
     * title and url fields.
     */
    public static class ProtocolLink {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;

        public ProtocolLink(String title, String url) {
            if (PatchProxy.isSupport(new Object[]{title, url}, this, changeQuickRedirect, 9368621)) {
                PatchProxy.accessDispatch(new Object[]{title, url}, this, changeQuickRedirect, 9368621);
                return;
            }
            this.title = title;
            this.url = url;
        }
    }
}
