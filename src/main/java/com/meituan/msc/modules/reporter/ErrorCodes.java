/*
 * Collects integer error codes as public constants, each named after its own value, with no
 * behavior of its own.
 */
package com.meituan.msc.modules.reporter;

import com.meituan.robust.ChangeQuickRedirect;

public class ErrorCodes {
    /**
     * Not final and never assigned here, so it stays null unless code elsewhere sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every code is a static final int with a literal value, so Java inlines it into calling
     * classes at compile time, and a changed value reaches a caller only after that caller is
     * recompiled.
     */
    public static final int ERROR_CODE_110002 = 110002;

    public static final int ERROR_CODE_110003 = 110003;
    public static final int ERROR_CODE_110004 = 110004;
    public static final int ERROR_CODE_110005 = 110005;
    public static final int ERROR_CODE_110999 = 110999;

    public static final int ERROR_CODE_110000 = 110000;

    public static final int ERROR_CODE_111000 = 111000;
    public static final int ERROR_CODE_111001 = 111001;
    public static final int ERROR_CODE_111002 = 111002;

    public static final int ERROR_CODE_112000 = 112000;
    public static final int ERROR_CODE_112001 = 112001;
    public static final int ERROR_CODE_112002 = 112002;
    public static final int ERROR_CODE_112003 = 112003;
    public static final int ERROR_CODE_112004 = 112004;

    public static final int ERROR_CODE_113000 = 113000;

    public static final int ERROR_CODE_114000 = 114000;

    /**
     * These codes are declared apart from the rest of their prefix groups; for example, 106099
     * appears well before 106001.
     */
    public static final int ERROR_CODE_104099 = 104099;
    public static final int ERROR_CODE_107099 = 107099;
    public static final int ERROR_CODE_108099 = 108099;

    public static final int ERROR_CODE_106099 = 106099;

    public static final int ERROR_CODE_109099 = 109099;

    public static final int ERROR_CODE_115001 = 115001;
    public static final int ERROR_CODE_115002 = 115002;
    public static final int ERROR_CODE_115003 = 115003;
    public static final int ERROR_CODE_115004 = 115004;
    public static final int ERROR_CODE_115006 = 115006;
    /**
     * Declaration order does not follow numeric order, since 102000 sits between 115006 and
     * 115007, so find a code by name or value rather than by position.
     */
    public static final int ERROR_CODE_102000 = 102000;
    public static final int ERROR_CODE_115007 = 115007;
    public static final int ERROR_CODE_102001 = 102001;
    public static final int ERROR_CODE_115008 = 115008;

    public static final int ERROR_CODE_104001 = 104001;
    public static final int ERROR_CODE_115009 = 115009;
    public static final int ERROR_CODE_104015 = 104015;
    public static final int ERROR_CODE_115010 = 115010;

    public static final int ERROR_CODE_104998 = 104998;
    public static final int ERROR_CODE_115013 = 115013;
    public static final int ERROR_CODE_104999 = 104999;
    public static final int ERROR_CODE_115099 = 115099;

    public static final int ERROR_CODE_105000 = 105000;
    /**
     * The only negative code and the only one without six digits, so a range check such as code >=
     * 100000 would leave it out.
     */
    public static final int ERROR_CODE_MINUS_2 = -2;
    public static final int ERROR_CODE_105001 = 105001;
    public static final int ERROR_CODE_105002 = 105002;

    public static final int ERROR_CODE_105003 = 105003;
    public static final int ERROR_CODE_106001 = 106001;
    public static final int ERROR_CODE_106002 = 106002;
    public static final int ERROR_CODE_106015 = 106015;

    public static final int ERROR_CODE_106997 = 106997;
    public static final int ERROR_CODE_106998 = 106998;
    public static final int ERROR_CODE_106999 = 106999;

    public static final int ERROR_CODE_107000 = 107000;
    public static final int ERROR_CODE_107001 = 107001;

    public static final int ERROR_CODE_107998 = 107998;
    public static final int ERROR_CODE_107999 = 107999;

    public static final int ERROR_CODE_108001 = 108001;

    public static final int ERROR_CODE_108998 = 108998;
    public static final int ERROR_CODE_108999 = 108999;

    public static final int ERROR_CODE_109000 = 109000;

    /**
     * Has the same value, 110000, as ERROR_CODE_110000, so the two compare equal and cannot both
     * be case labels in one switch, and a reported 110000 does not show which name produced it.
     */
    public static final int ERROR_CODE_110000_ALT = 110000;
    public static final int ERROR_CODE_110001 = 110001;
}
