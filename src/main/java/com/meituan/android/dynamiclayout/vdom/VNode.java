/*
 * Represents one node of a virtual view tree built from a TemplateNode, holding its attributes in
 * a NodeContent, its children, and local variables for expression evaluation. Attribute reads
 * check the content attributes first, evaluating expressions through ExpressionContextFactory.
 * When the content has no value, they fall back to a lazily parsed inline style map. The
 * constructor hooks a ComponentCallback into the content, so component callbacks are routed to the
 * page's ClickExposeService, looked up through PageManager by rootNodeId. Registered
 * EventListenerInfo entries let triggerEvent run matching actions against the same page context,
 * so rootNodeId must be set before either path does anything.
 */
package com.meituan.android.dynamiclayout.vdom;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.dynamiclayout.controller.event.ClickEvent2;
import com.meituan.android.dynamiclayout.exception.AttributeException2;
import com.meituan.android.dynamiclayout.exception.CallbackException;
import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.expression.ExpressionException;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.vdom.eventlistener.Action;
import com.meituan.android.dynamiclayout.vdom.eventlistener.ActionExpressionBuilder;
import com.meituan.android.dynamiclayout.vdom.eventlistener.ActionInfo;
import com.meituan.android.dynamiclayout.vdom.eventlistener.EventListenerInfo;
import com.meituan.android.dynamiclayout.vdom.eventlistener.HttpAction;
import com.meituan.android.dynamiclayout.vdom.eventlistener.RefreshAction;
import com.meituan.android.dynamiclayout.vdom.eventlistener.RemoveAction;
import com.meituan.android.dynamiclayout.vdom.eventlistener.SendEventAction;
import com.meituan.android.dynamiclayout.vdom.eventlistener.SetAction;
import com.meituan.android.dynamiclayout.vdom.eventlistener.ShowToastAction;
import com.meituan.android.dynamiclayout.vdom.service.ClickExposeService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@Keep
public class VNode implements Serializable {

    public static final long serialVersionUID = -406065693061296554L;

    public static final String TAG = "VNode";

    /**
     * Key used to look up the PageContext in PageManager; setParent copies it from a new parent,
     * and while no page is registered for it, event and callback handling do nothing.
     */
    public String rootNodeId;
    /**
     * Transient, like templateNode, styleAttributes and eventListenerInfoList, so Java
     * serialization drops it and a deserialized node has no parent link.
     */
    public transient VNode parent;
    public List<VNode> children;

    public NodeContent content;

    // 当前节点对应的TemplateNode，一个VNode只会对应一个TemplateNode
    public transient TemplateNode templateNode;
    public Map<String, Object> localVariable;
    public String type;
    public String key;
    public transient Map<String, String> styleAttributes;

    public TreeContext treeContext;

    /**
     * After deserialization this is null, since Java does not run this class's constructor when
     * restoring a Serializable object.
     */
    public transient List<EventListenerInfo> eventListenerInfoList;

