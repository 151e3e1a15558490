/*
 * Keeps one node of a page's shadow tree: its logical children, a separate list of native
 * children, and a Yoga node that holds its style and returns its laid-out frame. addChildAt and
 * removeChildAt change the logical list and the Yoga tree together. The native list changes only
 * through addNativeChildAt, removeNativeChildAt and removeAllNativeChildren. Style setters write
 * straight into the Yoga node; props are merged into a JSON object and then sent through the prop
 * setters. Tree changes call markUpdated, which flags this node and its ancestors until
 * markUpdateSeen clears the flag. calculateLayout runs every onBeforeLayout hook in the subtree
 * before Yoga lays out.
 */
package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.csslayout.Spacing;
import com.meituan.android.msc.yoga.YogaAlign;
import com.meituan.android.msc.yoga.YogaBaselineFunction;
import com.meituan.android.msc.yoga.YogaConfig;
import com.meituan.android.msc.yoga.YogaDirection;
import com.meituan.android.msc.yoga.YogaDirtiedFunction;
import com.meituan.android.msc.yoga.YogaEdge;
import com.meituan.android.msc.yoga.YogaFlexDirection;
import com.meituan.android.msc.yoga.YogaJustify;
import com.meituan.android.msc.yoga.YogaLayoutNode;
import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaNodeJNIBase;
import com.meituan.android.msc.yoga.YogaOverflow;
import com.meituan.android.msc.yoga.YogaPositionType;
import com.meituan.android.msc.yoga.YogaValue;
import com.meituan.android.msc.yoga.YogaWrap;
import com.meituan.msc.jse.bridge.MSCReadableMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The shadow node of a page's view: its place in the page's tree (children, parent, tags), its
 * native children (those kept in the view tree: layout-only children are left out), and its
 * layout, kept in a Yoga node that takes its style and gives back the laid-out frame. Spacing
 * types are csslayout's {@link Spacing} constants, as {@link ViewProps} gives them.
 */
public class ReactShadowNodeImpl implements ShadowNode<ReactShadowNodeImpl> {

    /**
     * One Yoga config is shared by every instance, so every node's Yoga node uses the same
     * settings; getYogaConfig returns this shared object.
     */
    private static final YogaConfig sYogaConfig = new YogaConfig();
    /**
     * Created in the constructor with this node as its data, so code that holds only the Yoga node
     * can get back to the shadow node.
     */
    protected final YogaLayoutNode mYogaNode;
    private int mReactTag;
    private int mRootTag;
    private String mViewClassName;
    private String mViewName;
    private MSCContext mThemedContext;
    /**
     * Starts true, so a new node reports updates until markUpdateSeen. markUpdated climbs to the
     * parent only when it finds this flag false.
     */
    private boolean mNodeUpdated = true;
    /**
     * Milliseconds of the latest markUpdated call, recorded even when the flag was already set.
     */
    private long mLastUpdateTime;
    private final List<ReactShadowNodeImpl> mChildren = new ArrayList<>();
    private ReactShadowNodeImpl mParent;
    /**
     * Kept apart from mChildren: addChildAt and removeChildAt never touch it, so callers keep the
     * two lists in step themselves.
     */
    private final List<ReactShadowNodeImpl> mNativeChildren = new ArrayList<>();
    private ReactShadowNodeImpl mNativeParent;
    private boolean mIsLayoutOnly;
    /**
     * When set, getChildTags returns this list as it is instead of reading the children.
     */
    private List<Integer> mChildTags;
    /**
     * Null until setMeasureSpecs; a null spec, or one whose mode is not EXACTLY, leaves that
     * dimension undefined in calculateLayout().
     */
    private Integer mWidthMeasureSpec;
    private Integer mHeightMeasureSpec;
    /**
     * One slot per csslayout spacing type up to Spacing.ALL. A slot is NaN until setPadding or
     * setPaddingPercent writes it, and setDefaultPadding applies only where it is still NaN.
     */
    private final float[] mPadding = new float[Spacing.ALL + 1];
    private boolean mSkipLayout;
    private boolean mPreventLayout;
    private boolean mShouldNotifyOnLayout;
    private PropsMap mOnLayoutListener;
    private int mZIndex;
    private String mTestId;
    private boolean mVisible = true;
    private boolean mClipChildren;
    private boolean mClipped;
    private YogaOverflow mOverflow = YogaOverflow.VISIBLE;
    private android.text.Layout.Alignment mTextAlign;
    private YogaDirtiedFunction mDirtiedFunction;
    /**
     * Collects every prop key ever given: updateProps merges each batch over the old values, and
     * the class and style setters write here too.
     */
    private JSONObject mProps = new JSONObject();
    private String mText;
    private String mLabel;
    private String mClassPrefix;
    private String mAccessibilityRole;
    private String mAccessibilityLabel;
    private ContainerHostCallbacks mEventListener;
    private Object mLocalData;

