/*
 * Draws one safety-check section row: a status icon, a title, an optional tips icon and, for some
 * section types, an expandable detail panel under a rotating arrow. bindSection stores the page
 * id, activity, section, loading flag, shared step bar, scene and collapse flag, then refreshView
 * draws the row. When loading is set, the status icon spins for the section's duration, and the
 * final title colour, status icon and detail panel are applied only when that animation ends;
 * otherwise they are applied at once. buildSection picks the panel by section type and sets its
 * starting expand state, which onClick later toggles along with the arrow's rotation.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section.ConvoyStatusSection;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section.SectionTypeTwoView;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip.section.SecurityGuardSection;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonClickData;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonIcon;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecuritySection;
import com.meituan.android.qcsc.business.util.ColorUtils2;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.widget.ExpandableLinearLayout;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class SecuritySectionItemView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rotation pivot for the arrow icon, set in initViews; see the worked value there.
     */
    public int arrowPivotX;
    public int arrowPivotY;
    public View arrowWrapper;
    public FragmentActivity activity;
    /**
     * Comes from the adapter's default-collapse flag and is read only by buildSection to set the
     * panel's starting state.
     */
    public boolean collapsed;
    /**
     * Null until buildSection creates a panel for section type 2, 3 or 4; onClick checks for null
     * before toggling, so arrow taps before then do nothing.
     */
    public ExpandableLinearLayout expandable;
    public LinearLayout expandContainer;
    /**
     * Owned by the enclosing step row and shared by all its sections; in the PAY scene a section
     * clears its colour once loading ends.
     */
    public View stepBar;
    /**
     * Comes from the step's isActive flag; when true, refreshView first shows the spinning loading
     * icon.
     */
    public boolean loading;
    public ImageView problemIcon;
    public String pageId;
    public SecuritySection section;
    public ImageView statusIcon;
    public SceneGuide sceneType;
    public TextView titleView;
    public ImageView arrowIcon;

    /**
     * All four constructors run initViews after the redirect check, so every instance has its
     * child views looked up before bindSection is called.
     */
    public SecuritySectionItemView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1699025)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1699025);
            return;
        }
        initViews();
    }

    public SecuritySectionItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5164560)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5164560);
            return;
        }
        initViews();
    }

    public SecuritySectionItemView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10040022)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10040022);
            return;
        }
        initViews();
    }

    public SecuritySectionItemView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        Object[] objArr = {context, attributeSet, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11941381)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11941381);
            return;
        }
        initViews();
    }

    public final void initViews() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 3629286)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 3629286);
            return;
        }
        // Vertical, so the inflated row and the expand container stack from top to bottom.
        setOrientation(1);
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.qcsc_layout_security_trip_item, this, true);
        this.statusIcon = (ImageView) findViewById(AppResources.IdRes2.iv_status);
        this.titleView = (TextView) findViewById(AppResources.IdRes2.tv_item_title);
        ImageView imageView = (ImageView) findViewById(AppResources.IdRes2.iv_item_title_problem);
        this.problemIcon = imageView;
        imageView.setOnClickListener(this);
        this.arrowIcon = (ImageView) findViewById(AppResources.IdRes2.iv_down_arrow);
        View findViewById = findViewById(AppResources.IdRes2.iv_down_arrow_wrapper);
        this.arrowWrapper = findViewById;
        findViewById.setOnClickListener(this);
        this.expandContainer = (LinearLayout) findViewById(AppResources.IdRes2.ll_expand_container);
        // Half of a 14 dp by 12 dp box, so the arrow turns about that box's centre; for example,
        // if 14 dp converts to 42 px, the pivot x is 21.
        this.arrowPivotX = ScreenUtils.dp2px(getContext(), 14.0f) / 2;
        this.arrowPivotY = ScreenUtils.dp2px(getContext(), 12.0f) / 2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        CommonIcon commonIcon;
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2476035)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2476035);
            return;
        }
        int id = view.getId();
        // The pivot is set before rotating so the arrow turns about its centre. 180 degrees marks
        // a collapsed panel and 0 an expanded one: the rotation is set for the state the panel is
        // about to reach, and toggle then flips the panel.
        if (id == this.arrowWrapper.getId()) {
            this.arrowIcon.setPivotX((float) this.arrowPivotX);
            this.arrowIcon.setPivotY((float) this.arrowPivotY);
            ExpandableLinearLayout expandableLinearLayout = this.expandable;
            if (expandableLinearLayout != null) {
                if (expandableLinearLayout.getIsExpand()) {
                    this.arrowIcon.setRotation(180.0f);
                } else {
                    this.arrowIcon.setRotation(0.0f);
                }
                this.expandable.toggle();
            }
        } else if (id == this.problemIcon.getId() && (commonIcon = this.section.tipsIcon) != null && commonIcon.clickData != null) {
            CommonClickData commonClickData2 = this.section.tipsIcon.clickData;
            IntentUtils.openWebUrl(this.activity, commonClickData2.url);
            if (commonClickData2.report != null) {
                LxReporter.trackClickWithPageId(this.pageId, commonClickData2.report.bid, commonClickData2.report.data);
            }
        }
    }

    /**
     * Maps the status string to a code: "error" to 0, "warning" to 1, "pending" to 2, "success" to
     * 3 and any other value to -1. The status must not be null, since switching on a null String
     * throws NullPointerException.
     */
    public final int getStatusResource(SecuritySection securitySection) {
        int c = 0;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{securitySection}, this, changeQuickRedirect2, 5285171)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{securitySection}, this, changeQuickRedirect2, 5285171)).intValue();
        }
        String str = securitySection.status;
        switch (str) {
            case "success":
                c = 3;
                break;
            case "pending":
                c = 2;
                break;
            case "error":
                break;
            case "warning":
                c = 1;
                break;
            default:
                c = -1;
                break;
        }
        if (c == 0) {
            return AppResources.DrawableRes2.qcsc_security_check_status_error;
        }
        if (c == 1) {
            return AppResources.DrawableRes2.qcsc_security_check_status_warnning;
        }
        if (c == 2) {
            return AppResources.DrawableRes2.qcsc_security_check_status_pending;
        }
        // Both 3 and the unmatched -1 end here, so "success" and any unknown status, e.g. "done",
        // show the success drawable.
        return AppResources.DrawableRes2.qcsc_security_check_status_success;
    }

    /**
     * The arrow and its wrapper are shown only when hasExpend is true and are GONE otherwise. The
     * panel is chosen by type: 2 gives SectionTypeTwoView, 3 gives ConvoyStatusSection and 4 gives
     * SecurityGuardSection, and each is fed the matching data from the section.
     */
    public final void buildSection() {
        boolean z;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 12099123)) {
            int i = 0;
            if (this.section.hasExpend()) {
                z = true;
            } else {
                z = false;
            }
            View view = this.arrowWrapper;
            if (!z) {
                i = 8;
            }
            view.setVisibility(i);
            this.arrowIcon.setVisibility(i);
            if (this.section.hasExpend()) {
                this.expandable = null;
                int i2 = this.section.type;
                if (i2 != 2) {
                    if (i2 != 3) {
                        if (i2 == 4) {
                            SecurityGuardSection securityGuardSection = new SecurityGuardSection(this.activity);
                            securityGuardSection.setData(this.pageId, this.activity, this.section.guardList);
                            this.expandable = securityGuardSection;
                        }
                    } else {
                        ConvoyStatusSection convoyStatusSection = new ConvoyStatusSection(this.activity);
                        convoyStatusSection.setData(this.pageId, this.activity, this.section.convoyStatusList);
                        this.expandable = convoyStatusSection;
                    }
                } else {
                    SectionTypeTwoView sectionTypeTwoView = new SectionTypeTwoView(this.activity);
                    SecuritySection securitySection = this.section;
                    sectionTypeTwoView.bind(this.pageId, this.activity, securitySection.leftTips, securitySection.rightTips, securitySection.checkList);
                    this.expandable = sectionTypeTwoView;
                }
                // Full width and wrapped height, added below the title row inside expandContainer.
                this.expandable.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                this.expandContainer.addView(this.expandable);
                // A collapsed start also turns the arrow to 180 degrees, matching what onClick
                // sets before collapsing; an expanded start leaves the arrow's rotation unchanged.
                if (this.collapsed) {
                    this.expandable.setIsExpand(false);
                    this.arrowIcon.setRotation(180.0f);
                } else {
                    this.expandable.setIsExpand(true);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 12099123);
        }
    }

    /**
     * Stores every argument and then redraws at once; z is the loading flag and z2 the collapse
     * flag. The fields must be set before refreshView, because it and its animation listener read
     * them.
     */
    public void bindSection(String str, FragmentActivity fragmentActivity, SecuritySection securitySection, boolean z, SceneGuide sceneGuide, View view, boolean z2) {
        Object[] objArr = {str, fragmentActivity, securitySection, new Byte(z ? (byte) 1 : (byte) 0), sceneGuide, view, new Byte(z2 ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14510948)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14510948);
            return;
        }
        this.pageId = str;
        this.activity = fragmentActivity;
        this.section = securitySection;
        this.loading = z;
        this.stepBar = view;
        this.sceneType = sceneGuide;
        this.collapsed = z2;
        refreshView();
    }

    /**
     * Does nothing until a section is bound. The title text is set at once, while the title
     * colour, the status icon and the detail panel are applied either now or after the loading
     * spin ends, so both paths leave the row in the same final state.
     */
    public void refreshView() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 14919582)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 14919582);
        } else if (this.section != null) {
            this.titleView.setText(this.section.text);
            CommonIcon commonIcon = this.section.tipsIcon;
            // A missing tips icon or an empty icon string hides the tips icon; otherwise it is
            // shown before its image request is made.
            if (commonIcon == null || TextUtils.isEmpty(commonIcon.icon)) {
                this.problemIcon.setVisibility(8);
            } else {
                this.problemIcon.setVisibility(0);
                Picasso.F2(getContext()).g1(this.section.tipsIcon.icon).U(this.problemIcon);
            }
            if (this.loading) {
                // Spin the loading icon one full turn per second for the section's duration
                this.statusIcon.setImageResource(AppResources.DrawableRes2.qcsc_security_check_loading);
                // For example, a duration of 1500 ms gives 1.5 × 360 = 540 degrees, played over
                // the same 1500 ms set below.
                float f = (((float) this.section.duration) / 1000.0f) * 360.0f;
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.statusIcon, "rotation", 0.0f, f);
                ofFloat.setDuration(this.section.duration);
                ofFloat.setInterpolator(new LinearInterpolator());
                ofFloat.start();
                // When the spin ends, the row gets its final title colour and status drawable. The
                // rotation is reset to 0 first so the drawable is not left at the spin's end
                // angle; for example, 540 degrees would show it turned by 180.
                ofFloat.addListener(new AnimatorListenerAdapter() {
                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        SecuritySectionItemView.this.titleView.setTextColor(ColorUtils2.parseColor(SecuritySectionItemView.this.section.color));
                        SecuritySectionItemView.this.statusIcon.setRotation(0.0f);
                        SecuritySectionItemView.this.statusIcon.setImageResource(SecuritySectionItemView.this.getStatusResource(SecuritySectionItemView.this.section));
                        // Only in the PAY scene is the shared step bar set to colour 0, which is
                        // transparent.
                        if (SecuritySectionItemView.this.sceneType == SceneGuide.PAY) {
                            SecuritySectionItemView.this.stepBar.setBackgroundColor(0);
                        }
                        // The panel is built only after loading, so a loading section shows no
                        // expandable content while it spins.
                        SecuritySectionItemView.this.buildSection();
                    }
                });
            } else {
                // Applies the same final state as onAnimationEnd, without the rotation reset or
                // the step bar change.
                this.titleView.setTextColor(ColorUtils2.parseColor(this.section.color));
                this.statusIcon.setImageResource(getStatusResource(this.section));
                buildSection();
            }
            // The view report is sent on each refresh of a bound section, right away even while
            // loading, and is skipped when viewReport is null.
            if (this.section.viewReport != null) {
                LxReporter.trackView(this.pageId, this.section.viewReport.bid, this.section.viewReport.data);
            }
        }
    }
}
