/*
 * Holds one shared record of the home page service type (title, subtitle, start and end time,
 * type, style and link), reached through getInstance. Callers fill it with the setters and read it
 * back with the getters, while resetDefaults and clear restore defaults to different extents.
 * Several methods first ask PatchProxy whether a patch is registered in changeQuickRedirect; if
 * one is, they hand the call to it and skip their own body.
 */
package com.meituan.android.qcsc.business.bizmodule.home.servicetype;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 单例类
 * 保存首页服务类型的标题、时间、类型、样式和链接。
 */
public class ServiceTypeInfoImpl implements ServiceTypeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default type, written by the constructor, resetDefaults and clear.
     */
    public static final int TYPE_NONE = 0;
    /**
     * Default style, written by the constructor, resetDefaults and clear.
     */
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_ALTERNATE = 2;

    /**
     * title and subtitle are not set by the constructor, so they stay null until a setter or clear
     * writes them; clear makes them empty strings.
     */
    public String title;
    public String subtitle;
    public long startTime;
    public long endTime;
    public int type;
    public int style;
    public String link;

    /**
     * Unless a patch takes the call, sets both times to 0, type to TYPE_NONE, style to
     * STYLE_DEFAULT and link to an empty string.
     */
    public ServiceTypeInfoImpl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10216085)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10216085);
            return;
        }
        startTime = 0L;
        endTime = 0L;
        type = TYPE_NONE;
        style = STYLE_DEFAULT;
        link = "";
    }

    /**
     * Returns the instance held by ServiceTypeHolder, which the JVM creates once, when that holder
     * class is first initialized.
     */
    public static ServiceTypeInfoImpl getInstance() {
        return ServiceTypeHolder.INSTANCE;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public void setEndTime(long endTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(endTime)}, this, changeQuickRedirect, 4754956)) {
            PatchProxy.accessDispatch(new Object[]{new Long(endTime)}, this, changeQuickRedirect, 4754956);
            return;
        }
        this.endTime = endTime;
    }

    @Override
    public String getLink() {
        return link;
    }

    @Override
    public void setStartTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, 12319613)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, 12319613);
            return;
        }
        this.startTime = startTime;
    }

    @Override
    public void setType(int projectType) {
        this.type = projectType;
    }

    @Override
    public void resetDefaults() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10553123)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10553123);
        } else {
            setStartTime(0L);
            setStyle(STYLE_DEFAULT);
            setType(TYPE_NONE);
        }
    }

    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14209820)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14209820);
            return;
        }
        type = TYPE_NONE;
        title = "";
        subtitle = "";
        style = STYLE_DEFAULT;
        startTime = 0L;
        endTime = 0L;
        link = "";
    }

    public static class ServiceTypeHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built during class initialization, which the first getInstance call triggers.
         */
        public static ServiceTypeInfoImpl INSTANCE = new ServiceTypeInfoImpl();
    }
}
