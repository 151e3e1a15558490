package com.meituan.msc.mmpviews.pagecontainer;

import android.text.TextUtils;
import android.view.View;

import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the settings of a page container that its shadow node receives; each setter answers
 * whether the value changed. An update tells the page that the container shows or hides.
 */
public class PageContainerHelper {

    public final PageContainerShadowNode node;
    public MSCContext reactContext;
    public long duration;
    public String position;
    public boolean closeOnSlideDown;
    public String customStyle;
    public boolean overlay;
    public String overlayStyle;
    public boolean round;
    public boolean show;
    /**
     * Whether the page was last told that the container shows.
     */
    public boolean shown;
    /**
     * The view of the container, bound when it is made; null before.
     */
    public PageContainerView pageContainerView;
    /**
     * The container's child views in their order, as its view manager adds them.
     */
    public final List<View> childViews = new ArrayList<>();

    public PageContainerHelper(PageContainerShadowNode node) {
        this.node = node;
    }

    public void setReactContext(MSCContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * Binds the container's view, made after this helper's node.
     */
    public void setPageContainerView(PageContainerView pageContainerView) {
        this.pageContainerView = pageContainerView;
    }

    /**
     * Records a child view the manager put into the container's view at the index (an index past
     * the end appends it). The view itself stays where the manager put it.
     */
    public void addView(View child, int index) {
        childViews.remove(child);
        childViews.add(Math.max(0, Math.min(index, childViews.size())), child);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCloseOnSlideDown(boolean closeOnSlideDown) {
        this.closeOnSlideDown = closeOnSlideDown;
    }

    public boolean setPosition(String position) {
        boolean changed = !TextUtils.equals(this.position, position);
        this.position = position;
        return changed;
    }

    public boolean setCustomStyle(String customStyle) {
        boolean changed = !TextUtils.equals(this.customStyle, customStyle);
        this.customStyle = customStyle;
        return changed;
    }

    public boolean setOverlay(boolean overlay) {
        boolean changed = this.overlay != overlay;
        this.overlay = overlay;
        return changed;
    }

    public boolean setOverlayStyle(String overlayStyle) {
        boolean changed = !TextUtils.equals(this.overlayStyle, overlayStyle);
        this.overlayStyle = overlayStyle;
        return changed;
    }

    public boolean setRound(boolean round) {
        boolean changed = this.round != round;
        this.round = round;
        return changed;
    }

    public boolean setShow(boolean show) {
        boolean changed = this.show != show;
        this.show = show;
        return changed;
    }

    /**
     * When the container is to show and the page was not told yet (or to hide after it was), sends
     * its enter events (before-enter, enter, after-enter) or its leave events in that order, at
     * once: the animation over the duration is the view's, not written (a guess at the order and
     * timing). Nothing is sent before the page's UI is set.
     */
    public void update() {
        if (show == shown || reactContext == null) {
            return;
        }
        UIImplementation uiImplementation = reactContext.getUIImplementation();
        if (uiImplementation == null) {
            return;
        }
        shown = show;
        int tag = node.getReactTag();
        int first = show ? PageContainerEvent.TYPE_BEFORE_ENTER : PageContainerEvent.TYPE_BEFORE_LEAVE;
        for (int type = first; type < first + 3; type++) {
            uiImplementation.getEventDispatcher().dispatchEvent(
                    PageContainerEvent.obtain(tag, type, uiImplementation.resolveView(tag)));
        }
    }

    /**
     * The container's first children, added in order to its node (the page's module hands a
     * container's children here instead of to its UI implementation). A tag the page has no node
     * of is left out.
     */
    public void setChildren(ReadableArray childrenTags) {
        UIImplementation uiImplementation = reactContext == null ? null : reactContext.getUIImplementation();
        if (uiImplementation == null || childrenTags == null) {
            return;
        }
        for (int i = 0; i < childrenTags.size(); i++) {
            ShadowNode child = uiImplementation.resolveShadowNode(childrenTags.getInt(i));
            if (child != null) {
                node.addChildAt((ReactShadowNodeImpl) child, node.getChildCount());
            }
        }
    }

    /**
     * Changes the container node's children as React Native's UI implementation changes a node's:
     * the moved and removed children are taken out from the highest index down, then the moved and
     * added ones are put in from the lowest index up; a removed child leaves the page's shadow tree.
     */
    public void manageChildren(ReadableArray moveFrom, ReadableArray moveTo, ReadableArray addChildTags,
                               ReadableArray addAtIndices, ReadableArray removeFrom) {
        UIImplementation uiImplementation = reactContext == null ? null : reactContext.getUIImplementation();
        if (uiImplementation == null) {
            return;
        }
        int numToMove = moveFrom == null ? 0 : moveFrom.size();
        int numToAdd = addChildTags == null ? 0 : addChildTags.size();
        int numToRemove = removeFrom == null ? 0 : removeFrom.size();
        List<Integer> indicesToRemove = new ArrayList<>();
        final List<int[]> tagsAtIndices = new ArrayList<>();
        for (int i = 0; i < numToMove; i++) {
            int moveFromIndex = moveFrom.getInt(i);
            indicesToRemove.add(moveFromIndex);
            tagsAtIndices.add(new int[]{node.getChildAt(moveFromIndex).getReactTag(), moveTo.getInt(i)});
        }
        for (int i = 0; i < numToAdd; i++) {
            tagsAtIndices.add(new int[]{addChildTags.getInt(i), addAtIndices.getInt(i)});
        }
        List<Integer> tagsToDelete = new ArrayList<>();
        for (int i = 0; i < numToRemove; i++) {
            int removeIndex = removeFrom.getInt(i);
            indicesToRemove.add(removeIndex);
            tagsToDelete.add(node.getChildAt(removeIndex).getReactTag());
        }
        Collections.sort(indicesToRemove, Collections.<Integer>reverseOrder());
        for (int index : indicesToRemove) {
            node.removeChildAt(index);
        }
        Collections.sort(tagsAtIndices, (a, b) -> a[1] - b[1]);
        for (int[] tagAtIndex : tagsAtIndices) {
            ShadowNode child = uiImplementation.resolveShadowNode(tagAtIndex[0]);
            if (child != null) {
                node.addChildAt((ReactShadowNodeImpl) child, tagAtIndex[1]);
            }
        }
        for (int tag : tagsToDelete) {
            uiImplementation.removeShadowNode(tag);
        }
    }
}
