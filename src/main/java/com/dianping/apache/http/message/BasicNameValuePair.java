package com.dianping.apache.http.message;

import com.dianping.apache.http.NameValuePair;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * A simple class encapsulating an attribute/value pair.
 */
public class BasicNameValuePair implements NameValuePair, Cloneable, Serializable {

    /** Serial version */
    public static final long serialVersionUID = -6437800749411518984L;

    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;
    public String value;

    /**
     * Creates an attribute/value pair.
     *
     * @param name the attribute name. Must not be <code>null</code>.
     * @param value the attribute value. May be <code>null</code>.
     */
    public BasicNameValuePair(final String name, final String value) {
        super();
        // When a patch is installed for this constructor, the patched body runs instead and the
        // name check below is skipped.
        if (PatchProxy.isSupport(new Object[] {name, value}, this, changeQuickRedirect, 14556779)) {
            PatchProxy.accessDispatch(new Object[] {name, value}, this, changeQuickRedirect, 14556779);
            return;
        }
        // A null name is rejected here because equals, hashCode and toString dereference name
        // without a null check.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    /**
     * @return the attribute name
     */
    @Override
    public String getName() {
        return this.name;
    }


    @Override
    public String getValue() {
        return this.value;
    }


    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9911884)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9911884);
        }
        // Example with name "a" and value null: 17 * 37 + 97 = 726, then 726 * 37 + 0 = 26862.
        int hash = HASH_SEED;
        hash = hashWith(hash, this.name);
        hash = hashWith(hash, this.value);
        return hash;
    }


    @Override
    public boolean equals(final Object object) {
        if (PatchProxy.isSupport(new Object[] {object}, this, changeQuickRedirect, 12453889)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] {object}, this, changeQuickRedirect, 12453889);
        }
        // Only a BasicNameValuePair passes the instanceof test, so another implementation
        // compares as not equal.
        if (this == object) {
            return true;
        } else if (object instanceof BasicNameValuePair) {
            final BasicNameValuePair that = (BasicNameValuePair) object;
            // Names must be equal and values equal or both null, which matches hashCode hashing
            // both fields.
            return this.name.equals(that.name) && nullSafeEquals(this.value,that.value);
        } else {
            return false;
        }
    }


    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12513926)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12513926);
        }
        // A null value prints as the bare name, so "a" with null and "a" with "" give different
        // strings ("a" and "a=").
        if (this.value == null) {
            return this.name;
        } else {
            // Sizes the builder exactly: name, one equals sign, value.
            final int len = this.name.length() + 1 + this.value.length();
            final StringBuilder buffer = new StringBuilder(len);
            buffer.append(this.name).append("=").append(this.value);
            return buffer.toString();
        }
    }


    /**
     * @return a clone of this instance
     * @throws CloneNotSupportedException if the instance cannot be cloned
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4102301)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4102301);
        }
        // Shallow copy; the String fields are shared, which is harmless since strings are
        // immutable.
        return super.clone();
    }

    /** Appends a hashcode for the given object to the running total.
     *
     * @param hashCode the running total
     * @param valueHashCode an object's hashcode
     * @return ((37 * hashCode) + valueHashCode)
     */
    public final int combineHash(int hashCode, int valueHashCode) {
        // Overflow wraps silently, as usual for hash codes.
        return (37 * hashCode) + valueHashCode;
    }

    /** Appends a hashcode for the given object to the running total.
     * @param seed the running total
     * @param o the Object to hash
     * @return the total with o's hashcode appended
     */
    public final int hashWith(int seed, Object o) {
        if (PatchProxy.isSupport(new Object[] {new Integer(seed), o}, this, changeQuickRedirect, 2276039)) {
            return (Integer) PatchProxy.accessDispatch(new Object[] {new Integer(seed), o}, this, changeQuickRedirect, 2276039);
        }

        // A null object contributes 0 to the running hash.
        return combineHash(seed, o != null ? o.hashCode() : 0);
    }


    public boolean nullSafeEquals(Object o1, Object o2) {
        if (PatchProxy.isSupport(new Object[] {o1, o2}, this, changeQuickRedirect, 14158980)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] {o1, o2}, this, changeQuickRedirect, 14158980);
        }

        if (o1 == null) {
            return o2 == null;
        }
        return o1.equals(o2);
    }

    public static final int HASH_SEED = 17;

    /**
     * The multiplier in combineHash is the literal 37, not this constant, so changing this value
     * has no effect.
     */
    public static final int HASH_OFFSET = 37;

}
