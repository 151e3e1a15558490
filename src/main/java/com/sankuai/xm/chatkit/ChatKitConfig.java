package com.sankuai.xm.chatkit;

/**
 * The chat kit's settings; its UI settings give the image that a row shows while a picture loads
 * or when it fails (none is set, so rows show no image then).
 */
public class ChatKitConfig {

    private static final ChatKitConfig INSTANCE = new ChatKitConfig();

    private final UiConfig uiConfig = new UiConfig();

    public static ChatKitConfig getInstance() {
        return INSTANCE;
    }

    public UiConfig getUiConfig() {
        return uiConfig;
    }

    public static class UiConfig {

        public int getDefaultImageRes() {
            return 0;
        }
    }
}
