/*
 * A left-side activity-center entry with a menu icon and an optional one-line summary banner,
 * implementing ActivityCenterContract.ActivityCenterView. Construction inflates the layout and
 * picks a presenter from XML attributes: a LayoutAreaPresenter bound to an area id, or a
 * ConfigItemView. onStart and onStop forward to that presenter, while setMenu, setSummary and
 * setCid fill the view. setSummary leaves the summary invisible, so it only appears once
 * showWithAnimation runs. Exposures and clicks go to EventReporter tagged with cid, and clicks
 * open their scheme through ActivityUtils.
 */
package com.meituan.android.qcsc.business.operation.unit.activitycenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.operation.picture.MenuImageCallback;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.util.transformation.ImageTransformFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class ActivityCenterViewLeft extends RelativeLayout implements ActivityCenterContract.ActivityCenterView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null if obtainStyledAttributes returns null, in which case onStart and onStop have
     * nothing to forward to.
     */
    public ActivityCenterContract.ActivityCenterPresenter presenter;
    public FrameLayout menuLayout;
    public ImageView menuIcon;
    public ViewGroup summaryLayout;
    public TextView summaryText;
    /**
     * Loaded on the first showWithAnimation call and reused afterwards.
     */
    public Animation openAnimation;
    /**
     * Set once from XML attributes; it decides which fields the summary exposure and click reports
     * carry.
     */
    public boolean isLayoutArea;
    /**
     * Position passed to the last setSummary call, read later by the exposure report in
     * showWithAnimation.
     */
    public int index;
    /**
     * Attached to every exposure and click report; it stays null until setCid is called.
     */
    public String cid;

    public ActivityCenterViewLeft(final Context context) {
        super(context);
        // Every constructor and method except setCid starts with this guard: when
        // PatchProxy.isSupport is true, PatchProxy.accessDispatch runs instead and the body is
        // skipped. In constructors super has already run, so the view exists but is not inflated.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
            return;
        }
        initView(context, null);
    }

    public ActivityCenterViewLeft(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "");
            return;
        }
        initView(context, attrs);
    }

    public ActivityCenterViewLeft(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, false, "");
            return;
        }
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "");
            return;
        }
        // Inflating with attachToRoot true adds the children directly to this RelativeLayout, so
        // the lookups below search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.qcsc_view_activity_center_left, this, true);
        menuLayout = (FrameLayout) view.findViewById(R.id.qcsc_menu_layout);
        menuIcon = (ImageView) view.findViewById(R.id.qcsc_menu_icon);
        summaryLayout = (ViewGroup) view.findViewById(R.id.qcsc_summary_layout);
        summaryText = (TextView) view.findViewById(R.id.qcsc_summary_text_view);
        // The root is transparent and spans the parent's width with wrapped height, whatever the
        // XML declared.
        setBackgroundColor(getResources().getColor(R.color.qcsc_transparent));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The styled attributes decide whether a layout-area presenter or a default one drives this view
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActivityCenterViewLeft);
        if (typedArray != null) {
            // With the flag unset or missing, the default is false, so a plain view gets a
            // ConfigItemView; an area id that is missing becomes 0.
            if (typedArray.getBoolean(R.styleable.ActivityCenterViewLeft_qcsc_activity_center_is_layout, false)) {
                int areaId = typedArray.getInt(R.styleable.ActivityCenterViewLeft_qcsc_activity_center_layout_area_id, 0);
                presenter = new LayoutAreaPresenter(this, areaId);
                isLayoutArea = true;
            } else {
                presenter = new ConfigItemView(this);
                isLayoutArea = false;
            }
            // The TypedArray is only recycled inside the null check, after both attribute reads.
            typedArray.recycle();
        }
    }

    @Override
    public final void showWithAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Lazy loading means repeated calls reuse the same Animation object instead of reloading
        // the resource each time.
        if (openAnimation == null) {
            openAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.qcsc_activity_centre_open_right);
        }
        summaryText.startAnimation(openAnimation);
        // Fill-after keeps the summary at the animation's end state rather than snapping back when
        // it finishes.
        openAnimation.setFillAfter(true);
        summaryLayout.setVisibility(View.VISIBLE);
        summaryText.setVisibility(VISIBLE);
        // Layout-area views report no exposure here; only config-item views report the summary
        // text and the index stored by setSummary.
        if (!isLayoutArea) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("", summaryText.getText());
            map.put("", index);
            EventReporter.reportExposure(this, "", map, cid);
        }
    }

    @Override
    public final void setSummary(String item, String scheme, int areaId, final int index) {
        if (PatchProxy.isSupport(new Object[]{item, scheme, areaId, Integer.valueOf(index)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item, scheme, areaId, Integer.valueOf(index)}, this, changeQuickRedirect, false, "");
            return;
        }
        this.index = index;
        if (TextUtils.isEmpty(item)) {
            hideSummary();
        } else {
            // broadcast限制12个字
            String broadcast;
            // For example, a 15-character item keeps its first 12 characters, and an item of 12 or
            // fewer is shown unchanged.
            if (item.length() > 12) {
                broadcast = item.substring(0, 12) + "";
            } else {
                broadcast = item;
            }
            summaryText.setText(broadcast);
            summaryLayout.setVisibility(View.INVISIBLE);
            summaryText.setVisibility(INVISIBLE);
            // A click handler is attached only when the scheme is non-empty and
            // ActivityUtils.canOpen accepts it; otherwise the text is made non-clickable.
            if (!TextUtils.isEmpty(scheme) && ActivityUtils.canOpen(scheme)) {
                // The lambda captures areaId, index and scheme from this call, but onSummaryClick
                // reads the summary text at click time.
                summaryText.setOnClickListener(v -> onSummaryClick(this, areaId, index, scheme, v));
            } else {
                summaryText.setClickable(false);
            }
        }
    }

    /**
     * Static click handler. Layout-area views report only the area id, while config-item views
     * report the current summary text and index. Both then open the scheme.
     */
    public static void onSummaryClick(ActivityCenterViewLeft activityCenterViewLeft, int areaId, int index, String scheme, View view) {
        if (PatchProxy.isSupport(new Object[]{activityCenterViewLeft, new Integer(areaId), new Integer(index), scheme, view}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activityCenterViewLeft, new Integer(areaId), new Integer(index), scheme, view}, null, changeQuickRedirect, true, "");
            return;
        }
        if (activityCenterViewLeft.isLayoutArea) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("", areaId);
            EventReporter.reportClick(activityCenterViewLeft.cid, "", map);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("", activityCenterViewLeft.summaryText.getText());
            map.put("", index);
            EventReporter.reportClick(activityCenterViewLeft.cid, "", map);
        }
        ActivityUtils.open(activityCenterViewLeft.getContext(), scheme);
    }

    @Override
    public final void setMenu(
            String icon, final String scheme,
            int iconId
    ) {
        if (PatchProxy.isSupport(new Object[]{icon, scheme, Integer.valueOf(iconId)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{icon, scheme, Integer.valueOf(iconId)}, this, changeQuickRedirect, false, "");
            return;
        }
        if (TextUtils.isEmpty(icon)) {
            // This GONE is on the root view; resetViews does not undo it, only
            // setViewShowStatus(true) or a direct setVisibility does.
            setVisibility(View.GONE);
        } else {
            Picasso.t(getContext())
                    .d(icon)
                    .a(ImageTransformFactory.createTransform())
                    .e().a(menuIcon, new MenuImageCallback(icon));
            menuLayout.setVisibility(VISIBLE);
            // The same map instance is reused by the click listener below, so a click reports the
            // iconId from the exposure of this call.
            HashMap<String, Object> map = new HashMap<>();
            map.put("", iconId);
            EventReporter.reportExposure(this, "", map, cid);
            if (!TextUtils.isEmpty(scheme) && ActivityUtils.canOpen(scheme)) {
                menuLayout.setOnClickListener(v -> onMenuClick(this, map, scheme, v));
            } else {
                menuLayout.setClickable(false);
            }
        }
    }

    /**
     * Static click handler that reports the map captured in setMenu, then opens the scheme in the
     * view's context.
     */
    public static void onMenuClick(ActivityCenterViewLeft activityCenterViewLeft, HashMap map, String scheme, View view) {
        if (PatchProxy.isSupport(new Object[]{activityCenterViewLeft, map, scheme, view}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activityCenterViewLeft, map, scheme, view}, null, changeQuickRedirect, true, "");
            return;
        }
        EventReporter.reportClick(activityCenterViewLeft.cid, "", map);
        ActivityUtils.open(activityCenterViewLeft.getContext(), scheme);
    }

    @Override
    public final void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // Throws if presenter was never set because the styled attributes came back null.
        presenter.start();
    }

    @Override
    public final void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        presenter.stop();
    }

    @Override
    public final void resetViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        summaryLayout.setVisibility(View.INVISIBLE);
        summaryText.setVisibility(INVISIBLE);
        summaryText.setText("");
        menuLayout.setVisibility(View.GONE);
    }

    @Override
    public void setViewShowStatus(boolean show) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the guard's argument
        // array.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
            return;
        }
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public final void hideSummary() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        if (summaryLayout != null) {
            summaryLayout.setVisibility(View.INVISIBLE);
        }
        if (summaryText != null) {
            summaryText.setVisibility(INVISIBLE);
            summaryText.setClickable(false);
        }
    }
}
