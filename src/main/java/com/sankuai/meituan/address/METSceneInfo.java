/*
 * Serializable record of scene data attached to an address, with a readable toString for logs.
 */
package com.sankuai.meituan.address;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class METSceneInfo implements Serializable {
    public int status;
    public String msg;
    public int city;
    public int pos;
    public double familiarity;
    public int strategy;
    public int firstArrive;
    public int abroadCity;
    public String source;

    /**
     * Status, city and pos start at -1 rather than 0, and msg and source at empty text, so
     * toString of an untouched instance prints empty quotes instead of null.
     */
    public METSceneInfo() {
        status = -1;
        msg = "";
        city = -1;
        pos = -1;
        familiarity = 0;
        strategy = 0;
        firstArrive = 0;
        abroadCity = 0;
        source = "";
    }

    @Override
    public String toString() {
        return "METSceneInfo{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", city=" + city +
                ", pos=" + pos +
                ", familiarity=" + familiarity +
                ", strategy=" + strategy +
                ", firstArrive=" + firstArrive +
                ", abroadCity=" + abroadCity +
                ", source='" + source + '\'' +
                '}';
    }
}
