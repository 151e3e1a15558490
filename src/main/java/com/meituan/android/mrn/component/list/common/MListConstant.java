/*
 * Holds the shared constants for the list component: event and prop names, keys for looking up
 * values, layout type names and orientation codes. It has no state beyond static fields.
 */
package com.meituan.android.mrn.component.list.common;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MListConstant {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These names are matched as exact strings, so any change of spelling must be made wherever
     * the same names are read or sent.
     */
    public static final String scrollEvent = "onScroll";
    public static final String scrollBeginDragEvent = "onScrollBeginDrag";
    public static final String scrollEndDragEvent = "onScrollEndDrag";
    public static final String momentumScrollBeginEvent = "onMomentumScrollBegin";
    public static final String momentumScrollEndEvent = "onMomentumScrollEnd";
    public static final String endReachedEvent = "onEndReached";
    public static final String viewableItemsChangedEvent = "onViewableItemsChanged";
    public static final String scrollEnabledProp = "scrollEnabled";
    public static final String endReachedThresholdProp = "onEndReachedThreshold";
    public static final String stickySectionHeadersProp = "stickySectionHeadersEnabled";
    public static final String nestedScrollProp = "nestedScrollEnabled";
    public static final String sendMomentumEventsProp = "sendMomentumEvents";
    public static final String contentPaddingProp = "contentPadding";
    public static final long scrollThrottle = 20;
    /**
     * A negative sentinel, so it cannot be confused with a count or index that is zero or more.
     */
    public static final int noValue = -1;
    public static final String ifKey = "lif";
    public static final String forKey = "lfor";
    public static final String notifKey = "lnotif";
    public static final String ifnKey = "lifn";
    public static final String itemKey = "item";
    public static final String indexKey = "index";
    public static final String templateIdKey = "tplId";
    public static final String numColumnsProp = "numColumns";
    public static final String orientationProp = "orientation";
    public static final String reverseLayoutProp = "reverseLayout";
    public static final String dslKey = "dsl";
    public static final String dataKey = "data";
    public static final String titleKey = "title";

    /**
     * The three layout type names are plain strings, compared by value.
     */
    public static final String linearType = "linear";
    public static final String gridType = "grid";
    public static final String staggerType = "stagger";

    /**
     * An empty marker with SOURCE retention, so the compiler discards it and nothing can read it
     * by reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutManagerType {

    }

    /**
     * Orientation codes are ints and must stay distinct from each other.
     */
    public static final int vertical = 0;
    public static final int horizontal = 1;

    /**
     * Like LayoutManagerType, it exists only in source and is discarded when compiled.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {

    }
}
