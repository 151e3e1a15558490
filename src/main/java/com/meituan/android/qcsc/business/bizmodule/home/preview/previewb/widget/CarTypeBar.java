/*
 * Implements a horizontally scrolling bar of car-type tabs in which exactly one tab is selected,
 * together with the item model it renders. setCarType rebuilds one inflated view per item into a
 * bottom-aligned row and settles on a single selected index. A tap or setSelectPosition flips the
 * selected flags of the new and old items, runs a 200 ms size animation through a shared
 * AnimatorSet and notifies the listener. Each tab also shows a tip count read from CarCellSelector
 * for the item's position, which CountAnimator shows, hides or counts up and down. viewHolders and
 * carTypes are parallel lists indexed by the same position.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.CarCellSelector;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.CarTypeContainer;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.CountAnimator;
import com.meituan.android.qcsc.business.util.FontUtils;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearly every method first asks patchRedirect whether a replacement is registered. If one is, the
 * call is dispatched through PatchProxy, and the body below it is skipped in all cases except the
 * two chaining constructors.
 */
public class CarTypeBar extends HorizontalScrollView {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * viewHolders.get(i) is the view for carTypes.get(i); both lists are rebuilt together in
     * setCarType.
     */
    private List<ViewHolder> viewHolders;
    private List<CarTypeItem> carTypes;
    private LinearLayout container;
    private Context context;
    private OnSelectItemChangeListener onSelectItemChangeListener;
    /**
     * Index of the selected item in carTypes. It is -1 only while setCarType is rebuilding and
     * before the first build.
     */
    private int selectPosition;
    private CountAnimator tipAnimator;
    /**
     * Line heights (font bottom minus top) of the 15sp normal and 18sp selected text, passed to
     * CountAnimator.
     */
    private float normalTextHeight;
    private float selectedTextHeight;
    private int selectedBottomMargin;
    private int normalBottomMargin;
    private int tipBottomMargin;
    private int itemLeftMargin;
    /**
     * The selection animation in flight, if any. It is ended before any restyle so that its final
     * values cannot overwrite the new styles.
     */
    private AnimatorSet animatorSet;

