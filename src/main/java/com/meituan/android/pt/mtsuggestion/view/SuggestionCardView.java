package com.meituan.android.pt.mtsuggestion.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.Map;

/**
 * The card of related suggestions that a SuggestionService builds for a page.
 */
public class SuggestionCardView extends FrameLayout {

    /**
     * What the card tells the page that shows it (sent to JavaScript with the InnerCustomShow
     * event); null when the service gave none.
     */
    public Map<String, Object> callbackParamsV2;
    /**
     * The page's scroll view that the card's own scrolling nests in.
     */
    public ScrollView scrollView;

    public SuggestionCardView(Context context) {
        super(context);
    }

    public Map<String, Object> getCallbackParamsV2() {
        return callbackParamsV2;
    }

    public void bindScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
