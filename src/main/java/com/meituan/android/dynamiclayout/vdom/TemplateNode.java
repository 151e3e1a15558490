/*
 * Holds one node of a layout template tree: a tag name, the raw attribute strings, a second map
 * that keeps a parsed IExpression under the same key for each attribute that is not plain text, an
 * ordered child list and a parent link. setAttribute keeps the two maps in step, and on a parse
 * failure it logs the error and blanks the raw value. createChildren hands this node to
 * VNodeFactory to build the VNode children. addChild does not set the child's parent, so callers
 * link parents with setParent themselves.
 */
package com.meituan.android.dynamiclayout.vdom;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.dynamiclayout.exception.AttributeException;
import com.meituan.android.dynamiclayout.expression.ExpressionException;
import com.meituan.android.dynamiclayout.expression.ExpressionParser;
import com.meituan.android.dynamiclayout.expression.IExpression;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@Keep
public class TemplateNode implements ChildrenProvider, Serializable {

    public static final long serialVersionUID = 456043130723667254L;

    public static final String TAG = "TemplateNode";

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by every instance; incrementAndGet makes the first node's id "1", the next "2", and
     * so on.
     */
    public static final AtomicLong ID_GENERATOR = new AtomicLong(0);

    /**
     * Runs only on normal construction; a deserialized node keeps its id from the stream, and
     * setId can replace it.
     */
    public String id = String.valueOf(ID_GENERATOR.incrementAndGet());

    public String tagName;
    public Map<String, String> attributes;
    public Map<String, IExpression> parsedAttributes;
    /**
     * Transient, so after deserialization the parent is null until setParent is called again.
     */
    public transient TemplateNode parent;
    public List<TemplateNode> children;

    public TemplateNode() {
        attributes = new HashMap<>();
        parsedAttributes = new HashMap<>();
        children = new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setParent(TemplateNode node) {
        this.parent = node;
    }

    public TemplateNode getParent() {
        return parent;
    }

    @Override
    public List<VNode> createChildren(VNode parent) {
        return VNodeFactory.createChildren(this, parent);
    }

    public void setAttribute(String key, String attributeValue, boolean isRawData) throws ExpressionException {
        // The boolean is boxed as a Byte of 1 or 0 so it can travel in the argument array.
        Object[] args = {key, attributeValue, new Byte(isRawData ? (byte) 1 : (byte) 0)};
        // When a hot-fix redirect is registered, the dispatched code replaces this whole method
        // body.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6484eb4e104267688caa1b72cca1e6d6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6484eb4e104267688caa1b72cca1e6d6");
            return;
        }
        // A null key or value leaves both maps unchanged; an empty string is stored but never
        // parsed.
        if (key == null || attributeValue == null) {
            return;
        }
        attributes.put(key, attributeValue);
        // Clears any expression left from an earlier value, so a plain-text value that replaces an
        // expression does not keep returning the old parse.
        parsedAttributes.remove(key);
        try {
            // 普通字符串无需解析为表达式
            if (!TextUtils.isEmpty(attributeValue) && !ExpressionParser.isPlainText(attributeValue, isRawData)) {
                IExpression parsed = ExpressionParser.parse(attributeValue, isRawData);
                parsedAttributes.put(key, parsed);
            }
        } catch (Exception attributeException) {
            // 解析失败时记录异常, 并将该属性置为空字符串
            LogUtils.log(
                    TAG,
                    new AttributeException(key, attributeException, this)
            );
            // After a failure the key maps to "" in attributes and has no entry in
            // parsedAttributes, so the attribute still exists but renders empty.
            attributes.put(key, "");
        }
    }

    /**
     * 此方法会返回原始的值, 不会解析模板表达式
     *
     * @param key 属性key字段
     * @return 属性值
     */
    public String getOriginalAttributeValue(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8b47225bed9f9cc63ccde093c26acd1e",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "8b47225bed9f9cc63ccde093c26acd1e");
        }
        return attributes.get(key);
    }

    public IExpression getParsedAttributeValue(String key) {
        Object[] args = {key};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "320cc3518f48648dd005a8255bc9d11d",
                4611686018427387904L)) {
            return (IExpression) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "320cc3518f48648dd005a8255bc9d11d");
        }
        // Returns null for absent keys, plain-text or empty values, and values whose parse failed.
        return parsedAttributes.get(key);
    }

    /**
     * Checks only the raw map, so it is true even for an attribute blanked after a parse failure.
     */
    public boolean existAttribute(String key) {
        return attributes.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public Iterable<String> getAttributeNames() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "42aa3216bdb7b51f41d1f4fdf1ce0226",
                4611686018427387904L)) {
            return (Iterable<String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "42aa3216bdb7b51f41d1f4fdf1ce0226");
        }
        // The live key set of the map is returned, so removing a name through it also removes the
        // raw value.
        return attributes.keySet();
    }

    public int getAttributeCount() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8bf4f3cc9d082e0f2c4f970494d75063",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "8bf4f3cc9d082e0f2c4f970494d75063");
        }
        return attributes.size();
    }

    public void addChild(TemplateNode child) {
        Object[] args = {child};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "21cb71a99b7a152dc08c3fbc2ce9f355",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "21cb71a99b7a152dc08c3fbc2ce9f355");
            return;
        }
        if (child == null) {
            return;
        }
        // Appends to the end of the list; a null child is ignored.
        children.add(child);
    }

    public void addChild(int index, TemplateNode child) {
        Object[] args = {new Integer(index), child};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b63c8a87c564bd99860017f58c1bb334",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b63c8a87c564bd99860017f58c1bb334");
            return;
        }
        if (child == null) {
            return;
        }
        // ArrayList.add throws IndexOutOfBoundsException when index is below 0 or above the
        // current size.
        children.add(index, child);
    }

    public void removeChild(TemplateNode child) {
        Object[] args = {child};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7aba52745b836a6c84d41c8d3d949494",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7aba52745b836a6c84d41c8d3d949494");
            return;
        }
        // Removes only the first matching entry and leaves the child's parent field untouched.
        children.remove(child);
    }

    @NonNull
    public List<TemplateNode> getChildren() {
        return children;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Replaces the map without reparsing, so parsedAttributes may no longer match these values.
     */
    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public Map<String, IExpression> getParsedAttributes() {
        return parsedAttributes;
    }

    public void setParsedAttributes(Map<String, IExpression> parsedAttributes) {
        this.parsedAttributes = parsedAttributes;
    }

    public void setChildren(List<TemplateNode> children) {
        this.children = children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String toStringWithIndentation() {
        StringBuilder sb = new StringBuilder();
        // Recursion starts at depth 0, so the root line has no prefix.
        toStringWithIndentation(sb, 0);
        return sb.toString();
    }

    /**
     * Writes one line per node in depth-first order, prefixed by "__" for each level. For example,
     * a root "div" with one child "text" whose attribute is text=hi gives "div  \n__text  text:
     * hi, \n". Attribute order follows the map's iteration order.
     */
    private void toStringWithIndentation(StringBuilder builder, int deep) {
        for (int i = 0; i < deep; i++) {
            builder.append("__");
        }
        builder.append(getTagName()).append("  ");

        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                builder.append(entry.getKey()).append(": ").append(entry.getValue()).append(", ");
            }
        }
        builder.append("\n");

        // Tolerates a null children list, which setChildren can install.
        if (children != null && children.size() != 0) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).toStringWithIndentation(builder, deep + 1);
            }
        }
    }

}
