package com.meituan.android.qcsc.widget.shadow;

/**
 * A view whose shadow can be limited to some edges: each bound is the shadow width on that edge.
 */
public interface CallerVerifier {

    void setShadowBounds(int left, int top, int right, int bottom);
}
