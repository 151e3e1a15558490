package com.meituan.msc.mmpviews.scroll.sticky;

public class MultiStickyHeader {
}