    public ReactShadowNodeImpl() {
        // NaN marks each padding as not set by the page, which lets setDefaultPadding tell
        // explicit paddings from defaults.
        java.util.Arrays.fill(mPadding, Float.NaN);
        mYogaNode = new YogaNodeJNIBase(sYogaConfig);
        mYogaNode.setData(this);
    }

    /**
     * Turns a csslayout Spacing constant into the Yoga edge; every spacing-type method below goes
     * through it.
     */
    private static YogaEdge edge(int spacingType) {
        return YogaNodeJNIBase.edgeOfSpacing(spacingType);
    }

    @Override
    public YogaConfig getYogaConfig() {
        return sYogaConfig;
    }

    /**
     * The native index a child takes: the native nodes that the children before it give.
     */
    @Override
    public int getNativeIndexOf(ReactShadowNodeImpl node) {
        // Counts the native views that the earlier siblings give. Example: children A (native), B
        // (layout-only with 3 native children), C: C gets 1 + 3 = 4. A node that is not a child
        // gives -1.
        int index = 0;
        for (ReactShadowNodeImpl child : mChildren) {
            if (child == node) {
                return index;
            }
            index += child.isLayoutOnly() ? child.getTotalNativeChildren() : 1;
        }
        return -1;
    }

    @Override
    public boolean isVirtual() {
        return false;
    }

    @Override
    public boolean isVirtualAnchor() {
        return false;
    }

    @Override
    public boolean isLayoutOnly() {
        return mIsLayoutOnly;
    }

    @Override
    public int nativeIndexOfChild(ReactShadowNodeImpl child) {
        // Reads the stored native list, not the computed count of getNativeIndexOf, and gives -1
        // when the child is not in it.
        return mNativeChildren.indexOf(child);
    }

    @Override
    public int indexOfChild(ReactShadowNodeImpl child) {
        return mChildren.indexOf(child);
    }

    @Override
    public int getNativeChildCount() {
        return mNativeChildren.size();
    }

    @Override
    public boolean isMeasureDefined() {
        return mYogaNode.isMeasureDefined();
    }

    @Override
    public YogaValue getStyleWidth() {
        return mYogaNode.getWidth();
    }

    @Override
    public YogaValue getStyleHeight() {
        return mYogaNode.getHeight();
    }

    @Override
    public void dirty() {
        // A virtual node is skipped. The dirtied callback runs after the Yoga node is marked, and
        // only if one is set.
        if (!isVirtual()) {
            mYogaNode.markDirty();
            if (mDirtiedFunction != null) {
                mDirtiedFunction.onNodeDirtied(mYogaNode);
            }
        }
    }

    @Override
    public void setDirtiedFunction(YogaDirtiedFunction dirtiedFunction) {
        mDirtiedFunction = dirtiedFunction;
    }

    @Override
    public void setBaselineFunction(YogaBaselineFunction baselineFunction) {
        mYogaNode.setBaselineFunction(baselineFunction);
    }

    @Override
    public boolean isDirty() {
        return mYogaNode.isDirty();
    }

    /**
     * Gives up the node's layout: its Yoga node is cleared for no further use.
     */
    @Override
    public void dispose() {
        // Detaches first from the owning Yoga node, so the parent's layout tree stops holding it.
        // Then it drops its own Yoga children and resets its style.
        YogaLayoutNode owner = mYogaNode.getOwner();
        if (owner != null) {
            owner.removeChildAt(owner.indexOfChild(mYogaNode));
        }
        mYogaNode.removeAllChildren();
        mYogaNode.reset();
    }

    @Override
    public int getRootTag() {
        return mRootTag;
    }

    @Override
    public void setRootTag(int rootTag) {
        mRootTag = rootTag;
    }

