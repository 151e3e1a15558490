/*
 * Connects a RecyclerView to an AdapterCompat, which holds the item list, builds and binds view
 * holders and listens for scrolling. The RecyclerView callbacks and the public data methods all
 * read or change adapterCompat.items. Each change is followed by a notify call, so the view
 * re-reads the count and the view types. Attaching clears the shared ScrollStats counters and
 * registers adapterCompat as a scroll listener; detaching removes it and then calls reset and
 * release. Every method except onCreateViewHolder and onBindViewHolder first asks PatchProxy
 * whether the call is redirected; if so, it dispatches the call and skips the body, and several
 * bodies repeat this check against AdapterCompat.changeQuickRedirect.
 */
package com.sankuai.litho.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器，数据的存取以及ViewHolder的创建、绑定都交给 {@link AdapterCompat} 处理。
 */
public class LithoRecyclerAdapter<Data extends Item<Data>> extends RecyclerView.Adapter {
    /**
     * Static hook shared by all instances and passed to PatchProxy at the start of each method;
     * the shown code only reads it and never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owns the items, holder creation and binding state; the mutating methods here lock on this
     * object while they change items.
     */
    public AdapterCompat<Data> adapterCompat;
    /**
     * Looked up once in the constructor and handed to createViewHolder for every new holder.
     */
    public LayoutInflater layoutInflater;
    public Context context;

