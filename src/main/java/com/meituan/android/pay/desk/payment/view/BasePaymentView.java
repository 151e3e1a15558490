/*
 * Renders one payment option row from a PaymentItemDisplay. bind stores the data, inflates the
 * layout into this view and then calls refresh, which redraws the icon, name, status text, label
 * rows, attach icon and check box. Whether the row is available depends only on the status code,
 * and most update steps read it to set enabled states, pick the enabled or disabled icon, and show
 * or clear the label containers. Subclasses can change the layout, header, divider and label lists
 * through the overridable hooks. initViews must run before refresh, because every refresh step
 * uses the views it looks up.
 */
package com.meituan.android.pay.desk.payment.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.data.PaymentItemDisplay;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.render.Renderable;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.payment.PaymentItem;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paycommon.lib.utils.PayImageUtil;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;

import java.util.List;

public class BasePaymentView extends LinearLayout implements PaymentItem, Renderable {

    public static final boolean DEBUG = false;
    public static final String TAG = "BasePaymentView";
    public TextView nameText;
    public TextView descView;
    public TextView attachContent;
    public ImageView photoView;
    public ImageView attachIcon;
    public CheckBox checkBox;
    public PayLabelContainer rightLabelContainer;
    public PayLabelContainer bottomLabelContainer;
    public LinearLayout nameAndLabelLayout;

    public View dividerLine;

    /**
     * True only when updateSelected received the very same object as paymentData; an equal but
     * distinct instance leaves it false.
     */
    public boolean checked = false;
    public PaymentItemDisplay paymentData;

    public BasePaymentView(Context context) {
        super(context);
    }

    public BasePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(PaymentItemDisplay data) {//初始化控件
        paymentData = data;
        initViews();
        refresh();
    }

    @Override
    public void updateSelected(PaymentItemDisplay select) {
        // Compares references, so each row in a list recomputes its own state from the single
        // selected item and redraws.
        checked = paymentData == select;
        refresh();
    }

    /**
     * setEnabled runs first so the row's own enabled state matches isAvailable before the children
     * are updated; hideAttachContent runs last, so the attach text ends hidden after each refresh
     * unless a subclass overrides it.
     */
    public void refresh() {
        setEnabled(isAvailable());
        // icon
        updateIcon();
        // name name suffix
        updateName();
        updateStatus();
        // labels
        updateRightLabels();
        updateBottomLabels();

        updateNameContainer();
        updateAttachIcon();

        updateCheckBox();
        hideAttachContent();
    }

    public void updateAttachIcon() {
        if (TextUtils.isEmpty(paymentData.getAttachIcon())) {
            attachIcon.setVisibility(GONE);
        } else {
            PayImageUtil.loadGif(paymentData.getAttachIcon(), attachIcon);
            attachIcon.setVisibility(VISIBLE);
        }
    }


    /**
     * Appends the suffix only when it is non-empty; for example, name "Card" with suffix "(1234)"
     * gives "Card(1234)", and a null or empty suffix returns the name alone.
     */
    public String getNameText() {
        String result = paymentData.getName();
        if (!TextUtils.isEmpty(paymentData.getNameSuffix())) {
            result += paymentData.getNameSuffix();
        }
        return result;
    }

    /**
     * An unavailable row clears its old label views as well as hiding the container, so stale
     * labels cannot come back when it is shown again.
     */
    public void updateBottomLabels() {
        if (isAvailable()) {
            bottomLabelContainer.setLabels(getBottomLabels(), 3);
            bottomLabelContainer.setVisibility(VISIBLE);
            bottomLabelContainer.setPadding(DensityUtils.dpToPx(getContext(), 2), 0, 0, 0);
        } else {
            bottomLabelContainer.removeAllViews();
            bottomLabelContainer.setVisibility(GONE);
        }
    }


    public final void updateCheckBox() {
        checkBox.setEnabled(isAvailable());
        checkBox.setChecked(checked);
    }

    public final void updateStatus() {
        // Defaults hold for statuses that set nothing else: grey black4 text, hidden unless there
        // is text.
        String text = "";
        int colorRes = R.color.paybase__black4;
        boolean showDesc = false;
        // status 0 and 2 are the selectable states, 4 shows the exceed description
        switch (paymentData.getStatus()) {
            case 0:
                text = paymentData.getStatusInfo();
                // A selectable row shows its status info only when there are no bottom labels;
                // with labels present and non-empty text, showDesc is still false.
                showDesc = CollectionUtils.isEmpty(getBottomLabels()) && !TextUtils.isEmpty(text);
                colorRes = R.color.paybase__black3;
                break;
            case 4:
                // Status 4 is unavailable, yet it shows the exceed description instead of the
                // status info whenever that text is non-empty.
                text = paymentData.getExceedDesc();
                showDesc = !TextUtils.isEmpty(text);
                break;
            case 2:
                text = paymentData.getStatusInfo();
                showDesc = CollectionUtils.isEmpty(getBottomLabels()) && !TextUtils.isEmpty(text);
                break;
            default:
                text = paymentData.getStatusInfo();
                showDesc = !TextUtils.isEmpty(text);
                break;
        }
        descView.setEnabled(isAvailable());
        updateStatusText(text, colorRes, showDesc);
    }

    public final void updateName() {
        nameText.setText(getNameText());
        nameText.setEnabled(isAvailable());
    }