    public CarTypeBar(final Context context) {
        this(context, null);
        // When a redirect is present, this runs after the chained constructor has already
        // initialised the view, so dispatching here does not skip setup.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "1469ef3cd613a37f4c69a45df8101b88", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "1469ef3cd613a37f4c69a45df8101b88", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public CarTypeBar(final Context context, final AttributeSet set) {
        this(context, set, 0);
        if (PatchProxy.isSupport(new Object[]{context, set}, this, patchRedirect, false, "d86352af47e916e39673b90bab726388", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, set}, this, patchRedirect, false, "d86352af47e916e39673b90bab726388", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public CarTypeBar(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        if (PatchProxy.isSupport(new Object[]{context, set, new Integer(n)}, this, patchRedirect, false, "99562e25fb0728a087b23a7464dbf2c8", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, set, new Integer(n)}, this, patchRedirect, false, "99562e25fb0728a087b23a7464dbf2c8", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // -1 means nothing has been selected yet; setCarType later replaces it with a valid index
        // or 0.
        this.selectPosition = -1;
        this.context = this.getContext();
        this.carTypes = new ArrayList<CarTypeItem>();
        this.viewHolders = new ArrayList<ViewHolder>();
        // A horizontal (orientation 0) LinearLayout that fills the scroll view holds the tabs. Its
        // gravity of 80 (Gravity.BOTTOM) lines the tab texts up along the bottom edge.
        this.container = new LinearLayout(this.getContext());
        this.container.setOrientation(0);
        this.addView(this.container, new FrameLayout.LayoutParams(-1, -1));
        // Clipping is turned off on both the row and the scroll view, so growing text and tip
        // badges may draw outside their own bounds.
        this.container.setClipChildren(false);
        this.setClipChildren(false);
        this.container.setGravity(80);
        // The two Paints measure text at 15sp and 18sp (unit 2 is COMPLEX_UNIT_SP), the same sizes
        // that updateItemStyle applies to unselected and selected labels.
        final Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(2, 15.0f, this.context.getResources().getDisplayMetrics()));
        final Paint paint2 = new Paint();
        paint2.setTextSize(TypedValue.applyDimension(2, 18.0f, this.context.getResources().getDisplayMetrics()));
        this.normalTextHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        this.selectedTextHeight = paint2.getFontMetrics().bottom - paint2.getFontMetrics().top;
        // A zero height is replaced by 1 so that CountAnimator never receives a zero height.
        if (this.selectedTextHeight == 0.0f) {
            this.selectedTextHeight = 1.0f;
        }
        if (this.normalTextHeight == 0.0f) {
            this.normalTextHeight = 1.0f;
        }
        this.tipAnimator = new CountAnimator(this.context, this.normalTextHeight, this.selectedTextHeight);
        // The selected label sits 11dp above the bottom and the normal one 13dp. The larger 18sp
        // text therefore moves down 2dp as well as growing.
        this.selectedBottomMargin = DisplayUtils.dp2px(this.getContext(), 11.0f);
        this.normalBottomMargin = DisplayUtils.dp2px(this.getContext(), 13.0f);
        this.itemLeftMargin = DisplayUtils.dp2px(this.getContext(), 14.0f);
        this.tipBottomMargin = DisplayUtils.dp2px(this.getContext(), 24.0f);
    }

    /**
     * Rebuilds every tab from list, which becomes the stored list, so the items' selected flags
     * are changed in place. Example: flags [false, true, true] leave position 1 selected and clear
     * item 2. Flags [false, false] select position 0. A null or empty list leaves no views, and
     * selectPosition becomes 0.
     */
    public void setCarType(final List<CarTypeItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "d3b8c75538e797af1b0a2dea8d19042e", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "d3b8c75538e797af1b0a2dea8d19042e", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The old animation is finished before the views it targets are removed.
        if (this.animatorSet != null) {
            this.animatorSet.end();
            this.animatorSet.removeAllListeners();
        }
        this.container.removeAllViews();
        this.carTypes = list;
        this.viewHolders.clear();
        // Reset so that the loop below can tell whether any item arrived already selected.
        this.selectPosition = -1;
        boolean found = false;
        if (this.carTypes != null && this.carTypes.size() > 0) {
            for (int size = this.carTypes.size(), i = 0; i < size; ++i) {
                final CarTypeItem carTypeItem = this.carTypes.get(i);
                // only the first selected item keeps its selection
                if (carTypeItem.isSelected() && !found) {
                    this.selectPosition = i;
                    found = true;
                }
                else {
                    carTypeItem.setSelected(false);
                }
                // createViewHolder returns null only when there is no context. The item is then
                // skipped, and viewHolders becomes shorter than carTypes.
                final ViewHolder viewHolder = this.createViewHolder();
                if (viewHolder != null) {
                    // The tag stores the item index, which the click listener reads back to know
                    // which tab was tapped.
                    viewHolder.rootView.setTag(i);
                    this.viewHolders.add(viewHolder);
                    // Each tab wraps its content in width, fills the row in height and is spaced
                    // 14dp from the previous tab.
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
                    layoutParams.leftMargin = this.itemLeftMargin;
                    this.container.addView(viewHolder.rootView, layoutParams);
                    viewHolder.carNameView.setText((CharSequence)CarTypeItem.getLabel(this.carTypes.get(i)));
                    this.updateItemStyle(viewHolder, carTypeItem);
                }
            }
        }
        // With no pre-selected item the first tab becomes the default, even for an empty list.
        if (this.selectPosition < 0) {
            this.selectPosition = 0;
        }
        // The selected position is always flagged and restyled. The listener, when set, is told
        // about the initial selection after the views are built.
        if (this.selectPosition >= 0 && this.carTypes != null && this.carTypes.size() > 0 && this.selectPosition < this.carTypes.size()) {
            final CarTypeItem carTypeItem2 = this.carTypes.get(this.selectPosition);
            if (carTypeItem2 != null) {
                carTypeItem2.setSelected(true);
                this.updateItemStyle(this.viewHolders.get(this.selectPosition), carTypeItem2);
                if (this.onSelectItemChangeListener != null) {
                    this.onSelectItemChangeListener.onSelectItemChanged(carTypeItem2, this.selectPosition);
                }
            }
        }
    }

    /**
     * Reapplies styles and tip counts to the existing views without rebuilding them, for example
     * after the tip counts in CarCellSelector change. It assumes viewHolders has one entry for
     * each item in carTypes.
     */
    public final void refreshItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b83b2c215178bc097797ff32eb7766c6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b83b2c215178bc097797ff32eb7766c6", new Class[0], Void.TYPE);
            return;
        }
        // Ending the running selection animation first stops it from later overriding the static
        // sizes set by updateItemStyle.
        if (this.animatorSet != null) {
            this.animatorSet.end();
            this.animatorSet.removeAllListeners();
        }
        if (this.carTypes != null && this.carTypes.size() > 0) {
            for (int size = this.carTypes.size(), i = 0; i < size; ++i) {
                this.updateItemStyle(this.viewHolders.get(i), this.carTypes.get(i));
            }
        }
    }

