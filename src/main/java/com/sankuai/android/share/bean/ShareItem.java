package com.sankuai.android.share.bean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Plain entry for one share target. index and icon are transient, so any Java serialization drops
 * them and they come back as 0 and null.
 */
public class ShareItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;
    public String hint;
    public String name;
    public String link;
    public transient int index;
    public String label;
    public transient Drawable icon;
    public String subtitle;
    /** The bubble text over the item, kept once it fits over the icon (the root panel adapter). */
    public String bubbleText;
    /** The channel's icon by name (its image file, see ShareChannelConstants.SHARE_ICON_NAMES). */
    public String channelText;
    /** The short title a bubble text gives the share of this channel. */
    public String shareTitle;
    /** The icon and name of a custom (vote) channel item; none unless set. */
    public String customIconUrl;
    public String customName;

    public ShareItem() {
    }

    /**
     * Leaves subtitle, hint, name and link null.
     */
    public ShareItem(int id, int index, String label) {
        if (PatchProxy.isSupport(new Object[]{id, index, label}, this, changeQuickRedirect, 9340681)) {
            PatchProxy.accessDispatch(new Object[]{id, index, label}, this, changeQuickRedirect, 9340681);
        } else {
            this.id = id;
            this.index = index;
            this.label = label;
        }
    }

    public ShareItem(int id, int index, String label, String subtitle, String hint) {
        if (PatchProxy.isSupport(new Object[]{id, index, label, subtitle, hint}, this, changeQuickRedirect, 6978633)) {
            PatchProxy.accessDispatch(new Object[]{id, index, label, subtitle, hint}, this, changeQuickRedirect, 6978633);
        } else {
            this.id = id;
            this.index = index;
            this.label = label;
            this.subtitle = subtitle;
            this.hint = hint;
        }
    }

    public ShareItem setChannelText(String channelText) {
        this.channelText = channelText;
        return this;
    }

    public String getChannelText() {
        return channelText;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The name shown under the icon: the label given at construction when no name was set. */
    public String getName() {
        return name != null ? name : label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    /** The channel's bit flag, as {@link #getChannel()}. */
    public int getChannelType() {
        return id;
    }

    public int getChannelId() {
        return id;
    }

    /** The drawable resource of the icon, given at construction as the index. */
    public int getIconRes() {
        return index;
    }

    public Drawable getIconDrawable() {
        return icon;
    }

    /** The icon is loaded by its image name when the item has one. */
    public boolean isRemoteIcon() {
        return !TextUtils.isEmpty(channelText);
    }

    public String getIconUrl() {
        return channelText;
    }

    public String getCustomIconUrl() {
        return customIconUrl;
    }

    public String getCustomName() {
        return customName;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getId() {
        return id;
    }

    /** The channel's bit flag (the item's id), e.g. 128 for WeChat friends, 256 for the timeline. */
    public int getChannel() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Returns this so link can be chained onto construction, unlike the other setters.
     */
    public ShareItem setLink(String link) {
        this.link = link;
        return this;
    }


    /**
     * True only for a non-null, non-empty link; an empty string counts as no link.
     */
    public boolean hasLink() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14178147)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14178147);
        } else {
            return !TextUtils.isEmpty(link);
        }
    }
}
