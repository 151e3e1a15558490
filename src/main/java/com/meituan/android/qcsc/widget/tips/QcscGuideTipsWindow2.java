/*
 * Builds a guide-tip bubble by inflating a layout with a triangle arrow, a text body and a close
 * control into this FrameLayout, and exposes it through the TipsView interface. Unless a patch
 * takes over, every constructor reaches init, which looks up the child views and reapplies the
 * stored text, width, line limit and listeners. The text, width, line and listener setters keep
 * their value in a field and push it to the text view once it exists. setTipsMargin packs an arrow
 * direction and position into one int, and updateArrowLayout decodes it to rotate and place the
 * arrow and offset the body.
 */
package com.meituan.android.qcsc.widget.tips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.QcscTextView;
import com.meituan.android.qcsc.widget.WidgetResources;
import com.meituan.android.qcsc.widget.layout.QcscLinearLayout;
import com.meituan.android.qcsc.widget.tips.impl.TipsView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscGuideTipsWindow2 extends FrameLayout implements TipsView {

    /**
     * Shared by every PatchProxy check in this class; each isSupport/accessDispatch pair passes it
     * with that method's numeric id, and a dispatch followed by return skips the method's own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public QcscTextView textView;
    public View triangleView;
    public QcscLinearLayout bodyLayout;
    public View closeView;
    /**
     * These fields keep the last requested values so init can push them onto freshly inflated
     * views.
     */
    public CharSequence tipsText;
    public OnClickListener closeListener;
    public OnClickListener textClickListener;
    /**
     * Packed value from setTipsMargin: direction in bits 4 and up, arrow position in the low four
     * bits.
     */
    public int gravity;
    public int maxWidth;
    public int maxLines;

    /**
     * Attached to closeView once, it reads closeListener at click time, so setOnCloseListener
     * never has to rebind the view; with a null listener a click does nothing.
     */
    public OnClickListener closeClickHandler;

    public QcscGuideTipsWindow2(@NonNull Context context) {
        // Delegates down to the three-argument constructor, which creates closeClickHandler and
        // runs init.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6114029)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6114029);
        }
    }

    public QcscGuideTipsWindow2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 5325040)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 5325040);
        }
    }

    public QcscGuideTipsWindow2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 2975021)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 2975021);
            return;
        }
        // Must be assigned before init, because init hands this handler to closeView; reversing
        // the order would attach null.
        closeClickHandler = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeListener != null){
                    closeListener.onClick(v);
                }
            }
        };
        init(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QcscGuideTipsWindow2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 4965680)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, 4965680);
            return;
        }
        // Repeats the three-argument setup, since this constructor has to call the four-argument
        // super and cannot delegate.
        closeClickHandler = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeListener != null){
                    closeListener.onClick(v);
                }
            }
        };
        init(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        // The frame itself is the view the tips host shows.
        return QcscGuideTipsWindow2.this;
    }

    @Override
    public int getDefaultHeight() {
        // Reports 0 rather than a measured height.
        return 0;
    }

    @Override
    public void setTipsMargin(int gravity, int arrowPosition) {
        if (PatchProxy.isSupport(new Object[]{gravity, arrowPosition}, this, changeQuickRedirect, 15625781)) {
            PatchProxy.accessDispatch(new Object[]{gravity, arrowPosition}, this, changeQuickRedirect, 15625781);
            return;
        }
        // Example: direction 16 with position 8 gives (16 << 4) | 8 = 264. A position above 15
        // would spill into the direction bits.
        this.gravity = (gravity << 4) | arrowPosition;
        // Applies at once, so it needs triangleView and bodyLayout from init.
        updateArrowLayout();
    }

    public int getGravityDirection() {
        // Example: 264 >> 4 = 16, and masking with 0x1F keeps five bits so the largest direction
        // code, 16, survives.
        return gravity >> 4 & 0x1F;
    }

    public int getGravityPosition() {
        // Example: 264 & 0xF = 8, the right-hand position.
        return gravity & 0xF;
    }

    @SuppressLint("RtlHardcoded")
    public final void updateArrowLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1791917)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1791917);
            return;
        }
        int direction = getGravityDirection();
        int position = getGravityPosition();
        // The casts hold because the children are inflated straight into this FrameLayout, so they
        // carry FrameLayout layout params.
        LayoutParams triangleParams = (LayoutParams) triangleView.getLayoutParams();
        LayoutParams bodyParams = (LayoutParams) bodyLayout.getLayoutParams();
        // direction codes: 16 arrow below, 4 arrow above, 8 arrow on the right, 1 arrow on the left
        switch (direction) {
            case 16:
                layoutBottomArrow(triangleParams, bodyParams, position);
                break;
            case 4:
                layoutTopArrow(triangleParams, bodyParams, position);
                break;
            // Side arrows are centred vertically, nudged up 4dp and inset 3dp from their edge; 180
            // degrees points the arrow the other way from the left case.
            case 8:
                triangleView.setRotation(180);
                triangleParams.leftMargin = 0;
                triangleParams.topMargin = ScreenUtils.dp2px(getContext(), -4);
                triangleParams.rightMargin = ScreenUtils.dp2px(getContext(), 3);
                triangleParams.bottomMargin = 0;
                triangleParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                bodyParams.topMargin = 0;
                break;
            case 1:
                triangleView.setRotation(0);
                triangleParams.leftMargin = ScreenUtils.dp2px(getContext(), 3);
                triangleParams.topMargin = ScreenUtils.dp2px(getContext(), -4);
                triangleParams.rightMargin = 0;
                triangleParams.bottomMargin = 0;
                triangleParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                bodyParams.topMargin = 0;
                break;
        }
        // Setting the params back requests a new layout; a direction outside 16, 4, 8 and 1
        // reapplies the params unchanged.
        triangleView.setLayoutParams(triangleParams);
        bodyLayout.setLayoutParams(bodyParams);
    }

    public final void layoutBottomArrow(LayoutParams triangleParams, LayoutParams bodyParams, int position) {
        if (PatchProxy.isSupport(new Object[]{triangleParams, bodyParams, position}, this, changeQuickRedirect, 1078823)) {
            PatchProxy.accessDispatch(new Object[]{triangleParams, bodyParams, position}, this, changeQuickRedirect, 1078823);
            return;
        }
        // Rotating -90 and leaving 3.5dp below places the arrow under the body; the body gets no
        // top offset.
        triangleView.setRotation(-90);
        triangleParams.topMargin = 0;
        triangleParams.rightMargin = 0;
        triangleParams.bottomMargin = ScreenUtils.dp2px(getContext(), 3.5f);
        bodyParams.topMargin = 0;
        // position codes: 2 left, 4 center, 8 right
        switch (position) {
            case 2:
                // Left and right arrows sit 47.5dp in from their edge; a position other than 2, 4
                // or 8 keeps the previous gravity.
                triangleParams.leftMargin = ScreenUtils.dp2px(getContext(), 47.5f);
                triangleParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 4:
                triangleParams.leftMargin = 0;
                triangleParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case 8:
                triangleParams.rightMargin = ScreenUtils.dp2px(getContext(), 47.5f);
                triangleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
        }
    }

    public final void layoutTopArrow(LayoutParams triangleParams, LayoutParams bodyParams, int position) {
        if (PatchProxy.isSupport(new Object[]{triangleParams, bodyParams, position}, this, changeQuickRedirect, 1174862)) {
            PatchProxy.accessDispatch(new Object[]{triangleParams, bodyParams, position}, this, changeQuickRedirect, 1174862);
            return;
        }
        // All four margins are cleared first, so only the case below decides the horizontal
        // offset.
        triangleView.setRotation(90);
        triangleParams.leftMargin = 0;
        triangleParams.topMargin = 0;
        triangleParams.rightMargin = 0;
        triangleParams.bottomMargin = 0;
        // The body is pushed down 4dp while the arrow is pinned to the top.
        bodyParams.topMargin = ScreenUtils.dp2px(getContext(), 4);
        switch (position) {
            case 2:
                triangleParams.leftMargin = ScreenUtils.dp2px(getContext(), 47.5f);
                triangleParams.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 4:
                triangleParams.leftMargin = 0;
                triangleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 8:
                triangleParams.rightMargin = ScreenUtils.dp2px(getContext(), 47.5f);
                triangleParams.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
        }
    }

    /**
     * Does nothing: the bubble's height comes from its inflated layout.
     */
    @Override
    public void setTipsHeight(int height) {

    }

    @Override
    public void setOnTipsTextClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 2909265)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 2909265);
            return;
        }
        // Kept so init can reapply it; before inflation textView is null and only the field is
        // set.
        textClickListener = listener;
        if (textView != null) {
            textView.setOnClickListener(listener);
        }
    }

    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 1791263)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, 1791263);
            return;
        }
        // With this frame as root, View.inflate attaches the children and returns the frame, so
        // container is this view.
        View container = View.inflate(context, WidgetResources.layout.qcsc_guide_tips_layout, this);

        triangleView = container.findViewById(WidgetResources.id.qcsc_guide_tips_triangle);
        textView = (QcscTextView) container.findViewById(WidgetResources.id.qcsc_guide_tips_text);
        closeView = container.findViewById(WidgetResources.id.qcsc_guide_tips_close);
        bodyLayout = (QcscLinearLayout) container.findViewById(WidgetResources.id.qcsc_guide_tips_body_layout);

        triangleView.setRotationX(0.5f);
        triangleView.setRotationY(0.5f);

        // From here the close control forwards clicks to whatever closeListener holds later.
        closeView.setOnClickListener(closeClickHandler);

        // Reapplies whatever is stored in the fields, except a width of 0. On first construction
        // they hold defaults: null listeners, null text, and 0 for width and lines.
        setOnTipsTextClickListener(textClickListener);
        if (maxWidth > 0) {
            setTipsTextMaxWidth(maxWidth);
        }
        setTipsTextMaxLines(maxLines);
        setTipsText(tipsText);
        setOnCloseListener(closeListener);

        // Lets the bubble take focus, also in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public void setTipsText(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, 15437415)) {
            PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, 15437415);
            return;
        }
        // Stored even when textView is absent so a later init can show it.
        tipsText = charSequence;
        if(textView != null){
            textView.setText(charSequence);
        }
    }

    @Override
    public void setTipsTextMaxLines(int maxLines) {
        if (PatchProxy.isSupport(new Object[]{maxLines}, this, changeQuickRedirect, 14289874)) {
            PatchProxy.accessDispatch(new Object[]{maxLines}, this, changeQuickRedirect, 14289874);
            return;
        }
        // Example: 3 turns off single-line and caps at three lines, 1 forces a single line, and 0
        // or less is stored but leaves the text view as it is.
        this.maxLines = maxLines;
        if (textView != null) {
            if (maxLines == 1) {
                textView.setSingleLine(true);
            } else if (maxLines > 1) {
                textView.setSingleLine(false);
                textView.setMaxLines(this.maxLines);
            }
        }
    }

    @Override
    public void setTipsTextMaxWidth(int width) {
        if (PatchProxy.isSupport(new Object[]{width}, this, changeQuickRedirect, 8469277)) {
            PatchProxy.accessDispatch(new Object[]{width}, this, changeQuickRedirect, 8469277);
            return;
        }
        // Any width is stored and applied, 0 included, though init skips reapplying 0.
        maxWidth = width;
        if(textView != null){
            textView.setMaxWidth(maxWidth);
        }
    }

    @Override
    public void setOnCloseListener(OnClickListener listener) {
        // Only stores the listener; closeClickHandler picks it up on the next click.
        closeListener = listener;
    }
}
