/*
 * Builds a card that shows a one-click request summary: a title, a price estimate, an optional
 * tag, a one-line summary of car-type groups, a submit button and a collapsible list of every car
 * type. initViews inflates the layout, creates the presenter and attaches this view to it. The
 * presenter then pushes data through showOneClickSubmit, which fills the estimate, sizes the list
 * and later fits the summary text to the width left after layout. Event reporting reads the same
 * data back from getPresenter().getOneClickSubmitInfo(). Most methods first ask
 * PatchProxy.isSupport and, when it returns true, route the call through accessDispatch instead of
 * running their own body.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.oneclicksubmit;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.HomePage;
import com.meituan.android.qcsc.business.model.oneclicksubmit.OneClickSubmitInfo;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.ImageRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OneClickSubmitView extends RelativeLayout implements OneClickSubmitContract.OneClickSubmitContractView {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_A = "";
    public static final String KEY_B = "";
    public static final String KEY_C = "";
    public static final String KEY_D = "";
    public static final String KEY_E = "";

    /**
     * Values of info.estimateState that setEstimatePrise switches on; any value outside 1..3 falls
     * to the same hidden branch as ESTIMATE_STATE_NONE.
     */
    public static final int ESTIMATE_STATE_NONE = 0;
    public static final int ESTIMATE_STATE_NO_PRICE = 1;
    public static final int ESTIMATE_STATE_SINGLE_PRICE = 2;
    public static final int ESTIMATE_STATE_PRICE_RANGE = 3;
    /**
     * Cleared after the first non-empty showOneClickSubmit, so reportView runs once per view
     * instance however often data is refreshed.
     */
    public boolean firstReport = true;
    /**
     * Read by toggleExpand: while true, every expand (not collapse) sends reportClick.
     */
    public boolean reportOnExpand = true;
    public OneClickSubmitContract.OneClickSubmitPresenter presenter;

    public HomePage layerFragment;

    public TextView titleView;
    public TextView estimateView;
    public TextView estimatePriceView;
    public TextView trailTagView;
    public TextView carTypeDescribeView;
    public TextView submitButton;
    public RecyclerView carTypeList;
    public View arrowView;
    public View dividerView;
    public ViewGroup carTypeDescribeLayout;

    /**
     * Tracks whether carTypeList and dividerView are shown; toggleExpand flips it and keeps the
     * arrow rotation in step with it.
     */
    public boolean expanded;
    /**
     * Pixel sizes set in the constructor after initViews returns, so initViews must not read them;
     * setRecyclerView uses them to size the list.
     */
    public int maxListHeight;
    public int itemHeight;
    public int basePadding;
    /**
     * True only after showOneClickSubmit accepted non-empty groups; refreshVisibility needs it
     * plus presenter data to show the card.
     */
    public boolean hasData;

    /**
     * Fallback lower bound for the summary width in pixels: screen width minus 175.5dp, e.g.
     * roughly 1080 - 527 = 553px on a 1080px screen at density 3.
     */
    public int maxDescribeWidth;

    /**
     * Static so the click lambda in initViews can pass this; collapsing hides the list and divider
     * and turns the arrow to 90 degrees, expanding shows them and turns it to 270.
     */
    public static void toggleExpand(OneClickSubmitView view, View clickedView) {
        if (PatchProxy.isSupport(new Object[]{view, clickedView}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, clickedView}, null, changeQuickRedirect, true, "");
        } else {
            if (view.expanded) {
                view.carTypeList.setVisibility(GONE);
                view.dividerView.setVisibility(GONE);
                view.expanded = false;
                view.arrowView.setRotation(90);
            } else {
                view.carTypeList.setVisibility(VISIBLE);
                view.dividerView.setVisibility(VISIBLE);
                view.expanded = true;
                view.arrowView.setRotation(270);
                // Only the expand branch reports; collapsing never sends an event.
                if (view.reportOnExpand) {
                    view.reportClick();
                }
            }
        }
    }

    /**
     * Holds the icon, title and price views of one row, looked up by id from the
     * qcsc_item_car_type_b layout that onCreateViewHolder inflates.
     */
    static class CarTypeItemHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView iconView;
        public TextView titleView;
        public TextView priceView;

        public CarTypeItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_car_type_title);
            priceView = (TextView) itemView.findViewById(R.id.tv_item_car_type_prise);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_car_type_car_icon);
        }

        /**
         * An empty title hides the view with INVISIBLE, so the row keeps its space.
         */
        public final void setTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(INVISIBLE);
            } else {
                titleView.setText(title);
            }
        }

        /**
         * INVISIBLE rather than GONE keeps row layout stable when a price is missing; the VISIBLE
         * call is needed because a recycled holder may have been hidden for an earlier row.
         */
        public final void setPrice(String price) {
            if (PatchProxy.isSupport(new Object[]{price}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{price}, this, changeQuickRedirect, false, "");
            } else {
                if (TextUtils.isEmpty(price)) {
                    priceView.setVisibility(INVISIBLE);
                } else {
                    priceView.setVisibility(VISIBLE);
                    priceView.setText(price);
                }
            }
        }

        /**
         * Skips Picasso for an empty url; on load failure Picasso shows the errorResId drawable
         * instead.
         */
        public final void loadIcon(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            ImageRequest creator = Picasso.with(iconView.getContext()).load(url);
            creator.errorResId = R.drawable.qcsc_bg_preview_fish_circle;
            creator.into(iconView);
        }
    }

    /**
     * Inner class so its PatchProxy arguments can include the enclosing view; it shows the flat
     * car-type list that flattenCarTypes builds.
     */
    class OneClickSubmitAdapter extends RecyclerView.Adapter<CarTypeItemHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<OneClickSubmitInfo.CarType> carTypes;

        public OneClickSubmitAdapter(List<OneClickSubmitInfo.CarType> carTypes) {
            if (PatchProxy.isSupport(new Object[]{OneClickSubmitView.this, carTypes}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{OneClickSubmitView.this, carTypes}, this, changeQuickRedirect, false, "");
            } else {
                this.carTypes = carTypes;
            }
        }

        @NonNull
        @Override
        public CarTypeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "", 4611686018427387904L) ? (CarTypeItemHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "") : new CarTypeItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qcsc_item_car_type_b, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CarTypeItemHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "");
            } else {
                // position runs from 0 to getItemCount() - 1, which is carTypes.size(), so the get
                // cannot go out of range.
                OneClickSubmitInfo.CarType data = carTypes.get(position);
                String icon = data.iconUrl;
                // Same Picasso call and error drawable as CarTypeItemHolder.loadIcon, done inline
                // here.
                if (!TextUtils.isEmpty(icon)) {
                    ImageRequest creator = Picasso.with(holder.iconView.getContext()).load(icon);
                    creator.errorResId = R.drawable.qcsc_bg_preview_fish_circle;
                    creator.into(holder.iconView);
                }
                // A null title is turned into a fixed literal before the visibility check, so null
                // and empty take the same path.
                String title = TextUtils.isEmpty(data.title) ? "" : data.title;
                if (TextUtils.isEmpty(title)) {
                    holder.titleView.setVisibility(INVISIBLE);
                } else {
                    // Set VISIBLE explicitly because a recycled holder may still be INVISIBLE from
                    // an earlier row without a title.
                    holder.titleView.setVisibility(VISIBLE);
                    holder.titleView.setText(title);
                }
                // priceType 1 and a zero estimatePrice both pass a fixed literal to setPrice; any
                // other price is divided by 100F before formatting, e.g. 2350 becomes 23.5.
                if (data.priceType == 1) {
                    holder.setPrice("");
                } else {
                    if (data.estimatePrice == 0) {
                        holder.setPrice("");
                    } else {
                        holder.setPrice(String.format(Locale.CHINA, "", String.format(Locale.CHINA, "", data.estimatePrice / 100F)));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "")).intValue() : this.carTypes.size();
        }
    }

    /**
     * Null info, null groups or an empty group list hide the whole card and clear hasData;
     * otherwise it fills the estimate and list, reports the first showing, and defers the summary
     * text until after layout.
     */
    @Override
    public final void showOneClickSubmit(OneClickSubmitInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "");
        } else {
            if (info == null || info.carTypeGroups == null || info.carTypeGroups.size() <= 0) {
                setVisibility(GONE);
                hasData = false;
                return;
            }
            setVisibility(VISIBLE);

            // An empty title leaves whatever text the title view held before.
            if (!TextUtils.isEmpty(info.title)) {
                CharSequence titleStr = "" + info.title;
                titleView.setText(titleStr);
            }

            setEstimatePrise(info);
            setRecyclerView(info.carTypeGroups);
            if (firstReport) {
                reportView();
                firstReport = false;
            }
            hasData = true;
            // 等布局完成后再按实际宽度设置车型描述
            carTypeDescribeView.post(new Runnable() {
                @Override
                public void run() {
                    setCarTypeSetStr(info.carTypeGroups);
                }
            });
        }
    }

    /**
     * Sends the exposure event with the shared getReportParams map.
     */
    private void reportView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            EventReporter.reportWithView(this, "", getReportParams(), "");
        }
    }

    /**
     * Builds its own map: the car-type ids of every non-null group are joined in list order, num
     * counts each car type appended, and the call returns without reporting if the presenter has
     * no info.
     */
    private void reportClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            Map<String, Object> params = new HashMap<>();
            OneClickSubmitInfo info = getPresenter().getOneClickSubmitInfo();
            if (info == null) {
                return;
            }
            StringBuilder carTypeIds = new StringBuilder();
            int carTypesNum = 0;
            if (info.carTypeGroups != null && info.carTypeGroups.size() > 0) {
                for (int i = 0, size = info.carTypeGroups.size(); i < size; i++) {
                    OneClickSubmitInfo.CarTypeGroup typeGroup = info.carTypeGroups.get(i);
                    if (typeGroup != null && typeGroup.carTypes != null && typeGroup.carTypes.size() > 0) {
                        for (int j = 0, mySize = typeGroup.carTypes.size(); j < mySize; j++) {
                            carTypeIds.append(typeGroup.carTypes.get(j).carTypeId).append("");
                            carTypesNum++;
                        }
                    }
                }
            }
            // If the joined ids end with the separator literal, one trailing character is cut off
            // before the ids go into the map.
            String finalCarTypeIds = carTypeIds.toString();
            if (!TextUtils.isEmpty(finalCarTypeIds) && finalCarTypeIds.endsWith("")) {
                finalCarTypeIds = finalCarTypeIds.substring(0, finalCarTypeIds.length() - 1);
            }
            params.put("", info.sceneType);
            params.put("", joinGroupNames(info.carTypeGroups));
            params.put("", finalCarTypeIds);
            params.put("num", carTypesNum);
            params.put("", info.sourceType);
            EventReporter.reportWithView(this, "", params, "");
        }
    }

    public final void clear() {

    }

    /**
     * Called from the submit click listener right after presenter.submit, with the same parameters
     * as the exposure event.
     */
    private void reportSubmitClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            EventReporter.report("", "", getReportParams());
        }
    }

    /**
     * Reads the presenter's current info each call, so it reports whatever the presenter holds
     * now, not the info last passed to showOneClickSubmit; with null info it returns an empty map.
     */
    private Map<String, Object> getReportParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        OneClickSubmitInfo info = getPresenter().getOneClickSubmitInfo();
        Map<String, Object> params = new HashMap<>();
        if (info != null) {
            params.put("", info.cardType);
            params.put("", info.title);
            params.put("", joinGroupNames(info.carTypeGroups));
            params.put("", info.sourceType);
            params.put("", info.sceneType);
            params.put("", info.maxEstimatePrice);
            params.put("", info.minEstimatePrice);
            // The tag entry is added only when trailTag is non-empty, so it is absent rather than
            // zero otherwise.
            if (!TextUtils.isEmpty(info.trailTag)) {
                params.put("", 1);
            }
        }
        return params;
    }

    /**
     * Adds a separator between group names but not after the last, e.g. three groups give name,
     * sep, name, sep, name; null or empty input returns an empty string.
     */
    private String joinGroupNames(List<OneClickSubmitInfo.CarTypeGroup> groups) {
        if (PatchProxy.isSupport(new Object[]{groups}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{groups}, this, changeQuickRedirect, false, "");
        }
        StringBuilder groupsNameBuilder = new StringBuilder();
        if (groups != null && groups.size() > 0) {
            for (int i = 0, size = groups.size(); i < size; i++) {
                groupsNameBuilder.append(groups.get(i).groupName);
                if (i != groups.size() - 1) {
                    groupsNameBuilder.append("");
                }
            }
        }
        return groupsNameBuilder.toString();
    }

    /**
     * Shows the card only when data was accepted and the presenter still has info, then lets the
     * presenter refresh whether or not the card is shown.
     */
    public final void refreshVisibility() {
        if (hasData && getPresenter().getOneClickSubmitInfo() != null) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    public HomePage getLayerFragment() {
        return layerFragment;
    }

    public void setLayerFragment(HomePage layerFragment) {
        this.layerFragment = layerFragment;
    }

    /**
     * Creates and attaches the presenter before inflating views; inflating with attachToRoot true
     * makes root this view, so the lookups search this view's children.
     */
    private void initViews(Context context) {
        presenter = new OneClickSubmitPresenterImpl();
        presenter.attachView(this);

        expanded = false;

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.qcsc_layout_common_one_click_submit_b, this, true);
        submitButton = root.findViewById(R.id.tv_one_click_submit);
        titleView = root.findViewById(R.id.tv_one_click_title);
        estimateView = root.findViewById(R.id.tv_one_click_estimate);
        estimatePriceView = root.findViewById(R.id.tv_one_click_estimate_price);
        trailTagView = root.findViewById(R.id.tv_trail_tag);
        carTypeDescribeView = root.findViewById(R.id.tv_one_click_car_type_describe);
        carTypeList = root.findViewById(R.id.rv_one_click_car_type);

        carTypeList.setLayoutManager(new LinearLayoutManager(context));

        arrowView = root.findViewById(R.id.iv_ic_one_click_arrow);
        dividerView = root.findViewById(R.id.qcsc_view_divider);

        carTypeDescribeLayout = root.findViewById(R.id.qcsc_layout_one_click_car_type_describe);
        // Tapping the summary row, not just the arrow, toggles the car-type list.
        carTypeDescribeLayout.setOnClickListener(v -> toggleExpand(this, v));

        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit event is only reported when a presenter exists to handle the submit.
                if (presenter != null) {
                    presenter.submit("", true, false);
                    reportSubmitClick();
                }
            }
        });


        // Measured from the screen size once here, because real view positions are not known until
        // layout.
        maxDescribeWidth = DisplayUtils.getScreenWidth(carTypeDescribeView.getContext()) - DisplayUtils.dp2px(carTypeDescribeView.getContext(), 175.5f);
    }


    /**
     * attach, resume and detach just forward lifecycle calls to the presenter; detach also drops
     * the HomePage reference, so getLayerFragment returns null afterwards.
     */
    public final void attach() {
        if (presenter != null) {
            presenter.onAttach();
        }
    }

    public final void resume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    public final void detach() {
        if (presenter != null) {
            presenter.onDetach();
        }
        layerFragment = null;
    }


    @NonNull
    public OneClickSubmitContract.OneClickSubmitPresenter getPresenter() {
        return presenter;
    }

    /**
     * Notifies the presenter through onHide before hiding the card with GONE.
     */
    @Override
    public final void hideView(boolean isHidden) {
        if (PatchProxy.isSupport(new Object[]{(byte) 1}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) 1}, this, changeQuickRedirect, false, "");
            return;
        }
        getPresenter().onHide();
        setVisibility(GONE);
    }

    /**
     * Picks which estimate views show and their text from estimateState; NONE and unknown states
     * use INVISIBLE so the row keeps its height, NO_PRICE hides only the label with GONE.
     */
    private void setEstimatePrise(OneClickSubmitInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "");
        } else {
            switch (info.estimateState) {
                case ESTIMATE_STATE_NO_PRICE:
                    estimateView.setVisibility(GONE);
                    estimatePriceView.setVisibility(VISIBLE);
                    estimatePriceView.setText(boldSuffix(""));
                    break;
                case ESTIMATE_STATE_SINGLE_PRICE:
                    estimateView.setVisibility(VISIBLE);
                    estimatePriceView.setVisibility(VISIBLE);
                    estimateView.setText(boldSuffix(""));
                    // A single price formats only minEstimatePrice, while the range case below
                    // formats both min and max; both pass through formatPrice and boldSuffix.
                    estimatePriceView.setText(boldSuffix(String.format("", formatPrice(info.minEstimatePrice))));
                    break;
                case ESTIMATE_STATE_PRICE_RANGE:
                    estimateView.setVisibility(VISIBLE);
                    estimatePriceView.setVisibility(VISIBLE);
                    estimateView.setText(boldSuffix(""));
                    estimatePriceView.setText(boldSuffix(String.format("", formatPrice(info.minEstimatePrice), formatPrice(info.maxEstimatePrice))));
                    break;
                case ESTIMATE_STATE_NONE:
                default:
                    estimateView.setVisibility(INVISIBLE);
                    estimatePriceView.setVisibility(INVISIBLE);
                    break;
            }
            // The tag uses GONE rather than INVISIBLE, so an absent tag frees its space.
            if (!TextUtils.isEmpty(info.trailTag)) {
                trailTagView.setVisibility(VISIBLE);
                trailTagView.setText(info.trailTag);
            } else {
                trailTagView.setVisibility(GONE);
            }
        }

    }

    /**
     * 价格除以100后格式化，能整除时只显示整数部分
     */
    private String formatPrice(int price) {
        if (PatchProxy.isSupport(new Object[]{price}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{price}, this, changeQuickRedirect, false, "");
        }
        // Choice of branch, e.g. 1500 % 100F is 0 so integer division gives 15; 1550 leaves 50 so
        // the float branch gives 15.5.
        if (price % 100F == 0F) {
            return String.format(Locale.CHINA, "", price / 100);
        } else {
            return String.format(Locale.CHINA, "", price / 100F);
        }
    }

    /**
     * Shows every car type of all groups in one list; the height is count times itemHeight plus
     * basePadding, capped at maxListHeight, e.g. 3 items give 3 x 24.5 + 18 = 91.5dp, while 4 give
     * 116dp, which is capped to 96dp.
     */
    private void setRecyclerView(List<OneClickSubmitInfo.CarTypeGroup> carTypeGroups) {
        if (PatchProxy.isSupport(new Object[]{carTypeGroups}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{carTypeGroups}, this, changeQuickRedirect, false, "");
        } else {
            if (carTypeGroups != null && carTypeGroups.size() > 0) {
                List<OneClickSubmitInfo.CarType> data = flattenCarTypes(carTypeGroups);
                int listHeight = data.size() * itemHeight + basePadding;
                if (listHeight > maxListHeight) {
                    listHeight = maxListHeight;
                }
                // The height must be set before setAdapter for the capped list to scroll inside a
                // fixed box; empty or null groups leave the old adapter and height unchanged.
                ViewGroup.LayoutParams layoutParams = carTypeList.getLayoutParams();
                layoutParams.height = listHeight;
                carTypeList.setLayoutParams(layoutParams);
                carTypeList.setAdapter(new OneClickSubmitAdapter(data));
            }
        }

    }

    /**
     * Keeps group order and the order of types within each group; groups with null or empty
     * carTypes add nothing.
     */
    private List<OneClickSubmitInfo.CarType> flattenCarTypes(List<OneClickSubmitInfo.CarTypeGroup> carTypeGroups) {
        if (PatchProxy.isSupport(new Object[]{carTypeGroups}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (List<OneClickSubmitInfo.CarType>) PatchProxy.accessDispatch(new Object[]{carTypeGroups}, this, changeQuickRedirect, false, "");
        } else {
            List<OneClickSubmitInfo.CarType> carTypes = new ArrayList<>();
            if (carTypeGroups != null && carTypeGroups.size() > 0) {
                for (OneClickSubmitInfo.CarTypeGroup group : carTypeGroups) {
                    if (group.carTypes != null && group.carTypes.size() > 0) {
                        carTypes.addAll(group.carTypes);
                    }
                }
            }
            return carTypes;
        }
    }

    /**
     * Builds the summary as all non-empty display names joined by a separator, followed by a count
     * suffix from countCarTypes, then trims names from the front until the text fits maxWidth.
     */
    private void setCarTypeSetStr(List<OneClickSubmitInfo.CarTypeGroup> carTypeGroups) {
        if (PatchProxy.isSupport(new Object[]{carTypeGroups}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{carTypeGroups}, this, changeQuickRedirect, false, "");
        } else {
            if (carTypeGroups != null && carTypeGroups.size() > 0) {
                TextPaint paint = carTypeDescribeView.getPaint();
                // Space between the summary's left edge and the submit button, less the arrow; any
                // value at or below maxDescribeWidth is raised to it, so maxWidth is never smaller
                // than that fallback.
                int maxWidth = submitButton.getLeft() - carTypeDescribeView.getLeft() - arrowView.getMeasuredWidth();
                // 如果右侧按钮未显示，submitButton的左侧值取值为0，无法正确计算有效宽度
                if (maxWidth <= maxDescribeWidth) {
                    maxWidth = maxDescribeWidth;
                }
                boolean isCut = false;
                int size = carTypeGroups.size();
                StringBuilder carTypeSetBuilder = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    String str = carTypeGroups.get(i).displayName;
                    if (!TextUtils.isEmpty(str)) {
                        carTypeSetBuilder.append(str);
                        // The separator is added after every non-empty name except the last index,
                        // so an empty last name can leave a trailing separator.
                        if (i < size - 1) {
                            carTypeSetBuilder.append("");
                        }
                    }
                }
                String carTypeSet = carTypeSetBuilder.toString();
                // The count suffix is measured with the names but never cut, so it always stays at
                // the end of the text.
                String carType = String.format("", countCarTypes(carTypeGroups));
                // 超出可用宽度时，从开头逐段去掉车型组名
                while (paint.measureText(carTypeSet + carType) > maxWidth) {
                    int index = carTypeSet.indexOf("");
                    // Stops when indexOf finds no separator, so one long name that still does not
                    // fit is kept as is.
                    if (index < 0) {
                        break;
                    }
                    carTypeSet = carTypeSet.substring(index + 1);
                    isCut = true;
                }
                String nameAndCount;
                // A marker literal goes between the cut names and the count only when something
                // was removed.
                if (isCut) {
                    nameAndCount = carTypeSet + "" + carType;
                } else {
                    nameAndCount = carTypeSet + carType;
                }
                // A last single cut from the front if the text still exceeds maxWidth after the
                // marker was added.
                if (paint.measureText(nameAndCount) > maxWidth) {
                    nameAndCount = nameAndCount.substring(nameAndCount.indexOf("") + 1);
                }
                carTypeDescribeView.setText(nameAndCount);
            } else {
                // Reached only when groups are null or empty; showOneClickSubmit already returns
                // before that case, so this mainly guards direct calls.
                carTypeDescribeView.setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * Sums the sizes of non-null carTypes lists, e.g. groups holding 2 and 3 types give 5; null or
     * empty input gives 0.
     */
    private int countCarTypes(List<OneClickSubmitInfo.CarTypeGroup> carTypeGroups) {
        if (PatchProxy.isSupport(new Object[]{carTypeGroups}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{carTypeGroups}, this, changeQuickRedirect, false, "")).intValue();
        } else {
            int result = 0;
            if (carTypeGroups != null && carTypeGroups.size() != 0) {
                for (OneClickSubmitInfo.CarTypeGroup c : carTypeGroups) {
                    if (c.carTypes != null && c.carTypes.size() > 0) {
                        result += c.carTypes.size();
                    }
                }
            }
            return result;
        }
    }

    /**
     * Bolds from the character after the first space to the end, e.g. "abc 12" bolds "12"; with no
     * space indexOf gives -1, so startIndex is 0 and the whole text is bold.
     */
    private SpannableString boldSuffix(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (SpannableString) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "");
        } else {
            if (TextUtils.isEmpty(content)) {
                return new SpannableString("");
            }
            int startIndex = content.indexOf(" ") + 1;
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    public OneClickSubmitView(Context context) {
        this(context, null);
    }

    public OneClickSubmitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; the three pixel sizes are computed after initViews, so code in
     * initViews sees them as zero.
     */
    public OneClickSubmitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
        // Sizes in dp converted for this density: 96dp list cap, 24.5dp per row and 18dp of
        // padding added once per list.
        maxListHeight = DisplayUtils.dp2px(context, 96);
        itemHeight = DisplayUtils.dp2px(context, 24.5f);
        basePadding = DisplayUtils.dp2px(context, 18);
    }
}
