/*
 * Holds, as public mutable fields, what ShortcutHelper and ShortcutUtils read to build a shortcut,
 * a pin request, a pre-Android 8 install broadcast or widget views, and its Builder fills one
 * instance through chained setters. Which fields matter depends on the path. label falls back to
 * name for the short label, iconResId and duplicate feed only the install broadcast, and
 * widgetProvider and remoteViews serve widgets.
 */
package com.sankuai.common.utils.shortcut;

import android.content.Intent;
import android.graphics.drawable.Icon;
import android.widget.RemoteViews;

/**
 * What a home screen shortcut or widget is made of: its id, name, icon, label and the intents it
 * opens, or the widget provider that draws it.
 */
public class ShortcutInfoCompat {

    /**
     * Id matched against the launcher's lists; ShortcutHelper's shortcut lookups treat null or
     * empty as not found.
     */
    public String id;
    public String name;
    public CharSequence label;
    public Intent[] intents;
    /**
     * Drawable resource id; 0 means the install broadcast carries no icon.
     */
    public int iconResId;
    public Icon icon;
    public boolean duplicate;
    public String widgetName;
    public Class<?> widgetProvider;
    public CharSequence longLabel;
    public boolean longLived;
    public RemoteViews remoteViews;

    public static class Builder {

        /**
         * The single instance every setter writes to. build returns this same object, so setters
         * called after build still change it, and two builds share one instance.
         */
        private final ShortcutInfoCompat info = new ShortcutInfoCompat();

        public Builder setId(String id) {
            info.id = id;
            return this;
        }

        public Builder setName(String name) {
            info.name = name;
            return this;
        }

        public Builder setLabel(CharSequence label) {
            info.label = label;
            return this;
        }

        public Builder setIntents(Intent[] intents) {
            info.intents = intents;
            return this;
        }

        /**
         * Wraps one intent in a one-element array; null clears the intents, unlike
         * setLaunchIntent.
         */
        public Builder setIntent(Intent intent) {
            info.intents = intent == null ? null : new Intent[]{intent};
            return this;
        }

        public Builder setIconResId(int iconResId) {
            info.iconResId = iconResId;
            return this;
        }

        public Builder setIcon(Icon icon) {
            info.icon = icon;
            return this;
        }

        public Builder setDuplicate(boolean duplicate) {
            info.duplicate = duplicate;
            return this;
        }

        public Builder setWidgetName(String widgetName) {
            info.widgetName = widgetName;
            return this;
        }

        public Builder setWidgetProvider(Class<?> widgetProvider) {
            info.widgetProvider = widgetProvider;
            return this;
        }

        /**
         * setShortLabel, setShortName and setWidgetProviderClass only forward to the setters of
         * label, name and widgetProvider.
         */
        public Builder setShortLabel(CharSequence label) {
            return setLabel(label);
        }

        public Builder setLongLabel(CharSequence longLabel) {
            info.longLabel = longLabel;
            return this;
        }

        public Builder setShortName(String name) {
            return setName(name);
        }

        public Builder setLongLived(boolean longLived) {
            info.longLived = longLived;
            return this;
        }

        /** The intent the shortcut opens; null leaves the intents as they are. */
        public Builder setLaunchIntent(Intent intent) {
            return intent != null ? setIntent(intent) : this;
        }

        public Builder setWidgetProviderClass(Class<?> widgetProvider) {
            return setWidgetProvider(widgetProvider);
        }

        public Builder setRemoteViews(RemoteViews remoteViews) {
            info.remoteViews = remoteViews;
            return this;
        }

        public ShortcutInfoCompat build() {
            return info;
        }
    }
}
