/*
 * Merges parameter maps from several ParamsProvider objects into one client map and one server
 * map. Providers sit in an ordered list, and toClientParams and toServerParams walk it front to
 * back, copying each provider's map into a fresh HashMap with putAll, so on a duplicate key the
 * provider added later wins. CompositeParamsBuilder fills that list through chained with... calls,
 * and build returns the very instance it filled. MapParams wraps a ready map so single values such
 * as timestamps can join the list. Each PatchProxy-guarded method first asks PatchProxy about its
 * numeric id and, if supported, returns the dispatched result instead of running its body.
 */
package com.meituan.android.cashier.data.params;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.pay.base.utils.function.MapBuilder;
import com.meituan.android.pay.common.data.params.GlobalNonBusinessParams;
import com.meituan.android.pay.common.data.params.ParamsProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeParams implements ParamsProvider {
    /**
     * Static and shared by every instance; each guarded method passes it to PatchProxy.isSupport
     * together with its own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable, so providers added here directly also take part in both merges; a null
     * entry makes a merge throw NullPointerException.
     */
    public List<ParamsProvider> params;

    public CompositeParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CompositeParams.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10249095)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10249095);
            return;
        }
        // Starts empty, so a composite with no providers yields an empty map from both merge
        // methods.
        this.params = new ArrayList();
    }

    @Override
    public Map<String, Object> toClientParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CompositeParams.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13611885)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13611885);
        }
        // A new map on each call, so callers can change the result without touching any provider's
        // map; only entries are copied, not the values they refer to.
        Map<String, Object> hashMap = new HashMap();
        // List order settles clashes: with providers [A, B] where both supply key "x", B's putAll
        // runs second and its "x" is the one kept.
        for (ParamsProvider clientParams : this.params) {
            // A provider returning null here makes HashMap.putAll throw NullPointerException,
            // ending the whole merge.
            hashMap.putAll(clientParams.toClientParams());
        }
        return hashMap;
    }

    @Override
    public Map<String, Object> toServerParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CompositeParams.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4906060)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4906060);
        }
        // Same front-to-back, last-wins merge as toClientParams, built from each provider's server
        // map instead.
        Map<String, Object> hashMap = new HashMap();
        for (ParamsProvider clientParams : this.params) {
            hashMap.putAll(clientParams.toServerParams());
        }
        return hashMap;
    }

    /**
     * Appends without checks; for a list [A, B, A], the second copy of A overwrites B's values on
     * any keys A and B share.
     */
    public final void addParams(ParamsProvider params) {
        Object[] objArr = new Object[]{params};
        ChangeQuickRedirect changeQuickRedirect = CompositeParams.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8573782)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8573782);
        } else {
            this.params.add(params);
        }
    }

    /**
     * Each call makes a new builder with its own empty composite, so separate chains never share a
     * provider list.
     */
    public static CompositeParamsBuilder builder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CompositeParams.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10559731) ? (CompositeParamsBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10559731) : new CompositeParamsBuilder();
    }

    public static CompositeParams fromCashierParams(CashierParams cashierParams) {
        Object[] objArr = new Object[]{cashierParams};
        ChangeQuickRedirect changeQuickRedirect = CompositeParams.changeQuickRedirect;
        // Report params are added last, so on any key they share with the cashier, tech or verify
        // providers their value is kept.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14659112) ? (CompositeParams) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14659112) : builder().withCashierParams(cashierParams).withTechParams().withVerifyParams().withDefaultReportParams().build();
    }

    /**
     * Each with... method appends one provider to the held composite and returns the builder, so
     * calls chain in the order the merge will use.
     */
    public static class CompositeParamsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public CompositeParams composite;

        public CompositeParamsBuilder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = CompositeParamsBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 102109)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 102109);
                return;
            }
            this.composite = new CompositeParams();
        }

        public CompositeParamsBuilder withCashierParams(CashierParams cashierParams) {
            Object[] objArr = new Object[]{cashierParams};
            ChangeQuickRedirect changeQuickRedirect = CompositeParamsBuilder.changeQuickRedirect;
            // What this contributes to the maps is decided by GlobalCashierParams.newInstance.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15505422) ? (CompositeParamsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15505422) : addParams(GlobalCashierParams.newInstance(cashierParams));
        }

        public CompositeParamsBuilder withReportParams(String str) {
            Object[] objArr = new Object[]{str};
            ChangeQuickRedirect changeQuickRedirect = CompositeParamsBuilder.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1065447) ? (CompositeParamsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1065447) : addParams(GlobalReportParams.newInstance(str));
        }

        public CompositeParamsBuilder withDefaultReportParams() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = CompositeParamsBuilder.changeQuickRedirect;
            // Same call as withReportParams(null); only the PatchProxy id differs.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3177232) ? (CompositeParamsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3177232) : addParams(GlobalReportParams.newInstance(null));
        }

        public CompositeParamsBuilder withVerifyParams() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = CompositeParamsBuilder.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14154861) ? (CompositeParamsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14154861) : addParams(GlobalVerifyParams.newInstance());
        }

        public CompositeParamsBuilder withNonBusinessParams() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = CompositeParamsBuilder.changeQuickRedirect;
            // Not part of the fromCashierParams chain, so these params appear only when a caller
            // adds them.
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12257324) ? (CompositeParamsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12257324) : addParams(GlobalNonBusinessParams.newInstance());
        }

        public CompositeParamsBuilder withTechParams() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = CompositeParamsBuilder.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5615120) ? (CompositeParamsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5615120) : addParams(GlobalTechParams.newInstance());
        }

        /** The time the cashier started, as "start_time" (the key is a guess). */
        public CompositeParamsBuilder withStartTime(long startTime) {
            // The long is boxed into the map, and MapParams sends the same entry to both client
            // and server.
            return addParams(new MapParams(MapBuilder.create().put("start_time", startTime).getMap()));
        }

        /** The time the parameters are submitted, as "submit_time" (a guess from the name). */
        public CompositeParamsBuilder withSubmitInfo() {
            // The clock is read when this method runs, not when the maps are later built, so the
            // value stays fixed however long the composite waits.
            return addParams(new MapParams(MapBuilder.create().put("submit_time", System.currentTimeMillis()).getMap()));
        }

        /** Adds nothing: no extra parameters are named anywhere in the tree. */
        public CompositeParamsBuilder withExtras() {
            return this;
        }

        public final CompositeParamsBuilder addParams(ParamsProvider params) {
            Object[] objArr = new Object[]{params};
            ChangeQuickRedirect changeQuickRedirect = CompositeParamsBuilder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10024079)) {
                return (CompositeParamsBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10024079);
            }
            // Writes into the composite's public list, the same list both merge methods read.
            this.composite.params.add(params);
            return this;
        }

        public CompositeParams build() {
            // Returns the held instance, not a copy: calling build twice gives one object, and a
            // later with... call on this builder still changes a composite already built.
            return this.composite;
        }
    }

    /** The same map for the client and the server. */
    public static class MapParams implements ParamsProvider {
        /**
         * The constructor stores the given map without copying it, so later changes by its creator
         * show up in both outputs.
         */
        public final Map<String, Object> map;

        public MapParams(Map<String, Object> map) {
            this.map = map;
        }

        @Override
        public Map<String, Object> toClientParams() {
            // Hands out the stored map itself; a direct caller that changes it also changes what
            // toServerParams returns.
            return map;
        }

        @Override
        public Map<String, Object> toServerParams() {
            return map;
        }
    }
}
