package com.meituan.android.dynamiclayout.vdom.eventlistener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.meituan.android.dynamiclayout.exception.DynamicLayoutException;
import com.meituan.android.dynamiclayout.expression.BinaryExpression;
import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.expression.Identifier;
import com.meituan.android.dynamiclayout.expression.Literal;
import com.meituan.android.dynamiclayout.vdom.Dynamic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionInfoTest {

    private static final ExpressionContext CONTEXT = new ExpressionContext(null) {
        @Override
        public Object getVariableValue(String name) {
            return "count".equals(name) ? 2L : null;
        }
    };

    @Test
    public void actionValuesAreEvaluatedAgainstTheContext() {
        // text = {count} * 3: the toast text follows the context
        ShowToastActionInfo toast = new ShowToastActionInfo(null,
                new Dynamic(new BinaryExpression(new Identifier(new Literal("count")), new Literal(3L), "*")), null);
        assertEquals("6", toast.getText(CONTEXT));
    }

    @Test
    public void dataThatIsNoJsonObjectFailsNamingTheAttribute() {
        SendEventActionInfo send = new SendEventActionInfo(null, null, new Dynamic("[1]"), null, null);
        try {
            send.getData(CONTEXT);
            fail();
        } catch (DynamicLayoutException e) {
            assertEquals("data", e.attribute);
            assertSame(send, e.actionInfo);
        }
    }

    @Test
    public void numbersAreEqualByValue() {
        assertEquals(new Dynamic(1L), new Dynamic(1.0));
        assertEquals(new Dynamic(1L).hashCode(), new Dynamic(1.0).hashCode());
        assertNotEquals(new Dynamic(1L), new Dynamic("1"));
    }
}
