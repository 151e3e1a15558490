package com.meituan.android.mrn.msi;

/**
 * One MSI API call a prefetch rule asks for ahead of its request: the API's name (the hook's key
 * without "MSI." when the rule gives none).
 */
public class MRNApiHookNode {

    public String name;
}
