package com.meituan.android.mrn.monitor;

/**
 * Hears a page's first-screen (FMP) times as they are found: by the layout's fill rate and by the
 * first interaction, each with the count of valid nodes then, and when the bottom element is marked.
 */
public interface FmpListener {
    void setFmpByLayout(long fmpByLayout);

    void setFmpByLayoutTreeNode(long fmpByLayoutTreeNode);

    void setFmpByInteraction(long fmpByInteraction);

    void setFmpByInteractionTreeNode(long fmpByInteractionTreeNode);

    void onBottomElementMarked();
}
