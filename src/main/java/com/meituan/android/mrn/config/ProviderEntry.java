package com.meituan.android.mrn.config;

/**
 * One entry of a provider's config for a page: a key and, when it picks one package by name, its
 * value.
 */
public class ProviderEntry {

    public String key;
    public String value;
}
