/*
 * Checks that ABTestParamUtils converts a stored string only to the class that matches the entry's
 * declared type. A type mismatch, a missing key or a null value each give null. The extra helper
 * builds a bean that has just a type and a value.
 */
package com.sankuai.meituan.abtestv2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class ABTestParamUtilsTest {

    private static ABTestStrategyExtraBean extra(int type, Object value) {
        ABTestStrategyExtraBean bean = new ABTestStrategyExtraBean();
        bean.paramType = type;
        bean.paramValue = value;
        return bean;
    }

    @Test
    public void valuesConvertOnlyToTheClassOfTheirDeclaredType() {
        Map<String, ABTestStrategyExtraBean> extras = new HashMap<>();
        extras.put("sample", extra(ABTestParamUtils.TYPE_INT, "3.9"));
        extras.put("rate", extra(ABTestParamUtils.TYPE_DOUBLE, "0.25"));
        extras.put("on", extra(ABTestParamUtils.TYPE_BOOLEAN, "1"));

        // The int entry holds the text 3.9 and the expected result is 3, so the fraction is
        // dropped rather than rounded up.
        assertEquals(Integer.valueOf(3), ABTestParamUtils.getValueFromMap(extras, "sample", Integer.class));
        assertEquals(Double.valueOf(0.25), ABTestParamUtils.getValueFromMap(extras, "rate", Double.class));
        // The boolean entry holds 1, and the expected result is FALSE, so 1 is not read as true.
        assertEquals(Boolean.FALSE, ABTestParamUtils.getValueFromMap(extras, "on", Boolean.class));
        // rate is declared as a double, so asking for Integer gives null even though its text is
        // numeric.
        assertNull(ABTestParamUtils.getValueFromMap(extras, "rate", Integer.class));
        assertNull(ABTestParamUtils.getValueFromMap(extras, "missing", Integer.class));
        assertNull(ABTestParamUtils.getValue(extra(ABTestParamUtils.TYPE_STRING, null), String.class));
    }
}