    /**
     * Ready once the page's context is set (a guess: the renderer sets it when it adds the node).
     */
    @Override
    public boolean isReady() {
        return mThemedContext != null;
    }

    @Override
    public boolean hasUpdates() {
        // True when a tree or prop change has not been seen yet, when a laid-out frame has not
        // been read, or when Yoga must lay the node out again.
        return mNodeUpdated || hasNewLayout() || isDirty();
    }

    /**
     * Lays out in the measure specs' sizes: an exact spec gives its size, another none.
     */
    @Override
    public void calculateLayout() {
        calculateLayout(specSize(mWidthMeasureSpec), specSize(mHeightMeasureSpec));
    }

    private static float specSize(Integer spec) {
        // Example: an EXACTLY spec of 720 gives 720. An AT_MOST or UNSPECIFIED spec, or none at
        // all, gives NaN, which Yoga takes as undefined, so the content decides that size.
        if (spec == null || View.MeasureSpec.getMode(spec) != View.MeasureSpec.EXACTLY) {
            return Float.NaN;
        }
        return View.MeasureSpec.getSize(spec);
    }

    /**
     * Each node of the subtree is told before Yoga lays it out.
     */
    @Override
    public void calculateLayout(float width, float height) {
        // Either flag skips the whole pass, before-layout hooks included. Every node of the
        // subtree gets this node's listener, not its own.
        if (!mSkipLayout && !mPreventLayout) {
            notifyOnBeforeLayout(mEventListener);
            mYogaNode.calculateLayout(width, height);
        }
    }

    /**
     * Pre-order walk over the logical children: a parent's hook runs before its children's, and
     * virtual children are reached too.
     */
    private void notifyOnBeforeLayout(ContainerHostCallbacks callbacks) {
        onBeforeLayout(callbacks);
        for (ReactShadowNodeImpl child : mChildren) {
            child.notifyOnBeforeLayout(callbacks);
        }
    }

    /**
     * Called before a layout pass with the callbacks set on the node laid out (by
     * {@link #setEventListener}); the base node does nothing.
     */
    public void onBeforeLayout(ContainerHostCallbacks containerHostCallbacks) {
    }

    @Override
    public void setLayoutDirection(YogaDirection layoutDirection) {
        mYogaNode.setDirection(layoutDirection);
    }

    @Override
    public float getLayoutX() {
        return mYogaNode.getLayoutX();
    }

    @Override
    public float getLayoutY() {
        return mYogaNode.getLayoutY();
    }

    /**
     * The left edge in the root's frame: the layout offsets up to the root, rounded.
     */
    @Override
    public int getScreenX() {
        float x = 0;
        // Sums the offsets of this node and each ancestor and rounds once at the end, so fractions
        // do not pile up. Example: 10.4 + 20.3 = 30.7, which gives 31.
        for (ReactShadowNodeImpl node = this; node != null; node = node.getParent()) {
            x += node.getLayoutX();
        }
        return Math.round(x);
    }

    @Override
    public int getScreenY() {
        float y = 0;
        for (ReactShadowNodeImpl node = this; node != null; node = node.getParent()) {
            y += node.getLayoutY();
        }
        return Math.round(y);
    }

    @Override
    public void setSkipLayout(boolean value) {
        mSkipLayout = value;
    }

    @Override
    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    @Override
    public int getZIndex() {
        return mZIndex;
    }

