package com.meituan.android.mrn.update;

import java.util.List;

/**
 * A bundle version as the update server describes it: where its zipped dio archive is, the md5 of
 * the archive and of the zip, and the bundles it needs ("meta").
 */
public class ResponseBundle {
    public String name;
    public String version;
    public String url;
    public String md5;
    public String zipMd5;
    public List<ResponseBundle> meta;
    /** The bundle's tags, separated by ';'. */
    public String tags;
    /** {@link #tags} split, as the bundle list fills it. */
    public List<String> tagList;
}