    /**
     * Inflates one tab and caches its label and tip views. Any index tag must be set by the caller
     * before the tab is clicked.
     */
    private ViewHolder createViewHolder() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "40564b2bcecb7dcf0fd7e3332b8e111a", 4611686018427387904L, new Class[0], ViewHolder.class)) {
            return (ViewHolder)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "40564b2bcecb7dcf0fd7e3332b8e111a", new Class[0], ViewHolder.class);
        }
        // Without a context nothing can be inflated; setCarType skips null holders.
        if (this.getContext() == null) {
            return null;
        }
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.rootView = LayoutInflater.from(this.context).inflate(R.layout.qcsc_view_car_type, null);
        viewHolder.carNameView = (TextView)viewHolder.rootView.findViewById(R.id.tv_car_name);
        viewHolder.tipsView = (TextView)viewHolder.rootView.findViewById(R.id.tv_tips);
        // Style 1 is Typeface.BOLD. The tip badge's bottom margin of 24dp raises it above the car
        // name, whose margins are 11 or 13dp.
        viewHolder.tipsView.setTypeface(FontUtils.getTypeface(this.context), 1);
        ((FrameLayout.LayoutParams)viewHolder.tipsView.getLayoutParams()).bottomMargin = this.tipBottomMargin;
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // the tag holds the item's position
                final int position = (Integer)view.getTag();
                // Tapping the tab that is already selected does nothing, so no animation runs and
                // the listener is not notified again.
                if (CarTypeBar.this.selectPosition != position) {
                    CarTypeBar.this.setSelectPosition(position);
                }
            }
        });
        return viewHolder;
    }

    /**
     * Applies the static look for the item's current selected flag, with no animation: colour
     * qcsc_car_type_color, fake bold, 18sp and an 11dp margin when selected, otherwise colour
     * qcsc_car_type_72, 15sp and a 13dp margin. Null arguments are ignored.
     */
    private void updateItemStyle(final ViewHolder viewHolder, final CarTypeItem carTypeItem) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, carTypeItem}, this, patchRedirect, false, "7346ae7e5ea0f7c9c9b2964f6c6dad06", 4611686018427387904L, new Class[]{ViewHolder.class, CarTypeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, carTypeItem}, this, patchRedirect, false, "7346ae7e5ea0f7c9c9b2964f6c6dad06", new Class[]{ViewHolder.class, CarTypeItem.class}, Void.TYPE);
            return;
        }
        if (viewHolder == null || carTypeItem == null) {
            return;
        }
        // Tips are synced before the label is restyled, whether or not the item is selected.
        this.checkTips(viewHolder, carTypeItem);
        if (carTypeItem.isSelected()) {
            viewHolder.carNameView.setTextColor(this.getResources().getColor(R.color.qcsc_car_type_color));
            viewHolder.carNameView.getPaint().setFakeBoldText(true);
            viewHolder.carNameView.setTextSize(2, 18.0f);
            ((FrameLayout.LayoutParams)viewHolder.carNameView.getLayoutParams()).bottomMargin = this.selectedBottomMargin;
        }
        else {
            viewHolder.carNameView.setTextColor(this.getResources().getColor(R.color.qcsc_car_type_72));
            viewHolder.carNameView.setTextSize(2, 15.0f);
            viewHolder.carNameView.getPaint().setFakeBoldText(false);
            ((FrameLayout.LayoutParams)viewHolder.carNameView.getLayoutParams()).bottomMargin = this.normalBottomMargin;
        }
        viewHolder.carNameView.setText((CharSequence)CarTypeItem.getLabel(carTypeItem));
    }

    /**
     * Brings the tip badge in line with item.getTipCount(). The count currently shown is parsed
     * back from the badge text, so the badge text serves as the only record of the last count
     * shown.
     */
    private void checkTips(final ViewHolder viewHolder, final CarTypeItem carTypeItem) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, carTypeItem}, this, patchRedirect, false, "f4f3c6dfc6e596b6f4d3b243e0a18ee3", 4611686018427387904L, new Class[]{ViewHolder.class, CarTypeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, carTypeItem}, this, patchRedirect, false, "f4f3c6dfc6e596b6f4d3b243e0a18ee3", new Class[]{ViewHolder.class, CarTypeItem.class}, Void.TYPE);
            return;
        }
        // no tips when there is no count or only a single car type with a single sub type
        if (carTypeItem.getTipCount() <= 0 || (this.carTypes.size() == 1 && CarTypeItem.subTypesOf(carTypeItem).size() == 1)) {
            if (viewHolder.tipsView.getVisibility() == 0) {
                this.tipAnimator.animateHide(viewHolder.tipsView, 8);
            }
            return;
        }
        // Empty badge text counts as 0. Text that cannot be parsed is reported and also treated as
        // 0.
        int currentCount = 0;
        if (!TextUtils.isEmpty((CharSequence)viewHolder.tipsView.getText().toString())) {
            try {
                currentCount = Integer.parseInt(viewHolder.tipsView.getText().toString());
            }
            catch (Exception ex) {
                com.meituan.qcs.c.android.app.report.ErrorReporter.Instance.report(ex, "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.CarTypeBar", "com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.CarTypeBar.checkTips(com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.CarTypeBar$ViewHolder,com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.CarTypeBar$CarTypeItem)");
            }
        }
        // Example: the badge shows "3" and the count is still 3, so there is nothing to animate.
        if (currentCount == carTypeItem.getTipCount()) {
            return;
        }
        // Example: a visible badge showing "5" with a new count of 2 animates down to 2; a count
        // of 7 animates up. A hidden badge is shown and its text is set directly.
        if (viewHolder.tipsView.getVisibility() == 0) {
            if (currentCount > carTypeItem.getTipCount()) {
                this.tipAnimator.animateDecrease(viewHolder.tipsView, carTypeItem.getTipCount());
            }
            else {
                this.tipAnimator.animateIncrease(viewHolder.tipsView, carTypeItem.getTipCount());
            }
        }
        else {
            this.tipAnimator.animateShow(viewHolder.tipsView);
            viewHolder.tipsView.setVisibility(0);
            viewHolder.tipsView.setText((CharSequence)("" + carTypeItem.getTipCount()));
        }
    }

    /**
     * Delegates to CountAnimator for the label-size animation towards the selected or normal look.
     */
    private Animator createTextAnimator(final TextView textView, final boolean selected) {
        if (PatchProxy.isSupport(new Object[]{textView, new Byte((byte)(selected ? 1 : 0))}, this, patchRedirect, false, "d848f2b78d7348b35711e205e9b3eba7", 4611686018427387904L, new Class[]{TextView.class, Boolean.TYPE}, Animator.class)) {
            return (Animator)PatchProxy.accessDispatch(new Object[]{textView, new Byte((byte)(selected ? 1 : 0))}, this, patchRedirect, false, "d848f2b78d7348b35711e205e9b3eba7", new Class[]{TextView.class, Boolean.TYPE}, Animator.class);
        }
        return this.tipAnimator.createSizeAnimator(textView, selected);
    }

    /**
     * Number of items in the last list given to setCarType. It is not guarded against a null list.
     */
    public int getCarTypeCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "47998cc7b0fdf1dbf8075c6cf645c12e", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "47998cc7b0fdf1dbf8075c6cf645c12e", new Class[0], Integer.TYPE);
        }
        return this.carTypes.size();
    }

    /**
     * Returns the carType of the selected item's config, or 0 when the index is out of range, the
     * item is null or it has no config.
     */
    public int getSelectCarType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5404720ac2b921bd59e0c5b702e2c32b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (int)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5404720ac2b921bd59e0c5b702e2c32b", new Class[0], Integer.TYPE);
        }
        int carType = 0;
        if (this.selectPosition >= 0 && this.selectPosition < this.carTypes.size() && this.carTypes.get(this.selectPosition) != null && CarTypeItem.configOf(this.carTypes.get(this.selectPosition)) != null) {
            carType = CarTypeItem.configOf(this.carTypes.get(this.selectPosition)).carType;
        }
        return carType;
    }

    /**
     * Clamps the internal -1 "nothing chosen yet" state to 0 for callers.
     */
    public int getSelectPosition() {
        if (this.selectPosition >= 0) {
            return this.selectPosition;
        }
        return 0;
    }

    /**
     * Moves the selection to a position that must lie inside the built lists, since get() is
     * called without a bounds check. Example: with 0 selected, setSelectPosition(2) flips item 2
     * from false to true and item 0 from true to false, animates both labels and then notifies the
     * listener with item 2.
     */
    public void setSelectPosition(final int selectPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectPosition)}, this, patchRedirect, false, "2fa06c8cb9a5cfbb4d1342abfcfe0caf", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectPosition)}, this, patchRedirect, false, "2fa06c8cb9a5cfbb4d1342abfcfe0caf", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (this.selectPosition == selectPosition) {
            return;
        }
        // toggle the selection state of the new and the previous item
        final ViewHolder newHolder = this.viewHolders.get(selectPosition);
        final CarTypeItem newItem = this.carTypes.get(selectPosition);
        // The flags are flipped rather than assigned. This relies on the invariant that only the
        // old item is selected.
        CarTypeItem.assignSelected(newItem, !CarTypeItem.selectedOf(newItem));
        ViewHolder oldHolder = null;
        CarTypeItem oldItem = null;
        // On the first selection there is no previous item, so oldHolder and oldItem stay null and
        // animateSelectChange animates only the new tab.
        if (this.selectPosition >= 0) {
            oldHolder = this.viewHolders.get(this.selectPosition);
            oldItem = this.carTypes.get(this.selectPosition);
            CarTypeItem.assignSelected(oldItem, !CarTypeItem.selectedOf(oldItem));
        }
        // Updated before animating and notifying, so the listener sees the new position in
        // getSelectPosition.
        this.selectPosition = selectPosition;
        this.animateSelectChange(newHolder, newItem, oldHolder, oldItem);
        if (this.onSelectItemChangeListener != null) {
            this.onSelectItemChangeListener.onSelectItemChanged(newItem, selectPosition);
        }
    }

    /**
     * Animates the newly selected tab (viewHolder, carTypeItem) and the deselected one
     * (viewHolder2, carTypeItem2) in parallel. Tip counts are synced without waiting and the
     * labels reset before the size animations start. Either pair may be null, and it is then left
     * out.
     */
    private void animateSelectChange(final ViewHolder viewHolder, final CarTypeItem carTypeItem, final ViewHolder viewHolder2, final CarTypeItem carTypeItem2) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, carTypeItem, viewHolder2, carTypeItem2}, this, patchRedirect, false, "00ced90c2bd4b2037cef288f6dba2027", 4611686018427387904L, new Class[]{ViewHolder.class, CarTypeItem.class, ViewHolder.class, CarTypeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, carTypeItem, viewHolder2, carTypeItem2}, this, patchRedirect, false, "00ced90c2bd4b2037cef288f6dba2027", new Class[]{ViewHolder.class, CarTypeItem.class, ViewHolder.class, CarTypeItem.class}, Void.TYPE);
            return;
        }
        // A selection change that arrives mid-animation first jumps the old set to its end state,
        // so two sets never drive the same labels.
        if (this.animatorSet != null) {
            this.animatorSet.end();
            this.animatorSet.removeAllListeners();
        }
        this.animatorSet = new AnimatorSet();
        final List<Animator> list = new ArrayList<Animator>();
        // Each animator's target is taken from the item's selected flag as it stands now, after
        // setSelectPosition has flipped it.
        if (viewHolder != null && carTypeItem != null) {
            this.checkTips(viewHolder, carTypeItem);
            viewHolder.carNameView.setText((CharSequence)CarTypeItem.getLabel(carTypeItem));
            list.add(this.createTextAnimator(viewHolder.carNameView, CarTypeItem.selectedOf(carTypeItem)));
        }
        if (viewHolder2 != null && carTypeItem2 != null) {
            this.checkTips(viewHolder2, carTypeItem2);
            viewHolder2.carNameView.setText((CharSequence)CarTypeItem.getLabel(carTypeItem2));
            list.add(this.createTextAnimator(viewHolder2.carNameView, CarTypeItem.selectedOf(carTypeItem2)));
        }
        // Both label animations share a single 200 ms accelerate-decelerate timing, so the
        // shrinking and growing stay in sync.
        this.animatorSet.playTogether(list);
        this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animatorSet.setDuration(200L);
        this.animatorSet.start();
    }

    /**
     * The listener is called from setCarType with the initial selection and from setSelectPosition
     * on each change. A listener set after setCarType misses the initial call.
     */
    public void setOnSelectItemChangeListener(final OnSelectItemChangeListener onSelectItemChangeListener) {
        this.onSelectItemChangeListener = onSelectItemChangeListener;
    }

    /**
     * Finishes any running selection animation and drops the reference, so the next
     * animateSelectChange starts a fresh set.
     */
    public final void cancelAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f1d80846e754ec7ada10eb0e878f78ba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f1d80846e754ec7ada10eb0e878f78ba", new Class[0], Void.TYPE);
            return;
        }
        if (this.animatorSet != null) {
            this.animatorSet.end();
            this.animatorSet.removeAllListeners();
            this.animatorSet = null;
        }
    }

    /**
     * Views of one tab: the inflated root, which is clickable and tagged with its index, the car
     * name label and the tip badge.
     */
    public static class ViewHolder
    {
        public View rootView;
        public TextView carNameView;
        public TextView tipsView;
    }

    /**
     * Receives the newly selected item and its index in the bar's list.
     */
    public interface OnSelectItemChangeListener
    {
        void onSelectItemChanged(final CarTypeItem p0, final int p1);
    }

    /**
     * Data for one tab. Its selected flag is owned and changed by CarTypeBar. position is the key
     * for its tip count in CarCellSelector and is separate from its index in the bar.
     */
    public static class CarTypeItem
    {
        public static ChangeQuickRedirect patchRedirect;
        private com.meituan.android.qcsc.business.model.config.CarTypeConfig config;
        private int position;
        private String label;
        private boolean selected;
        private List<CarTypeContainer.CarTypeItem> subTypes;

        /**
         * The static accessors read and write the private fields directly; assignSelected also
         * returns the value it stored.
         */
        public static String getLabel(final CarTypeItem carTypeItem) {
            return carTypeItem.label;
        }

        public static boolean assignSelected(final CarTypeItem carTypeItem, final boolean selected) {
            return carTypeItem.selected = selected;
        }

        public static com.meituan.android.qcsc.business.model.config.CarTypeConfig configOf(final CarTypeItem carTypeItem) {
            return carTypeItem.config;
        }

        public static boolean selectedOf(final CarTypeItem carTypeItem) {
            return carTypeItem.selected;
        }

        /**
         * Returns the raw list, which may be null if setSubTypes was never called. checkTips calls
         * size() on it only when the bar holds exactly one item.
         */
        public static List subTypesOf(final CarTypeItem carTypeItem) {
            return carTypeItem.subTypes;
        }

        public CarTypeItem() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ee76c3aa2085b822795678995e2863c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ee76c3aa2085b822795678995e2863c0", new Class[0], Void.TYPE);
            }
        }

        /**
         * Sets the key used by getTipCount. It defaults to 0 until set.
         */
        public final void setPosition(final int position) {
            this.position = position;
        }

        /**
         * The count is read from the shared CarCellSelector each time rather than stored here, so
         * refreshItems picks up new counts without any change to the item.
         */
        public final int getTipCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "099dd1185b5c109842720d227732e6ae", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return (int)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "099dd1185b5c109842720d227732e6ae", new Class[0], Integer.TYPE);
            }
            return CarCellSelector.getInstance().getCount(this.position);
        }

        public final void setLabel(final String label) {
            this.label = label;
        }

        public final boolean isSelected() {
            return this.selected;
        }

        public final void setSelected(final boolean selected) {
            this.selected = selected;
        }

        public final com.meituan.android.qcsc.business.model.config.CarTypeConfig getConfig() {
            return this.config;
        }

        public final void setConfig(final com.meituan.android.qcsc.business.model.config.CarTypeConfig config) {
            this.config = config;
        }

        public final List<CarTypeContainer.CarTypeItem> getSubTypes() {
            return this.subTypes;
        }

        public final void setSubTypes(final List<CarTypeContainer.CarTypeItem> subTypes) {
            this.subTypes = subTypes;
        }
    }
}