    public NodeContent getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }

    public VNode(TemplateNode templateNode, NodeContent nodeContent, String type, Map<String, Object> localVariables, String key, @NonNull TreeContext treeContext) {
        this.templateNode = templateNode;
        this.type = type;
        this.key = key;
        this.content = nodeContent;
        // A null map becomes an immutable empty map, so lookups never need a null check but the
        // map cannot be added to.
        this.localVariable = localVariables == null ? Collections.<String, Object>emptyMap() : localVariables;
        this.eventListenerInfoList = new ArrayList<>();
        this.treeContext = treeContext;
        // Needs content to be non-null; the callback must be stored in the content before a
        // component is attached, because setComponent only passes on the callback it already
        // holds.
        initComponentCallback();
    }

    public void setChildren(List<VNode> children) {
        this.children = children;
    }

    public List<VNode> getChildren() {
        return children;
    }

    public VNode getParent() {
        return parent;
    }

    public void setParent(VNode parent) {
        // The root id is copied only when the parent changes, and reading it means a new parent
        // must be non-null; setting the same parent again keeps any root id that was set directly.
        if (this.parent != parent) {
            setRootNodeId(parent.rootNodeId);
        }
        this.parent = parent;
    }

    public String getType() {
        return type;
    }

    /**
     * Overloads rather than overrides Object.equals, so hash-based collections and equals(Object)
     * calls never use it; it compares content only.
     */
    public boolean equals(VNode other) {
        return content.equals(other.getContent());
    }

    /**
     * 两个VNode是否相同
     */
    public boolean isSame(VNode another) {
        if (another == null) {
            return false;
        }
        // Matching ignores content: equal keys and equal types are enough, and two null keys count
        // as equal.
        return TextUtils.equals(getKey(), another.getKey()) && TextUtils.equals(type, another.getType());
    }

    public TemplateNode getTemplateNode() {
        return templateNode;
    }


    /**
     * 为这个VNode注册一个事件监听器
     *
     * @param eventListenerInfo 监听器信息
     */
    public void registerEventListener(EventListenerInfo eventListenerInfo) {
        eventListenerInfoList.add(eventListenerInfo);
    }

    /**
     * VNode trigger事件，如果满足条件就执行相应的action
     *
     * @param event 事件
     * @return 1
     */
    public int triggerEvent(ClickEvent2 event) {
        // Without a registered page for this root id the event is dropped, yet 1 is still
        // returned.
        PageContext renderContext = PageManager.getInstance().getPageContext(getRootNodeId());
        if (renderContext == null) {
            return 1;
        }
        String action = event.getActionName();
        // Every listener whose action name matches and whose scope matches the event's scope key
        // runs, in registration order; the result of doActions is not used.
        for (EventListenerInfo info : eventListenerInfoList) {
            if (TextUtils.equals(action, info.getAction()) && info.getScope().matches(event.getScopeKey())) {
                doActions(event, info, renderContext);
            }
        }
        return 1;
    }

    /**
     * 执行event对应的actions
     *
     * @param event  事件
     * @param info   事件监听器信息
     * @param renderContext 页面上下文
     * @return 事件执行的状态
     */
    private int doActions(ClickEvent2 event, EventListenerInfo info, PageContext renderContext) {
        for (ActionInfo actionInfo : info.getActionInfoList()) {
            // A fresh expression context per action lets each condition and action see the event's
            // expression data together with this node.
            ExpressionContext context = ActionExpressionBuilder.build(event.getExpressionData(), actionInfo, this);
            // The condition is checked before the action is resolved, so an action with an unknown
            // name whose condition is false is skipped without stopping the loop.
            if (!actionInfo.checkCondition(context)) {
                continue;
            }
            Action action = getAction(actionInfo);
            if (action != null) {
                action.execute(event.getData(), renderContext, context, this);
            } else {
                // An unknown action name ends the loop with 0; actions earlier in the list have
                // already executed and are not undone.
                return 0;
            }
        }
        return 1;
    }

    /**
     * 根据actionInfo创建相应的action对象
     *
     * @param actionInfo action信息
     * @return 相应的action对象
     */
    private Action getAction(ActionInfo actionInfo) {
        if (actionInfo == null) {
            return null;
        }
        // Switching on a String calls hashCode, so a null name throws NullPointerException; names
        // match case-sensitively and anything else yields null.
        switch (actionInfo.getName()) {
            case "Set":
                return new SetAction(actionInfo);
            case "Remove":
                return new RemoveAction(actionInfo);
            case "HttpEvent":
                return new HttpAction(actionInfo);
            case "Refresh":
                return new RefreshAction(actionInfo);
            case "SendEvent":
                return new SendEventAction(actionInfo);
            case "ShowToast":
                return new ShowToastAction(actionInfo);
            default:
                return null;
        }
    }

    public Object getLocalVariable(String name) {
        // Absent names and names mapped to null both give null.
        if (localVariable.containsKey(name)) {
            return localVariable.get(name);
        }
        return null;
    }

    public Map<String, Object> getLocalVariables() {
        return localVariable;
    }

    @NonNull
    public String getAttribute(String attrName) {
        Dynamic dynamic = getDynamicAttributeValue(attrName);
        return dynamic.asString();
    }

    public String getOriginalAttribute(String attrName) {
        return getTemplateNode().getOriginalAttributeValue(attrName);
    }

    public boolean containsAttribute(String name) {
        // Consults the style map too, which parses the style attribute on first use.
        return content.containsAttribute(name) || getStyleAttributes().containsKey(name);
    }

    /**
     * VNode获取计算表达式后的属性
     * 如果属性的值是表达式，则需要进行计算
     *
     * @param attrName 属性名
     * @return 属性值
     */
    @NonNull
    public Dynamic getDynamicAttributeValue(String attrName) {
        Dynamic dynamic = content.getAttribute(attrName);
        // If evaluation fails, the error is logged and NULL is returned, without falling back to
        // style.
        if (dynamic.isExpression()) {
            try {
                return Dynamic.calculateExpression(dynamic, ExpressionContextFactory.create(this));
            } catch (ExpressionException e) {
                LogUtils.e(TAG, new AttributeException2("Failed to calculate attribute", e, attrName, this));
                return Dynamic.NULL;
            }
        } else if (!dynamic.isNull()) {
            return dynamic;
        }
        // style中的表达式不支持计算
        String styleValue = getStyleAttributes().get(attrName);
        return styleValue != null ? new Dynamic(styleValue) : Dynamic.NULL;
    }

    /**
     * 解析style属性并缓存到一个Map里
     *
     * @return Map
     */
    private Map<String, String> getStyleAttributes() {
        if (styleAttributes == null) {
            // Parsed once and cached; later changes to the content's style attribute are not
            // reflected until this transient cache is lost through serialization.
            styleAttributes = parseStyleAttributes(content.getAttribute("style").asString());
        }
        return styleAttributes;
    }

    //解析内联样式
    private Map<String, String> parseStyleAttributes(String styleString) {
        Map<String, String> attributes = new HashMap<>();
        if (styleString == null) {
            return attributes;
        }
        // Only the first colon of each declaration splits key from value, so "url:a:b" gives key
        // url and value a:b; a later duplicate key overwrites an earlier one.
        String[] array = styleString.split(";");
        if (array.length > 0) {
            for (String style : array) {
                if (TextUtils.isEmpty(style)) {
                    continue;
                }
                int colonIndex = style.indexOf(":");
                int length = style.length();
                // A declaration needs a colon that is not its last character: in "a:1;;b:;c" only
                // a=1 is kept, while "b: " passes and stores an empty value after trimming.
                if (colonIndex > -1 && colonIndex < length - 1) {
                    String key = style.substring(0, colonIndex).trim();
                    String value = style.substring(colonIndex + 1, length).trim();
                    attributes.put(key, value);
                }
            }
        }
        return attributes;
    }

    public void setRootNodeId(String rootNodeId) {
        this.rootNodeId = rootNodeId;
    }

    public String getRootNodeId() {
        return rootNodeId;
    }

    private void initComponentCallback() {
        content.setCallback(new ComponentCallback() {
            @Override
            public void onCallback(int eventType, Bundle info, View view) {
                try {
                    handleCallback(eventType, info, view);
                } catch (Exception e) {
                    // Any exception thrown while handling is logged as a warning and not rethrown
                    // to the component.
                    LogUtils.w(TAG, new CallbackException(eventType, info, view, e, VNode.this));
                }
            }

            private void handleCallback(int eventType, Bundle info, View view) throws JSONException {
                // Reads rootNodeId when the callback fires rather than when it is created, so a
                // root id set later through setParent is used.
                PageContext renderContext = PageManager.getInstance().getPageContext(rootNodeId);
                if (renderContext == null) {
                    return;
                }
                ClickExposeService clickExposeService = renderContext.getService(ClickExposeService.class);
                if (clickExposeService != null) {
                    // Each test passes only when eventType has no bits outside the tested flag, so
                    // a value combining several flags matches none of them, while 0 passes this
                    // first test and is handled as a click.
                    if ((eventType & 1) == eventType) {
                        // An empty or absent click-action-scope attribute makes the scope module.
                        String scope = TextUtils.isEmpty(getAttribute("click-action-scope")) ?
                                        "module" : getAttribute("click-action-scope");
                        clickExposeService.onClick(VNode.this, info.getString("callback_click_url"), info.getString("callback_click_action"), scope, view);
                    } else if ((eventType & 2) == eventType) {
                        // The view is bound to this node and then immediately unbound.
                        clickExposeService.bindView(VNode.this, view, true);
                        clickExposeService.unbindView(view);
                    } else if ((eventType & 4) == eventType) {
                        // Exposure happens only when the current scroll state is 0, which is also
                        // the default when the bundle lacks that key.
                        if (info.getInt("callback_expose_scroll_state_current", 0) == 0) {
                            clickExposeService.bindView(VNode.this, view, true);
                            clickExposeService.expose(view);
                        }
                    } else if ((eventType & 0x80000000) == eventType) {
                        clickExposeService.onBundle(info);
                    } else if ((eventType & 0x10) == eventType) {
                        clickExposeService.onNode(renderContext, VNode.this);
                    }
                }
            }
        });
    }

    @NonNull
    public TreeContext getTreeContext() {
        return treeContext;
    }

    public String toStringWithIndentation() {
        StringBuilder builder = new StringBuilder();
        this.toStringWithIndentation(builder, 0);
        return builder.toString();
    }

    /**
     * Each depth level prepends two underscores, so a grandchild of the root starts with four,
     * followed by its type, two spaces and its content.
     */
    private void toStringWithIndentation(StringBuilder sb, int indentation) {
        for (int i = 0; i < indentation; i++) {
            sb.append("__");
        }
        sb.append(getType());
        sb.append("  ");
        sb.append(content);
        sb.append("\n");

        if (children == null || children.size() == 0) {
            return;
        }

        for (int i = 0; i < children.size(); i++) {
            VNode child = children.get(i);
            child.toStringWithIndentation(sb, indentation + 1);
        }
    }

    @Override
    public String toString() {
        // Prints the whole subtree by recursing over children.
        return toStringWithIndentation();
    }
}
