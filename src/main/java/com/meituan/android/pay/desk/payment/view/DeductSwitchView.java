/*
 * Shows one deduction row (a name, a checkbox and a reduction amount) and fills it from a
 * DeductionSwitch and a DeductSwitchDiscount through the DeductSwitchContract methods.
 * bindDeductInfo stores the switch data and inflates the child views once. bindDiscount then sets
 * the name colour, sets and enables or disables the checkbox, and fills the reduction text.
 * setOnCheckedListener needs the views to exist, and each toggle shows or hides the reduction
 * before passing the event on. Every method first asks PatchProxy whether a replacement is
 * registered and, if so, lets that replacement run instead of the body.
 */
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.bean.DeductSwitchDiscount;
import com.meituan.android.pay.common.payment.data.DeductionSwitch;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.payment.DeductSwitchContract;
import com.meituan.android.paybase.utils.AmountUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeductSwitchView extends LinearLayout implements DeductSwitchContract {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by bindDeductInfo. While it is null, bindDiscount changes nothing and initViews skips
     * filling the name and checked state.
     */
    public DeductionSwitch deductInfo;
    /**
     * These four views are null until initViews inflates the layout, and a non-null container
     * marks that inflation has already happened.
     */
    public CheckBox switchBox = null;
    public ViewGroup container = null;
    public TextView nameView = null;
    public TextView reduceView = null;

    public DeductSwitchView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14067277)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14067277);
        }
    }

    public DeductSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 4165747)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 4165747);
        }
    }

    public DeductSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 5689333)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, 5689333);
        }
    }

    public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener onDeductSwitchChangedListener) {
        if (PatchProxy.isSupport(new Object[]{onDeductSwitchChangedListener}, this, changeQuickRedirect, 12464139)) {
            PatchProxy.accessDispatch(new Object[]{onDeductSwitchChangedListener}, this, changeQuickRedirect, 12464139);
            return;
        }
        // This replaces any earlier listener. Because switchBox is null before initViews, this
        // must be called after bindDeductInfo or it throws NullPointerException.
        this.switchBox.setOnCheckedChangeListener((CompoundButton checkBox, boolean isChecked) -> {
            notifyChecked(onDeductSwitchChangedListener, checkBox, isChecked);
        });
    }

    private void notifyChecked(CompoundButton.OnCheckedChangeListener listener, CompoundButton button, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{listener, button, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1417549)) {
            PatchProxy.accessDispatch(new Object[]{listener, button, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1417549);
            return;
        }
        // The reduction text is visible only while the box is checked, and it is updated before
        // the caller's listener hears of the change.
        reduceView.setVisibility(isChecked? VISIBLE : GONE);
        listener.onCheckedChanged(button, isChecked);
    }
    @Override
    public void bindDiscount(DeductSwitchDiscount deductSwitchDiscount) {
        if (PatchProxy.isSupport(new Object[]{deductSwitchDiscount}, this, changeQuickRedirect, 2408151)) {
            PatchProxy.accessDispatch(new Object[]{deductSwitchDiscount}, this, changeQuickRedirect, 2408151);
            return;
        }
        // Without switch data there is no source for the checked state, so the row is left
        // untouched.
        if (deductInfo == null) {
            return;
        }
        if (deductSwitchDiscount != null) {
            // The text is a minus sign, then the money prefix string resource, then AmountUtils'
            // formatting of the reduce value.
            String formatReducePrice = "-" +
                    getContext().getString(R.string.mpay__money_prefix) +
                    AmountUtils.format(deductSwitchDiscount.getReduce());
            reduceView.setText(formatReducePrice);
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.mpay__payment_speed_bonus_text_color_normal));
            // CompoundButton.setChecked notifies the listener when the state actually changes, so
            // a registered listener also hears this restore.
            switchBox.setChecked(deductInfo.isSwitchOn());
            switchBox.setEnabled(true);
            // Visibility is set directly because notifyChecked runs only when a listener is set
            // and the state changed.
            reduceView.setVisibility(switchBox.isChecked() ? VISIBLE : GONE);
        } else {
            // A null discount means no reduction is offered, so the switch is forced off and
            // disabled, and the name switches to the other colour.
            nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.mpay__payment_speed_bonus_text_color_abnormal));
            switchBox.setChecked(false);
            switchBox.setEnabled(false);
            reduceView.setVisibility(GONE);
        }
    }
    @Override
    public void bindDeductInfo(DeductionSwitch deduction) {
        if (PatchProxy.isSupport(new Object[]{deduction}, this, changeQuickRedirect, 7851300)) {
            PatchProxy.accessDispatch(new Object[]{deduction}, this, changeQuickRedirect, 7851300);
            return;
        }
        this.deductInfo = deduction;
        // On repeat calls deductInfo is replaced, but initViews skips its whole block, so the
        // shown name and checked state are not refreshed.
        initViews();
    }
    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16181977)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16181977);
            return;
        }
        // Inflate the layout only once
        if (container == null) {
            setOrientation(VERTICAL);
            // With this view as root, the layout is attached here and the root itself is returned,
            // so container is this LinearLayout.
            container = (ViewGroup) LinearLayout.inflate(getContext(), R.layout.mpay__deduct_switch_view, this);
            nameView = (TextView) container.findViewById(R.id.mpay__deduct_name);
            reduceView = (TextView) container.findViewById(R.id.mpay__deduct_reduce);
            switchBox = (CheckBox) container.findViewById(R.id.mpay__deduct_switch);
            // A transparent colour used as the button drawable hides the standard check mark.
            switchBox.setButtonDrawable(getResources().getDrawable(R.color.transparent));
            if (deductInfo != null) {
                nameView.setText(deductInfo.getDeductName());
                switchBox.setChecked(deductInfo.isSwitchOn());
                reduceView.setVisibility(switchBox.isChecked()? VISIBLE : GONE);
            }
        }
    }
}
