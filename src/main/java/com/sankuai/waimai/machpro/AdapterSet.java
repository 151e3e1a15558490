/*
 * Bundles four host-supplied adapter objects (an ImageAdapter, a NetworkAdapter, a
 * TypefaceProvider and a StatusBarHeightProvider) into one holder. Callers fill an
 * AdapterSetBuilder through chained setters, and build() passes the builder to the AdapterSet
 * constructor. The constructor copies each reference through the builder's static getters. A slot
 * whose setter was never called stays null in the built set. The constructor and build() first ask
 * PatchProxy whether a replacement is registered under their numeric key, and if so they delegate
 * to it instead of running their own body.
 */
package com.sankuai.waimai.machpro;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.adapter.ImageAdapter;
import com.sankuai.waimai.machpro.adapter.NetworkAdapter;
import com.sankuai.waimai.machpro.adapter.StatusBarHeightProvider;
import com.sankuai.waimai.machpro.adapter.TypefaceProvider;

public class AdapterSet {
    /**
     * Static, so it is shared by all instances. It starts as null and is passed to PatchProxy with
     * each method's key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageAdapter imageAdapter;
    public NetworkAdapter networkAdapter;
    public StatusBarHeightProvider statusBarHeightProvider;
    /**
     * Holds the TypefaceProvider, which is filled from the builder's storageAdapter slot and
     * returned by getStorageAdapter.
     */
    public TypefaceProvider storageAdapter;

    public AdapterSet(AdapterSetBuilder adapterSetBuilder) {
        Object[] objArr = {adapterSetBuilder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy claims this constructor, the patched code runs and none of the four fields
        // is assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12934880)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12934880);
            return;
        }
        this.imageAdapter = AdapterSetBuilder.getImageAdapter(adapterSetBuilder);
        this.networkAdapter = AdapterSetBuilder.getNetworkAdapter(adapterSetBuilder);
        this.storageAdapter = AdapterSetBuilder.getStorageAdapter(adapterSetBuilder);
        // The StatusBarHeightProvider travels under the dialog-adapter accessor names on both the
        // builder and the set.
        this.statusBarHeightProvider = AdapterSetBuilder.getDialogAdapter(adapterSetBuilder);
    }

    public ImageAdapter getImageAdapter() {
        return this.imageAdapter;
    }

    public NetworkAdapter getNetworkAdapter() {
        return this.networkAdapter;
    }

    public StatusBarHeightProvider getDialogAdapter() {
        return this.statusBarHeightProvider;
    }

    public TypefaceProvider getStorageAdapter() {
        return this.storageAdapter;
    }

    /**
     * Mutable staging area whose setters return this so calls can be chained. Calling a setter
     * again overwrites its slot, and only the value present at build() is used.
     */
    public static class AdapterSetBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageAdapter imageAdapter;
        public NetworkAdapter networkAdapter;
        public StatusBarHeightProvider statusBarHeightProvider;
        public TypefaceProvider storageAdapter;

        /**
         * Static accessors let the AdapterSet constructor read the builder's slots. They
         * dereference the argument, so a null builder throws NullPointerException.
         */
        public static ImageAdapter getImageAdapter(AdapterSetBuilder adapterSetBuilder) {
            return adapterSetBuilder.imageAdapter;
        }

        public static NetworkAdapter getNetworkAdapter(AdapterSetBuilder adapterSetBuilder) {
            return adapterSetBuilder.networkAdapter;
        }

        public static TypefaceProvider getStorageAdapter(AdapterSetBuilder adapterSetBuilder) {
            return adapterSetBuilder.storageAdapter;
        }

        public static StatusBarHeightProvider getDialogAdapter(AdapterSetBuilder adapterSetBuilder) {
            return adapterSetBuilder.statusBarHeightProvider;
        }

        public AdapterSet build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When a patch is registered for this key, it supplies the AdapterSet. Otherwise each
            // call creates a new set holding the current references, so later setter calls on the
            // builder leave earlier sets unchanged.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9143626)) {
                return (AdapterSet) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9143626);
            }
            return new AdapterSet(this);
        }

        public AdapterSetBuilder setImageAdapter(ImageAdapter imageAdapter2) {
            this.imageAdapter = imageAdapter2;
            return this;
        }

        public AdapterSetBuilder setNetworkAdapter(NetworkAdapter networkAdapter2) {
            this.networkAdapter = networkAdapter2;
            return this;
        }

        public AdapterSetBuilder setDialogAdapter(StatusBarHeightProvider statusBarHeightProvider2) {
            this.statusBarHeightProvider = statusBarHeightProvider2;
            return this;
        }

        public AdapterSetBuilder setStorageAdapter(TypefaceProvider typefaceProvider) {
            this.storageAdapter = typefaceProvider;
            return this;
        }
    }
}
