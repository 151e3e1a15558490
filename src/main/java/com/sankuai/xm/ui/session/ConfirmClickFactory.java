package com.sankuai.xm.ui.session;

import com.sankuai.xm.ui.config.listener.LongClickItemListener;
import com.sankuai.xm.ui.model.LongClickItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The long-click menus of the chat kit's messages: for each menu type and channel the items, and
 * for each item and channel its title and listener. The host configures none here, so no
 * message has a menu.
 */
public class ConfirmClickFactory {

    /** Title and listener of one menu item. */
    public static class ItemConfig {
        private final String title;
        private final LongClickItemListener listener;

        public ItemConfig(String title, LongClickItemListener listener) {
            this.title = title;
            this.listener = listener;
        }

        public String getTitle() {
            return title;
        }

        public LongClickItemListener getListener() {
            return listener;
        }
    }

    private static final ConfirmClickFactory INSTANCE = new ConfirmClickFactory();

    private final Map<String, LongClickItem[]> items = new HashMap<>();

    private final Map<String, ItemConfig> configs = new HashMap<>();

    public static ConfirmClickFactory getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasLongClickItems(int type, short channel) {
        LongClickItem[] menu = items.get(type + ":" + channel);
        return menu != null && menu.length > 0;
    }

    public synchronized LongClickItem[] getLongClickItems(int type, short channel) {
        LongClickItem[] menu = items.get(type + ":" + channel);
        return menu == null ? new LongClickItem[0] : menu.clone();
    }

    /** The item's config for the channel; an item without one shows its name and does nothing. */
    public synchronized ItemConfig getItemConfig(LongClickItem item, short channel) {
        ItemConfig config = configs.get(item + ":" + channel);
        return config != null ? config : new ItemConfig(item.name(), null);
    }
}
