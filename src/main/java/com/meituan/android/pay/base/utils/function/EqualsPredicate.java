/*
 * Filter that matches arguments equal to a stored value, using the stored value's equals method,
 * so the stored value's class decides what counts as equal.
 */
package com.meituan.android.pay.base.utils.function;

public final class EqualsPredicate implements ChainableFilter {

	/**
	 * Must be non-null, because isEqualTo calls equals on it; Predicates.equalTo sends a null
	 * value to NullMatchPredicate instead.
	 */
	public final Object value;
	
	public EqualsPredicate(Object value) {
		this.value = value;
	}

    
    public final boolean test(Object value) {
        return isEqualTo(value);
    }

    public final boolean isEqualTo(Object value) {
        // Under the usual equals contract, a null argument gives false here rather than an
        // exception, because equals is called on the stored value.
        return this.value.equals(value);
    }

	@Override
	public ChainableFilter and(ChainableFilter otherPredicate) {
		return Predicates.and(this, otherPredicate);
	}

	@Override
	public ChainableFilter negate() {
		return Predicates.negate(this);
	}

	@Override
	public ChainableFilter or(ChainableFilter otherPredicate) {
		return Predicates.or(this, otherPredicate);
	}
}
