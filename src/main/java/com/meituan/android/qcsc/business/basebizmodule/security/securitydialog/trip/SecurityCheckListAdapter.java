/*
 * Shows trip security steps in a RecyclerView, one row per SecurityStepInfo, each with a title, an
 * optional right-hand button, a vertical step bar and a stack of section views. The adapter holds
 * the step list, page id, activity, scene guide and collapse flag. It hands these to each
 * CheckItemViewHolder at creation and bind time, and the holder forwards them to one
 * SecuritySectionItemView per section. Tapping the right button opens the step's web URL and, when
 * report data is present, logs a click against the page id. Every method first asks PatchProxy
 * whether a redirect is installed and, if so, delegates to it and returns without running its own
 * body.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonBtn;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonClickData;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonText;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecuritySection;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecurityStepInfo;
import com.meituan.android.qcsc.business.util.ColorUtils2;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SecurityCheckListAdapter extends RecyclerView.Adapter<SecurityCheckListAdapter.CheckItemViewHolder> {
    /**
     * Static and shared by all adapter instances; each method passes it to PatchProxy before doing
     * its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<SecurityStepInfo> stepList;
    public FragmentActivity activity;
    public SceneGuide sceneType;
    public String pageId;
    /**
     * Forwarded unchanged to every section view through bindStep; the adapter does not otherwise
     * read it.
     */
    public boolean collapseByDefault;

    public SecurityCheckListAdapter(String pageId, FragmentActivity activity, SceneGuide sceneGuide, List<SecurityStepInfo> list, boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 so the arguments can travel in a single Object
        // array to a redirect.
        Object[] objArr = {pageId, activity, sceneGuide, list, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12496696)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12496696);
            return;
        }
        this.pageId = pageId;
        this.activity = activity;
        this.sceneType = sceneGuide;
        // The list is kept by reference, so later changes to it are seen by getItemCount and
        // onBindViewHolder; a null list counts as zero items.
        this.stepList = list;
        this.collapseByDefault = z;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(CheckItemViewHolder checkItemViewHolder, int i) {
        boolean z = false;
        Object[] objArr = {checkItemViewHolder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12217315)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12217315);
            return;
        }
        SecurityStepInfo securityStepInfo = this.stepList.get(i);
        // True only at the final position: with three steps, position 2 sets z so bindStep shows
        // lastStepCover, while positions 0 and 1 hide it.
        if (i == getItemCount() - 1) {
            z = true;
        }
        checkItemViewHolder.bindStep(securityStepInfo, z, this.collapseByDefault);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public CheckItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 737663)) {
            return (CheckItemViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 737663);
        }
        // The layout is inflated against the parent without attaching, so the root's layout
        // params from XML are applied.
        CheckItemViewHolder checkItemViewHolder = new CheckItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.LayoutRes2.qcsc_layout_security_trip_item_container, viewGroup, false), this.pageId, this.activity, this.sceneType);
        // Holders are marked non-recyclable, so RecyclerView does not pool them for other
        // positions; bindStep resets the title, step bar colour and sections only when the new
        // step supplies them, so reuse would carry values across steps.
        checkItemViewHolder.setIsRecyclable(false);
        return checkItemViewHolder;
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15393550)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15393550)).intValue();
        }
        List<SecurityStepInfo> list = this.stepList;
        if (list != null) {
            // Position checks in onBindViewHolder rely on this count matching stepList, so the
            // list must not change size without notifying the adapter.
            return list.size();
        }
        return 0;
    }

    public static class CheckItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public FragmentActivity activity;
        public View lastStepCover;
        public LinearLayout sectionContainer;
        public String pageId;
        public TextView noMatchButton;
        public SceneGuide sceneType;
        public TextView titleView;
        public View stepBar;
        public SecurityStepInfo stepInfo;

        public CheckItemViewHolder(View view, String str, FragmentActivity fragmentActivity, SceneGuide sceneGuide) {
            super(view);
            Object[] objArr = {view, str, fragmentActivity, sceneGuide};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13852198)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13852198);
                return;
            }
            this.pageId = str;
            this.activity = fragmentActivity;
            this.sceneType = sceneGuide;
            // All child views are looked up once here; only the right button gets this holder as
            // click listener, which onClick relies on.
            this.titleView = (TextView) view.findViewById(AppResources.IdRes2.tv_check_group_title);
            TextView textView = (TextView) view.findViewById(AppResources.IdRes2.tv_people_no_match_car);
            this.noMatchButton = textView;
            textView.setOnClickListener(this);
            this.sectionContainer = (LinearLayout) view.findViewById(AppResources.IdRes2.ll_check_group_list);
            this.lastStepCover = view.findViewById(AppResources.IdRes2.v_last_step_bar_cover);
            this.stepBar = view.findViewById(AppResources.IdRes2.v_step_bar);
        }

        /**
         * z marks the last row and z2 is the collapse flag passed through to each section view.
         */
        public void bindStep(SecurityStepInfo securityStepInfo, boolean z, boolean z2) {
            Object[] objArr = {securityStepInfo, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10195609)) {
                // A null step leaves the views and stepInfo untouched, so a later tap on the
                // button still acts on the previously bound step.
                if (securityStepInfo == null) {
                    return;
                }
                this.stepInfo = securityStepInfo;
                CommonText commonText = securityStepInfo.title;
                // Without a title the view keeps whatever text and colour it already had.
                if (commonText != null) {
                    this.titleView.setText(commonText.text);
                    this.titleView.setTextColor(ColorUtils2.parseColor(securityStepInfo.title.color));
                }
                CommonBtn commonBtn = securityStepInfo.rightButton;
                // The button is hidden (GONE) when either the button or its text value is missing;
                // clickData is not checked here, so a shown button with no clickData does nothing
                // on tap.
                if (commonBtn == null || commonBtn.value == null) {
                    this.noMatchButton.setVisibility(8);
                } else {
                    this.noMatchButton.setVisibility(0);
                    this.noMatchButton.setText(securityStepInfo.rightButton.value.text);
                    this.noMatchButton.setTextColor(ColorUtils2.parseColor(securityStepInfo.rightButton.value.color));
                }
                List<SecuritySection> list = securityStepInfo.sections;
                // Sections are rebuilt only when the list has entries; removeAllViews comes first
                // so a repeated bind does not stack duplicates, and a null or empty list leaves
                // the container's visibility and children as they were.
                if (list != null && !list.isEmpty()) {
                    this.sectionContainer.setVisibility(0);
                    this.sectionContainer.removeAllViews();
                    for (SecuritySection securitySection : securityStepInfo.sections) {
                        SecuritySectionItemView securitySectionItemView = new SecuritySectionItemView(this.activity);
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the view is
                        // added before bindSection runs.
                        securitySectionItemView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        this.sectionContainer.addView(securitySectionItemView);
                        // Every section receives the same stepBar and the step's isActive flag, so
                        // each can act on the shared bar.
                        securitySectionItemView.bindSection(this.pageId, this.activity, securitySection, securityStepInfo.isActive, this.sceneType, this.stepBar, z2);
                    }
                }
                // A null or empty stepColor leaves the bar's existing background in place.
                if (!TextUtils.isEmpty(securityStepInfo.stepColor)) {
                    this.stepBar.setBackgroundColor(ColorUtils2.parseColor(securityStepInfo.stepColor));
                }
                // Exactly one row, the last, shows the cover; all others set it to GONE.
                if (z) {
                    this.lastStepCover.setVisibility(0);
                    return;
                } else {
                    this.lastStepCover.setVisibility(8);
                    return;
                }
            }
            // Reached only when a redirect is installed, in which case none of the binding above
            // runs.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10195609);
        }

        public final void handleRightButton() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 12805059)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 12805059);
                return;
            }
            SecurityStepInfo securityStepInfo = this.stepInfo;
            // Each link from stepInfo down to clickData must be non-null, so taps before the first
            // bind or on a button without clickData are ignored.
            if (!(securityStepInfo == null || securityStepInfo.rightButton == null || this.stepInfo.rightButton.clickData == null)) {
                CommonClickData commonClickData2 = this.stepInfo.rightButton.clickData;
                // The URL is opened before the report is sent; the click is logged only when
                // report data exists.
                IntentUtils.openWebUrl(this.activity, commonClickData2.url);
                if (commonClickData2.report != null) {
                    LxReporter.trackClickWithPageId(this.pageId, commonClickData2.report.bid, commonClickData2.report.data);
                }
            }
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect2, 11971869)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect2, 11971869);
            } else if (view.getId() == this.noMatchButton.getId()) {
                handleRightButton();
            }
        }
    }
}
