package com.meituan.android.qcsc.business.operation.card;

/**
 * Told by an operation card of a trip page how its content turned out, so the page can make room
 * for it or not.
 */
public interface CardOperationListener {

    /** The card's content came (shown is true) or not (the card hides); partnerId of the order. */
    void onResult(boolean shown, int partnerId);

    /** The card was shown or hidden; position is the place of the card. */
    void onCardShow(boolean shown, int position);

    /** The card found a scene that matches the trip. */
    void onSceneMatched();

    /** The card's content finished loading, with it (loaded is true) or without it. */
    void onLoadFinished(boolean loaded, int placeId);
}
