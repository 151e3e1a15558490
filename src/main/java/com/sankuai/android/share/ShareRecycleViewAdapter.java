/*
 * Builds the rows of a share-channel list for a RecyclerView, one view per ShareItem: icon, name
 * and, in some cases, a small bubble of extra text. Each method, and each listener and holder
 * constructor, first asks PatchProxy whether a patch applies, then dispatches to it and skips its
 * own body. When shareExtras is empty or null, binding only sets the image, the name and a click
 * handler. Otherwise, if the context is a ShareActivity, binding waits for a global layout pass so
 * it can measure the bubble, then decides whether to show it and installs the click handler.
 * ItemClickListener receives taps; ListLoadedListener is told once the last position has been
 * bound.
 */
package com.sankuai.android.share;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DisplayUtils;

import java.util.HashMap;
import java.util.List;

public class ShareRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Matches the 30dp limit that the bubble check and the centering math write as literals (30f,
     * and half of it as 15f).
     */
    public static final int MAX_ICON_WIDTH_DP = 30;
    public Context context;
    public ItemClickListener itemClickListener;
    public ListLoadedListener listLoadedListener;
    /**
     * Its emptiness picks the binding path: null or size 0 takes the plain path with no bubble.
     */
    public HashMap<String, String> shareExtras;
    /**
     * Kept by reference, not copied; getItemCount and getShareItem read it live, and the bubble
     * path writes bubbleText into its elements.
     */
    public List<ShareItem> shareList;

    public interface ItemClickListener {
        void onItemClick(ShareItem shareItem);
    }

    /**
     * Package-private, so only code in this package can register for the last-row notification.
     */
    interface ListLoadedListener {
        void onListLoaded(List<ShareItem> list);
    }

    public static ItemClickListener getItemClickListener(ShareRecycleViewAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Static accessor; the layout callback in onBindViewHolder uses it to reach the Context for
     * dp-to-pixel conversion.
     */
    public static Context getContext(ShareRecycleViewAdapter adapter) {
        return adapter.context;
    }

    public static List getShareList(ShareRecycleViewAdapter adapter) {
        return adapter.shareList;
    }

    public static ListLoadedListener getListLoadedListener(ShareRecycleViewAdapter adapter) {
        return adapter.listLoadedListener;
    }

    public ShareRecycleViewAdapter(Context context, List<ShareItem> list, HashMap<String, String> hashMap) {
        Object[] objArr = {context, list, hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is active the fields below stay unset, since the method returns before
        // assigning them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c26ac1d7b2d49c98e9333df17c7b5f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c26ac1d7b2d49c98e9333df17c7b5f0");
            return;
        }
        this.context = context;
        this.shareList = list;
        this.shareExtras = hashMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8bb24c3b6ab48755bdbc004bf71bad6", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8bb24c3b6ab48755bdbc004bf71bad6");
        }
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
        // holder then looks up the child views once.
        return new ShareViewHolder(LayoutInflater.from(this.context).inflate(ShareResource.layout.share_griditem_base_share, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        Object[] objArr = {viewHolder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "413bb387d59a09c0a9ae7fa2e9cf43b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "413bb387d59a09c0a9ae7fa2e9cf43b7");
        } else if (viewHolder instanceof ShareViewHolder) {
            final ShareViewHolder shareViewHolder = (ShareViewHolder) viewHolder;
            // Returns null for an out-of-range position, and binding then stops without touching
            // the views.
            final ShareItem shareItem = getShareItem(i);
            if (shareItem == null) {
                return;
            }
            // A ready drawable takes precedence over the resource id, so items built either way
            // render.
            if (shareItem.getIconDrawable() != null) {
                shareViewHolder.iconView.setImageDrawable(shareItem.getIconDrawable());
            } else {
                shareViewHolder.iconView.setImageResource(shareItem.getIconRes());
            }
            shareViewHolder.nameView.setText(shareItem.getName());
            // Plain path: the handler captures this bind's shareItem, and the loaded callback
            // fires synchronously when position i is the last index, e.g. i equal to 4 in a
            // five-item list.
            if (this.shareExtras == null || this.shareExtras.size() <= 0) {
                shareViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onClick(View view) {
                        Object[] objArr2 = {view};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "9dcdf94d1fb3dd5d232fb4b9f669543a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "9dcdf94d1fb3dd5d232fb4b9f669543a");
                        } else if (ShareRecycleViewAdapter.this.itemClickListener != null) {
                            ShareRecycleViewAdapter.this.itemClickListener.onItemClick(shareItem);
                        }
                    }
                });
                if (i != this.shareList.size() - 1 || this.listLoadedListener == null) {
                    return;
                }
                this.listLoadedListener.onListLoaded(this.shareList);
                return;
            }
            // With extras present but a context that is not ShareActivity, nothing further is set,
            // and the holder keeps whatever click handler an earlier bind installed.
            if (this.context instanceof ShareActivity) {
                final String bubbleText = ((ShareActivity) this.context).getExtraText(shareItem.getChannelType());
                shareViewHolder.bubbleView.setText(bubbleText);
                // Measurement must wait for layout, because the bubble's text Layout and width are
                // only known after the view has been laid out with the new text.
                shareViewHolder.bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onGlobalLayout() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "4bb9a9961de0dde6821d0376410594c7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "4bb9a9961de0dde6821d0376410594c7");
                            return;
                        }
                        // The bubble is only kept when its laid-out text fits within 30dp
                        int width = shareViewHolder.bubbleView.getLayout().getWidth();
                        // Example at density 2: the limit is 60px, so a text width of 48 stores
                        // the bubble text on the item, while a width of 0 (no text) or 75 does
                        // not.
                        if (1 <= width && width <= DisplayUtils.dp2px(getContext(ShareRecycleViewAdapter.this), 30.0f)) {
                            ((ShareItem) ShareRecycleViewAdapter.this.shareList.get(i)).bubbleText = bubbleText;
                        }
                        // Installed only after layout, so a tap before the first layout pass of
                        // this bind does nothing new; it reads shareList.get(i) at click time,
                        // picking up the bubbleText just stored.
                        shareViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public final void onClick(View view) {
                                Object[] objArr3 = {view};
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "40e3dadcf4ca0901945a8ed6d87e477c", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "40e3dadcf4ca0901945a8ed6d87e477c");
                                } else if (ShareRecycleViewAdapter.this.itemClickListener != null) {
                                    ShareRecycleViewAdapter.this.itemClickListener.onItemClick((ShareItem) ShareRecycleViewAdapter.this.shareList.get(i));
                                }
                            }
                        });
                        // On this path the loaded callback runs from the layout pass of the last
                        // row, after that row's bubbleText decision, rather than during binding.
                        if (i == ShareRecycleViewAdapter.this.shareList.size() - 1 && ShareRecycleViewAdapter.this.listLoadedListener != null) {
                            ShareRecycleViewAdapter.this.listLoadedListener.onListLoaded(ShareRecycleViewAdapter.this.shareList);
                        }
                        // Repeats the same fit test as above, so the stored bubbleText and the
                        // bubble's visibility agree.
                        if (1 <= width && width <= DisplayUtils.dp2px(getContext(ShareRecycleViewAdapter.this), 30.0f)) {
                            shareViewHolder.bubbleView.setVisibility(0);
                            int width2 = shareViewHolder.bubbleView.getWidth();
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shareViewHolder.bubbleView.getLayoutParams();
                            // Center the bubble over the 30dp icon
                            int newLeftMargin = (DisplayUtils.dp2px(getContext(ShareRecycleViewAdapter.this), 15.0f) - (width2 / 2)) + shareViewHolder.bubbleLeftMargin;
                            // Example: at density 2, 15dp is 30px; a bubble 40px wide with a base
                            // margin of 8 gets 30 - 20 + 8 = 18.
                            layoutParams.leftMargin = newLeftMargin;
                            shareViewHolder.bubbleView.setLayoutParams(layoutParams);
                            // The listener is removed after one use so later layout passes don't
                            // re-measure or shift the margin again.
                            shareViewHolder.bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        }
                        // INVISIBLE (4), not GONE, so the bubble still takes its space and the row
                        // layout doesn't change between items.
                        shareViewHolder.bubbleView.setVisibility(4);
                        shareViewHolder.bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A null list counts as zero items, which also makes getShareItem reject every position.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "503f6ac291629086bdd91284277d3643", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "503f6ac291629086bdd91284277d3643")).intValue() : this.shareList == null ? 0 : this.shareList.size();
    }

    /**
     * Inner (non-static) class because its constructor is tied to the enclosing adapter instance.
     */
    class ShareViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView iconView;
        public TextView nameView;
        public TextView bubbleView;
        /**
         * The base margin from the inflated layout; centering adds to this saved value, so
         * rebinding a recycled holder does not pile up offsets.
         */
        public int bubbleLeftMargin;

        public ShareViewHolder(View view) {
            super(view);
            Object[] objArr = {ShareRecycleViewAdapter.this, view};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bee3a5038a8e77b7af92120f629bcb00", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bee3a5038a8e77b7af92120f629bcb00");
                return;
            }
            this.iconView = (ImageView) view.findViewById(ShareResource.id.share_image);
            this.nameView = (TextView) view.findViewById(ShareResource.id.share_name);
            this.bubbleView = (TextView) view.findViewById(ShareResource.id.share_shareBubbleTextView);
            // Read once at creation, before any bind changes the margin, so it stays the
            // unmodified layout value.
            this.bubbleLeftMargin = ((ConstraintLayout.LayoutParams) this.bubbleView.getLayoutParams()).leftMargin;
        }
    }

    private ShareItem getShareItem(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f799e5aeccb86748f015652456fff0d", 4611686018427387904L)) {
            return (ShareItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f799e5aeccb86748f015652456fff0d");
        }
        // Bounds are checked against getItemCount, so negative or too-large positions and a null
        // list all give null instead of throwing.
        if (i < 0 || i >= getItemCount()) {
            return null;
        }
        return this.shareList.get(i);
    }

    /**
     * May be set or cleared at any time; click handlers read the field when tapped, so a null
     * listener just ignores taps.
     */
    public final void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Must be set before the last row is bound to receive the notification; that notification is
     * fired again each time the last position is rebound.
     */
    public final void setListLoadedListener(ListLoadedListener listLoadedListener) {
        this.listLoadedListener = listLoadedListener;
    }
}