    @Override
    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }

    @Override
    public void setTestId(String testId) {
        mTestId = testId;
    }

    @Override
    public String getTestId() {
        return mTestId;
    }

    @Override
    public String getTypeName() {
        return mViewClassName;
    }

    @Override
    public float getOpacity() {
        return 1f;
    }

    @Override
    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        mClipChildren = clipChildren;
    }

    @Override
    public void setChildTags(List<Integer> childTags) {
        mChildTags = childTags;
    }

    /**
     * A child joins the node's Yoga node too, at its place among the children that are not
     * virtual, unless this node measures itself.
     */
    @Override
    public void addChildAt(ReactShadowNodeImpl child, int i) {
        // A child must be detached first; replaceChildAt and moveTo remove before they add, so
        // they satisfy this.
        if (child.mParent != null) {
            throw new IllegalStateException("Tried to add child that already has a parent! Remove it from its parent first.");
        }
        mChildren.add(i, child);
        child.mParent = this;
        // A node with a measure function is a Yoga leaf, so its children stay out of its Yoga
        // node; virtual children never enter Yoga.
        if (!isMeasureDefined() && !child.isVirtual()) {
            // The Yoga index counts only the non-virtual children before i. Example: children [A,
            // V, B] with V virtual; inserting at 3 gives Yoga index 2.
            int yogaIndex = 0;
            for (int j = 0; j < i; j++) {
                if (!mChildren.get(j).isVirtual()) {
                    yogaIndex++;
                }
            }
            mYogaNode.addChildAt(child.mYogaNode, yogaIndex);
        }
        // Marks this node and, through the upward walk, its ancestors as changed.
        markUpdated();
    }

    @Override
    public ReactShadowNodeImpl getChildAt(int i) {
        return mChildren.get(i);
    }

    @Override
    public void addChild(@Nullable ReactShadowNodeImpl child) {
        insertChildAt(child, getChildCount());
    }

    @Override
    public void insertChildAt(@Nullable ReactShadowNodeImpl child, int i) {
        if (child != null) {
            addChildAt(child, i);
        }
    }

    @Override
    public void replaceChildAt(ReactShadowNodeImpl child, int i) {
        // The old child goes first so that index i is free again; the new child must have no
        // parent.
        removeChildAt(i);
        addChildAt(child, i);
    }

    /**
     * This node moved to the position among its parent's children (the position counted after it
     * left its old one); nothing without a parent or at its own position.
     */
    public void moveTo(int toPosition) {
        ReactShadowNodeImpl parent = mParent;
        if (parent == null) {
            return;
        }
        // toPosition counts after the removal. Example: [A, B, C] and A.moveTo(2): removing A
        // leaves [B, C], and the insert at 2 gives [B, C, A].
        int from = parent.indexOfChild(this);
        if (from < 0 || from == toPosition) {
            return;
        }
        parent.removeChildAt(from);
        parent.addChildAt(this, toPosition);
    }

    /**
     * The child at the position changed: marked updated and measured again at the next layout.
     */
    public void updateChildAt(int position) {
        ReactShadowNodeImpl child = getChildAt(position);
        child.markUpdated();
        child.dirty();
    }

    @Override
    public float getLayoutWidth() {
        return mYogaNode.getLayoutWidth();
    }

    @Override
    public float getLayoutHeight() {
        return mYogaNode.getLayoutHeight();
    }

    @Nullable
    @Override
    public ReactShadowNodeImpl getLayoutParent() {
        return mParent;
    }

    @Override
    public float getPadding(int spacingType) {
        return mYogaNode.getLayoutPadding(edge(spacingType));
    }

    @Override
    public float getBorderWidth(int spacingType) {
        return mYogaNode.getLayoutBorder(edge(spacingType));
    }

    @Override
    public int getChildIndex() {
        return mParent == null ? -1 : mParent.indexOfChild(this);
    }

    /**
     * The size that the node's view measured itself: it becomes the node's style size.
     */
    @Override
    public void setMeasuredSize(float width, float height) {
        // The measured size becomes a fixed style size, so later layouts use it until some other
        // call sets width or height again.
        setStyleWidth(width);
        setStyleHeight(height);
    }

    @Override
    public Integer getWidthMeasureSpec() {
        return mWidthMeasureSpec;
    }

    @Override
    public Integer getHeightMeasureSpec() {
        return mHeightMeasureSpec;
    }

    @Override
    public boolean isAttached() {
        // A node is attached when it has a parent, or when it is the root itself: a nonzero root
        // tag equal to its own tag.
        return mParent != null || (mRootTag != 0 && mRootTag == mReactTag);
    }

    /**
     * The base node handles no touch: its view does.
     */
    @Override
    public boolean handleTouchEvent(float rawX, float rawY, UIViewOperationQueue uiImplementation, ContainerHostCallbacks eventListener) {
        return false;
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public boolean hoistNativeChildren() {
        return false;
    }

    /**
     * The native nodes that this node's children give: a layout-only child gives its own.
     */
    @Override
    public int getTotalNativeChildren() {
        // Recurses through nested layout-only children. Example: one native child plus a
        // layout-only child that gives 2 makes 3.
        int total = 0;
        for (ReactShadowNodeImpl child : mChildren) {
            total += child.isLayoutOnly() ? child.getTotalNativeChildren() : 1;
        }
        return total;
    }

    @Override
    public int getReactTag() {
        return mReactTag;
    }

    @Nullable
    @Override
    public ReactShadowNodeImpl getParent() {
        return mParent;
    }

    @Override
    public int getScreenWidth() {
        return Math.round(getLayoutWidth());
    }

    @Override
    public int getScreenHeight() {
        return Math.round(getLayoutHeight());
    }

    @Override
    public List<Integer> getChildTags() {
        // Without a stored list, a new list of the children's tags is built on each call.
        if (mChildTags != null) {
            return mChildTags;
        }
        List<Integer> tags = new ArrayList<>();
        for (ReactShadowNodeImpl child : mChildren) {
            tags.add(child.getReactTag());
        }
        return tags;
    }

    /**
     * The style's entries go to the node's prop setters, as its props do.
     */
    @Override
    public void applyStyleJson(JSONObject json) throws JSONException {
        updateProperties(new PropsMap(new MSCReadableMap(json)));
    }

    /**
     * Applies the props that this node's setters take.
     */
    public void updateProperties(PropsMap props) {
        PropSetters.updateNode(this, props);
    }

    @Override
    public NativeKind getNativeKind() {
        // Virtual and layout-only nodes get no view. Here hoistNativeChildren is false, so the
        // others are PARENT unless a subclass changes it.
        if (isVirtual() || isLayoutOnly()) {
            return NativeKind.NONE;
        }
        return hoistNativeChildren() ? NativeKind.LEAF : NativeKind.PARENT;
    }

    @Override
    public String getHierarchyInfo() {
        StringBuilder info = new StringBuilder();
        appendHierarchy(info, 0);
        return info.toString();
    }

    private void appendHierarchy(StringBuilder info, int depth) {
        // Two spaces per level, then one line per node with its debug name and layout frame,
        // children after their parent.
        for (int i = 0; i < depth; i++) {
            info.append("  ");
        }
        info.append('<').append(getDebugName()).append(" x=").append(getLayoutX()).append(" y=").append(getLayoutY())
                .append(" w=").append(getLayoutWidth()).append(" h=").append(getLayoutHeight()).append(">\n");
        for (ReactShadowNodeImpl child : mChildren) {
            child.appendHierarchy(info, depth + 1);
        }
    }

    @Override
    public void setViewName(String viewName) {
        mViewName = viewName;
    }

    @Override
    public void setClipped(boolean clipped) {
        mClipped = clipped;
    }

    @Override
    public void setJustifyContent(YogaJustify justifyContent) {
        mYogaNode.setJustifyContent(justifyContent);
    }

    @Override
    public void setAlignItems(YogaAlign alignItems) {
        mYogaNode.setAlignItems(alignItems);
    }

    @Override
    public void setAlignContent(YogaAlign alignContent) {
        mYogaNode.setAlignContent(alignContent);
    }

    @Override
    public void setPositionType(YogaPositionType positionType) {
        mYogaNode.setPositionType(positionType);
    }

    @Override
    public void setDirection(YogaFlexDirection direction) {
        mYogaNode.setFlexDirection(direction);
    }

    @Override
    public void setFlexWrapMode(YogaWrap flexWrap) {
        mYogaNode.setWrap(flexWrap);
    }

    @Override
    public void setTextAlign(android.text.Layout.Alignment textAlign) {
        mTextAlign = textAlign;
    }

    @Override
    public boolean hasUnseenUpdates() {
        return mNodeUpdated;
    }

    @Override
    public boolean hasNewLayout() {
        return mYogaNode.hasNewLayout();
    }

    @Override
    public void setOnLayoutListener(PropsMap onLayoutListener) {
        mOnLayoutListener = onLayoutListener;
    }

    @Override
    public void setPreventLayout(boolean value) {
        mPreventLayout = value;
    }

    @Override
    public JSONObject getProps() {
        return mProps;
    }

    @Override
    public String getTagName() {
        // The view name, when set, wins over the class name.
        return mViewName != null ? mViewName : mViewClassName;
    }

    @Override
    public List<Integer> getNativeChildTags() {
        List<Integer> tags = new ArrayList<>();
        for (ReactShadowNodeImpl child : mNativeChildren) {
            tags.add(child.getReactTag());
        }
        return tags;
    }

    /**
     * The children that the page's node filter knows by their tag (a guess at what the filter
     * selects: it is the page's registry of nodes).
     */
    @Override
    public List<ShadowNode> findChildren(NodeFilter nodeFilter) {
        List<ShadowNode> found = new ArrayList<>();
        for (ReactShadowNodeImpl child : mChildren) {
            // Keeps only children that the filter maps back to this same object; the comparison is
            // by identity.
            if (nodeFilter.getNode(child.getReactTag()) == child) {
                found.add(child);
            }
        }
        return found;
    }

    @Override
    public List<ShadowNode> findDescendants(NodeFilter nodeFilter) {
        List<ShadowNode> found = new ArrayList<>();
        for (ReactShadowNodeImpl child : mChildren) {
            // Same identity test as findChildren, applied at every level; each child comes before
            // its own descendants.
            if (nodeFilter.getNode(child.getReactTag()) == child) {
                found.add(child);
            }
            found.addAll(child.findDescendants(nodeFilter));
        }
        return found;
    }

    /**
     * The base node queues no view operations of its own.
     */
    @Override
    public void flushOperations(UIViewOperationQueue uiViewOperationQueue) {
    }

    /**
     * Keeps the props (merged over those before) and applies those its setters take.
     */
    @Override
    public void updateProps(JSONObject properties) {
        try {
            // Every key is merged into mProps first, but only this batch goes to the setters. A
            // JSON failure becomes an IllegalArgumentException.
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                mProps.put(key, properties.get(key));
            }
            updateProperties(new PropsMap(new MSCReadableMap(properties)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void setText(String text) {
        mText = text;
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public float getAspectRatio() {
        return mYogaNode.getAspectRatio();
    }

    @Override
    public String getComponentName() {
        return mViewClassName;
    }

    @Override
    public void setLabel(String label) {
        mLabel = label;
        // The label is kept here and also given to the Yoga node.
        mYogaNode.setLabel(label);
    }

    @Override
    public void setAccessibilityInfo(int flag, String label, String role, String defContentDescription, String labelledby) {
        // An explicit label wins over the default content description.
        mAccessibilityLabel = label != null ? label : defContentDescription;
        mAccessibilityRole = role;
    }

    @Override
    public void setFlexWrap(YogaWrap wrap) {
        mYogaNode.setWrap(wrap);
    }

    @Override
    public void setEventListener(ContainerHostCallbacks listener) {
        mEventListener = listener;
    }

    @Override
    public void setAccessibilityRole(String role) {
        mAccessibilityRole = role;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

    @Override
    public String getDebugName() {
        // Example: class name "X" and tag 12 give "X#12".
        return mViewClassName + "#" + mReactTag;
    }

    @Override
    public String getClassPrefix() {
        return mClassPrefix;
    }

    /**
     * The node's class list, kept in its props under "class", where selectors and the
     * intersection observer read it; null is kept as "".
     */
    public void setCssClassNames(String cssClassNames) {
        try {
            mProps.put("class", cssClassNames == null ? "" : cssClassNames);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The node's inline style text, kept in its props under "style" beside its class list, where
     * the style cascade reads them; null is kept as "".
     */
    public void setCssStyle(String cssStyle) {
        try {
            mProps.put("style", cssStyle == null ? "" : cssStyle);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The node's element id, its "id" prop; null when it has none.
     */
    public String getElementId() {
        // optString returns the value as a string even when it is stored as another JSON type.
        return mProps.has("id") ? mProps.optString("id") : null;
    }

    @Override
    public boolean isTextNode() {
        return false;
    }

    @Override
    public ReactShadowNodeImpl getNativeChildAt(int index) {
        return mNativeChildren.get(index);
    }

    @Nullable
    @Override
    public ReactShadowNodeImpl getNativeParent() {
        return mNativeParent;
    }

    /**
     * A child that is kept in the view tree under this node's view.
     */
    public void addNativeChildAt(ReactShadowNodeImpl child, int nativeIndex) {
        // Sets only the native link: the logical children and the Yoga tree stay as they are.
        // nativeIndex must lie between 0 and the native child count.
        mNativeChildren.add(nativeIndex, child);
        child.mNativeParent = this;
    }

    @Override
    public void setIsLayoutOnly(boolean layoutOnly) {
        mIsLayoutOnly = layoutOnly;
    }

    @Override
    public MSCContext getThemedContext() {
        return mThemedContext;
    }

    @Override
    public void setThemedContext(MSCContext context) {
        mThemedContext = context;
    }

    @Override
    public YogaPositionType getPositionType() {
        return mYogaNode.getPositionType();
    }

    @Override
    public YogaValue getStylePadding(int edge) {
        return mYogaNode.getPadding(edge(edge));
    }

    @Override
    public boolean isClipped() {
        return mClipped;
    }

    @Override
    public YogaDirection getLayoutDirection() {
        return mYogaNode.getLayoutDirection();
    }

    @Override
    public void setOverflow(YogaOverflow overflow) {
        mOverflow = overflow;
    }

    @Override
    public ShadowNode getRoot() {
        // Climbs parent links to the top node, which is this node itself when it has no parent.
        ReactShadowNodeImpl node = this;
        while (node.getParent() != null) {
            node = node.getParent();
        }
        return node;
    }

    @Override
    public boolean isDescendantOf(ReactShadowNodeImpl node) {
        // Starts at the parent, so a node never counts as its own descendant.
        for (ReactShadowNodeImpl parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent == node) {
                return true;
            }
        }
        return false;
    }

    @Override
    public float getMargin(int spacingType) {
        return mYogaNode.getLayoutMargin(edge(spacingType));
    }

    @Override
    public String getViewClass() {
        return mViewClassName;
    }

    @Override
    public void markLayoutSeen() {
        mYogaNode.markLayoutSeen();
    }

    @Override
    public void markUpdateSeen() {
        mNodeUpdated = false;
    }

    /**
     * Marks this node and its ancestors as having updates not yet seen.
     */
    @Override
    public void markUpdated() {
        // The timestamp is set on every call. The climb stops at the first node already flagged,
        // and nodes above it get no new timestamp.
        mLastUpdateTime = System.currentTimeMillis();
        if (mNodeUpdated) {
            return;
        }
        mNodeUpdated = true;
        if (mParent != null) {
            mParent.markUpdated();
        }
    }

    /**
     * Called once a batch of props is applied; the base node has nothing to do.
     */
    @Override
    public void onAfterUpdateTransaction() {
    }

    @Override
    public void removeAllNativeChildren() {
        // Back links are cleared before the list is emptied, so no child still points to this node
        // as its native parent.
        for (ReactShadowNodeImpl child : mNativeChildren) {
            child.mNativeParent = null;
        }
        mNativeChildren.clear();
    }

    @Override
    public void removeAndDisposeAllChildren() {
        // Goes back to front so removals do not shift the children still waiting; each child's
        // subtree is disposed before the child itself.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            ReactShadowNodeImpl child = removeChildAt(i);
            child.removeAndDisposeAllChildren();
            child.dispose();
        }
    }

    @Override
    public ReactShadowNodeImpl removeChildAt(int i) {
        ReactShadowNodeImpl removed = mChildren.remove(i);
        removed.mParent = null;
        // The Yoga position is looked up rather than reusing i, since Yoga holds no virtual
        // children and no children of a measured node; -1 means the child was not there.
        int yogaIndex = mYogaNode.indexOfChild(removed.mYogaNode);
        if (yogaIndex >= 0) {
            mYogaNode.removeChildAt(yogaIndex);
        }
        markUpdated();
        return removed;
    }

    @Override
    public ReactShadowNodeImpl removeNativeChildAt(int i) {
        // Changes only the native list; the logical child and its Yoga node stay.
        ReactShadowNodeImpl removed = mNativeChildren.remove(i);
        removed.mNativeParent = null;
        return removed;
    }

    @Override
    public void setBorder(int spacingType, float borderWidth) {
        mYogaNode.setBorder(edge(spacingType), borderWidth);
    }

    @Override
    public void setClassPrefix(String classPrefix) {
        mClassPrefix = classPrefix;
    }

    /**
     * A padding that the view's own style gives, taken where no padding is set.
     */
    @Override
    public void setDefaultPadding(int spacingType, float padding) {
        // Explicit padding always wins: after it is set this call does nothing, and a later
        // setPadding overwrites any default.
        if (Float.isNaN(mPadding[spacingType])) {
            mYogaNode.setPadding(edge(spacingType), padding);
        }
    }

    @Override
    public void setFlex(float flex) {
        mYogaNode.setFlex(flex);
    }

    @Override
    public void setFlexBasis(float flexBasis) {
        mYogaNode.setFlexBasis(flexBasis);
    }

    @Override
    public void setFlexBasisAuto() {
        mYogaNode.setFlexBasisAuto();
    }

    @Override
    public void setFlexBasisPercent(float percent) {
        mYogaNode.setFlexBasisPercent(percent);
    }

    @Override
    public void setFlexGrow(float flexGrow) {
        mYogaNode.setFlexGrow(flexGrow);
    }

    @Override
    public void setFlexShrink(float flexShrink) {
        mYogaNode.setFlexShrink(flexShrink);
    }

    @Override
    public void setLocalData(Object data) {
        mLocalData = data;
    }

    @Override
    public void setMargin(int spacingType, float margin) {
        mYogaNode.setMargin(edge(spacingType), margin);
    }

    @Override
    public void setMarginAuto(int spacingType) {
        mYogaNode.setMarginAuto(edge(spacingType));
    }

    @Override
    public void setMarginPercent(int spacingType, float percent) {
        mYogaNode.setMarginPercent(edge(spacingType), percent);
    }

    @Override
    public void setMeasureSpecs(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
    }

    @Override
    public void setPadding(int spacingType, float padding) {
        // Recording the slot makes later defaults for this side skip.
        mPadding[spacingType] = padding;
        mYogaNode.setPadding(edge(spacingType), padding);
    }

    @Override
    public void setPaddingPercent(int spacingType, float percent) {
        // The percent goes into the same slot only to mark the side as set; the slot is never read
        // as a length.
        mPadding[spacingType] = percent;
        mYogaNode.setPaddingPercent(edge(spacingType), percent);
    }

    @Override
    public void setPosition(int spacingType, float position) {
        mYogaNode.setPosition(edge(spacingType), position);
    }

    @Override
    public void setPositionPercent(int spacingType, float percent) {
        mYogaNode.setPositionPercent(edge(spacingType), percent);
    }

    @Override
    public void setReactTag(int reactTag) {
        mReactTag = reactTag;
    }

    @Override
    public void setShouldNotifyOnLayout(boolean shouldNotifyOnLayout) {
        mShouldNotifyOnLayout = shouldNotifyOnLayout;
    }

    @Override
    public void setStyleAspectRatio(float aspectRatio) {
        mYogaNode.setAspectRatio(aspectRatio);
    }

    @Override
    public void setStyleHeight(float height) {
        mYogaNode.setHeight(height);
    }

    @Override
    public void setStyleHeightAuto() {
        mYogaNode.setHeightAuto();
    }

    @Override
    public void setStyleHeightPercent(float percent) {
        mYogaNode.setHeightPercent(percent);
    }

    @Override
    public void setStyleMaxHeight(float maxHeight) {
        mYogaNode.setMaxHeight(maxHeight);
    }

    @Override
    public void setStyleMaxHeightPercent(float percent) {
        mYogaNode.setMaxHeightPercent(percent);
    }

    @Override
    public void setStyleMaxWidth(float maxWidth) {
        mYogaNode.setMaxWidth(maxWidth);
    }

    @Override
    public void setStyleMaxWidthPercent(float percent) {
        mYogaNode.setMaxWidthPercent(percent);
    }

    @Override
    public void setStyleMinHeight(float minHeight) {
        mYogaNode.setMinHeight(minHeight);
    }

    @Override
    public void setStyleMinHeightPercent(float percent) {
        mYogaNode.setMinHeightPercent(percent);
    }

    @Override
    public void setStyleMinWidth(float minWidth) {
        mYogaNode.setMinWidth(minWidth);
    }

    @Override
    public void setStyleMinWidthPercent(float percent) {
        mYogaNode.setMinWidthPercent(percent);
    }

    @Override
    public void setStyleWidth(float width) {
        mYogaNode.setWidth(width);
    }

    @Override
    public void setStyleWidthAuto() {
        mYogaNode.setWidthAuto();
    }

    @Override
    public void setStyleWidthPercent(float percent) {
        mYogaNode.setWidthPercent(percent);
    }

    @Override
    public void setViewClassName(String viewClassName) {
        mViewClassName = viewClassName;
    }

    @Override
    public boolean shouldNotifyOnLayout() {
        return mShouldNotifyOnLayout;
    }

    /**
     * The node measures itself through the function (a leaf: its children are not laid out by Yoga).
     */
    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        mYogaNode.setMeasureFunction(measureFunction);
    }
}
