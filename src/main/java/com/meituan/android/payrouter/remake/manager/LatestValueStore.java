/*
 * Keeps tagged values of one type in an insertion-ordered list and hands them out through
 * ProxyHelper as a single T. Each method first offers its arguments to PatchProxy with the static
 * changeQuickRedirect, and when isSupport says yes it returns accessDispatch's result and skips
 * its own body. Writes come in two kinds: replaceValue clears the list and latches singleValue for
 * types NoUniquelyChecker rejects, while addValue is dropped as long as that latch is set.
 * TaggedValueStore views share this same list and differ only in the tag they write and
 * unsubscribe by.
 */
package com.meituan.android.payrouter.remake.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.SafeRunner;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.payrouter.utils.GenericTypes;
import com.meituan.android.payrouter.utils.ProxyHelper;
import com.meituan.android.payrouter.remake.base.NoUniquelyChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.LinkedList;

/**
 * 只保留最新值的Value Store
 */
public class LatestValueStore<T> implements ValueStore<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * It equals the literal "default" used by setDefaultValue and addDefaultValue, so unsubscribe
     * on the store itself removes every entry with that tag but none written through views with
     * other tags.
     */
    public static final String DEFAULT_TAG = "default";

    /**
     * 值类型不允许多个值时为true
     */
    public boolean singleValue;
    /**
     * Insertion-ordered, so a value added twice, even under the same tag, becomes two entries; any
     * null element is dropped by the next removeValue or removeByTag, because both predicates
     * match null entries.
     */
    public LinkedList<Entry> entries;

    /**
     * 用于做代理对象
     */
    public Class<T> valueType;

    /**
     * Gets valueType by passing this instance and ValueStore.class to GenericTypes.resolveClass;
     * valueType then decides how replaceValue behaves and which type resolveValue proxies.
     */
    public LatestValueStore() {
        Object[] args = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6755998)) {
            PatchProxy.accessDispatch(args, this, redirect, 6755998);
            return;
        }
        entries = new LinkedList<>();
        valueType = (Class<T>) GenericTypes.resolveClass(this, ValueStore.class);
    }

    public LatestValueStore(Class<T> valueType) {
        Object[] args = {valueType};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 41133)) {
            PatchProxy.accessDispatch(args, this, redirect, 41133);
            return;
        }
        entries = new LinkedList<>();
        this.valueType = valueType;
    }

    /**
     * Appends unless a replaceValue has latched singleValue; an empty list reopens the store and
     * clears the latch. For example, replaceValue(a, "x") leaves [x:a] with the latch set, so
     * addValue(b, "y") is ignored; after removeByTag("x") empties the list, addValue(b, "y")
     * appends and sets singleValue back to false.
     */
    public void addValue(T value, String tag) {
        Object[] args = {value, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11576867)) {
            PatchProxy.accessDispatch(args, this, redirect, 11576867);
            return;
        }
        if (!singleValue || entries.isEmpty()) {
            singleValue = false;
            entries.add(new Entry(tag, value));
        }
    }

    /**
     * For a valueType that NoUniquelyChecker rejects, null included, the list is cleared whatever
     * the tags, so replaceValue(b, "y") on [x:a, z:c] leaves only [y:b] and sets the latch. For an
     * accepted type the old entries stay and singleValue is untouched, so the new value is simply
     * appended.
     */
    public void replaceValue(T value, String tag) {
        Object[] args = {value, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4559466)) {
            PatchProxy.accessDispatch(args, this, redirect, 4559466);
            return;
        }
        if (!NoUniquelyChecker.isNoUniquely(valueType)) {
            singleValue = true;
            entries.clear();
        }
        entries.add(new Entry(tag, value));
    }

    @Override
    public T getValue() {
        Object[] args = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3026812)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 3026812);
        }
        return resolveValue(false);
    }

    /**
     * Passes ProxyHelper.proxyForMapped the valueType, the entries list itself and firstOnly, plus
     * a mapper that unwraps each Entry through getEntryValue; getValue is this call with firstOnly
     * false.
     */
    @Override
    public T resolveValue(boolean firstOnly) {
        Object[] args = {new Byte(firstOnly ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4903191)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 4903191);
        }
        return ProxyHelper.proxyForMapped(valueType, entries, firstOnly, entry -> (T) getEntryValue(entry));
    }

    public static Object getEntryValue(LatestValueStore.Entry entry) {
        Object[] args = {entry};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5145373)) {
            return PatchProxy.accessDispatch(args, null, redirect, 5145373);
        }
        return entry.value;
    }

    /**
     * Declared to throw Throwable so it can be the task passed to SafeRunner.run2 in awaitValue.
     */
    private T getFirstValue() throws Throwable {
        Object[] args = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13172085)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 13172085);
        }
        return getAllValues().iterator().next();
    }

    /**
     * Same as replaceValue under the "default" tag, so unsubscribe can later remove the value;
     * views route setDefaultValue to replaceValue with their own tag instead.
     */
    @Override
    public void setDefaultValue(T value) {
        Object[] args = {value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12999007)) {
            PatchProxy.accessDispatch(args, this, redirect, 12999007);
            return;
        }
        replaceValue(value, "default");
    }

    @Override
    public Collection<T> getAllValues() {
        Object[] args = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15238070)) {
            return (Collection<T>) PatchProxy.accessDispatch(args, this, redirect, 15238070);
        }
        return new LinkedList<>();
    }

    /**
     * Matches by reference through Entry.isValue, not equals. After addDefaultValue(new
     * String("a")), removeValue(new String("a")) leaves the entry in place, while passing the same
     * instance removes it.
     */
    public static boolean matchesValue(Object value, LatestValueStore.Entry entry) {
        Object[] args = {value, entry};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4816825)) {
            return (boolean) PatchProxy.accessDispatch(args, null, redirect, 4816825);
        }
        return entry == null || entry.isValue(value);
    }

    /**
     * Removes every entry holding this instance whatever its tag, so a view's removeValue also
     * removes values written by other views; singleValue keeps its state.
     */
    @Override
    public void removeValue(T value) {
        Object[] args = {value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2681862)) {
            PatchProxy.accessDispatch(args, this, redirect, 2681862);
            return;
        }
        CollectionUtils.removeIf(entries, entry -> matchesValue(value, entry));
    }

    /**
     * Uses TextUtils.equals, so a null tag matches only entries whose tag is null; as with
     * matchesValue, a null entry always matches.
     */
    public static boolean matchesTag(String tag, LatestValueStore.Entry entry) {
        Object[] args = {tag, entry};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9886163)) {
            return (boolean) PatchProxy.accessDispatch(args, null, redirect, 9886163);
        }
        return entry == null || entry.matchesTag(tag);
    }

    /**
     * Each call builds a new view bound to this store; views hold no entries of their own, so
     * every write through them lands in the shared list.
     */
    @Override
    public ValueStore<T> forTag(String tag) {
        Object[] args = {tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8450454)) {
            return (ValueStore<T>) PatchProxy.accessDispatch(args, this, redirect, 8450454);
        }
        return new TaggedValueStore(tag);
    }

    @Override
    public T awaitValue() {
        Object[] args = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3828167)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 3828167);
        }
        // Runs getFirstValue through SafeRunner.run2, which accepts a throwing method reference,
        // and returns getValue() of what run2 gives back.
        return SafeRunner.run2(this::getFirstValue).getValue();
    }

    /**
     * Subject to the same drop rule as addValue, so this call does nothing after a replaceValue on
     * a rejected type while entries remain.
     */
    @Override
    public void addDefaultValue(T value) {
        Object[] args = {value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7307061)) {
            PatchProxy.accessDispatch(args, this, redirect, 7307061);
            return;
        }
        addValue(value, "default");
    }

    /**
     * Removes every entry with this tag, which can be several when addValue or an accepted-type
     * replaceValue stored more than one; singleValue is not reset here.
     */
    public void removeByTag(String tag) {
        Object[] args = {tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16363622)) {
            PatchProxy.accessDispatch(args, this, redirect, 16363622);
            return;
        }
        CollectionUtils.removeIf(entries, entry -> matchesTag(tag, entry));
    }

    @Override
    public void unsubscribe() {
        Object[] args = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1038342)) {
            PatchProxy.accessDispatch(args, this, redirect, 1038342);
            return;
        }
        removeByTag(DEFAULT_TAG);
    }

    /**
     * An inner class, so each Entry keeps a reference to its store; the constructor stores value
     * and tag as given, and both stay public and mutable.
     */
    public class Entry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public T value;
        public String tag;

        public Entry(String tag, T value) {
            Object[] args = {LatestValueStore.this, tag, value};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 831848)) {
                PatchProxy.accessDispatch(args, this, redirect, 831848);
                return;
            }
            this.tag = tag;
            this.value = value;
        }

        public boolean matchesTag(String tag) {
            Object[] args = {tag};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5701705)) {
                return (boolean) PatchProxy.accessDispatch(args, this, redirect, 5701705);
            }
            return TextUtils.equals(this.tag, tag);
        }

        public boolean isValue(T value) {
            Object[] args = {value};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6679657)) {
                return (boolean) PatchProxy.accessDispatch(args, this, redirect, 6679657);
            }
            return this.value == value;
        }

        /**
         * When this entry's value is non-null, two entries compare by value.equals and their tags
         * are ignored, so [x:a] equals [y:a]; with a null value it falls back to identity. The
         * predicates used by removeValue and removeByTag never call it.
         */
        @Override
        public boolean equals(@Nullable Object v) {
            Object[] args = {v};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5154988)) {
                return (boolean) PatchProxy.accessDispatch(args, this, redirect, 5154988);
            }
            if (v instanceof LatestValueStore.Entry && value != null) {
                return value.equals(((Entry) v).value);
            }
            return super.equals(v);
        }
    }

    /**
     * Reads and removeValue go straight to the outer store and see entries of every tag; only
     * setDefaultValue, addDefaultValue and unsubscribe use this view's tag. Because replaceValue
     * clears all tags for rejected types, forTag("a").setDefaultValue(v) also drops entries that
     * other views stored.
     */
    public class TaggedValueStore implements ValueStore<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String tag;

        public TaggedValueStore(String tag) {
            Object[] args = {LatestValueStore.this, tag};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12398385)) {
                PatchProxy.accessDispatch(args, this, redirect, 12398385);
                return;
            }
            this.tag = tag;
        }

        @Override
        public T getValue() {
            Object[] args = {};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12360470)) {
                return (T) PatchProxy.accessDispatch(args, this, redirect, 12360470);
            }
            return LatestValueStore.this.getValue();
        }

        @Override
        public T resolveValue(boolean firstOnly) {
            Object[] args = {new Byte(firstOnly ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5300959)) {
                return (T) PatchProxy.accessDispatch(args, this, redirect, 5300959);
            }
            return LatestValueStore.this.resolveValue(firstOnly);
        }

        @Override
        public void setDefaultValue(T value) {
            Object[] args = {value};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 9204489)) {
                PatchProxy.accessDispatch(args, this, redirect, 9204489);
                return;
            }
            LatestValueStore.this.replaceValue(value, tag);
        }

        @Override
        public Collection<T> getAllValues() {
            Object[] args = {};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 3228265)) {
                return (Collection<T>) PatchProxy.accessDispatch(args, this, redirect, 3228265);
            }
            return LatestValueStore.this.getAllValues();
        }

        @Override
        public void removeValue(T value) {
            Object[] args = {value};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 911612)) {
                PatchProxy.accessDispatch(args, this, redirect, 911612);
                return;
            }
            LatestValueStore.this.removeValue(value);
        }

        @Override
        public ValueStore<T> forTag(String tag) {
            Object[] args = {tag};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 15162975)) {
                return (ValueStore<T>) PatchProxy.accessDispatch(args, this, redirect, 15162975);
            }
            // Returns a new view on the outer store rather than nesting, so
            // forTag("a").forTag("b") writes under "b" only.
            return LatestValueStore.this.forTag(tag);
        }

        @Override
        public T awaitValue() {
            Object[] args = {};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16137284)) {
                return (T) PatchProxy.accessDispatch(args, this, redirect, 16137284);
            }
            return LatestValueStore.this.awaitValue();
        }

        @Override
        public void addDefaultValue(T value) {
            Object[] args = {value};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1931961)) {
                PatchProxy.accessDispatch(args, this, redirect, 1931961);
                return;
            }
            // Writes under this view's tag but is still dropped while the outer store's
            // singleValue latch is set.
            LatestValueStore.this.addValue(value, tag);
        }

        @Override
        public void unsubscribe() {
            Object[] args = {};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2854382)) {
                PatchProxy.accessDispatch(args, this, redirect, 2854382);
                return;
            }
            // Removes only entries carrying this view's tag, so "default" entries and other views'
            // entries stay.
            LatestValueStore.this.removeByTag(tag);
        }
    }
}
