/*
 * Backs a grid of local photo files from which the user can check up to maxCount images. A full
 * bind loads a square thumbnail, draws the check icon and greys out unchecked cells once the limit
 * is reached. Tapping the check icon toggles the path in selectedPaths, reports the new count to
 * the hosting PhotoSelectorActivity and asks for a payload-only rebind of all rows. The
 * three-argument onBindViewHolder turns that rebind into a mask refresh without reloading images,
 * while tapping a whole cell is forwarded to the OnImageClickListener. setSortedPaths swaps in a
 * new list ordered newest first. Most methods first ask PatchProxy whether a redirect is installed
 * and, if so, hand the call to it instead of running their own body.
 */
package com.meituan.android.paybase.idcard.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.config.ImageLoader;
import com.meituan.android.paybase.idcard.PhotoSelectorActivity;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter {

    /**
     * Callback for taps on a whole cell; it receives the position captured at bind time and that
     * cell's file path.
     */
    public interface OnImageClickListener {
        void onImageClick(int position, String path);
    }

    public static ChangeQuickRedirect patchRedirect;

    private Context context;
    /**
     * File paths backing the rows, one per item; replaced by setSortedPaths, and tolerated as null
     * only by getItemCount.
     */
    private ArrayList<String> paths;

    /**
     * Paths the user has checked, in the order they were checked; onSelectClick never grows it
     * past maxCount, and getSelectedPaths hands out this same list.
     */
    private ArrayList<String> selectedPaths;

    private LayoutInflater inflater;

    /**
     * Display size in pixels, read once at construction; only its width is used, to size
     * thumbnails.
     */
    private Point screenSize;

    private OnImageClickListener listener;

    /**
     * Selection limit; zero or less hides the check icons, so nothing can be selected.
     */
    private int maxCount;

    public PhotoSelectAdapter(Context context, ArrayList<String> paths, int maxCount) {
        // When a redirect handles the constructor, none of the fields below are initialised.
        if (PatchProxy.isSupport(new Object[]{context, paths, new Integer(maxCount)}, this, patchRedirect, false, "1a1ad3f03a57ca3256a7486c800df687", 4611686018427387904L, new Class[]{Context.class, ArrayList.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, paths, new Integer(maxCount)}, this, patchRedirect, false, "1a1ad3f03a57ca3256a7486c800df687", new Class[]{Context.class, ArrayList.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.maxCount = 9;
        selectedPaths = new ArrayList<>();
        this.context = context;
        this.paths = paths;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);

        screenSize = new Point();
        // The context must be an Activity or these casts fail; getRealSize includes system
        // decoration areas, while getSize on older releases excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        } else {
            ((Activity) context).getWindowManager().getDefaultDisplay().getSize(screenSize);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "24a27fd96d6e073485415c7d4e648c84", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "24a27fd96d6e073485415c7d4e648c84", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflated without a parent, so the item root's layout params are not resolved against the
        // RecyclerView; the lint warning for this is suppressed above.
        View view = inflater.inflate(R.layout.paybase__ocr_adapter_images_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "8b6bd5c02b1403815f6351c55bfdc96d", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "8b6bd5c02b1403815f6351c55bfdc96d", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The row is looked up by getAdapterPosition, and this same value is captured by the cell
        // click lambda below.
        final int adapterPosition = holder.getAdapterPosition();
        final String path = paths.get(adapterPosition);

        // Example: with maxCount 3 and three paths checked, every other cell is disabled and
        // masked, while the three checked cells stay enabled so they can be unchecked; below the
        // limit every cell is enabled and unmasked.
        if (maxCount > 0 && selectedPaths.size() == maxCount) {
            if (!selectedPaths.contains(path)) {
                viewHolder.itemView.setEnabled(false);
                ViewHolder.getMask(viewHolder).setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.setEnabled(true);
                ViewHolder.getMask(viewHolder).setVisibility(View.GONE);
            }
        } else {
            viewHolder.itemView.setEnabled(true);
            ViewHolder.getMask(viewHolder).setVisibility(View.GONE);
        }

        // Decodes a square at a quarter of the screen width, e.g. 270 by 270 on a 1080-pixel-wide
        // screen, center-cropped and without animation, so recycled cells show no fade on rebind.
        ImageLoader.getInstance().request()
                .load(path)
                .resize(screenSize.x / 4, screenSize.x / 4)
                .centerCrop()
                .dontAnimate()
                .into(ViewHolder.getImage(viewHolder));

        // The icon mirrors membership in selectedPaths; the click handler is reattached on each
        // bind so it captures this cell's current path and holder.
        if (maxCount > 0) {
            if (selectedPaths.contains(paths.get(adapterPosition))) {
                ViewHolder.getSelect(viewHolder).setImageResource(R.drawable.paybase__ocr_icon_image_select);
                updateCheckState(viewHolder, true);
            } else {
                ViewHolder.getSelect(viewHolder).setImageResource(R.drawable.paybase__ocr_icon_image_un_select);
                updateCheckState(viewHolder, false);
            }
            ViewHolder.getSelect(viewHolder).setOnClickListener(v -> onSelectClick(this, path, viewHolder, v));
        } else {
            ViewHolder.getSelect(viewHolder).setVisibility(View.GONE);
        }

        // Whole-cell taps go to the listener regardless of the check state.
        holder.itemView.setOnClickListener(v -> onItemClick(this, adapterPosition, path, v));

    }

    /**
     * Changes only the check icon; selectedPaths and the mask are left to the callers.
     */
    private void updateCheckState(ViewHolder holder, boolean checked) {
        if (PatchProxy.isSupport(new Object[]{holder, new Byte(checked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c86ff4bc8c3e1b2bedb5dcff7cc7099f", 4611686018427387904L, new Class[]{ViewHolder.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Byte(checked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c86ff4bc8c3e1b2bedb5dcff7cc7099f", new Class[]{ViewHolder.class, Boolean.TYPE}, Void.TYPE);
        } else if (checked) {
            ViewHolder.getSelect(holder).setImageResource(R.drawable.paybase__ocr_icon_image_select);
        } else {
            ViewHolder.getSelect(holder).setImageResource(R.drawable.paybase__ocr_icon_image_un_select);
        }

    }

    /**
     * Static handler that receives the adapter explicitly; a checked path is removed, an unchecked
     * one is added only while fewer than maxCount are checked, and a tap at the limit changes
     * nothing, yet the count report and refresh below still run.
     */
    public static void onSelectClick(PhotoSelectAdapter adapter, String path, ViewHolder holder, View view) {
        if (PatchProxy.isSupport(new Object[]{path, holder, view}, adapter, patchRedirect, false, "3f56af7ee5280d90dc73a82ceda477a8", 4611686018427387904L, new Class[]{String.class, ViewHolder.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, holder, view}, adapter, patchRedirect, false, "3f56af7ee5280d90dc73a82ceda477a8", new Class[]{String.class, ViewHolder.class, View.class}, Void.TYPE);
            return;
        }
        if (adapter.selectedPaths.contains(path)) {
            adapter.selectedPaths.remove(path);
            adapter.updateCheckState(holder, false);
        } else if (adapter.selectedPaths.size() < adapter.maxCount) {
            adapter.selectedPaths.add(path);
            adapter.updateCheckState(holder, true);
        }
        if (adapter.listener != null) {
            adapter.selectedPaths.size();
        }
        ((PhotoSelectorActivity) adapter.context).onSelectedCountChanged(adapter.selectedPaths.size());
        // Refresh only the mask state of every item
        adapter.notifyItemRangeChanged(0, adapter.paths.size(), "mask_state");
    }

    /**
     * The position is the one captured when the cell was last bound.
     */
    public static void onItemClick(PhotoSelectAdapter adapter, int position, String path, View view) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), path, view}, adapter, patchRedirect, false, "6df0a291e91a142d6ee22dc1f2190dd1", 4611686018427387904L, new Class[]{Integer.TYPE, String.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), path, view}, adapter, patchRedirect, false, "6df0a291e91a142d6ee22dc1f2190dd1", new Class[]{Integer.TYPE, String.class, View.class}, Void.TYPE);
        } else if (adapter.listener != null) {
            adapter.listener.onImageClick(position, path);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), payloads}, this, patchRedirect, false, "626bacc36f520c886e1f0f50916a595b", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), payloads}, this, patchRedirect, false, "626bacc36f520c886e1f0f50916a595b", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        // Empty payloads come from first display, notifyDataSetChanged or a plain change and mean
        // a full rebind; any payload, here only the one sent by onSelectClick, takes the light
        // path that leaves the thumbnail and check icon untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Partial update: only toggle the mask when the selection limit is reached
            if (selectedPaths.size() >= maxCount) {
                // Only unchecked cells are masked at the limit; the early return skips the
                // enabling lines below.
                String path = paths.get(holder.getAdapterPosition());
                if (!selectedPaths.contains(path)) {
                    viewHolder.itemView.setEnabled(false);
                    ViewHolder.getMask(viewHolder).setVisibility(View.VISIBLE);
                    return;
                }
            }
            viewHolder.itemView.setEnabled(true);
            ViewHolder.getMask(viewHolder).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "00e51f045b54a612ae31a0024129f75c", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "00e51f045b54a612ae31a0024129f75c", new Class[0], Integer.TYPE)).intValue() : paths == null ? 0 : paths.size();
    }

    @MTPaySuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    public final void setSortedPaths(ArrayList<String> newPaths) {
        if (PatchProxy.isSupport(new Object[]{newPaths}, this, patchRedirect, false, "000cf1aadbdbc7cc4e985bfbd77f9b54", 4611686018427387904L, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newPaths}, this, patchRedirect, false, "000cf1aadbdbc7cc4e985bfbd77f9b54", new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        // Newest files first
        Collections.sort(newPaths, new Comparator() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public int compare(Object a, Object b) {
                if (PatchProxy.isSupport(new Object[]{a, b}, this, patchRedirect, false, "7975989b07a9d7445b4ffe1bd5b8bb5b", 4611686018427387904L, new Class[]{String.class, String.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{a, b}, this, patchRedirect, false, "7975989b07a9d7445b4ffe1bd5b8bb5b", new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
                }
                // Descending by modification time: when a is older than b the result is 1, so
                // newer files come first, and equal times give 0; File.lastModified returns 0 for
                // a missing file, which sends such paths to the end.
                int count = 0;
                String aPath = (String) a;
                String bPath = (String) b;
                File aFile = new File(aPath);
                File bFile = new File(bPath);
                if (aFile.lastModified() < bFile.lastModified()) {
                    count = 1;
                } else if (aFile.lastModified() != bFile.lastModified()) {
                    count = -1;
                }
                return count;
            }
        });
        paths = newPaths;
        // Full refresh, so every row goes through the empty-payload bind and reloads its
        // thumbnail.
        notifyDataSetChanged();
    }

    public final ArrayList<String> getPaths() {
        return paths;
    }

    public final void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public final ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Holds the three child views of an item; the static getters let the outer class's static
     * handlers reach these private fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        private ImageView image;
        private ImageView select;
        private View mask;

        public static View getMask(ViewHolder holder) {
            return holder.mask;
        }

        public static ImageView getImage(ViewHolder holder) {
            return holder.image;
        }

        public static ImageView getSelect(ViewHolder holder) {
            return holder.select;
        }

        public ViewHolder(View itemView) {
            super(itemView);

            if (PatchProxy.isSupport(new Object[]{itemView}, this, patchRedirect, false, "05c3a9067cfda4f733b80294931358f1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, patchRedirect, false, "05c3a9067cfda4f733b80294931358f1", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // These ids must exist in the item layout, or the fields stay null and binding fails.
            image = itemView.findViewById(R.id.iv_image);
            select = itemView.findViewById(R.id.iv_select);
            mask = itemView.findViewById(R.id.mask);
        }
    }


}
