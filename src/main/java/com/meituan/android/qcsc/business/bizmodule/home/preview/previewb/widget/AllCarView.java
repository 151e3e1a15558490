/*
 * Shows car types in a three-column grid grouped under title rows, slides itself in and out from
 * the bottom, and rebinds its rows whenever the shared CarCellSelector reports a change.
 * setCarTypeData flattens the groups into one list shared with AllCarAdapter, which draws title
 * rows across all three columns and car cells one column wide. setEstimatePriceData and
 * setExpanded supply price and expansion state that the adapter reads each time it binds a row.
 * show registers a CarPreviewListener with CarCellSelector, and hide or unregisterListener removes
 * it, so these calls should be paired. Each method first asks PatchProxy.isSupport and, when it
 * returns true, hands the call to PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.CarCellSelector;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.CarTypeContainer;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.CountAnimator;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.ICarCell;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.ICarCellOperation;
import com.meituan.android.qcsc.business.model.order.EstimatePrice;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.util.Logger;
import com.meituan.android.qcsc.widget.layout.QcscRelativeLayout;
import com.meituan.qcs.c.android.app.report.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllCarView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    private String logTag;
    private Context context;
    private RecyclerView recyclerView;
    private AllCarView.AllCarAdapter adapter;
    /**
     * Flattened rows of title items and car cells. init hands this same list instance to the
     * adapter, so it is only cleared and refilled, never replaced.
     */
    private List<CarTypeContainer.CarTypeItem> carTypeList;
    private ICarCellOperation cellOperation;
    private CarCellSelector.CarPreviewListener carPreviewListener;
    /**
     * Estimate prices keyed by car type id, rebuilt by setEstimatePriceData and looked up for each
     * cell in onBindViewHolder; a car type with no entry gets a null order.
     */
    private Map<Integer, EstimatePrice> estimatePriceMap;
    /**
     * When true, every car cell is bound through refreshCell, whatever its price or selection.
     */
    private boolean expanded;
    private CountAnimator countAnimator;
    /**
     * Adapter position of the first cell in the last row of the last group, or -1 for none;
     * SpaceItemDecoration gives cells from this position on the larger bottom gap.
     */
    private int dividerIndex;

    public AllCarView(Context context) {
        super(context);
        // All three constructors do the same setup, and dividerIndex starts at -1 so no divider
        // spacing applies until setCarTypeData computes one. When PatchProxy.isSupport returns
        // true, only accessDispatch runs, and none of these fields or views are set up here.
        if (!PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "2e7f2e6e6c4ab840e3579896b612438b", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            this.logTag = "AllCarView";
            this.dividerIndex = -1;
            this.init(context);
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "2e7f2e6e6c4ab840e3579896b612438b", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public AllCarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "155038148854f191e94d97aeee33b84b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            this.logTag = "AllCarView";
            this.dividerIndex = -1;
            this.init(context);
        } else {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "155038148854f191e94d97aeee33b84b", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public AllCarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "6753d8c4a0e108edc294f9930d73b84a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            this.logTag = "AllCarView";
            this.dividerIndex = -1;
            this.init(context);
        } else {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, patchRedirect, false, "6753d8c4a0e108edc294f9930d73b84a", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Read by the fling handler and passed to each car cell when its holder is created, so cells
     * built before this call keep the operation they were created with.
     */
    public void setICarCellOperation(ICarCellOperation operation) {
        this.cellOperation = operation;
    }

    /**
     * Sets up the helpers, inflates the layout into this view and wires the grid. The nested
     * PatchProxy check guards the view setup separately from the field setup above it.
     */
    private void init(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "07b445a3da15db12d371a5c0d19fabb5", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            this.context = context;
            this.countAnimator = new CountAnimator(context);
            this.estimatePriceMap = new HashMap();
            Logger.log(this.logTag, "init");
            if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "94df8d6625e9d3c0641dfe9930cc963e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                // Inflating with this view as the root attaches the layout's children directly to
                // this LinearLayout.
                LayoutInflater.from(this.context).inflate(AppResources.LayoutRes.qcsc_view_all_car, this);
                this.recyclerView = (RecyclerView) this.findViewById(AppResources.IdRes.recyclerView);
                // The cast requires the RecyclerView's parent in the inflated layout to be a
                // RelativeLayout; any other parent throws ClassCastException here.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.recyclerView.getLayoutParams();
                int pading = this.getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_all_car_space);
                layoutParams.leftMargin = pading;
                layoutParams.rightMargin = pading;
                // Three columns, vertical orientation (1), not reversed. The adapter's spanCount
                // is also 3, and the two must match so that a title spanning spanCount fills
                // exactly one row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3, 1, false);
                this.recyclerView.addItemDecoration(new AllCarView.SpaceItemDecoration());
                // The layout manager is set before the adapter so that onAttachedToRecyclerView
                // finds a GridLayoutManager when it installs the span lookup.
                this.recyclerView.setLayoutManager(gridLayoutManager);
                // Shared with the adapter below; setCarTypeData edits it in place and then
                // notifies the adapter.
                this.carTypeList = new ArrayList();
                this.adapter = new AllCarView.AllCarAdapter(this.context, this.carTypeList, 3);
                this.recyclerView.setAdapter(this.adapter);
                GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    // Any exception from the check or the callback is reported and does not escape
                    // touch handling; the result always comes from the default onFling.
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (!PatchProxy.isSupport(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this,
                                patchRedirect, false, "9048e1cd2b11301d852b4a49ad542480", 4611686018427387904L, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
                            try {
                                // a downward swipe while the list is scrolled to the top
                                if (e1 != null && e2 != null && e1.getY() < e2.getY()
                                        && !AllCarView.this.recyclerView.canScrollVertically(-1)
                                        && AllCarView.this.cellOperation != null) {
                                    AllCarView.this.cellOperation.onSwipeDown();
                                }
                            } catch (Exception ex) {
                                ErrorReporter.Instance.report(ex,
                                        "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.AllCarView$1",
                                        "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.AllCarView$1.onFling(android.view.MotionEvent,android.view.MotionEvent,float,float)");
                            }

                            return super.onFling(e1, e2, velocityX, velocityY);
                        } else {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this,
                                    patchRedirect, false, "9048e1cd2b11301d852b4a49ad542480", new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
                        }
                    }
                });
                // Returning false leaves the touch to the RecyclerView for normal scrolling; the
                // detector only watches the events.
                this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        gestureDetector.onTouchEvent(event);
                        return false;
                    }
                });
            } else {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "94df8d6625e9d3c0641dfe9930cc963e", new Class[0], Void.TYPE);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "07b445a3da15db12d371a5c0d19fabb5", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Rebinds every row, which re-reads prices, the expanded flag, selector state and group
     * counts. The null check covers the case where init's body did not run.
     */
    public final void refreshAdapter() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a1a6a4e987b1baac9df958f3fe422a4f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a1a6a4e987b1baac9df958f3fe422a4f", new Class[0], Void.TYPE);
        }
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * When a layout pass reports a change and the view's top is at the parent's top edge (t == 0),
     * the container's rounded corners, shadow and padding are removed. This method never restores
     * them when t is later non-zero. A missing container (null) or one of another type ends in an
     * exception that is reported, not thrown.
     */
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!PatchProxy.isSupport(new Object[]{changed ? (byte) 1 : (byte) 0, l, t, r, b}, this, patchRedirect, false, "4f8b79487468a6fcd1159147ca07a937", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            super.onLayout(changed, l, t, r, b);

            try {
                if (changed && t == 0) {
                    QcscRelativeLayout mainContainer = (QcscRelativeLayout) this.findViewById(AppResources.IdRes.rl_allcar_container);
                    mainContainer.setCornerRadii(0.0F, 0.0F, 0.0F, 0.0F);
                    mainContainer.setShadowRadius(0.0F);
                    mainContainer.setPadding(0, 0, 0, 0);
                    mainContainer.invalidate();
                }
            } catch (Exception ex) {
                ErrorReporter.Instance.report(ex,
                        "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.AllCarView",
                        "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.AllCarView.onLayout(boolean,int,int,int,int)");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{changed ? (byte) 1 : (byte) 0, l, t, r, b}, this, patchRedirect, false, "4f8b79487468a6fcd1159147ca07a937", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * If the view is already VISIBLE (0), this only clears any running animation. Otherwise it
     * registers for selector changes and then slides in from the bottom.
     */
    public final void show() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c2535a8bf07746b3248cf3cebf3887a7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            this.clearAnimation();
            if (this.getVisibility() != 0) {
                // The null check prevents a second registration when show is called again without
                // a hide in between.
                if (this.carPreviewListener == null) {
                    // Each selector change rebinds the whole grid.
                    this.carPreviewListener = new CarCellSelector.CarPreviewListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public final void onRefresh() {

                            if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c12de1d6a755bf562363fe149c335b8e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                AllCarView.this.refreshAdapter();
                            } else {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c12de1d6a755bf562363fe149c335b8e", new Class[0], Void.TYPE);
                            }
                        }
                    };
                    CarCellSelector.getInstance().register(this.carPreviewListener);
                }

                // A new animation and listener are created on every show call.
                Animation inAnim = AnimationUtils.loadAnimation(this.getContext(), AppResources.AnimRes.qcsc_all_car_view_bottom_in);
                inAnim.setAnimationListener(new Animation.AnimationListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    public final void onAnimationStart(Animation animation) {
                        if (!PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "c923cf21e031f5d24ae1bfbfdd44dfe6", 4611686018427387904L, new Class[]{Animation.class}, Void.TYPE)) {
                            // The view becomes VISIBLE from the animation's start callback rather
                            // than before the animation is set.
                            AllCarView.this.setVisibility(0);
                        } else {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "c923cf21e031f5d24ae1bfbfdd44dfe6", new Class[]{Animation.class}, Void.TYPE);
                        }
                    }

                    public final void onAnimationEnd(Animation animation) {
                        if (!PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "5c28d9774558ef1734c26b5382748a0b", 4611686018427387904L, new Class[]{Animation.class}, Void.TYPE)) {
                            // Rebinds once more when the slide-in ends, on top of the rebind
                            // issued right after it starts.
                            AllCarView.this.refreshAdapter();
                        } else {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "5c28d9774558ef1734c26b5382748a0b", new Class[]{Animation.class}, Void.TYPE);
                        }
                    }

                    public final void onAnimationRepeat(Animation animation) {
                    }
                });
                this.setAnimation(inAnim);
                inAnim.startNow();
                this.refreshAdapter();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c2535a8bf07746b3248cf3cebf3887a7", new Class[0], Void.TYPE);
        }
    }

    /**
     * Acts only when the view is VISIBLE (0). It slides out and sets GONE (8) when the animation
     * ends, so getVisibility still reports VISIBLE while the slide-out runs, and a second hide in
     * that window starts a new slide-out.
     */
    public final void hide() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bf884f8755519319053720b31d163abe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            this.clearAnimation();
            if (this.getVisibility() == 0) {
                Animation outAnim = AnimationUtils.loadAnimation(this.getContext(), AppResources.AnimRes.qcsc_all_car_view_bottom_out);
                outAnim.setAnimationListener(new Animation.AnimationListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    public final void onAnimationStart(Animation animation) {
                    }

                    public final void onAnimationEnd(Animation animation) {
                        if (!PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, "12cb1747292f3655eb9a083b374187e5", 4611686018427387904L, new Class[]{Animation.class}, Void.TYPE)) {
                            AllCarView.this.setVisibility(8);
                        } else {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, "12cb1747292f3655eb9a083b374187e5", new Class[]{Animation.class}, Void.TYPE);
                        }
                    }

                    public final void onAnimationRepeat(Animation animation) {
                    }
                });
                this.setAnimation(outAnim);
                outAnim.startNow();
                // The selector listener is dropped as soon as the slide-out starts, so selector
                // changes no longer rebind the grid; the next show registers a fresh listener.
                if (this.carPreviewListener != null) {
                    CarCellSelector.getInstance().unregister(this.carPreviewListener);
                    this.carPreviewListener = null;
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bf884f8755519319053720b31d163abe", new Class[0], Void.TYPE);
        }
    }

    /**
     * Cancels any running animation and drops the selector registration without changing
     * visibility. A repeated call only clears the animation again, because the field has been
     * nulled.
     */
    public final void unregisterListener() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2a9b3424ed291d5a6df9ded327484895", 4611686018427387904L, new Class[0], Void.TYPE)) {
            this.clearAnimation();
            if (this.carPreviewListener != null) {
                CarCellSelector.getInstance().unregister(this.carPreviewListener);
                this.carPreviewListener = null;
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2a9b3424ed291d5a6df9ded327484895", new Class[0], Void.TYPE);
        }
    }

    /**
     * Flattens the groups into carTypeList. Each entry whose config and config data are non-null
     * adds one title row followed by all its sub types; other entries are skipped. A null list
     * leaves the grid empty, and dividerIndex keeps its previous value whenever no group is added.
     */
    public void setCarTypeData(List<CarTypeBar.CarTypeItem> dataList) {
        if (!PatchProxy.isSupport(new Object[]{dataList}, this, patchRedirect, false, "b7ed0947ea828da754e844bdc2e06935", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            this.carTypeList.clear();
            if (dataList != null) {
                int groupStartIndex = 0;
                CarTypeBar.CarTypeItem shouldShowTypeItem = null;
                int count = dataList.size();

                int dataSize;
                for (dataSize = 0; dataSize < count; ++dataSize) {
                    CarTypeBar.CarTypeItem typeItem = dataList.get(dataSize);
                    if (typeItem.getConfig() != null && typeItem.getConfig().data != null) {
                        shouldShowTypeItem = typeItem;
                        CarTypeContainer.CarTypeItem titleItem = new CarTypeContainer.CarTypeItem();
                        titleItem.isTitle = true;
                        titleItem.title = typeItem.getConfig().title;
                        titleItem.groupId = typeItem.getConfig().groupId;
                        // Records where the current group's title sits; after the loop it holds
                        // the title position of the last group added.
                        groupStartIndex = this.carTypeList.size();
                        this.carTypeList.add(titleItem);
                        this.carTypeList.addAll(typeItem.getSubTypes());
                    }
                }

                // first position of the last row of the last group
                if (shouldShowTypeItem != null) {
                    // Titles span the full width, so each group's cells start a new row and rows
                    // can be counted from groupStartIndex + 1. With 7 cells and the title at 10: 7
                    // / 3 * 3 = 6, plus 1 plus 10 gives 17, the only cell in the third row. With 6
                    // cells: 6 / 3 = 2 rows, and (2 - 1) * 3 + 1 + 10 = 14, the first of cells 14
                    // to 16.
                    dataSize = shouldShowTypeItem.getSubTypes().size();
                    if (dataSize % 3 == 0) {
                        dataSize /= 3;
                        // Exactly one full row (3 cells) or no cells both give the first position
                        // after the title; with no cells that position is past the end of the
                        // list.
                        if (dataSize - 1 <= 0) {
                            this.dividerIndex = groupStartIndex + 1;
                        } else {
                            this.dividerIndex = (dataSize - 1) * 3 + 1 + groupStartIndex;
                        }
                    } else {
                        this.dividerIndex = dataSize / 3 * 3 + 1 + groupStartIndex;
                    }
                }
            }
            // Notified even for null or empty input, so the grid empties.
            this.adapter.notifyDataSetChanged();
        } else {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, patchRedirect, false, "b7ed0947ea828da754e844bdc2e06935", new Class[]{List.class}, Void.TYPE);
        }
    }

    /**
     * Rebuilds the price map from scratch. A null list only empties it, and when two prices share
     * a carTypeId, the later one in the list wins.
     */
    public void setEstimatePriceData(List<EstimatePrice> dataList) {
        if (!PatchProxy.isSupport(new Object[]{dataList}, this, patchRedirect, false, "2ef80d4babdfe25b1cdece924cda054f", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            this.estimatePriceMap.clear();
            int count = dataList != null ? dataList.size() : 0;

            for (int i = 0; i < count; ++i) {
                EstimatePrice price = dataList.get(i);
                this.estimatePriceMap.put(price.carTypeId, price);
            }

            this.adapter.notifyDataSetChanged();
        } else {
            PatchProxy.accessDispatch(new Object[]{dataList}, this, patchRedirect, false, "2ef80d4babdfe25b1cdece924cda054f", new Class[]{List.class}, Void.TYPE);
        }

    }

    /**
     * Stores the flag and rebinds everything, because onBindViewHolder reads it for every cell.
     */
    public final void setExpanded(boolean expanded) {
        if (!PatchProxy.isSupport(new Object[]{expanded ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "daafef73990026829bb090f5d39346a2", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            this.expanded = expanded;
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{expanded ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "daafef73990026829bb090f5d39346a2", new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    /**
     * Wraps an ICarCell and forwards each call to it unchanged; the constructor's cast requires
     * every ICarCell passed in to be a View.
     */
    private class CarCellHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        private ICarCell cellView;

        public CarCellHolder(ICarCell cellView) {
            super((View) cellView);
            if (!PatchProxy.isSupport(new Object[]{AllCarView.this, cellView}, this, patchRedirect, false, "17810b493eece95458f29bef01fea7f3", 4611686018427387904L, new Class[]{AllCarView.class, ICarCell.class}, Void.TYPE)) {
                this.cellView = cellView;
            } else {
                PatchProxy.accessDispatch(new Object[]{AllCarView.this, cellView}, this, patchRedirect, false, "17810b493eece95458f29bef01fea7f3", new Class[]{AllCarView.class, ICarCell.class}, Void.TYPE);
            }
        }

        public final void refreshCell() {
            if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6e4a92d313cafe3e19b062966275007f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                this.cellView.refreshCell();
            } else {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6e4a92d313cafe3e19b062966275007f", new Class[0], Void.TYPE);
            }
        }

        public final void setCellExpanded(boolean expand) {
            if (!PatchProxy.isSupport(new Object[]{expand ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "a322363419e18e45bb6ae871e323093f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                this.cellView.setCellExpanded(expand);
            } else {
                PatchProxy.accessDispatch(new Object[]{expand ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "a322363419e18e45bb6ae871e323093f", new Class[]{Boolean.TYPE}, Void.TYPE);
            }
        }

        public final void bindCarItem(CarTypeContainer.CarTypeItem item) {
            if (!PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "6b9267cc1235863aa098b3e2dcb71e64", 4611686018427387904L, new Class[]{CarTypeContainer.CarTypeItem.class}, Void.TYPE)) {
                this.cellView.setCarCellItem(item);
            } else {
                PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "6b9267cc1235863aa098b3e2dcb71e64", new Class[]{CarTypeContainer.CarTypeItem.class}, Void.TYPE);
            }
        }

        public final void showPriceTag() {
            if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "49e7ad9211105842b284cbbca8651765", 4611686018427387904L, new Class[0], Void.TYPE)) {
                this.cellView.showPriceTag();
            } else {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "49e7ad9211105842b284cbbca8651765", new Class[0], Void.TYPE);
            }
        }

        public final void hidePriceTag() {
            if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9b9515bd6d57ff9c5a8af4a101e86bbe", 4611686018427387904L, new Class[0], Void.TYPE)) {
                this.cellView.hidePriceTag();
            } else {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9b9515bd6d57ff9c5a8af4a101e86bbe", new Class[0], Void.TYPE);
            }
        }
    }

    /**
     * Renders carTypeList with two view types, 0 for title rows and 1 for car cells. Its items
     * field is the same list that AllCarView fills.
     */
    private class AllCarAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect patchRedirect;
        private int lastItemType;
        private Context context;
        private LayoutInflater inflater;
        public int spanCount;
        public List<CarTypeContainer.CarTypeItem> items;

        public AllCarAdapter(Context context, List<CarTypeContainer.CarTypeItem> items, int spanCount) {
            if (PatchProxy.isSupport(new Object[]{AllCarView.this, context, items, new Integer(3)}, this, patchRedirect, false, "58962778b04ddde050490480c83f64f9", 4611686018427387904L, new Class[]{AllCarView.class, Context.class, List.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{AllCarView.this, context, items, new Integer(3)}, this, patchRedirect, false, "58962778b04ddde050490480c83f64f9", new Class[]{AllCarView.class, Context.class, List.class, Integer.TYPE}, Void.TYPE);
            } else {
                this.context = context;
                this.items = items;
                // spanCount is fixed at 3, matching the column count of the GridLayoutManager
                // created in init.
                this.spanCount = 3;
            }
        }

        /**
         * Holds a group's title text and the animated count shown next to it.
         */
        public class HolderTitle extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView countText;

            public HolderTitle(View itemView) {
                super(itemView);
                this.titleText = (TextView) itemView.findViewById(AppResources.IdRes.tv_cattype);
                this.countText = (TextView) itemView.findViewById(AppResources.IdRes.tv_num);
            }
        }

        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (!PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "1c76d225ca0cb772934bd071bdbd540d", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
                RecyclerView.ViewHolder holder = null;
                this.inflater = LayoutInflater.from(this.context);
                switch (viewType) {
                    case 0:
                        View titleView = this.inflater.inflate(AppResources.LayoutRes.qcsc_view_all_car_title, parent, false);
                        holder = new HolderTitle(titleView);
                        break;
                    case 1:
                        ICarCell cellView = new CarCellView(this.context);
                        // The operation is read only here, so a later setICarCellOperation does
                        // not reach this cell.
                        cellView.setICarCellOperation(AllCarView.this.cellOperation);
                        holder = AllCarView.this.new CarCellHolder(cellView);
                }

                return holder;
            } else {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "1c76d225ca0cb772934bd071bdbd540d", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            }
        }

        /**
         * Title holders get their text and count, car holders get their item and price state, and
         * any other holder is ignored.
         */
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if (!PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, "bf51043b4ed76ca1e5a3e09907baa8c8", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                if (!(viewHolder instanceof AllCarView.AllCarAdapter.HolderTitle)) {
                    if (viewHolder instanceof AllCarView.CarCellHolder) {
                        AllCarView.CarCellHolder carCellHolder = (AllCarView.CarCellHolder) viewHolder;
                        CarTypeContainer.CarTypeItem typeItem = this.items.get(position);
                        if (typeItem != null) {
                            // Attaches this car type's estimate price to the item, or null when
                            // setEstimatePriceData had no entry for it.
                            typeItem.order = AllCarView.this.estimatePriceMap.get(typeItem.config.carTypeId);
                            carCellHolder.bindCarItem(typeItem);
                            // Checks run in order: the view-wide expanded flag first, then a known
                            // price shows the tag, then a selected item is refreshed, and
                            // otherwise the tag is hidden.
                            if (AllCarView.this.expanded) {
                                carCellHolder.refreshCell();
                            } else if (typeItem.order != null) {
                                carCellHolder.showPriceTag();
                            } else if (typeItem.selected) {
                                carCellHolder.refreshCell();
                            } else {
                                carCellHolder.hidePriceTag();
                            }

                            // The cell's own expansion comes from CarCellSelector, keyed by
                            // product type and car type id.
                            carCellHolder.setCellExpanded(CarCellSelector.getInstance().isCellExpanded(typeItem.config.productType, ((CarTypeContainer.CarTypeItem) this.items.get(position)).config.carTypeId));
                        }
                    }
                } else {
                    AllCarView.AllCarAdapter.HolderTitle titleHolder = (AllCarView.AllCarAdapter.HolderTitle) viewHolder;
                    titleHolder.titleText.setText(this.items.get(position).title);
                    // The displayed count is parsed back from the TextView. Empty text counts as
                    // 0, and unparsable text is reported and also counts as 0.
                    int cntPreviewCar = 0;
                    if (!TextUtils.isEmpty(titleHolder.countText.getText().toString())) {
                        try {
                            cntPreviewCar = Integer.parseInt(titleHolder.countText.getText().toString());
                        } catch (Exception ex) {
                            ErrorReporter.Instance.report(ex,
                                    "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.AllCarView$AllCarAdapter",
                                    "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.AllCarView$AllCarAdapter.onBindViewHolder(android.support.v7.widget.RecyclerView$ViewHolder,int)");
                        }
                    }

                    // Nothing changes when the shown count already equals the selector's count for
                    // this group. Example: shown 5 and selector 3 with the text visible, so
                    // animateDecrease runs toward 3; shown empty (0) and selector 4 with the text
                    // INVISIBLE, so it is made visible, animated in and set to 4.
                    if (cntPreviewCar != CarCellSelector.getInstance().getCount(this.items.get(position).groupId)) {
                        if (CarCellSelector.getInstance().getCount(this.items.get(position).groupId) != 0) {
                            int cntAvailCar = CarCellSelector.getInstance().getCount(this.items.get(position).groupId);
                            // Style 1 is Typeface.BOLD.
                            titleHolder.countText.setTypeface(FontUtils.getTypeface(this.context), 1);
                            // 4 is View.INVISIBLE: a shown count animates up or down to the new
                            // value, while a hidden one is revealed with the new number.
                            if (titleHolder.countText.getVisibility() != 4) {
                                if (cntPreviewCar > cntAvailCar) {
                                    AllCarView.this.countAnimator.animateDecrease(titleHolder.countText, cntAvailCar);
                                } else {
                                    AllCarView.this.countAnimator.animateIncrease(titleHolder.countText, cntAvailCar);
                                }
                            } else {
                                titleHolder.countText.setVisibility(0);
                                AllCarView.this.countAnimator.animateShow(titleHolder.countText);
                                titleHolder.countText.setText("" + cntAvailCar);
                            }
                        } else if (titleHolder.countText.getVisibility() == 0) {
                            AllCarView.this.countAnimator.animateHide(titleHolder.countText, 4);
                        } else {
                            titleHolder.countText.setVisibility(4);
                        }
                    }
                }

            } else {
                PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, patchRedirect, false, "bf51043b4ed76ca1e5a3e09907baa8c8", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            }
        }

        public int getItemViewType(int position) {
            if (!PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, "d9b9f40d1933085024148d2000eb1022", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                // Title rows are type 0 and everything else type 1; lastItemType keeps the product
                // type of the last cell asked about.
                if (!this.items.get(position).isTitle) {
                    this.lastItemType = ((CarTypeContainer.CarTypeItem) this.items.get(position)).config.productType;
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, "d9b9f40d1933085024148d2000eb1022", new Class[]{Integer.TYPE}, Integer.TYPE);
            }
        }

        /**
         * Installs a span lookup so title rows take all spanCount columns and cells take one. The
         * cast requires a GridLayoutManager, which init sets before the adapter is attached.
         */
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (!PatchProxy.isSupport(new Object[]{recyclerView}, this, patchRedirect, false, "f2612996c320fa2334b791487be6970f", 4611686018427387904L, new Class[]{RecyclerView.class}, Void.TYPE)) {
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    public static ChangeQuickRedirect patchRedirect;

                    public int getSpanSize(int position) {
                        if (!PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, "47a60f2682c26cca1ecac9ff63bd4678", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                            return ((CarTypeContainer.CarTypeItem) AllCarView.AllCarAdapter.this.items.get(position)).isTitle ? AllCarView.AllCarAdapter.this.spanCount : 1;
                        } else {
                            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, "47a60f2682c26cca1ecac9ff63bd4678", new Class[]{Integer.TYPE}, Integer.TYPE);
                        }
                    }
                });
            } else {
                PatchProxy.accessDispatch(new Object[]{recyclerView}, this, patchRedirect, false, "f2612996c320fa2334b791487be6970f", new Class[]{RecyclerView.class}, Void.TYPE);
            }

        }

        public int getItemCount() {
            if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0ec6085abc39f91f56fd2b67d5a26fed", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                // A null list gives 0 rows.
                return this.items != null ? this.items.size() : 0;
            } else {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0ec6085abc39f91f56fd2b67d5a26fed", new Class[0], Integer.TYPE);
            }
        }
    }

    /**
     * Gives titles gaps above and below, and gives cells gaps to the right and below. The
     * constructor does no setup of its own.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect patchRedirect;

        public SpaceItemDecoration() {
            if (PatchProxy.isSupport(new Object[]{AllCarView.this}, this, patchRedirect, false, "0ba96e63f7a3f4a4ea51e2b3ed2f31a5", 4611686018427387904L, new Class[]{AllCarView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{AllCarView.this}, this, patchRedirect, false, "0ba96e63f7a3f4a4ea51e2b3ed2f31a5", new Class[]{AllCarView.class}, Void.TYPE);
            }
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (!PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, "a5c78679eacde3c766e2405b2b1bc78c", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                // Title rows get qcsc_all_car_item_space1 above and qcsc_all_car_title_space
                // below, with no side gaps.
                if (parent.getChildViewHolder(view).getItemViewType() == 0) {
                    outRect.bottom = AllCarView.this.context.getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_all_car_title_space);
                    outRect.top = AllCarView.this.context.getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_all_car_item_space1);
                    outRect.right = 0;
                    outRect.left = 0;
                } else {
                    // Cells at or after dividerIndex, which is the last row of the last group, get
                    // qcsc_all_car_item_space_2 below instead of qcsc_all_car_item_space; -1 turns
                    // this off.
                    int index = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    if (AllCarView.this.adapter != null && AllCarView.this.dividerIndex != -1 && index >= AllCarView.this.dividerIndex) {
                        outRect.bottom = AllCarView.this.context.getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_all_car_item_space_2);
                    } else {
                        outRect.bottom = AllCarView.this.context.getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_all_car_item_space);
                    }

                    // Every cell gets the same right gap, including cells in the third column; the
                    // list's own left and right margins come from init.
                    outRect.right = AllCarView.this.context.getResources().getDimensionPixelOffset(AppResources.DimenRes.qcsc_all_car_item_space);
                    outRect.left = 0;
                    outRect.top = 0;
                }

            } else {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, patchRedirect, false, "a5c78679eacde3c766e2405b2b1bc78c", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            }
        }
    }
}
