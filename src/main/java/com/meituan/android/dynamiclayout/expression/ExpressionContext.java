package com.meituan.android.dynamiclayout.expression;

/**
 * What an expression tree is evaluated against: the values its identifiers name and the functions
 * its calls name. A context may sit inside a parent context; a name it doesn't hold is looked up
 * in the parent.
 */
public abstract class ExpressionContext implements IContext {

    public ExpressionContext parent;

    public ExpressionContext(ExpressionContext parent) {
        this.parent = parent;
    }

    public ExpressionContext getParent() {
        return parent;
    }

    /**
     * The value of {@code name} held by this context itself, or null when it holds none.
     */
    public abstract Object getVariableValue(String name);

    /**
     * Whether this context itself answers the function {@code name}.
     */
    public boolean hasFunction(String name) {
        return false;
    }

    /**
     * Calls the function {@code name} of this context itself; only asked when {@link #hasFunction}
     * said yes.
     */
    public Object invokeFunction(ExpressionContext context, String name, Object[] args) throws ExpressionException {
        throw new ExpressionException("function not found: " + name);
    }

    /**
     * Whether string members read from data go through the string transform.
     */
    public boolean shouldTransformString() {
        return false;
    }

    /**
     * The value of {@code name} in this context or, when it holds none, in its parents; null when
     * no context holds it. {@code context} is the context the evaluation started in.
     */
    public Object getIdentifier(ExpressionContext context, String name) {
        for (ExpressionContext ctx = this; ctx != null; ctx = ctx.getParent()) {
            Object value = ctx.getVariableValue(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Calls the function {@code name} of the nearest context that has it.
     */
    public Object callFunction(ExpressionContext context, String name, Object[] args) throws ExpressionException {
        for (ExpressionContext ctx = this; ctx != null; ctx = ctx.getParent()) {
            if (ctx.hasFunction(name)) {
                return ctx.invokeFunction(context, name, args);
            }
        }
        throw new ExpressionException("function not found: " + name);
    }
}
