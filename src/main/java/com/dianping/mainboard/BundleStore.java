/*
 * Keeps a process-wide key/value store on top of an Android Bundle and lets callers watch single
 * keys for changes. Each put or remove writes into the shared bundle and then calls notifyChanged.
 * That method pushes the key's current value into the key's PublishSubject, but only if observe
 * has already created one for that key. Writes to keys nobody observes are stored silently, and
 * subscribers receive only values written after they subscribe. putString and putLong skip both
 * the write and the notification when the stored value is unchanged, while the other setters
 * always notify. Every method first asks PatchProxy whether a replacement is registered under its
 * numeric id, and if so dispatches there and skips its own body.
 */
package com.dianping.mainboard;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class BundleStore {
    /**
     * Static hook passed, together with each method's numeric id, to PatchProxy. The isSupport
     * check at the top of every method consults it before running the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The shared store handed out by getInstance. The constructor is public, so other stores, each
     * with its own bundle and subjects, can still be created beside it.
     */
    public static BundleStore instance;
    /**
     * Holds every stored value. All setters and remove write here, and get, containsKey and
     * notifyChanged read from here.
     */
    public Bundle bundle;

    /**
     * One subject per key, created by observe. Entries are only ever added, in observe, so a key
     * starts emitting from its first observe call onward.
     */
    public HashMap<String, Subject> subjects;

    public BundleStore() {
        // When a patch is registered for this id, the patched code runs instead and this body does
        // not initialise the fields.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15215567)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15215567);
            return;
        }
        this.bundle = new Bundle();
        this.subjects = new HashMap<>();
    }

    /**
     * Lazily creates the shared store. The null check is repeated inside the lock, so only one
     * store is ever created.
     */
    public static BundleStore getInstance() {
        // A registered patch supplies the returned store directly, without reading or setting
        // instance.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2257547)) {
            return (BundleStore) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2257547);
        } else if (instance == null) {
            synchronized (BundleStore.class) {
                if (instance == null) {
                    instance = new BundleStore();
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Like most setters below, this writes unconditionally and then notifies, so storing an equal
     * value again still emits to observers.
     */
    public void putParcelableArrayList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 12722055)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 12722055);
            return;
        }
        this.bundle.putParcelableArrayList(key, value);
        notifyChanged(key);
    }

    public void putSerializable(@Nullable String key, @Nullable Serializable value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 16618857)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 16618857);
            return;
        }
        this.bundle.putSerializable(key, value);
        notifyChanged(key);
    }

    public void putShort(@Nullable String key, short value) {
        if (PatchProxy.isSupport(new Object[]{key, new Short(value)}, this, changeQuickRedirect, 13946795)) {
            PatchProxy.accessDispatch(new Object[]{key, new Short(value)}, this, changeQuickRedirect, 13946795);
            return;
        }
        this.bundle.putShort(key, value);
        notifyChanged(key);
    }

    public void putShortArray(@Nullable String key, @Nullable short[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 13270027)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 13270027);
            return;
        }
        this.bundle.putShortArray(key, value);
        notifyChanged(key);
    }

    public void putSparseParcelableArray(@Nullable String key, @Nullable SparseArray<? extends Parcelable> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 8650016)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 8650016);
            return;
        }
        this.bundle.putSparseParcelableArray(key, value);
        notifyChanged(key);
    }

    /**
     * Writes and notifies only when the stored value actually changes. The cases are traced on the
     * branches below.
     */
    public void putString(@Nullable String key, @Nullable String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 6343190)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 6343190);
        } else if (!this.bundle.containsKey(key)) {
            this.bundle.putString(key, value);
            notifyChanged(key);
        } else if (this.bundle.get(key) instanceof String) {
            String oldValue = (String) this.bundle.get(key);
            // Example: with "a" stored, writing "b" stores and emits "b". Writing "a" reaches
            // neither branch, so nothing is emitted.
            if (oldValue != null && value != null && !value.equals(oldValue)) {
                this.bundle.putString(key, value);
                notifyChanged(key);
            } else if (oldValue != null && !oldValue.equals(value)) {
                this.bundle.putString(key, value);
                notifyChanged(key);
            }
        } else if (this.bundle.get(key) != null || value != null) {
            this.bundle.putString(key, value);
            notifyChanged(key);
        }
    }

    public void putStringArray(@Nullable String key, @Nullable String[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 7271890)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 7271890);
            return;
        }
        this.bundle.putStringArray(key, value);
        notifyChanged(key);
    }

    public void putStringArrayList(@Nullable String key, @Nullable ArrayList<String> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 5140113)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 5140113);
            return;
        }
        this.bundle.putStringArrayList(key, value);
        notifyChanged(key);
    }

    /**
     * Removing also notifies. notifyChanged then reads the now-missing key, so observers receive
     * null, the same as after storing null.
     */
    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 8311569)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 8311569);
            return;
        }
        this.bundle.remove(key);
        notifyChanged(key);
    }

    /**
     * Returns the same subject for a key on every call and creates it on first use. A new
     * subscriber gets nothing until the next write or remove of that key. Read get(key) first if
     * the current value is needed.
     */
    public Observable observe(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 11278566)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 11278566);
        }
        if (this.subjects.containsKey(key)) {
            return this.subjects.get(key);
        }
        // A PublishSubject replays nothing, which is why late subscribers miss earlier values.
        Subject publishSubject = PublishSubject.create();
        this.subjects.put(key, publishSubject);
        return publishSubject;
    }

    /**
     * Emits the value as read back from the bundle after the write, not the argument given to the
     * setter. Keys that were never observed are skipped. Because it is public, callers can also
     * re-emit the current value without writing.
     */
    public void notifyChanged(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 9379929)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 9379929);
        } else if (this.subjects.containsKey(key)) {
            // Subscribers are reached from within this call, so a setter returns only after the
            // emission has been handed to them.
            this.subjects.get(key).onNext(this.bundle.get(key));
        }
    }

    public void putBoolean(@Nullable String key, boolean value) {
        // The boolean is passed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5198092)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5198092);
            return;
        }
        this.bundle.putBoolean(key, value);
        notifyChanged(key);
    }

    public void putBooleanArray(@Nullable String key, @Nullable boolean[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 5689910)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 5689910);
            return;
        }
        this.bundle.putBooleanArray(key, value);
        notifyChanged(key);
    }

    /**
     * Writes and notifies unconditionally, like the other non-String, non-long setters.
     */
    public void putBundle(@Nullable String key, @Nullable Bundle value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 8565299)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 8565299);
            return;
        }
        this.bundle.putBundle(key, value);
        notifyChanged(key);
    }

    public void putByte(@Nullable String key, byte value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value)}, this, changeQuickRedirect, 3458954)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value)}, this, changeQuickRedirect, 3458954);
            return;
        }
        this.bundle.putByte(key, value);
        notifyChanged(key);
    }

    public void putByteArray(@Nullable String key, @Nullable byte[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 220387)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 220387);
            return;
        }
        this.bundle.putByteArray(key, value);
        notifyChanged(key);
    }

    public void putChar(@Nullable String key, char value) {
        if (PatchProxy.isSupport(new Object[]{key, new Character(value)}, this, changeQuickRedirect, 14384038)) {
            PatchProxy.accessDispatch(new Object[]{key, new Character(value)}, this, changeQuickRedirect, 14384038);
            return;
        }
        this.bundle.putChar(key, value);
        notifyChanged(key);
    }

    public void putCharArray(@Nullable String key, @Nullable char[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 16416380)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 16416380);
            return;
        }
        this.bundle.putCharArray(key, value);
        notifyChanged(key);
    }

    public void putCharSequence(@Nullable String key, @Nullable CharSequence value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 4172605)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 4172605);
            return;
        }
        this.bundle.putCharSequence(key, value);
        notifyChanged(key);
    }

    public void putCharSequenceArray(@Nullable String key, @Nullable CharSequence[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 2331281)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 2331281);
            return;
        }
        this.bundle.putCharSequenceArray(key, value);
        notifyChanged(key);
    }

    public void putCharSequenceArrayList(@Nullable String key, @Nullable ArrayList<CharSequence> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 13300624)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 13300624);
            return;
        }
        this.bundle.putCharSequenceArrayList(key, value);
        notifyChanged(key);
    }

    public void putDouble(@Nullable String key, double value) {
        if (PatchProxy.isSupport(new Object[]{key, new Double(value)}, this, changeQuickRedirect, 16271110)) {
            PatchProxy.accessDispatch(new Object[]{key, new Double(value)}, this, changeQuickRedirect, 16271110);
            return;
        }
        this.bundle.putDouble(key, value);
        notifyChanged(key);
    }

    public void putDoubleArray(@Nullable String key, @Nullable double[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 13470967)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 13470967);
            return;
        }
        this.bundle.putDoubleArray(key, value);
        notifyChanged(key);
    }

    public void putFloat(@Nullable String key, float value) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(value)}, this, changeQuickRedirect, 7301863)) {
            PatchProxy.accessDispatch(new Object[]{key, new Float(value)}, this, changeQuickRedirect, 7301863);
            return;
        }
        this.bundle.putFloat(key, value);
        notifyChanged(key);
    }

    public void putFloatArray(@Nullable String key, @Nullable float[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 9759090)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 9759090);
            return;
        }
        this.bundle.putFloatArray(key, value);
        notifyChanged(key);
    }

    public void putInt(@Nullable String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, 13131345)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, 13131345);
            return;
        }
        this.bundle.putInt(key, value);
        notifyChanged(key);
    }

    public void putIntArray(@Nullable String key, @Nullable int[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 15362458)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 15362458);
            return;
        }
        this.bundle.putIntArray(key, value);
        notifyChanged(key);
    }

    public void putIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 11354496)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 11354496);
            return;
        }
        this.bundle.putIntegerArrayList(key, value);
        notifyChanged(key);
    }

    /**
     * Uses the same change check as putString, comparing primitive values.
     */
    public void putLong(@Nullable String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, 5906104)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, 5906104);
        } else if (!this.bundle.containsKey(key)) {
            this.bundle.putLong(key, value);
            notifyChanged(key);
        } else if (this.bundle.get(key) instanceof Long) {
            // Example: with 5L stored, putLong(k, 5) does nothing, while putLong(k, 6) stores and
            // emits 6.
            if (value != ((Long) this.bundle.get(key)).longValue()) {
                this.bundle.putLong(key, value);
                notifyChanged(key);
            }
        } else {
            // The key holds null or another type, for example an Integer 5. putLong(k, 5) still
            // replaces it with a Long and emits, since only a stored Long is compared.
            this.bundle.putLong(key, value);
            notifyChanged(key);
        }
    }

    public void putLongArray(@Nullable String key, @Nullable long[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 11754143)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 11754143);
            return;
        }
        this.bundle.putLongArray(key, value);
        notifyChanged(key);
    }

    public void putParcelable(@Nullable String key, @Nullable Parcelable value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 15292874)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 15292874);
            return;
        }
        this.bundle.putParcelable(key, value);
        notifyChanged(key);
    }

    public void putParcelableArray(@Nullable String key, @Nullable Parcelable[] value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 7583538)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 7583538);
            return;
        }
        this.bundle.putParcelableArray(key, value);
        notifyChanged(key);
    }

    /**
     * Reports presence, not a non-null value. A key stored as null returns true, while a key that
     * has been removed returns false.
     */
    public boolean containsKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 16346913)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 16346913)).booleanValue();
        }
        return this.bundle.containsKey(key);
    }

    /**
     * Returns the raw stored object. It is null both for missing keys and for keys stored as null,
     * so use containsKey to tell them apart. Callers cast the result to the type they stored.
     */
    public Object get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 4474797)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 4474797);
        }
        return this.bundle.get(key);
    }
}