    public LithoRecyclerAdapter(Context context, AdapterCompat<Data> adapterCompat) {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        // When PatchProxy supports this call, the arguments are dispatched through it and none of
        // the fields below are set.
        if (PatchProxy.isSupport(new Object[]{context, adapterCompat}, this, changeQuickRedirect, false, "54dd402931824d5ceccb71b64696572c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, adapterCompat}, this, changeQuickRedirect, false, "54dd402931824d5ceccb71b64696572c");
            return;
        }
        this.context = context;
        // There is no null check, so a null context throws NullPointerException here.
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adapterCompat = adapterCompat;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Delegates to newViewHolder, where the patch check and the AdapterCompat call happen; i
        // is the view type returned by getItemViewType.
        return newViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast assumes every holder came from newViewHolder, which returns BaseViewHolder; a
        // holder of any other type would throw ClassCastException here.
        bindViewHolder((BaseViewHolder) viewHolder, i);
    }

    public final BaseViewHolder<Data> newViewHolder(ViewGroup viewGroup, int i) {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        // Returns the dispatched result if PatchProxy handles the call; otherwise asks
        // adapterCompat to build a holder for view type i using the cached inflater.
        return (BaseViewHolder) ((PatchProxy.isSupport(new Object[]{viewGroup, Integer.valueOf(i)}, this, changeQuickRedirect, false, "c00078a298b1a46ecbd197de99e345f8",
                4611686018427387904L)) ? PatchProxy.accessDispatch(new Object[]{viewGroup, Integer.valueOf(i)}, this, changeQuickRedirect, false, "c00078a298b1a46ecbd197de99e345f8") : this.adapterCompat.createViewHolder(viewGroup, this.layoutInflater, i));
    }

    public final void bindViewHolder(BaseViewHolder<Data> baseViewHolder, int i) {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{baseViewHolder, Integer.valueOf(i)}, this, changeQuickRedirect, false, "76dbecead80db723db83e3ca12c99797", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseViewHolder, Integer.valueOf(i)}, this, changeQuickRedirect, false, "76dbecead80db723db83e3ca12c99797");
            return;
        }
        AdapterCompat<Data> adapterCompat = this.adapterCompat;
        // A second check uses AdapterCompat's own static hook, so binding can be redirected at
        // either class.
        ChangeQuickRedirect compatRedirect = AdapterCompat.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{baseViewHolder, Integer.valueOf(i)}, adapterCompat, compatRedirect, false, "4c37655ed46e51e87fc8def2116d6627", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseViewHolder, Integer.valueOf(i)}, adapterCompat, compatRedirect, false, "4c37655ed46e51e87fc8def2116d6627");
            return;
        }
        // A null holder is skipped, and then neither boundPosition nor onItemBound changes.
        if (baseViewHolder != null) {
            // The holder receives the shared bindContext, the item at position i and the position
            // itself.
            baseViewHolder.bind(adapterCompat.bindContext, adapterCompat.getItem(i), i);
            // boundPosition is set only after bind returns, so onItemBound sees the position just
            // bound, for example 4 after the fifth row is bound.
            adapterCompat.boundPosition = i;
            adapterCompat.onItemBound();
        }
    }

    @Override
    public int getItemCount() {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "608a75e2352eef43843e41b297f52fed", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "608a75e2352eef43843e41b297f52fed")).intValue();
        }
        AdapterCompat<Data> adapterCompat = this.adapterCompat;
        ChangeQuickRedirect compatRedirect = AdapterCompat.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], adapterCompat, compatRedirect, false, "b5a69cc0229c4cf6e8d2a0f27305cd9e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], adapterCompat, compatRedirect, false, "b5a69cc0229c4cf6e8d2a0f27305cd9e")).intValue();
        }
        // A null item list counts as empty, so the adapter can be attached before any data exists.
        if (adapterCompat.items == null) {
            return 0;
        }
        return adapterCompat.items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "015c1f65ab00a3ffc26e2590ea71b7ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "015c1f65ab00a3ffc26e2590ea71b7ba");
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        AdapterCompat<Data> adapterCompat = this.adapterCompat;
        ChangeQuickRedirect compatRedirect = AdapterCompat.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{recyclerView}, adapterCompat, compatRedirect, false, "01925fa20598685e9e1fd1a0dbc895bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, adapterCompat, compatRedirect, false, "01925fa20598685e9e1fd1a0dbc895bf");
            return;
        }
        // 重新挂载时清零滚动统计，再开始监听滚动
        ScrollStats.offsetY = 0;
        // ScrollStats fields are static, so these resets affect every reader of those counters,
        // not only this adapter.
        ScrollStats.offsetX = 0;
        ScrollStats.firstVisible = 0;
        ScrollStats.lastVisible = 0;
        // adapterCompat itself receives the scroll events, and onDetachedFromRecyclerView removes
        // it again.
        recyclerView.addOnScrollListener(adapterCompat);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "3dcd1b0e27eb8efec3a083dbb51eb8a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "3dcd1b0e27eb8efec3a083dbb51eb8a5");
            return;
        }
        super.onDetachedFromRecyclerView(recyclerView);
        AdapterCompat<Data> adapterCompat = this.adapterCompat;
        ChangeQuickRedirect compatRedirect = AdapterCompat.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{recyclerView}, adapterCompat, compatRedirect, false, "ab4deded9f443e8ca5b40b87014addc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, adapterCompat, compatRedirect, false, "ab4deded9f443e8ca5b40b87014addc7");
            return;
        }
        // The listener is removed first, then adapterCompat is reset and released; the items stay
        // in place, unlike in clearData.
        recyclerView.removeOnScrollListener(adapterCompat);
        adapterCompat.reset();
        adapterCompat.release();
    }

    @Override
    public int getItemViewType(int i) {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "0491db0c779ebee0c9733416c45da038", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "0491db0c779ebee0c9733416c45da038")).intValue();
        }
        AdapterCompat<Data> adapterCompat = this.adapterCompat;
        ChangeQuickRedirect compatRedirect = AdapterCompat.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, adapterCompat, compatRedirect, false, "a6de8935eb0c34c5b9b089eaffbab2c0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, adapterCompat, compatRedirect, false, "a6de8935eb0c34c5b9b089eaffbab2c0")).intValue();
        }
        // The view type is read from the item itself, so getItem must return a non-null item for
        // every position below getItemCount; this value arrives as i in onCreateViewHolder.
        return adapterCompat.getItem(i).viewType;
    }

    public final void setData(List<Data> list) {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "ce3b9a10c20839922652aa289c4d6b5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "ce3b9a10c20839922652aa289c4d6b5b");
            return;
        }
        // The new items must be in place before notifyDataSetChanged, because RecyclerView
        // re-reads getItemCount and rebinds every visible row after it.
        this.adapterCompat.setItems(list);
        notifyDataSetChanged();
    }

    public final void addData(List<Data> list) {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "cd4c9a1367f3e3869bfbe3ae8fcae161", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "cd4c9a1367f3e3869bfbe3ae8fcae161");
            return;
        }
        AdapterCompat<Data> adapterCompat = this.adapterCompat;
        ChangeQuickRedirect compatRedirect = AdapterCompat.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{list}, adapterCompat, compatRedirect, false, "6e5f47f2586d0a87f0df73c5758e7f62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, adapterCompat, compatRedirect, false, "6e5f47f2586d0a87f0df73c5758e7f62");
        } else {
            // The lock covers only the list change; onDataChanged runs after the lock is released.
            synchronized (adapterCompat) {
                // A null list changes nothing and skips onDataChanged, but notifyDataSetChanged
                // below still runs.
                if (list != null) {
                    if (adapterCompat.items == null) {
                        // The first batch sizes the new list to its own length; for example, 20
                        // items give an initial capacity of 20.
                        adapterCompat.items = new ArrayList<>(list.size());
                    }
                    // Each item is converted with toElement, registered with adapterCompat and
                    // appended in the incoming order, after any existing items.
                    for (Data data : list) {
                        adapterCompat.registerElement(data.toElement());
                        adapterCompat.items.add(data.toElement());
                    }
                }
            }
            if (list != null) {
                adapterCompat.onDataChanged();
            }
        }
        // Runs on both the redirected path and the normal path, because the compat redirect above
        // does not return.
        notifyDataSetChanged();
    }

    public final void clearData() {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65298a0333c3a6af1c17a64771fa4b7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65298a0333c3a6af1c17a64771fa4b7f");
            return;
        }
        AdapterCompat<Data> adapterCompat = this.adapterCompat;
        ChangeQuickRedirect compatRedirect = AdapterCompat.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], adapterCompat, compatRedirect, false, "2c927c5056f2514b8057823e2fd3012e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], adapterCompat, compatRedirect, false, "2c927c5056f2514b8057823e2fd3012e");
        } else {
            synchronized (adapterCompat) {
                // reset and release run while the lock is held and before the list is emptied; the
                // list object is kept, so a later addData appends to it instead of creating a new
                // one.
                adapterCompat.reset();
                adapterCompat.release();
                if (adapterCompat.items != null) {
                    // A null list is left null; getItemCount reports 0 either way.
                    adapterCompat.items.clear();
                }
            }
        }
        notifyDataSetChanged();
    }

    public final void removeItem(int i) {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "cfb10b3668956f6898914e71b5a2e631", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "cfb10b3668956f6898914e71b5a2e631");
            return;
        }
        AdapterCompat<Data> adapterCompat = this.adapterCompat;
        ChangeQuickRedirect compatRedirect = AdapterCompat.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, adapterCompat, compatRedirect, false, "2e48f4bcfc4dabeb08eed0e8961e5139", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, adapterCompat, compatRedirect, false, "2e48f4bcfc4dabeb08eed0e8961e5139");
        } else {
            synchronized (adapterCompat) {
                // Removal shifts later items down by one; for example, removing index 1 from [a,
                // b, c] leaves [a, c].
                ItemElement element = adapterCompat.items.remove(i);
                // Only elements that implement DisposableElement are disposed; others are simply
                // dropped from the list.
                if (element instanceof DisposableElement) {
                    ((DisposableElement) element).dispose();
                }
            }
            adapterCompat.onDataChanged();
        }
        // The list is already one shorter here, and notifying with the same index lets
        // RecyclerView update only the affected rows instead of rebinding all of them.
        notifyItemRemoved(i);
    }

    public final void insertItem(int i, Data data) {
        ChangeQuickRedirect changeQuickRedirect = LithoRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), data}, this, changeQuickRedirect, false, "c53d529a5bccae74691a9dd75287c228", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), data}, this, changeQuickRedirect, false, "c53d529a5bccae74691a9dd75287c228");
            return;
        }
        AdapterCompat<Data> adapterCompat = this.adapterCompat;
        ChangeQuickRedirect compatRedirect = AdapterCompat.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{data, Integer.valueOf(i)}, adapterCompat, compatRedirect, false, "64ac755a1ff37ab500e438bf0b247897", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, Integer.valueOf(i)}, adapterCompat, compatRedirect, false, "64ac755a1ff37ab500e438bf0b247897");
        } else {
            synchronized (adapterCompat) {
                // The element is registered with adapterCompat before it is placed in the list.
                adapterCompat.registerElement(data.toElement());
                if (adapterCompat.items == null) {
                    // Creating the list here lets insertItem be the first data call; on that empty
                    // list only position 0 is valid.
                    adapterCompat.items = new ArrayList<>();
                }
                // Valid positions run from 0 to the current size, and inserting at size appends;
                // for example, position 3 in a list of 3 becomes the fourth item.
                adapterCompat.items.add(i, data.toElement());
            }
            adapterCompat.onDataChanged();
        }
        // Uses the same index, so RecyclerView moves the rows at and after i down by one.
        notifyItemInserted(i);
    }
}
