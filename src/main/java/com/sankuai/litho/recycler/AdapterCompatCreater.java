/*
 * Gathers creators of three kinds, a page-controller tag and a scroll preload count through
 * chained calls, then hands them all to a new AdapterCompat in create. Each register method
 * appends to its own list and returns this, so registrations can be chained in any order before
 * create. create adds a default Litho view creator and a default Litho view holder creator when
 * none were registered, but passes the plain view holder list on even if it is empty. Most methods
 * first let PatchProxy divert the call when a redirect is installed.
 */
package com.sankuai.litho.recycler;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class AdapterCompatCreater<Data extends DataHolderGetter<Data>> {

    /**
     * When PatchProxy.isSupport finds a redirect through this field, each guarded method passes
     * its arguments to PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ViewHolderCreater<Data>> viewHolderCreaters;
    public List<LithoViewCreater<Data>> lithoViewCreaters;
    public List<LithoViewHolderCreater<Data>> lithoViewHolderCreaters;
    public String tag;
    public static final int DEFAULT_PRELOAD_COUNT = 3;
    /**
     * Starts at DEFAULT_PRELOAD_COUNT, 3, and is replaced by any value given to
     * preloadCountWhenScrolling; that value reaches the adapter without a range check.
     */
    public int preloadCountWhenScrolling;

    public AdapterCompatCreater() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f77bf0aef839c399a93a83d2b2ef92fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f77bf0aef839c399a93a83d2b2ef92fe");
            return;
        }

        // All three lists start empty, which is how create tells whether any Litho creators were
        // registered.
        viewHolderCreaters = new ArrayList<>(15);
        lithoViewCreaters = new ArrayList<>(15);
        lithoViewHolderCreaters = new ArrayList<>(15);
        preloadCountWhenScrolling = DEFAULT_PRELOAD_COUNT;
    }

    public final AdapterCompatCreater<Data> registerViewHolderCreater(@NonNull ViewHolderCreater<Data> viewHolderCreater) {
        if (PatchProxy.isSupport(new Object[]{viewHolderCreater}, this, changeQuickRedirect, false, "bbf84435d462563fd8a2e2fe3c4030ac", 4611686018427387904L)) {
            return (AdapterCompatCreater<Data>) PatchProxy.accessDispatch(new Object[]{viewHolderCreater}, this, changeQuickRedirect, false, "bbf84435d462563fd8a2e2fe3c4030ac");
        }

        // Duplicates are kept, so a creator registered twice appears twice in the list handed to
        // the adapter.
        viewHolderCreaters.add(viewHolderCreater);
        return this;
    }

    public final AdapterCompatCreater<Data> registerLithoViewCreater(@NonNull LithoViewCreater<Data> lithoViewCreater) {
        if (PatchProxy.isSupport(new Object[]{lithoViewCreater}, this, changeQuickRedirect, false, "741fc4a2beb9c435dff5454ba4841761", 4611686018427387904L)) {
            return (AdapterCompatCreater<Data>) PatchProxy.accessDispatch(new Object[]{lithoViewCreater}, this, changeQuickRedirect, false, "741fc4a2beb9c435dff5454ba4841761");
        }

        lithoViewCreaters.add(lithoViewCreater);
        return this;
    }

    public final AdapterCompatCreater<Data> registerLithoViewHolderCreater(@NonNull LithoViewHolderCreater<Data> lithoViewHolderCreater) {
        if (PatchProxy.isSupport(new Object[]{lithoViewHolderCreater}, this, changeQuickRedirect, false, "bca2ee2f3485cf4d89da2f7a3eb2be50", 4611686018427387904L)) {
            return (AdapterCompatCreater<Data>) PatchProxy.accessDispatch(new Object[]{lithoViewHolderCreater}, this, changeQuickRedirect, false, "bca2ee2f3485cf4d89da2f7a3eb2be50");
        }

        lithoViewHolderCreaters.add(lithoViewHolderCreater);
        return this;
    }

    public final AdapterCompatCreater<Data> setPageControllerTag(String tag) {
        this.tag = tag;
        return this;
    }

    public final AdapterCompatCreater<Data> preloadCountWhenScrolling(int preloadCountWhenScrolling) {
        this.preloadCountWhenScrolling = preloadCountWhenScrolling;
        return this;
    }

    public final AdapterCompat<Data> create(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8074f206870765115f7278aee2500bff", 4611686018427387904L)) {
            return (AdapterCompat<Data>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8074f206870765115f7278aee2500bff");
        }

        AdapterCompat adapterCompat = new AdapterCompat<>(context);
        adapterCompat.setViewHolderCreaters(viewHolderCreaters);
        // The defaults are added to this builder's own lists, so a second create call finds them
        // already present and does not add them again.
        if (lithoViewCreaters.size() == 0) {
            lithoViewCreaters.add(new DefaultLithoViewCreater());
        }
        if (lithoViewHolderCreaters.size() == 0) {
            /*如果没有设置默认, 则添加*/
            lithoViewHolderCreaters.add(new DefaultLithoViewHolderCreater());
        }
        adapterCompat.setLithoViewCreaters(lithoViewCreaters);
        adapterCompat.setLithoViewHolderCreaters(lithoViewHolderCreaters);
        adapterCompat.setPageControllerTag(tag);
        adapterCompat.setPreloadCountWhenScrolling(preloadCountWhenScrolling);
        return adapterCompat;
    }

    /**
     * Static factory matching the no-argument constructor, letting the Data type be inferred at
     * the call site.
     */
    public static <Data extends DataHolderGetter<Data>> AdapterCompatCreater<Data> newInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e11c44b519296f7f08b001f0c1c6bbc9", 4611686018427387904L)) {
            return (AdapterCompatCreater<Data>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e11c44b519296f7f08b001f0c1c6bbc9");
        }

        return new AdapterCompatCreater<>();
    }
}
