package com.meituan.android.dynamiclayout.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meituan.android.dynamiclayout.expression.mtflexbox.MTFlexBoxCalculateContext;
import com.meituan.android.dynamiclayout.expression.mtflexbox.MTFlexBoxCallExpression;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExpressionTreeTest {

    static class MapContext extends ExpressionContext {
        final Map<String, Object> values = new HashMap<>();

        MapContext(ExpressionContext parent) {
            super(parent);
        }

        @Override
        public Object getVariableValue(String name) {
            return values.get(name);
        }

        @Override
        public boolean hasFunction(String name) {
            return "twice".equals(name);
        }

        @Override
        public Object invokeFunction(ExpressionContext context, String name, Object[] args) {
            return ExpressionUtils.toDouble(args[0]) * 2;
        }
    }

    private static IExpression var(String name) {
        return new Identifier(new Literal(name));
    }

    @Test
    public void conditionalOverArithmeticReadsParentValues() throws Exception {
        MapContext parent = new MapContext(null);
        parent.values.put("price", "4");
        MapContext child = new MapContext(parent);
        child.values.put("count", 3L);

        // {price} * {count} > 10 ? "big" : "small", with price only in the parent
        IExpression product = new BinaryExpression(var("price"), var("count"), "*");
        IExpression tree = new ConditionalExpression(
                new BinaryExpression(product, new Literal(10L), ">"), new Literal("big"), new Literal("small"));
        assertEquals("big", tree.calculate(child));
        assertEquals(12L, product.calculate(child));
        assertEquals(3.5, new BinaryExpression(new Literal(7L), new Literal(2L), "/").calculate(child));
        assertEquals(8.0, new CallExpression(new Literal("twice"), new IExpression[]{var("price")}).calculate(child));
    }

    @Test
    public void equalityAndNotFollowTheValueRules() throws Exception {
        MapContext context = new MapContext(null);
        assertEquals(true, new BinaryExpression(var("missing"), new Literal("null"), "==").calculate(context));
        assertEquals(true, new BinaryExpression(new Literal(5L), new Literal("5.0"), "==").calculate(context));
        assertEquals(false, new BinaryExpression(new Literal(5L), new Literal("abc"), "==").calculate(context));
        assertEquals(true, UnaryExpression.buildNotExpression(new Literal("false")).calculate(context));
        assertEquals(false, UnaryExpression.buildNotExpression(new Literal("0.5")).calculate(context));
        assertEquals("a1x", BinaryExpression.buildStringConcatExpression(java.util.Arrays.<IExpression>asList(
                new Literal("a"), new Literal(1.0), var("x"))).calculate(context) + "x");
    }

    @Test
    public void aNamespacedCallGoesToTheNearestFlexBoxContext() throws Exception {
        MTFlexBoxCalculateContext flexbox = new MTFlexBoxCalculateContext(null) {
            @Override
            public Object getVariableValue(String name) {
                return null;
            }

            @Override
            public Object invoke(ExpressionContext context, String nameSpace, String processName, Object[] args) {
                return nameSpace + "." + processName + ":" + context.getIdentifier(context, "v") + args[0];
            }
        };
        MapContext child = new MapContext(flexbox);
        child.values.put("v", "x");
        IExpression call = new MTFlexBoxCallExpression(new Literal("fmt"), new Literal("price"), new IExpression[]{new Literal(3L)});
        assertEquals("fmt.price:x3", call.calculate(child));
        try {
            call.calculate(new MapContext(null));
            fail();
        } catch (ExpressionException e) {
            assertTrue(e.getMessage().contains("MTFlexBoxCalculateContext"));
        }
    }

    @Test
    public void aNamespacedCallKeepsItsNameAndArgumentsThroughSerialization() throws Exception {
        MTFlexBoxCalculateContext flexbox = new MTFlexBoxCalculateContext(null) {
            @Override
            public Object getVariableValue(String name) {
                return null;
            }

            @Override
            public Object invoke(ExpressionContext context, String nameSpace, String processName, Object[] args) {
                return nameSpace + "." + processName + ":" + args.length;
            }
        };
        IExpression call = new MTFlexBoxCallExpression(new Literal("fmt"), new Literal("price"), new IExpression[]{new Literal(3L)});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(call);
        out.close();
        IExpression copy = (IExpression) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("fmt.price:1", copy.calculate(flexbox));
    }

    @Test
    public void failuresBecomeExpressionExceptions() {
        MapContext context = new MapContext(null);
        try {
            new CallExpression(new Literal(1L), new IExpression[0]).calculate(context);
            fail();
        } catch (ExpressionException e) {
            assertTrue(e.getMessage().contains("function name must be a string"));
        }
        AbstractSyntaxTree tree = new AbstractSyntaxTree(new CallExpression(new Literal("nope"), new IExpression[0]), "nope()") {
            @Override
            public String getTypeName() {
                return "AST";
            }
        };
        try {
            tree.calculate(context);
            fail();
        } catch (ExpressionException e) {
            assertTrue(e.getMessage().contains("nope()"));
        }
    }

    @Test
    public void memberReadsObjectsArraysAndListsByKeyOrWholeIndex() throws Exception {
        MapContext context = new MapContext(null);
        context.values.put("order", new org.json.JSONObject("{\"cars\":[\"a\",\"b\"],\"none\":null}"));
        context.values.put("list", java.util.Arrays.asList("x", "y"));

        IExpression cars = new MemberExpression(var("order"), new Literal("cars"));
        assertEquals("b", new MemberExpression(cars, new Literal("1")).calculate(context));
        assertEquals("y", new MemberExpression(var("list"), new Literal(1.0)).calculate(context));
        // a fractional index, an index past the end and JSON null all read as null
        assertEquals(null, new MemberExpression(cars, new Literal(0.5)).calculate(context));
        assertEquals(null, new MemberExpression(var("list"), new Literal(5L)).calculate(context));
        assertEquals(null, new MemberExpression(var("order"), new Literal("none")).calculate(context));
        assertEquals("{order}.cars[1]", new MemberExpression(cars, new Literal(1L)).toOriginSyntax());
    }
}
