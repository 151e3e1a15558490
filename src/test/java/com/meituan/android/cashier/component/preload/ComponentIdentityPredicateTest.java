package com.meituan.android.cashier.component.preload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.pay.base.utils.function.Predicates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The identity filter PreloadRegistry and PreloadManagerV2 remove preloaders with, combined with
 * other filters.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentIdentityPredicateTest {

    @Test
    public void andNeedsBothFiltersAndOrEither() {
        assertFalse(new ComponentIdentityPredicate(null).and(Predicates.alwaysFalsePredicate()).test(null));
        assertTrue(new ComponentIdentityPredicate(null).or(Predicates.alwaysFalsePredicate()).test(null));
        assertFalse(new ComponentIdentityPredicateV2(null).and(Predicates.alwaysFalsePredicate()).test(null));
        assertTrue(new ComponentIdentityPredicateV2(null).or(Predicates.alwaysFalsePredicate()).test(null));
    }
}
