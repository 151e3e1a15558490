package com.meituan.android.qcsc.business.operation.dialog;

/**
 * What the home page's operation dialogs go by: whether the home page's half card is open (set by
 * the card; nothing in the build reads it yet).
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    public boolean halfPageShown;

    public static DialogManager getInstance() {
        return INSTANCE;
    }
}
