package com.meituan.mmp.lib.model;

/**
 * One item of a mini program's tab bar, as the app's config gives it. The members keep the short
 * names their readers use.
 */
public class PageTabInfo {
    /** The title's colour when the item is not selected. */
    public String a;
    /** The title's colour when the item is selected. */
    public String b;
    /** The icon's path or url. */
    public String c;
    /** The selected icon's path or url. */
    public String d;
    /** The title. */
    public String e;
    /** The path of the page the item opens. */
    public String f;
    /** Whether the item shows its big icon alone, without title. */
    public boolean g;
}
