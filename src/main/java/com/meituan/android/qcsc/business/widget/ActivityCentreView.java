/*
 * Shows an activity-centre strip made of a left text label and a right icon, each inside its own
 * parent frame, inflated from a layout in initView. Content is set and revealed separately:
 * setLeftText stores and shortens the label but keeps it invisible until show() animates it in,
 * while setRightIcon loads and shows the icon at once. Either one can carry a link that opens
 * through ActivityUtils when tapped, and both log view and click events through Analytics. hide()
 * and reset() return the label, and for reset the icon as well, to a hidden state.
 */
package com.meituan.android.qcsc.business.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.operation.image.ImageLoadTarget;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.scheduler.SchedulerProvider;
import com.meituan.android.qcsc.common.statistics.Analytics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.d.l;

import java.util.HashMap;

public class ActivityCentreView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView leftText;
    private FrameLayout leftTextParent;
    private ImageView rightIcon;
    private FrameLayout rightIconParent;
    /**
     * Created on the first show() and reused by later calls.
     */
    private Animation openAnimation;

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // With attachToRoot true the layout is added under this view and this view is returned, so
        // the lookups below search this widget's own children.
        View inflate = LayoutInflater.from(context).inflate(AppResources.LayoutRes.qcsc_view_activity_centre, this, true);
        this.leftTextParent = (FrameLayout) inflate.findViewById(AppResources.IdRes.left_text_parent_fl);
        this.leftText = (TextView) inflate.findViewById(AppResources.IdRes.left_text_tv);
        this.rightIconParent = (FrameLayout) inflate.findViewById(AppResources.IdRes.right_icon_parent_fl);
        this.rightIcon = (ImageView) inflate.findViewById(AppResources.IdRes.right_icon_iv);
        setBackgroundColor(getResources().getColor(AppResources.ColorRes2.qcsc_transparent));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // content.
        setLayoutParams(new LayoutParams(-1, -2));
    }

    /**
     * All four constructors call super, then the patch guard, then the shared initView, so the
     * child views exist whichever constructor builds the widget.
     */
    public ActivityCentreView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        initView(context);
    }

    public ActivityCentreView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        initView(context);
    }

    public ActivityCentreView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        initView(context);
    }

    @RequiresApi(api = 21)
    public ActivityCentreView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        initView(context);
    }

    public final void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        if (this.openAnimation == null) {
            this.openAnimation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.qcsc_activity_centre_open);
        }
        // The fill-after flag makes the label keep the animation's end state once it finishes
        // instead of snapping back.
        this.leftText.startAnimation(this.openAnimation);
        this.openAnimation.setFillAfter(true);
        // Both the frame and the text are made visible, undoing the invisible state left by
        // setLeftText, hide or reset.
        this.leftTextParent.setVisibility(VISIBLE);
        this.leftText.setVisibility(VISIBLE);
        HashMap<String, Object> hashMap = new HashMap<>();
        // The logged value is whatever label text is current when show runs.
        hashMap.put("", this.leftText.getText());
        Analytics.logView(this, "", hashMap, "");
    }

    public final void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // 4 is INVISIBLE, so the label keeps its layout space while hidden; clicks are turned off
        // as well so the hidden label does not react.
        this.leftTextParent.setVisibility(4);
        this.leftText.setVisibility(4);
        this.leftText.setClickable(false);
    }

    public final void setLeftText(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // A null or empty label hides the text area and leaves the previous text in place.
        if (TextUtils.isEmpty(str)) {
            hide();
            return;
        }
        // Long texts are cut to 12 characters.
        if (str.length() > 12) {
            str = str.substring(0, 12) + "";
        }
        this.leftText.setText(str);
        // The label is set but kept invisible; show() must be called afterwards to display it.
        this.leftTextParent.setVisibility(4);
        this.leftText.setVisibility(4);
        // The link must be non-empty and accepted by ActivityUtils.canOpen to make the label a
        // click target; otherwise clicks are disabled.
        if (!TextUtils.isEmpty(str2) && ActivityUtils.canOpen(str2)) {
            this.leftText.setOnClickListener(view -> {
                HashMap<String, Object> clickMap = new HashMap<>();
                // The label is read at click time, so the logged text matches what is currently
                // displayed.
                clickMap.put("", this.leftText.getText());
                Analytics.logClick("", "", clickMap);
                ActivityUtils.open(getContext(), str2);
            });
        } else {
            this.leftText.setClickable(false);
        }
    }

    public final void setRightIcon(String str, String str2, int i) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Integer(i)}, this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, new Integer(i)}, this, changeQuickRedirect, false, "", new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
        } else if (TextUtils.isEmpty(str)) {
            setVisibility(GONE);
        } else {
            // The URL goes to the image chain together with the scheduler from SchedulerProvider,
            // the activity-centre drawable resource, the rightIcon view and an ImageLoadTarget
            // built from the same URL.
            l.c(getContext()).c(str).a(SchedulerProvider.get()).b().b(AppResources.DrawableRes2.qcsc_ic_activity_centre).a(this.rightIcon, new ImageLoadTarget(str));
            this.rightIconParent.setVisibility(VISIBLE);
            HashMap<String, Object> hashMap = new HashMap<>();
            // The same map holding i is logged for the view now and reused for every later click
            // on the icon.
            hashMap.put("", Integer.valueOf(i));
            Analytics.logView(this, "", hashMap, "");
            // The icon frame follows the same rule as the label: it takes a click listener only
            // for a non-empty link that ActivityUtils.canOpen accepts.
            if (TextUtils.isEmpty(str2) || !ActivityUtils.canOpen(str2)) {
                this.rightIconParent.setClickable(false);
            } else {
                this.rightIconParent.setOnClickListener(view -> {
                    Analytics.logClick("", "", hashMap);
                    ActivityUtils.open(getContext(), str2);
                });
            }
        }
    }

    public final void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // Unlike hide, reset also clears the text and removes the icon frame with GONE, but leaves
        // click listeners and the widget's own visibility as they were.
        this.leftTextParent.setVisibility(4);
        this.leftText.setVisibility(4);
        this.leftText.setText("");
        this.rightIconParent.setVisibility(GONE);
    }
}
