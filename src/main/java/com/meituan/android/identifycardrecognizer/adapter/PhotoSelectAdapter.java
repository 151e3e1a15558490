/*
 * Backs a RecyclerView grid of image paths from which the user picks up to maxSelect photos. Each
 * cell is a square one quarter of the real screen width. The selected list is the shared state: a
 * click on a cell's check icon runs toggleSelection, which edits the list, reports the new count
 * to the listener and the hosting activity, then asks for a "mask_state" partial rebind so every
 * cell rechecks whether it must be disabled and masked. Items are exposed a page at a time:
 * getItemCount reports loadedCount and loadMore raises it by pageSize. The context must be an
 * Activity, and toggling casts it to PhotoSelectorActivity.
 */
package com.meituan.android.identifycardrecognizer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meituan.android.identifycardrecognizer.ResourceIds;
import com.meituan.android.identifycardrecognizer.utils.CustomColorUtils;
import com.meituan.android.identifycardrecognizer.widgets.CircleImageView;
import com.meituan.android.paybase.idcard.PhotoSelectorActivity;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.DiskCacheStrategy;
import com.squareup.picasso.ImageRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of paths added to the visible count per page; getItemCount never reports fewer than
     * this unless the list itself is shorter.
     */
    public static int pageSize = 40;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Paths in display order; the positions RecyclerView passes in index into this list, and
     * setPaths replaces the whole list.
     */
    public ArrayList<String> paths;
    public int maxSelect;
    /**
     * Paths currently checked, in click order. Membership is tested with equals, so equal paths at
     * several positions share one checked state, and toggleSelection never grows this list past
     * maxSelect.
     */
    public ArrayList<String> selected;
    public SelectionListener listener;
    /**
     * Filled in the constructor with the display's real size, system decorations included; x / 4
     * sizes both the cells and the thumbnail requests.
     */
    public Point screenSize;
    /**
     * loadedCount is how many items getItemCount reports, while shownCount is the count already
     * announced to RecyclerView, so loadMore can notify only the range that starts at shownCount.
     */
    public int shownCount;
    public int loadedCount;

    public PhotoSelectAdapter(Context context, ArrayList<String> paths, int maxSelect) {
        Object[] objArr = {context, paths, Integer.valueOf(maxSelect)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped; every method here opens with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15365808)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15365808);
            return;
        }
        this.maxSelect = 9;
        this.selected = new ArrayList<>();
        this.context = context;
        this.paths = paths;
        this.maxSelect = maxSelect;
        this.inflater = LayoutInflater.from(context);
        // The cast below throws ClassCastException unless the context is an Activity, so the
        // adapter can only be built from one.
        Point point = new Point();
        this.screenSize = point;
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(point);
    }

    /**
     * Runs when a cell's check icon is clicked. A selected path is removed. An unselected path is
     * added only while fewer than maxSelect are selected, so with maxSelect 3 and three already
     * chosen a fourth click changes nothing. Either way the listener and the activity then receive
     * the count.
     */
    public static void toggleSelection(PhotoSelectAdapter adapter, String str, ViewHolder viewHolder, View view) {
        Object[] objArr = {adapter, str, viewHolder, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15733301)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15733301);
            return;
        }
        if (adapter.selected.contains(str)) {
            adapter.selected.remove(str);
            adapter.updateItemState(viewHolder, false);
        } else if (adapter.selected.size() < adapter.maxSelect) {
            adapter.selected.add(str);
            adapter.updateItemState(viewHolder, true);
        }
        SelectionListener selectionListener = adapter.listener;
        if (selectionListener != null) {
            selectionListener.onCountChanged(adapter.selected.size(), adapter.maxSelect);
        }
        ((PhotoSelectorActivity) adapter.context).onSelectedCountChanged(adapter.selected.size());
        // Rebinds every position with the "mask_state" payload. That routes to the three-argument
        // onBindViewHolder, which updates only the enabled state and the mask, so thumbnails are
        // not loaded again. The cast just above requires a PhotoSelectorActivity context.
        adapter.notifyItemRangeChanged(0, adapter.paths.size(), "mask_state");
    }

    /**
     * Forwards a tap on a whole cell to the listener with its position and path; with no listener
     * set, the tap does nothing.
     */
    public static void dispatchItemClick(PhotoSelectAdapter adapter, int i, String str, View view) {
        Object[] objArr = {adapter, new Integer(i), str, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8787397)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8787397);
            return;
        }
        SelectionListener selectionListener = adapter.listener;
        if (selectionListener != null) {
            selectionListener.onItemClick(i, str);
        }
    }

    /**
     * Draws the check icon for one state. Selected: the circle is filled with the common color,
     * the selected drawable is shown and 15px padding is added. Unselected: the circle color is
     * cleared to 0 and the padding is removed.
     */
    public final void updateItemState(ViewHolder viewHolder, boolean z) {
        Object[] objArr = {viewHolder, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 888803)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 888803);
        } else if (z) {
            ViewHolder.getCheckIcon(viewHolder).setCicleColor(CustomColorUtils.getCommonColor());
            ViewHolder.getCheckIcon(viewHolder).setImageResource(ResourceIds.drawable.identifycard_recognizer_photo_selector_selected);
            ViewHolder.getCheckIcon(viewHolder).setPadding(15, 15, 15, 15);
        } else {
            ViewHolder.getCheckIcon(viewHolder).setCicleColor(0);
            ViewHolder.getCheckIcon(viewHolder).setImageResource(ResourceIds.drawable.identifycard_recognizer_icon_image_not_select);
            ViewHolder.getCheckIcon(viewHolder).setPadding(0, 0, 0, 0);
        }
    }

    public ArrayList<String> getPaths() {
        return this.paths;
    }

    /**
     * Returns the live list itself, so changes a caller makes to it change the selection state
     * here.
     */
    public ArrayList<String> getSelected() {
        return this.selected;
    }

    /**
     * Handles partial rebinds, and with no payload it falls through to the full bind. Below the
     * limit every cell is enabled and unmasked. At the limit only cells whose path is already
     * selected stay enabled, and the rest are disabled with the mask shown (visibility 0 is
     * VISIBLE, 8 is GONE).
     */
    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        Object[] objArr = {viewHolder, new Integer(i), list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 379835)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 379835);
            return;
        }
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        if (list.isEmpty()) {
            onBindViewHolder(viewHolder, i);
        } else if (this.selected.size() < this.maxSelect) {
            viewHolder2.itemView.setEnabled(true);
            ViewHolder.getMask(viewHolder2).setVisibility(8);
        } else if (!this.selected.contains(this.paths.get(viewHolder.getAdapterPosition()))) {
            viewHolder2.itemView.setEnabled(false);
            ViewHolder.getMask(viewHolder2).setVisibility(0);
        } else {
            viewHolder2.itemView.setEnabled(true);
            ViewHolder.getMask(viewHolder2).setVisibility(8);
        }
    }

    /**
     * Inflates a cell with no parent and forces it to a square of screenSize.x / 4; on a screen
     * 1080px wide each cell is 270 by 270.
     */
    @Override // android.support.v7.widget.RecyclerView.Adapter
    @SuppressLint({"InflateParams"})
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8381801)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8381801);
        }
        View inflate = this.inflater.inflate(ResourceIds.layout.identifycard_recognizer_adapter_images_item, (ViewGroup) null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(this.screenSize.x / 4, this.screenSize.x / 4));
        return new ViewHolder(inflate);
    }

    /**
     * Clears any Glide request held by the thumbnail before the holder is reused for another path.
     */
    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        Object[] objArr = {viewHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10902198)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10902198);
            return;
        }
        if ((viewHolder instanceof ViewHolder) && ViewHolder.getThumbnail((ViewHolder) viewHolder) != null) {
            Glide.clear(ViewHolder.getThumbnail((ViewHolder) viewHolder));
        }
        super.onViewRecycled(viewHolder);
    }

    public void setListener(SelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    /**
     * Replaces the whole path list and redraws every cell. The selection is kept as it is, and
     * only getSelectedPaths filters out selected paths that are no longer listed.
     */
    @MTPaySuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public void setPaths(final ArrayList<String> arrayList) {
        Object[] objArr = {arrayList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 27845)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 27845);
            return;
        }
        this.paths = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected paths still present in the current list, in the order
     * they were selected; this is where selections left stale by setPaths are dropped.
     */
    public ArrayList<String> getSelectedPaths() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1607632)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1607632);
        }
        ArrayList<String> arrayList = new ArrayList<>();
        Iterator<String> it = this.selected.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (this.paths.contains(next)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    /**
     * Also writes loadedCount and shownCount, so each call resets the paging counters to the value
     * it reports, and a shorter path list lowers them.
     */
    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2481371)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2481371)).intValue();
        }
        ArrayList<String> arrayList = this.paths;
        if (arrayList == null) {
            return 0;
        }
        // Reports the items loaded so far, at least the first page, capped at the list size. For
        // example, 100 paths give 40 until loadMore grows it to 80, then 100.
        int min = Math.min(Math.max(this.loadedCount, pageSize), arrayList.size());
        this.loadedCount = min;
        this.shownCount = min;
        return min;
    }

    /**
     * Raises loadedCount by one page, capped at the list size, then notifies the range from the
     * old shownCount to the new total. With 100 paths and 40 shown, it notifies 40 items starting
     * at 40 and records 80 as shown.
     */
    public void loadMore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2005076)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2005076);
            return;
        }
        int min = Math.min(this.loadedCount + pageSize, this.paths.size());
        this.loadedCount = min;
        notifyItemRangeChanged(this.shownCount, min - this.shownCount);
        this.shownCount = this.loadedCount;
    }

    /**
     * Holds one cell's thumbnail, check icon and mask view, looked up once when the cell is
     * created; the outer adapter reads them through the static getters.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView thumbnail;
        public CircleImageView checkIcon;
        public View mask;

        public ViewHolder(View view) {
            super(view);
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11282973)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11282973);
                return;
            }
            this.thumbnail = (ImageView) view.findViewById(ResourceIds.id.iv_image);
            this.checkIcon = (CircleImageView) view.findViewById(ResourceIds.id.iv_select);
            this.mask = view.findViewById(ResourceIds.id.mask);
        }

        public static View getMask(ViewHolder viewHolder) {
            return viewHolder.mask;
        }

        public static ImageView getThumbnail(ViewHolder viewHolder) {
            return viewHolder.thumbnail;
        }

        public static CircleImageView getCheckIcon(ViewHolder viewHolder) {
            return viewHolder.checkIcon;
        }
    }

    // Enlarges the tap area of the check icon by 30px on each side
    public static void expandTouchArea(ViewHolder viewHolder) {
        // The hit rect is in the parent's coordinates, so the icon must already be laid out.
        // onBindViewHolder posts this through a Handler so that layout can run first. A parent
        // holds one delegate, so a later call replaces the earlier one.
        Object[] objArr = {viewHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7783161)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7783161);
        } else if (View.class.isInstance(ViewHolder.getCheckIcon(viewHolder).getParent())) {
            Rect rect = new Rect();
            ViewHolder.getCheckIcon(viewHolder).getHitRect(rect);
            rect.top -= 30;
            rect.bottom += 30;
            rect.left -= 30;
            rect.right += 30;
            ((View) ViewHolder.getCheckIcon(viewHolder).getParent()).setTouchDelegate(new TouchDelegate(rect, ViewHolder.getCheckIcon(viewHolder)));
        }
    }

    /**
     * Full bind for one position. The path is read by getAdapterPosition, and the mask logic
     * matches the payload bind but applies only when maxSelect is at least 1.
     */
    @Override // android.support.v7.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        Object[] objArr = {viewHolder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1206404)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1206404);
            return;
        }
        final ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        int adapterPosition = viewHolder.getAdapterPosition();
        final String str = this.paths.get(adapterPosition);
        // With maxSelect 2 and two paths selected, every other cell is disabled and masked. Below
        // the limit, or when maxSelect is 0 or less, every cell stays enabled.
        if (this.maxSelect >= 1 && this.selected.size() == this.maxSelect) {
            if (!this.selected.contains(str)) {
                viewHolder2.itemView.setEnabled(false);
                ViewHolder.getMask(viewHolder2).setVisibility(0);
            } else {
                viewHolder2.itemView.setEnabled(true);
                ViewHolder.getMask(viewHolder2).setVisibility(8);
            }
        } else {
            viewHolder2.itemView.setEnabled(true);
            ViewHolder.getMask(viewHolder2).setVisibility(8);
        }
        // Builds a Picasso request for the path with the RESULT disk cache strategy, passes a
        // quarter of the screen width as both sizes, and ends the chain on the thumbnail view.
        ImageRequest creator = Picasso.F2(this.context).g1(str).B(DiskCacheStrategy.RESULT);
        creator.N0(this.screenSize.x / 4, this.screenSize.x / 4).s().b1(true).m().U(ViewHolder.getThumbnail(viewHolder2));
        // With maxSelect below 1 the grid only views photos: the check icon is hidden and only the
        // whole-cell click remains.
        if (this.maxSelect >= 1) {
            if (this.selected.contains(this.paths.get(adapterPosition))) {
                ViewHolder.getCheckIcon(viewHolder2).setCicleColor(CustomColorUtils.getCommonColor());
                ViewHolder.getCheckIcon(viewHolder2).setImageResource(ResourceIds.drawable.identifycard_recognizer_photo_selector_check_not_select);
                ViewHolder.getCheckIcon(viewHolder2).setPadding(15, 15, 15, 15);
                // updateItemState sets the drawable, color and padding again, so its selected
                // drawable is the one that ends up shown.
                updateItemState(viewHolder2, true);
            } else {
                ViewHolder.getCheckIcon(viewHolder2).setCicleColor(0);
                ViewHolder.getCheckIcon(viewHolder2).setImageResource(ResourceIds.drawable.identifycard_recognizer_icon_image_not_select);
                ViewHolder.getCheckIcon(viewHolder2).setPadding(0, 0, 0, 0);
                updateItemState(viewHolder2, false);
            }
            // A click on the icon toggles the selection, and the icon's touch area is widened in a
            // task posted after this bind.
            ViewHolder.getCheckIcon(viewHolder2).setOnClickListener(SelectClickListener.createClickListener(this, str, viewHolder2));
            new Handler().post(TouchExpandTask.createRunnable(viewHolder2));
        } else {
            ViewHolder.getCheckIcon(viewHolder2).setVisibility(8);
        }
        // The position is captured at bind time, so the click reports the position the cell had
        // when it was bound.
        viewHolder2.itemView.setOnClickListener(ItemClickListener.createClickListener(this, adapterPosition, str));
    }

    /**
     * Callbacks from the adapter: onCountChanged gets the selected count and maxSelect after each
     * toggle, and onItemClick gets a tapped cell's position and path.
     */
    public interface SelectionListener {
        void onCountChanged(int i, int i2);

        void onItemClick(int i, String str);
    }
}
