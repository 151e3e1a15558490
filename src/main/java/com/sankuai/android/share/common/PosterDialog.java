/*
 * Shows a share poster inside the share dialog it extends and reports its display and dismissal to
 * statistics. onCreateView first copies the fragment arguments into fields, because the later
 * steps read them. onViewCreated then draws the poster through PosterBuilder from the base bitmap,
 * the poster config and the optional QR code, adds it to the poster container, fills the text
 * panel and sends a view event. resultType is shared by the copy callback and both events: it
 * holds -999 until a copy result arrives, then 1 or 0. Dismissing marks the host activity to
 * finish and may send a click event with the same labels.
 */
package com.sankuai.android.share.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareResource;
import com.sankuai.android.share.bean.PanelTextConfig;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.DisplayUtils;
import com.sankuai.android.share.common.util.PosterBuilder;
import com.sankuai.android.share.common.util.PosterTypeUtils;
import com.sankuai.android.share.util.ActivityUtils;
import com.sankuai.android.share.util.MgeEventReporter;
import com.sankuai.android.share.util.ShareBgNameUtils;

import java.util.HashMap;

public class PosterDialog extends ShareDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int resultType;
    public boolean addQRCode;
    public Bitmap posterBitmap;
    public PosterConfig posterConfig;
    public String transformShareId;
    public PosterBuilder posterBuilder;
    public Bitmap baseBitmap;
    public ShareBaseBean baseBean;

    public PosterDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10003917)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10003917);
        } else {
            // -999 marks that no copy result has been recorded yet; both events send it as it is.
            this.resultType = -999;
            this.posterBuilder = new PosterBuilder();
        }
    }

    public final void hideLoadingView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1983514)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1983514);
        } else if (this.imageContainer != null && this.shareImage != null && this.imageContainer.getVisibility() == View.VISIBLE) {
            this.imageContainer.setVisibility(View.GONE);
        }
    }

    public void renderPoster(@NonNull PosterConfig posterConfig, boolean addQRCode) {
        if (PatchProxy.isSupport(new Object[]{posterConfig, new Byte(addQRCode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15139158)) {
            PatchProxy.accessDispatch(new Object[]{posterConfig, new Byte(addQRCode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15139158);
            return;
        }
        // The steps run in a fixed order: hide loading, init the builder with the context and
        // config, draw the base bitmap, run the QR code step with addQRCode and transformShareId,
        // then take the result. baseBitmap is still null if setBaseBitmap was not called first.
        hideLoadingView();
        this.posterBuilder.init(getContext(), posterConfig);
        this.posterBuilder.drawBaseBitmap(this.baseBitmap, posterConfig);
        this.posterBuilder.drawQRCode(posterConfig, addQRCode, this.transformShareId);
        this.posterBitmap = this.posterBuilder.getPosterBitmap();
        // Nothing is added when the builder returned no bitmap or the root view is missing, so in
        // that case the dialog shows no poster.
        if (this.posterBitmap != null && this.rootView != null) {
            // -2 is WRAP_CONTENT, so the image keeps its own size within 31dp side margins and an
            // 8dp bottom margin. CENTER_INSIDE scales it down only when it does not fit.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            lp.bottomMargin = DisplayUtils.dp2px(getContext(), 8.0f);
            lp.leftMargin = DisplayUtils.dp2px(getContext(), 31.0f);
            lp.rightMargin = DisplayUtils.dp2px(getContext(), 31.0f);
            ImageView posterImage = new ImageView(getContext());
            posterImage.setImageBitmap(this.posterBitmap);
            // Because the image is clickable, it consumes taps instead of passing them to the
            // views behind it.
            posterImage.setClickable(true);
            posterImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout posterLayout = (RelativeLayout) this.rootView.findViewById(ShareResource.id.share_poster_image);
            // Custom and direct posters are centered with even margins and fill the container height
            if (posterConfig != null && (posterConfig.isCustomPoster() || posterConfig.isDirectPoster())) {
                lp.topMargin = DisplayUtils.dp2px(getContext(), 50.0f);
                lp.bottomMargin = DisplayUtils.dp2px(getContext(), 50.0f);
                lp.leftMargin = DisplayUtils.dp2px(getContext(), 50.0f);
                lp.rightMargin = DisplayUtils.dp2px(getContext(), 50.0f);
                lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                // -1 is MATCH_PARENT, so the container takes its full height and the poster is
                // centered in it, 50dp from every edge.
                RelativeLayout.LayoutParams posterLP = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
                posterLP.height = -1;
                posterLayout.setLayoutParams(posterLP);
            }
            posterLayout.addView(posterImage, lp);
        }
    }

    public final void initPanel(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 3237333)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 3237333);
        } else if (this.panelTextConfig != null && this.panelTextConfig.getPanelType() == 0) {
            fillPosterPanel(view);
            // The copy result is recorded for the statistics reports
            copyText(b -> PosterDialog.this.setResultType(b));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8411257)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8411257);
        } else {
            // Arguments are read before super builds the view, so the values are in place for
            // onViewCreated. With no arguments, addQRCode stays false and the configs stay null.
            Bundle extra = getArguments();
            if (extra != null) {
                this.addQRCode = extra.getBoolean("addQRCode", false);
                this.posterConfig = extra.getParcelable("posterConfig");
                this.transformShareId = extra.getString("transformShareId");
                this.panelTextConfig = extra.getParcelable("panelTextConfig");
                this.baseBean = extra.getParcelable("baseBean");
            }
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 1818063)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 1818063);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The poster is drawn before the panel is set up, and the view event is sent after both,
        // so the event carries whatever resultType holds at that point.
        renderPoster(this.posterConfig, this.addQRCode);
        initPanel(view);
        if (Statistics.isInitialized()) {
            HashMap<String, Object> lab = new HashMap<>();
            lab.put("result_type", resultType);
            lab.put("bu_name", ActivityUtils.getBuName(baseBean));
            lab.put("bg_name", ShareBgNameUtils.getBgName(baseBean));
            lab.put("image_type", PosterTypeUtils.isImageType(baseBean) ? "1" : "0");
            Object trace = ActivityUtils.getTrace(baseBean);
            // A missing trace is sent as the string "-999".
            lab.put("trace", trace == null ? "-999" : trace);
            MgeEventReporter.moduleView("b_group_fgkv9fk9_mv", lab)
                    .setCid("c_sxr976a")
                    .send();
        }
    }

    @Override
    public void finishAfterDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6591485)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6591485);
            return;
        }
        // Set before calling super, so the flag is already true while the parent's dismissal runs.
        this.finishActivityOnDismiss = true;
        super.finishAfterDismiss();
        // The click event goes out only when dismissAllowingState is set and statistics are
        // initialized; its labels are the same as the view event's.
        if (this.dismissAllowingState && Statistics.isInitialized()) {
            HashMap<String, Object> lab = new HashMap<>();
            lab.put("result_type", resultType);
            lab.put("bu_name", ActivityUtils.getBuName(baseBean));
            lab.put("bg_name", ShareBgNameUtils.getBgName(baseBean));
            lab.put("image_type", PosterTypeUtils.isImageType(baseBean) ? "1" : "0");
            Object trace = ActivityUtils.getTrace(baseBean);
            lab.put("trace", trace == null ? "-999" : trace);
            MgeEventReporter.moduleClick("b_group_w0hlxc3w_mc", lab)
                    .setCid("c_sxr976a").send();
        }
    }

    private void setResultType(boolean clipResult) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clipResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6098607)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clipResult ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6098607);
        } else {
            // A true copy result gives 1 and a false one gives 0.
            this.resultType = clipResult ? 1 : 0;
        }
    }

    public ShareBaseBean getBaseBean() {
        return baseBean;
    }

    public Bitmap getPosterBitmap() {
        return posterBitmap;
    }

    /**
     * Needs to be set before onViewCreated, which calls renderPoster, the method that reads this
     * value.
     */
    public void setBaseBitmap(@Nullable Bitmap baseBitmap) {
        this.baseBitmap = baseBitmap;
    }

    @Override
    public int getChannelType() {
        // Fixed channel value for this dialog, overriding the parent's.
        return 101;
    }
}