    public void updateIcon() {
        // INVISIBLE rather than GONE keeps the icon's space, so the name column keeps the same
        // offset when the icon is off.
        photoView.setVisibility(paymentData.isShowIcon() ? VISIBLE : INVISIBLE);
        if (paymentData.isShowIcon() && !TextUtils.isEmpty(getPhotoViewSource())) {
            // Loads only when an icon is shown and a URL exists; the default payment picture is
            // passed for both fallback drawables.
            PayImageUtil.loadGifWithSize(getPhotoViewSource(), photoView, R.drawable
                    .mpay__payment_default_pic, R.drawable.mpay__payment_default_pic);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void updateRightLabels() {
        if (isAvailable()) {
            rightLabelContainer.setLabels(getRightLabels(), 3);
            rightLabelContainer.setVisibility(VISIBLE);
        } else {
            rightLabelContainer.removeAllViews();
            rightLabelContainer.setVisibility(GONE);
        }
    }

    public List<CombineLabel> getRightLabels() {
        return paymentData.getRightLabels();
    }

    public List<CombineLabel> getBottomLabels() {
        return paymentData.getBottomLabels();
    }

    public final void initViews() {
        // Inflating with this as parent attaches the layout, so the later findViewById calls on
        // this can find the root and container.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutResource(), this);
        photoView = (ImageView)view.findViewById(R.id.cashier_pay_icon);
        nameText = (TextView)view.findViewById(R.id.txt_cashier_pay_name);
        descView = (TextView)view.findViewById(R.id.txt_cashier_pay_desc);
        rightLabelContainer = (PayLabelContainer)view.findViewById(R.id.right_label_layout);
        bottomLabelContainer = (PayLabelContainer)view.findViewById(R.id.bottom_label_layout);
        nameAndLabelLayout = (LinearLayout)view.findViewById(R.id.name_and_label_layout);
        attachIcon = (ImageView)view.findViewById(R.id.attach_icon);
        checkBox = (CheckBox)view.findViewById(R.id.ckb_cashier_pay_check);
        attachContent = (TextView)view.findViewById(R.id.attach_content);
        // Must follow the inflation, because it looks up the container view, which does not exist
        // before it.
        updateContainerPadding();


        LinearLayout root = (LinearLayout)findViewById(R.id.payment_view_root);

        // The header is appended to the root before the divider, so both end up last in the root,
        // header first.
        if (getHeaderView() != null) {
            root.addView(getHeaderView());
        }
        if (hasDivider()) {
            // dividerLine is assigned before setDividerStyle, which does nothing while it is null.
            dividerLine = createDividerLine();
            setDividerStyle(46, ContextCompat.getColor(getContext(), R.color.mpay__payment_divider_color));
            root.addView(dividerLine);
        }
    }


    public void updateStatusText(@Nullable String desc, @ColorRes int colorRes, boolean showStatusInfo) {
        if (showStatusInfo) {
            descView.setVisibility(VISIBLE);
            descView.setText(desc);
            descView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
            descView.setPadding(DensityUtils.dpToPx(getContext(), 2), 0, 0, 0);
        } else {
            descView.setVisibility(GONE);
        }
    }

    /**
     * Only statuses 0 and 2 count as available; every other code, 4 included, disables the row.
     */
    public boolean isAvailable() {
        switch (paymentData.getStatus()) {
            case 0:
            case 2:
                return true;
            default:
                return false;
        }
    }

    public void setDividerStyle(int paddingDp, int colorRes) {
        // The padding is in dp and converted to pixels; initViews passes 46, which indents the
        // divider from the left edge.
        if (dividerLine != null) {
            dividerLine.setPadding(DensityUtils.dpToPx(getContext(), paddingDp), 0, 0, 0);
            dividerLine.findViewById(R.id.mpay__payment_divider).setBackgroundColor(colorRes);
        }
    }

    public final void updateContainerPadding() {
        // Skipped without error when a subclass layout has no container; otherwise it sets the
        // left padding from a dimension resource and the right padding to 20 dp.
        LinearLayout containerRoot = (LinearLayout)findViewById(R.id.payment_view_container);
        if (containerRoot != null) {
            containerRoot.setPadding(getResources().getDimensionPixelSize(R.dimen
                            .mpay__common_payment_add_icon_padding_left_revision), 0,
                    DensityUtils.dpToPx(getContext(), 20), 0);
        }
    }

    private String getPhotoViewSource() {
        // Returns null when there is no icon object, which updateIcon treats like an empty URL and
        // loads nothing.
        if (paymentData.getIcon() == null) {
            return null;
        } else if (isAvailable()) {
            return paymentData.getIcon().getEnable();
        } else {
            return paymentData.getIcon().getDisable();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Hook for subclasses; a non-null view is added to the root during initViews.
     */
    public View getHeaderView() {
        return null;
    }

    /**
     * Returning false skips creating the divider, leaving dividerLine and getDividerLineParent
     * null.
     */
    public boolean hasDivider() {
        return true;
    }

    @SuppressLint("InflateParams")
    public View createDividerLine() {
        // Inflated without a parent, so initViews adds it to the root itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.mpay__payment_divider_line, null);
    }

    public View getDividerLineParent() {
        // Returns the divider view itself, which is null before initViews or when hasDivider is
        // false.
        return dividerLine;
    }

    /**
     * Subclasses can supply another layout, but it must contain the view IDs that initViews looks
     * up, since their absence would make the later update calls fail.
     */
    public int getLayoutResource() {
        return R.layout.mpay__base_payment_view;
    }

    public final void updateNameContainer() {
        nameAndLabelLayout.setEnabled(isAvailable());
    }

    public void hideAttachContent() {
        attachContent.setVisibility(GONE);
    }

    public PaymentItemDisplay getPaymentData() {
        return paymentData;
    }
}
