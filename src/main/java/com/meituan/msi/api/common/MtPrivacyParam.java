package com.meituan.msi.api.common;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The privacy part of a call: the scene token under which the app's privacy guard lets the call
 * read the user's data. Parameters carry it as their field _mt.
 */
@MsiSupport
public class MtPrivacyParam {
    public String sceneToken;
    public MtPrivacyParam _mt;
}
