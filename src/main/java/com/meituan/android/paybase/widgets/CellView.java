/*
 * Builds one reusable row: a RelativeLayout that inflates paybase__cell_view into itself. The row
 * shows or hides a top divider, title, assistant title, agreement block, left icon and text input.
 * On the right it shows either a check box or a container holding a description, right icon, arrow
 * and red dot. The row's state lives in plain fields, filled from XML attributes by initAttributes
 * or by the long constructor. refreshViews pushes all fields to the child views at once, and each
 * public setter changes one field and then calls it.
 */
package com.meituan.android.paybase.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;
import com.meituan.android.paybase.widgets.agreement.AgreementView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CellView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Every method checks this field through PatchProxy.isSupport first; when that check is true,
     * the call goes to PatchProxy.accessDispatch and the method's own body below the check is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //top
    private View topDivider;

    //left
    private TextView titleView;
    /**
     * Child views are looked up once in initViews and stay null until it runs, so refreshViews
     * must not be called before initViews.
     */
    private TextView assistantTitleView;
    private AgreementView agreementView;
    private ImageView leftIconView;
    private EditText editText;

    //right
    private TextView descView;
    private ImageView rightArrowView;
    private ImageView rightIconView;
    private CheckBox checkBox;
    private ImageView redDotView;

    /**
     * The fields from here to checkBoxChecked hold the row's desired state; changing one directly
     * has no visible effect until refreshViews runs.
     */
    private boolean useTopDivider;
    private String title;
    private String assistantTitle;
    /**
     * Not read from XML attributes; only the long constructor and setAgreement assign it. When it
     * is non-null, refreshViews shows the agreement view and fixes the row height at 90dp.
     */
    private AgreementBean agreement;
    private boolean useCheckBox;
    private String hintText;
    /**
     * 0 means no icon, and getResourceId also yields 0 when the attribute is absent; refreshViews
     * hides the matching image view instead of loading resource 0.
     */
    private int leftIconResId;
    private int rightIconResId;
    private String description;
    private boolean showRightArrow;
    private boolean showRedAlert;
    /**
     * Kept in step with the widget by onCheckedChanged, so a later refreshViews re-applies the
     * user's latest choice rather than an older value.
     */
    private boolean checkBoxChecked;
    /**
     * Either listener may be null; onCheckedChanged and onClick test for null before forwarding.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private View.OnClickListener checkBoxClickListener;

    public CellView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c620c52882f234d8b4bfb534f50fcf8b", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c620c52882f234d8b4bfb534f50fcf8b", new Class[]{Context.class}, Void.TYPE);
        } else {
            // Only the children are inflated here: there are no attributes and no refreshViews, so
            // every child keeps the visibility and content given in the layout file until a setter
            // or refreshViews runs.
            initViews();
        }
    }

    public CellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9daffbf13472e2d92a4ff30da196b532", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9daffbf13472e2d92a4ff30da196b532", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            // The order is required: the attributes fill the fields, initViews creates the
            // children, and only then can refreshViews use those children without a
            // NullPointerException.
            initAttributes(context, attrs);
            initViews();
            refreshViews();
        }
    }

    public CellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "c655925a957075986da8525067259cca", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "c655925a957075986da8525067259cca", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            initAttributes(context, attrs);
            initViews();
            refreshViews();
        }
    }

    public CellView(Context context, boolean useTopDivider, String title, String assistantTitle, AgreementBean agreement,
                    boolean useCheckBox, String hintText, int leftIconResId, int rightIconResId, String description,
                    boolean showRightArrow, boolean showRedAlert, boolean checkBoxChecked,
                    CompoundButton.OnCheckedChangeListener checkedChangeListener, View.OnClickListener checkBoxClickListener) {
        // super runs before the PatchProxy check, so the base RelativeLayout is built even when
        // the rest of the body is dispatched elsewhere.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, new Byte(useTopDivider ? (byte) 1 : (byte) 0), title, assistantTitle, agreement, new Byte(useCheckBox ? (byte) 1 : (byte) 0), hintText, new Integer(leftIconResId), new Integer(rightIconResId), description, new Byte(showRightArrow ? (byte) 1 : (byte) 0), new Byte(showRedAlert ? (byte) 1 : (byte) 0), new Byte(checkBoxChecked ? (byte) 1 : (byte) 0), checkedChangeListener, checkBoxClickListener}, this, changeQuickRedirect, false, "65314652bb4296ae9d140dae416cb7bc", 4611686018427387904L, new Class[]{Context.class, Boolean.TYPE, String.class, String.class, AgreementBean.class, Boolean.TYPE, String.class, Integer.TYPE, Integer.TYPE, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, CompoundButton.OnCheckedChangeListener.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(useTopDivider ? (byte) 1 : (byte) 0), title, assistantTitle, agreement, new Byte(useCheckBox ? (byte) 1 : (byte) 0), hintText, new Integer(leftIconResId), new Integer(rightIconResId), description, new Byte(showRightArrow ? (byte) 1 : (byte) 0), new Byte(showRedAlert ? (byte) 1 : (byte) 0), new Byte(checkBoxChecked ? (byte) 1 : (byte) 0), checkedChangeListener, checkBoxClickListener}, this, changeQuickRedirect, false, "65314652bb4296ae9d140dae416cb7bc", new Class[]{Context.class, Boolean.TYPE, String.class, String.class, AgreementBean.class, Boolean.TYPE, String.class, Integer.TYPE, Integer.TYPE, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, CompoundButton.OnCheckedChangeListener.class, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        this.useTopDivider = useTopDivider;
        this.title = title;
        this.assistantTitle = assistantTitle;
        this.agreement = agreement;
        this.useCheckBox = useCheckBox;
        this.hintText = hintText;
        this.leftIconResId = leftIconResId;
        this.rightIconResId = rightIconResId;
        this.description = description;
        this.showRightArrow = showRightArrow;
        this.showRedAlert = showRedAlert;
        this.checkBoxChecked = checkBoxChecked;
        this.checkedChangeListener = checkedChangeListener;
        this.checkBoxClickListener = checkBoxClickListener;
        // Every argument is copied into its field, but refreshViews is not called, so these values
        // reach the child views only after refreshViews or some setter runs.
        initViews();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c301b676e0e1c12125a18ab7f6b2dd9a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c301b676e0e1c12125a18ab7f6b2dd9a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        // Attributes are read against the paybase__Cell styleable. Missing booleans default to
        // false, missing strings to null and missing resource ids to 0, and refreshViews treats
        // each of those as hidden.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.meituan.android.paybase.R.styleable.paybase__Cell);
        useTopDivider = typedArray.getBoolean(R.styleable.paybase__Cell_useTopDivider, false);
        title = typedArray.getString(R.styleable.paybase__Cell_title);
        assistantTitle = typedArray.getString(R.styleable.paybase__Cell_assistantTitle);
        useCheckBox = typedArray.getBoolean(R.styleable.paybase__Cell_useCheckBox, false);
        hintText = typedArray.getString(R.styleable.paybase__Cell_hintText);
        leftIconResId = typedArray.getResourceId(R.styleable.paybase__Cell_leftIcon, 0);
        rightIconResId = typedArray.getResourceId(R.styleable.paybase__Cell_rightIcon, 0);
        description = typedArray.getString(R.styleable.paybase__Cell_description);
        showRedAlert = typedArray.getBoolean(R.styleable.paybase__Cell_showRedAlert, false);
        showRightArrow = typedArray.getBoolean(R.styleable.paybase__Cell_showRightArrow, false);
        checkBoxChecked = typedArray.getBoolean(R.styleable.paybase__Cell_checkBoxChecked, false);
        // Returns the TypedArray to the framework, so it must not be read after this point; every
        // value needed was copied into a field above.
        typedArray.recycle();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48b9efdcdfc843ee60822267ebdac307", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48b9efdcdfc843ee60822267ebdac307", new Class[0], Void.TYPE);
            return;
        }
        // Passing this as the root attaches the layout's children directly to this RelativeLayout,
        // which is why findViewById below can find them.
        inflate(getContext(), R.layout.paybase__cell_view, this);
        topDivider = findViewById(R.id.top_divider);
        titleView = (TextView) findViewById(R.id.title);
        assistantTitleView = (TextView) findViewById(R.id.assistant_title);
        agreementView = (AgreementView) findViewById(R.id.agreement);
        descView = (TextView) findViewById(R.id.desc);
        leftIconView = (ImageView) findViewById(R.id.leftIcon);
        rightArrowView = (ImageView) findViewById(R.id.rightArrow);
        rightIconView = (ImageView) findViewById(R.id.rightIcon);
        editText = (EditText) findViewById(R.id.editText);
        checkBox = (CheckBox) findViewById(R.id.cellview_checkbox);
        redDotView = (ImageView) findViewById(R.id.red_dot);
        // The row listens to its own check box and forwards events to the listener fields, so
        // replacing those fields later needs no re-registration.
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setOnClickListener(this);
    }

    /**
     * 刷新全部视图, 在改变字段值后调用.
     */
    public final void refreshViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "425cc4e64b69470f529c3ff6337df268", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "425cc4e64b69470f529c3ff6337df268", new Class[0], Void.TYPE);
            return;
        }
        //top
        if (useTopDivider) {
            topDivider.setVisibility(View.VISIBLE);
        } else {
            topDivider.setVisibility(View.GONE);
        }

        //left
        titleView.setText(title);
        // TextUtils.isEmpty is true for both null and "", so an unset assistant title and an empty
        // one are both removed from layout with GONE.
        if (!TextUtils.isEmpty(assistantTitle)) {
            assistantTitleView.setVisibility(View.VISIBLE);
            assistantTitleView.setText(assistantTitle);
        } else {
            assistantTitleView.setVisibility(View.GONE);
        }
        if (agreement != null) {
            agreementView.setVisibility(View.VISIBLE);
            agreementView.setAgreement(agreement);
            // getLayoutParams is only non-null once the view has parameters from a parent. No
            // constructor sets agreement, so this branch runs only from setAgreement. Before the
            // view has been added to a parent, new parameters are created here.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = LayoutParams.MATCH_PARENT;
            // The height is fixed at 90dp, converted to pixels by DensityUtils.dpToPx. Because
            // this is a positive pixel value, onAttachedToWindow keeps it rather than replacing it
            // with 50dp.
            layoutParams.height = DensityUtils.dpToPx(getContext(), 90f);
            // setLayoutParams applies the changed width and height; editing the params fields
            // alone would not ask for a new layout.
            setLayoutParams(layoutParams);
        } else {
            agreementView.setVisibility(View.GONE);
        }
        // Resource id 0 is the no-icon value, as when the leftIcon attribute is absent from XML.
        if (leftIconResId != 0) {
            leftIconView.setVisibility(View.VISIBLE);
            leftIconView.setImageResource(leftIconResId);
        } else {
            leftIconView.setVisibility(View.GONE);
        }
        // The input box is shown only when a hint exists. Clearing the hint hides the box but
        // leaves any typed text, which getContent still returns.
        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
            editText.setVisibility(View.VISIBLE);
        } else {
            editText.setVisibility(View.GONE);
        }

        //right
        if (useCheckBox) {
            // setChecked calls onCheckedChanged only when the state actually changes, and that
            // call reaches checkedChangeListener, so a refresh from code can notify the listener.
            checkBox.setChecked(checkBoxChecked);
            // The check box and the right container are mutually exclusive.
            // findViewById(R.id.cellview_checkbox) resolves to the same widget already held in
            // checkBox.
            findViewById(R.id.rightContainer).setVisibility(GONE);
            findViewById(R.id.cellview_checkbox).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rightContainer).setVisibility(View.VISIBLE);
            findViewById(R.id.cellview_checkbox).setVisibility(GONE);
            // The arrow's visibility is independent of the description and icon choice below, so a
            // row can show the arrow together with either one.
            if (showRightArrow) {
                rightArrowView.setVisibility(View.VISIBLE);
            } else {
                rightArrowView.setVisibility(View.GONE);
            }
            // The description takes priority: when it is non-empty, the right icon is hidden. The
            // red dot is only updated inside this branch, so with an empty
            // description it keeps whatever visibility it had.
            descView.setText(description);
            if (!TextUtils.isEmpty(description)) {
                //description > rightIcon
                rightIconView.setVisibility(View.GONE);
                if (showRedAlert) {
                    redDotView.setVisibility(View.VISIBLE);
                } else {
                    redDotView.setVisibility(View.GONE);
                }
            } else if (rightIconResId != 0) {
                // Reached only when the description is empty and the id is non-zero; when both are
                // empty, the icon is hidden.
                rightIconView.setImageResource(rightIconResId);
                rightIconView.setVisibility(View.VISIBLE);
            } else {
                rightIconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a6157390bfe5f2447e21e3c67ec43be", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a6157390bfe5f2447e21e3c67ec43be", new Class[0], Void.TYPE);
        } else {
            super.onAttachedToWindow();

            // The code relies on the parent having assigned layout params by the time the view is
            // attached to the window.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are replaced with a fixed 50dp. Any explicit
            // pixel height is kept, such as the 90dp height set for an agreement.
            if (layoutParams.height == LayoutParams.MATCH_PARENT || layoutParams.height == LayoutParams.WRAP_CONTENT) {
                layoutParams.height = DensityUtils.dpToPx(getContext(), 50f);
            }
            // Width is forced to MATCH_PARENT on every attach, overriding whatever the parent or
            // XML set.
            layoutParams.width = LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);
            // The white background is applied on each attach, so a background set earlier from XML
            // or from code is replaced.
            setBackgroundColor(getResources().getColor(com.meituan.android.paybase.R.color.paybase__white));
        }
    }

    /**
     * get view content  -- edit text content
     */
    public String getContent() {
        // Reads the edit text directly, even while it is hidden because hintText is empty.
        return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "439c7db088f57399f4c61402b2056413", 4611686018427387904L, new Class[0], String.class) ? editText.getText().toString() : (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "439c7db088f57399f4c61402b2056413", new Class[0], String.class);
    }

    /**
     * get check box status
     */
    public final boolean isCheckBoxChecked() {
        // Reads the widget, not the checkBoxChecked field. With useCheckBox false,
        // setCheckBoxStatus(true) changes only the field, so this can still return the widget's
        // old value until the check box is enabled.
        return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4347c3bc4e7690e5a3e2c87769af1b05", 4611686018427387904L, new Class[0], Boolean.TYPE) ? checkBox.isChecked() : ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4347c3bc4e7690e5a3e2c87769af1b05", new Class[0], Boolean.TYPE)).booleanValue();
    }

    /**
     * set check view status
     */
    public void setCheckBoxStatus(boolean isCheck) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "287ee87b70af65804335ec254875c994", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "287ee87b70af65804335ec254875c994", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The widget itself is updated only through refreshViews, and only while useCheckBox is
        // true; otherwise the value waits in the field until setUseCheckBox(true).
        this.checkBoxChecked = isCheck;
        refreshViews();
    }

    public void setCheckBoxClickListener(View.OnClickListener cbClickListener) {
        // Takes effect on the next click without a refresh; passing null stops the forwarding.
        this.checkBoxClickListener = cbClickListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Not the widget's own listener, which stays this row; the value is stored and called by
        // onCheckedChanged, and null stops the forwarding.
        this.checkedChangeListener = listener;
    }

    public void setUseTopDivider(boolean useTopDivider) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useTopDivider ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d1650337e8566af285e39cafbddb1218", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useTopDivider ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d1650337e8566af285e39cafbddb1218", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Each setter below follows the same pattern: store one field, then rebuild every child
        // through refreshViews. A run of setters therefore repeats the full refresh each time.
        this.useTopDivider = useTopDivider;
        refreshViews();
    }

    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "3a8fcc216092cf91e5f4a1f7a4a20f76", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "3a8fcc216092cf91e5f4a1f7a4a20f76", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.title = title;
        refreshViews();
    }

    public void setAssistantTitle(String assistantTitle) {
        if (PatchProxy.isSupport(new Object[]{assistantTitle}, this, changeQuickRedirect, false, "e68dfb1d205b8c9bc4174980d928b1aa", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{assistantTitle}, this, changeQuickRedirect, false, "e68dfb1d205b8c9bc4174980d928b1aa", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.assistantTitle = assistantTitle;
        refreshViews();
    }

    public void setAgreement(AgreementBean agreement) {
        if (PatchProxy.isSupport(new Object[]{agreement}, this, changeQuickRedirect, false, "f7494e589c77751e27f800626f9b1479", 4611686018427387904L, new Class[]{AgreementBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{agreement}, this, changeQuickRedirect, false, "f7494e589c77751e27f800626f9b1479", new Class[]{AgreementBean.class}, Void.TYPE);
            return;
        }
        // Passing null hides the agreement view but leaves the 90dp height from an earlier
        // non-null agreement in place, because the else branch in refreshViews only changes
        // visibility.
        this.agreement = agreement;
        refreshViews();
    }

    public void setUseCheckBox(boolean useCheckBox) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useCheckBox ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e0fb9b0da5aa1d0b5ab17d63758b9878", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useCheckBox ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e0fb9b0da5aa1d0b5ab17d63758b9878", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Turning the check box on hides the whole right container, so the description, right
        // icon, arrow and red dot stay hidden whatever their fields hold.
        this.useCheckBox = useCheckBox;
        refreshViews();
    }

    public void setHintText(String hintText) {
        if (PatchProxy.isSupport(new Object[]{hintText}, this, changeQuickRedirect, false, "4cf4351c05a248ff35919946416ac7ae", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hintText}, this, changeQuickRedirect, false, "4cf4351c05a248ff35919946416ac7ae", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An empty or null hint hides the input box rather than showing it without a hint.
        this.hintText = hintText;
        refreshViews();
    }

    public void setLeftIconResId(int leftIconResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(leftIconResId)}, this, changeQuickRedirect, false, "3aaa6340d113a233a5fb8f3b5368b824", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(leftIconResId)}, this, changeQuickRedirect, false, "3aaa6340d113a233a5fb8f3b5368b824", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.leftIconResId = leftIconResId;
        refreshViews();
    }

    public void setRightIconResId(int rightIconResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rightIconResId)}, this, changeQuickRedirect, false, "e6e68ee04a3ba7d96321c186f92b49a5", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rightIconResId)}, this, changeQuickRedirect, false, "e6e68ee04a3ba7d96321c186f92b49a5", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.rightIconResId = rightIconResId;
        refreshViews();
    }

    public void setDescription(String description) {
        if (PatchProxy.isSupport(new Object[]{description}, this, changeQuickRedirect, false, "e8421ae46ae9bd27f41ab9e456b998dc", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{description}, this, changeQuickRedirect, false, "e8421ae46ae9bd27f41ab9e456b998dc", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A non-empty description hides the right icon. For example, setRightIconResId(id)
        // followed by setDescription("x") shows only the text.
        this.description = description;
        refreshViews();
    }

    public void setShowRightArrow(boolean showRightArrow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showRightArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "efb6be0f6f5903c714e05843cd7724e8", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showRightArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "efb6be0f6f5903c714e05843cd7724e8", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.showRightArrow = showRightArrow;
        refreshViews();
    }

    public void setShowRedAlert(boolean showRedAlert) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showRedAlert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4c9372b673c7e6d9c446f3ccec984763", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showRedAlert ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4c9372b673c7e6d9c446f3ccec984763", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The red dot appears only while the description is non-empty and the check box is unused;
        // in every other case refreshViews leaves the red dot as it was.
        this.showRedAlert = showRedAlert;
        refreshViews();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d17c35a4ab9bec23c3b900b905913bd9", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d17c35a4ab9bec23c3b900b905913bd9", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Storing the new state first keeps a later refreshViews from resetting a box the user
        // just toggled back to the old field value.
        this.checkBoxChecked = isChecked;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(compoundButton, isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2b28cd5fb0439568d1aec06f1126427f", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2b28cd5fb0439568d1aec06f1126427f", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == R.id.cellview_checkbox && checkBoxClickListener != null) {
            this.checkBoxClickListener.onClick(view);
        }
    }
}
