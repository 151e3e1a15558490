/*
 * Shows a notice as a full-width dialog pinned to the bottom of the screen: a title, an optional
 * subtitle, a table header and a two-column table of dates and comments whose rows are built in
 * code. The constructor runs setupWindow, which sets the layout, sizes the window, finds the views
 * and then binds the notice. That order matters because bindNotice writes to the fields bindViews
 * fills. The OK button and the back key close the dialog only when no DismissListener is set. When
 * one is set, they hand control to it instead, so the listener must dismiss the dialog itself.
 */
package com.meituan.android.qcsc.business.bizmodule.dialogcontrol;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.utils.DimenUtils;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.dialogcontrol.model.NoticeInfo;

import java.util.List;

public class NoticeDialog extends Dialog {


    public TextView titleView, subTitleView, priceTitleView;


    public LinearLayout tableContainer;

    @SuppressLint("PrivateResource")
    public NoticeDialog(@NonNull Context context, NoticeInfo noticeInfo) {
        super(context, AppResources.StyleRes.QcsDialogThemeStyle);
        setupWindow(noticeInfo);
    }

    /**
     * With a listener set the dialog stays open here; closing it is left to the listener.
     */
    private void onOkClicked(View view) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
            return;
        }

        dismiss();
    }

    public final void renderBodyTable(List<NoticeInfo.ContentInfo.BodyInfo> bodyInfoList) {
        // Old rows are removed first, so calling this again replaces the table instead of
        // appending to it.
        tableContainer.removeAllViews();

        if (bodyInfoList == null || bodyInfoList.size() <= 0) {
            return;
        }

        for (int i = 0; i < bodyInfoList.size(); i++) {

            LinearLayout bodyLayout = new LinearLayout(getContext());
            // Each row is full width with a fixed height of 33dp.
            LinearLayout.LayoutParams bodyLayoutParams =
                    new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT,
                                    DimenUtils.dp2px(getContext(), 33.0F));

            bodyLayout.setLayoutParams(bodyLayoutParams);


            // The divider drawable is drawn only between the two cells of a row, not at its edges.
            bodyLayout.setDividerDrawable(getContext().getResources().getDrawable(AppResources.DrawableRes2.qcsc_increase_price_table_driver_bg));
            bodyLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            bodyLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Null dates and comments become empty strings so a cell shows blank text.
            String timeStr = bodyInfoList.get(i).date == null ? "" : bodyInfoList.get(i).date;
            String noticeStr = bodyInfoList.get(i).comment == null ? "" : bodyInfoList.get(i).comment;
            // Zero width with weight 1 makes the two cells share the row width equally; both cells
            // reuse this one params object.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams
                            (0,
                                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            TextView timeTv = new TextView(getContext());
            timeTv.setGravity(Gravity.CENTER);
            timeTv.setTextColor(getContext().getResources().
                    getColor(AppResources.ColorRes2.qcsc_text_60));
            timeTv.setTextSize(12);
            timeTv.setSingleLine();
            timeTv.setEllipsize(TextUtils.TruncateAt.END);
            timeTv.setText(timeStr);
            bodyLayout.addView(timeTv, layoutParams);


            TextView noticeTv = new TextView(getContext());
            noticeTv.setGravity(Gravity.CENTER);
            noticeTv.setTextColor(getContext().getResources().
                    getColor(AppResources.ColorRes2.qcsc_text_60));
            noticeTv.setTextSize(12);
            noticeTv.setSingleLine();
            noticeTv.setEllipsize(TextUtils.TruncateAt.END);
            // Only the comment column gets the bold, coloured middle part; the date is plain text.
            noticeTv.setText(highlightText(noticeStr));
            bodyLayout.addView(noticeTv, layoutParams);

            tableContainer.addView(bodyLayout);
        }
    }

    /**
     * 将第一个空格与最后一个空格之间的文字加粗并着色。
     */
    @SuppressLint("PrivateResource")
    public final SpannableString highlightText(String desc) {
        // Null or empty input yields an empty spannable, not null.
        if (TextUtils.isEmpty(desc)) {
            return SpannableString.valueOf("");
        }
        // Example: "fee 1.5x applied" gives startIndex 3 and endIndex 8, so " 1.5x" is styled: the
        // first space is included and the last one is not.
        int startIndex = desc.indexOf(" ");
        int endIndex = desc.lastIndexOf(" ");
        SpannableString result = new SpannableString(desc);
        // At least two spaces are needed, and a space at index 0 disables the styling altogether.
        if (startIndex < endIndex && startIndex > 0 && endIndex < desc.length()) {
            // INCLUSIVE_EXCLUSIVE lets the span grow when text is inserted at its start but not at
            // its end.
            result.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(getContext()
                    .getResources().getColor(AppResources.ColorRes2.qcsc_text_84)), startIndex,
                    endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return result;

    }


    public final void setupWindow(NoticeInfo noticeInfo) {

        setContentView(AppResources.LayoutRes2.qcsc_increase_price_tip_layout);

        final Window window = getWindow();
        // The window can be null, in which case the bottom gravity and full width are simply not
        // applied.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }

        // Touches outside do not close the dialog, so only the OK button or the back key can.
        setCanceledOnTouchOutside(false);
        bindViews();
        bindNotice(noticeInfo);
    }

    public final void bindViews() {

        titleView = findViewById(AppResources.IdRes2.qcsc_tv_increase_price_title);
        subTitleView = findViewById(AppResources.IdRes2.qcsc_tv_increase_prices_sub_title);
        priceTitleView = findViewById(AppResources.IdRes2.qcsc_tv_increase_price_table_title);
        tableContainer = findViewById(AppResources.IdRes2.qcsc_tl_increase_price_table_container);
        findViewById(AppResources.IdRes2.btn_dialog_ok).setOnClickListener(v -> {
            onOkClicked(v);
        });
    }

    public final void bindNotice(NoticeInfo noticeInfo) {
        if (noticeInfo == null) {
            return;
        }
        // An empty title falls back to the shared tips string.
        titleView.setText(TextUtils.isEmpty(noticeInfo.title) ? getContext().getResources().getString(AppResources.StringRes2.qcsc_tips) : noticeInfo.title);
        // The subtitle row is hidden when there is no subtitle, so no empty line takes up space.
        if (!TextUtils.isEmpty(noticeInfo.subTitle)) {
            subTitleView.setText(noticeInfo.subTitle);
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        // A missing content or header leaves the table header blank.
        priceTitleView.setText(noticeInfo.content != null
                && noticeInfo.content.header != null ? noticeInfo.content.header : "");

        // A null content clears the table, since renderBodyTable removes rows before checking the
        // list.
        renderBodyTable(noticeInfo.content != null ? noticeInfo.content.body : null);
    }

    @Override
    public void onBackPressed() {
        // Like the OK button, back is handed to the listener when one exists and does not dismiss
        // the dialog here.
        if (dismissListener != null) {
            dismissListener.onDismiss();
            return;
        }

        super.onBackPressed();

    }

    public interface DismissListener {
        void onDismiss();
    }


    /**
     * Read at click or back time, so a listener set after construction still takes effect.
     */
    public DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
