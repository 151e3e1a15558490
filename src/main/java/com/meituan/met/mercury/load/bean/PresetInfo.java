package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

/**
 * One resource shipped with the app: its name, version and file in the assets.
 */
@Keep
public class PresetInfo {

    public String name;
    public String version;
    public String md5;
    public String fileName;

    @Override
    public String toString() {
        return "PresetInfo{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", md5='" + md5 + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
