package com.meituan.passport.base.argument;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry for the argument bag.
 * <p>
 * When you want to retrieve the shared arguments from different source. It is
 * better to use this registry. You can retrieve the argument bag by name and
 * put anything with a key-value pair form.
 * </p>
 */
public final class ArgumentRegistry {
    /**
     * Patch hook checked first by every method here; when it claims the call, its result replaces
     * the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The singleton instance
     */
    public static ArgumentRegistry instance;
    /**
     * The argument bags to be stored.
     */
    public Map<String, ArgumentBag> bundles;

    /**
     * Initialize the argument bag registry.
     */
    public ArgumentRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4145112)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4145112);
            return;
        }
        this.bundles = new HashMap<>();
    }

    /**
     * Retrieve the instance of this registry.
     *
     * @return the registry instance
     */
    public static ArgumentRegistry getInstance() {
        // Lazy creation without synchronization; concurrent first calls can each build a separate
        // registry.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9245267)) {
            return (ArgumentRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9245267);
        }
        if (instance == null) {
            instance = new ArgumentRegistry();
        }
        return instance;
    }

    /**
     * Retrieve an argument bag matches the name. When the argument bag doesn't
     * exist yet, create one.
     *
     * @param name the name of the argument bag
     * @return the argument bag
     */
    public ArgumentBag getOrCreate(@NonNull String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 16592182)) {
            return (ArgumentBag) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 16592182);
        }
        // A name mapped to null is treated as missing and replaced with a fresh bag.
        ArgumentBag bag = null;
        if (bundles.containsKey(name)) {
            bag = bundles.get(name);
        }
        if (bag == null) {
            bag = new ArgumentBag();
            bundles.put(name, bag);
        }
        return bag;
    }

    /**
     * Move an argument bag to another name.
     *
     * @param name  the existing name of the argument bag
     * @param alias the new name of the argument bag
     */
    public void alias(@NonNull String name, @NonNull String alias) {
        if (PatchProxy.isSupport(new Object[]{name, alias}, this, changeQuickRedirect, 4159727)) {
            PatchProxy.accessDispatch(new Object[]{name, alias}, this, changeQuickRedirect, 4159727);
            return;
        }
        // getOrCreate means aliasing an unknown name still registers an empty bag under the alias.
        // Any bag already under the alias is replaced, and if alias equals name the bag ends up
        // stored back under it.
        ArgumentBag oldBag = getOrCreate(name);
        remove(name);
        bundles.put(alias, oldBag);
    }

    /**
     * Whether the registry has contains the argument bags.
     *
     * @param name the name matches the arguments
     * @return whether contains the name
     */
    public boolean contains(@NonNull String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 1857956)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 1857956);
        }
        // True even when the stored bag is null, unlike getOrCreate, which replaces such a bag.
        return bundles.containsKey(name);
    }

    /**
     * Remove an argument bag from the registry.
     *
     * @param name the name matches the argument bag
     */
    public void remove(@NonNull String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 9532540)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 9532540);
            return;
        }
        bundles.remove(name);
    }
}
