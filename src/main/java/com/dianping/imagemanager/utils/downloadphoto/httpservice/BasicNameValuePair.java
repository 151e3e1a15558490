package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.io.Serializable;

public class BasicNameValuePair implements NameValuePair, Cloneable, Serializable {

    public static final long serialVersionUID = -6437800749411518984L;

    /**
     * The name.
     */
    public String name;

    /**
     * The value.
     */
    public String value;

    /**
     * Default Constructor taking a name and a value. The value may be null.
     *
     * @param name
     *            The name.
     * @param value
     *            The value.
     */
    public BasicNameValuePair(final String name, final String value) {
        super();
        if (name == null) {
            // A null name is rejected here, so equals and toString can read name without a null
            // check.
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the name.
     *
     * @return String name The name
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Returns the value.
     *
     * @return String value The current value.
     */
    @Override
    public String getValue() {
        return this.value;
    }

    /**
     * Get a string representation of this pair.
     *
     * @return A string representation.
     */
    @Override
    public String toString() {
        if (this.value == null) {
            // With a null value only the name is printed, so "a" and "a=" are distinct outputs.
            return this.name;
        } else {
            // Sizes the builder exactly: name "ab" and value "c" give 2 + 1 + 1 = 4.
            final int len = this.name.length() + 1 + this.value.length();
            final StringBuilder sb = new StringBuilder(len);
            sb.append(this.name).append("=").append(this.value);
            return sb.toString();
        }
    }

    /**
     * Get a hash code of this pair.
     *
     * @return A hash code.
     */
    @Override
    public int hashCode() {
        // Matches equals: a null value hashes as 0, so pairs equal by name and value get equal
        // hashes.
        int hash = HASH_SEED;
        hash = appendHash(hash, this.name);
        hash = appendHash(hash, this.value);
        return hash;
    }

    /**
     * Test if the objects are equal.
     *
     * @param object
     *            the other object
     * @return <tt>true</tt> if the two objects are equal, <tt>false</tt> if
     *         not
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof BasicNameValuePair) {
            // Only a BasicNameValuePair passes the instanceof test, so this cast always
            // succeeds.
            final BasicNameValuePair that = (BasicNameValuePair) object;
            return this.name.equals(that.name) && objectsEqual(this.value, that.value);
        } else {
            return false;
        }
    }

    /**
     * Creates and returns a copy of this object.
     *
     * @return A clone of this instance.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
	public boolean objectsEqual(Object one, Object two) {
		// Two nulls count as equal; a single null does not.
		return one == null ? two == null : one.equals(two);
	}
	
	 /**
	 * The hash seed. 
	 */
	 public static final int HASH_SEED = 17;

	 /**
	 * The hash multiplier. 
	 */
	 public static final int HASH_MULTIPLIER = 37;

	 /**
	 * Compute the hash code.
	 * @param seed
	 * @param hashcode
	 * @return int hashcode
	 */
	 public final int combineHash(final int seed, final int hashcode) {
	     // Example: seed 17 and hash 5 give 37 * 17 + 5 = 634; overflow wraps, as int arithmetic
	     // does.
	     return HASH_MULTIPLIER * seed + hashcode;
	 }

	 /**
	 * Append the hash code.
	 * @param hashcode
	 * @param obj
	 * @return int hashcode
	 */
	 public final int appendHash(final int hashcode, final Object obj) {
	     return combineHash(hashcode, obj != null ? obj.hashCode() : 0);
	 }

}
