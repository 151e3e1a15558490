/*
 * Defines integer codes for template processing: positive status codes and negative error codes.
 * Each constant's value matches the number in its name, negated for errors, so the two sets cannot
 * overlap.
 */
package com.dianping.video.template.constant;

/**
 * Status and error codes used by template processing.
 */
public class TemplateConstants {

    /**
     * Statuses run from 200 to 203 and are the only positive values here.
     */
    public static final int STATUS_200                  = 200;
    public static final int STATUS_201                  = 201;
    public static final int STATUS_202                  = 202;
    public static final int STATUS_203                  = 203;
    ;

    /**
     * ERROR_30000 is the only code outside the -2xxxx range; the others run from -20001 downward.
     */
    public static final int ERROR_30000                  = -30000;
    public static final int ERROR_20001                  = -20001;
    public static final int ERROR_20002                  = -20002;
    public static final int ERROR_20003                  = -20003;
    public static final int ERROR_20004                  = -20004;

    /**
     * Codes -20005 to -20009 are not assigned, so this block starts a separate run at -20010.
     */
    public static final int ERROR_20010                  = -20010;
    public static final int ERROR_20011                  = -20011;

    public static final int ERROR_20012                  = -20012;
    public static final int ERROR_20013                  = -20013;

    public static final int ERROR_20014                  = -20014;
    public static final int ERROR_20015                  = -20015;

    public static final int ERROR_20016                  = -20016;
    public static final int ERROR_20017                  = -20017 ;

    public static final int ERROR_20018                  = -20018;
    public static final int ERROR_20019                  = -20019;

    public static final int ERROR_20020                  = -20020;


    /**
     * As static final int compile-time constants, these values are inlined into every class that
     * reads them, so changing one means recompiling its users, not just this class.
     */
    public static final int ERROR_20021                 = -20021;
    public static final int ERROR_20022                 = -20022;
    public static final int ERROR_20023                 = -20023;
    public static final int ERROR_20024                 = -20024;
    public static final int ERROR_20025                 = -20025;
    public static final int ERROR_20026                 = -20026;
    public static final int ERROR_20027                 = -20027;
    public static final int ERROR_20028                 = -20028;
    public static final int ERROR_20029                 = -20029;
    public static final int ERROR_20030                 = -20030 ;

    public static final int ERROR_20031                 = -20031;
    public static final int ERROR_20032                 = -20032;
    public static final int ERROR_20033                 = -20033;
    public static final int ERROR_20034                 = -20034;
    public static final int ERROR_20035                 = -20035;
    public static final int ERROR_20036                 = -20036;
    public static final int ERROR_20037                 = -20037;
    public static final int ERROR_20038                 = -20038;
    public static final int ERROR_20039                 = -20039;
    public static final int ERROR_20040                 = -20040;
    public static final int ERROR_20041                 = -20041;
    public static final int ERROR_20042                 = -20042;
    public static final int ERROR_20043                 = -20043;
    public static final int ERROR_20044                 = -20044;
    public static final int ERROR_20045                 = -20045;
    public static final int ERROR_20046                 = -20046;
    public static final int ERROR_20047                 = -20047;
    public static final int ERROR_20048                 = -20048;
    public static final int ERROR_20049                 = -20049;
    public static final int ERROR_20050                 = -20050 ;

    public static final int ERROR_20051                 = -20051;
    public static final int ERROR_20052                 = -20052;
    public static final int ERROR_20053                 = -20053;
    public static final int ERROR_20054                 = -20054;
    /**
     * The highest-numbered code is -20055. A new code must avoid every value above, because
     * nothing here checks for duplicates.
     */
    public static final int ERROR_20055                 = -20055;


}
