/*
 * Turns a list of icon urls into the items of a RecyclerView, showing at most a capped number in
 * reverse order. setIcons or setIconsWithLimit stores the source list and limit,
 * rebuildDisplayList derives displayedUrls from them, and getItemCount and bindItemHolder read
 * that list, with each item loading its url through Picasso. When the source is longer than the
 * limit, a fixed more icon fills the first slot. insertNextItem later adds further source urls one
 * at a time, tracked by insertIndex.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.foldpackage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.android.qcsc.business.ResourceIds;
import com.meituan.android.qcsc.business.util.transformation.ImageTransformFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CarIconViewAdapter extends RecyclerView.Adapter {
    /**
     * Put first in displayedUrls only when the source list is longer than maxVisibleCount.
     */
    public final static String MORE_ICON_URL = "https://static.example/preview/qcsc_preview_fold_package_car_icon_more.png";
    /**
     * When PatchProxy.isSupport accepts this hook, each method hands its call to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Caller's source list, kept by reference; null until setIcons or setIconsWithLimit runs.
     */
    public List<String> iconUrls;
    public List<String> displayedUrls;
    /**
     * Next source index for insertNextItem; rebuildDisplayList sets it to maxVisibleCount - 1, the
     * first index left out on overflow.
     */
    public int insertIndex;
    /**
     * Slot count including the more icon; starts at 8, and any larger value is lowered to 8 on
     * rebuild.
     */
    public int maxVisibleCount;
    public Context context;

    public CarIconViewAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1f81cf71d27a8958f0c730ef6f57b507", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1f81cf71d27a8958f0c730ef6f57b507");
            return;
        }
        displayedUrls = new ArrayList<>();
        insertIndex = -1;
        maxVisibleCount = 8;
        this.context = context;
    }

    /**
     * Example: 10 urls u0..u9 with a limit of 5 give [more, u3, u2, u1, u0] and insertIndex 4,
     * while 3 urls with a limit of 8 give [u2, u1, u0] and insertIndex 7. A null source leaves the
     * list empty.
     */
    private void rebuildDisplayList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56ec0e9805e004337b97ec4181a1642f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56ec0e9805e004337b97ec4181a1642f");
            return;
        }

        displayedUrls.clear();
        if (null != iconUrls) {
            // The clamp writes back to the field, so a later setIcons reuses the lowered value.
            if (maxVisibleCount > 8) {
                maxVisibleCount = 8;
            }
            if (iconUrls.size() > maxVisibleCount) {
                displayedUrls.add(MORE_ICON_URL);
            }
            int startIndex;
            if (iconUrls.size() > maxVisibleCount) {
                // The more icon takes one slot, so indices limit - 2 down to 0 fill the rest; a
                // limit of 0 or 1 makes this negative, and only the more icon is shown.
                startIndex = maxVisibleCount - 2;
            } else {
                startIndex = iconUrls.size() - 1;
            }
            // icons are added in reverse order
            for (int i = startIndex; i >= 0; i--) {
                displayedUrls.add(iconUrls.get(i));
            }
        }
        insertIndex = maxVisibleCount - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "678fe20fd2b4d2af8e05bed7aa0a5f3f", 4611686018427387904L)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "678fe20fd2b4d2af8e05bed7aa0a5f3f");
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(ResourceIds.layout.qcsc_preview_fold_car_icon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder iconHolder = (ViewHolder) holder;
        bindItemHolder(iconHolder, position);
    }

    /**
     * Same body and patch key as onCreateViewHolder, but typed to this adapter's ViewHolder.
     */
    public final ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "678fe20fd2b4d2af8e05bed7aa0a5f3f", 4611686018427387904L)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "678fe20fd2b4d2af8e05bed7aa0a5f3f");
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(ResourceIds.layout.qcsc_preview_fold_car_icon_item, parent, false));
    }

    public final void bindItemHolder(ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "21884a365e960a80bf549c8077678ec9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "21884a365e960a80bf549c8077678ec9");
            return;
        }
        // position must be within displayedUrls; the url is loaded with the shared transform into
        // the item's ImageView.
        Picasso.t(context).d(displayedUrls.get(position)).a(ImageTransformFactory.createTransform()).a(holder.iconView);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de66601d63eb4c2134f5a80931fb2930", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de66601d63eb4c2134f5a80931fb2930");
        }
        // The count includes the more icon when it is present.
        return (null == displayedUrls) ? 0 : displayedUrls.size();
    }

    public final void setIconsWithLimit(List<String> urls, int maxCount) {
        if (PatchProxy.isSupport(new Object[]{urls, new Integer(maxCount)}, this, changeQuickRedirect, false, "39437eb825e0e9f1aa58705f17eaddb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{urls, new Integer(maxCount)}, this, changeQuickRedirect, false, "39437eb825e0e9f1aa58705f17eaddb4");
            return;
        }

        iconUrls = urls;
        maxVisibleCount = maxCount;
        rebuildDisplayList();
    }

    /**
     * Keeps the current limit and only swaps the source list.
     */
    public final void setIcons(List<String> urls) {
        if (PatchProxy.isSupport(new Object[]{urls}, this, changeQuickRedirect, false, "789bbb14aba04aae02d547ff8e9ec4f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{urls}, this, changeQuickRedirect, false, "789bbb14aba04aae02d547ff8e9ec4f2");
        } else {
            setIconsWithLimit(urls, maxVisibleCount);
        }
    }

    /**
     * Adds one source url to the display with an item-inserted notification; requires iconUrls to
     * be set, and does nothing once insertIndex is past its size.
     */
    private void insertNextItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a37edfd14c0bba767845518a9da27253", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a37edfd14c0bba767845518a9da27253");
            return;
        }

        if (insertIndex > iconUrls.size()) {
            return;
        }
        // 此处是列表翻转后的插入位置
        if (insertIndex == iconUrls.size()) {
            displayedUrls.add(0, iconUrls.get(insertIndex - 1));
            notifyItemInserted(0);
        } else {
            // With 10 urls and a limit of 5, the first call turns [more, u3, u2, u1, u0] into
            // [more, u4, u3, u2, u1, u0], placing the new url just after the more icon.
            displayedUrls.add(1, iconUrls.get(insertIndex));
            notifyItemInserted(1);
        }
        insertIndex++;
    }

    /**
     * Looks up the icon ImageView once, so binding does not search the item view again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{CarIconViewAdapter.this, itemView}, this, changeQuickRedirect, false, "92131b0c2632a5f55c00c611ea4be34e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{CarIconViewAdapter.this, itemView}, this, changeQuickRedirect, false, "92131b0c2632a5f55c00c611ea4be34e");
                return;
            }

            iconView = (ImageView) itemView.findViewById(ResourceIds.id.qcsc_fold_car_icon);
        }
    }
}
