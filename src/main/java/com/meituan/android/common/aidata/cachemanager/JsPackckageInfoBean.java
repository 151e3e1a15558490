/*
 * Describes one JS package directory by its size, last use time, modification time, state and file
 * count, and converts it to and from a compact JSON form that uses short keys. toJSONOjbect writes
 * all six fields, and the string constructor reads them back, using defaults for missing keys.
 * equals and hashCode compare five fields and leave out fileCount.
 */
package com.meituan.android.common.aidata.cachemanager;

import android.support.annotation.Keep;

import java.util.Objects;

import org.json.JSONObject;

@Keep
public class JsPackckageInfoBean {
    /**
     * These short keys are shared by toJSONOjbect and the string constructor, so changing one of
     * them breaks the round trip between the two.
     */
    public static final String FILENAME = "fn";
    public static final String PKGSIZE = "ps";
    public static final String LATESTUSEDTIME = "lu";
    public static final String LASTMODIFIED = "lm";
    public static final String STATE = "s";
    public static final String FILECOUNT = "fc";

    public String fileName;
    public long pkgSize;
    public long latestUsedTime;
    public long lastModified;
    public int state;
    public int fileCount;

    /**
     * Values for state; the string constructor falls back to UNKONWN when the key is absent.
     */
    public static final int UNKONWN = 0;
    public static final int NOT_USED = -1;
    public static final int USED = 1;

    public JsPackckageInfoBean(String fileName, long pkgSize, long latestUsedTime, long lastModified, int state, int fileCount){
        this.fileName = fileName;
        this.pkgSize = pkgSize;
        this.latestUsedTime = latestUsedTime;
        this.lastModified = lastModified;
        this.state = state;
        this.fileCount = fileCount;
    }

    /**
     * fileCount is not compared, so two beans that differ only in file count are equal; hashCode
     * also omits it, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JsPackckageInfoBean that = (JsPackckageInfoBean) o;
        return pkgSize == that.pkgSize &&
                latestUsedTime == that.latestUsedTime &&
                lastModified == that.lastModified &&
                state == that.state &&
                Objects.equals(fileName, that.fileName);
    }

    public JSONObject toJSONOjbect(){
        JSONObject json = new JSONObject();
        // Any exception is swallowed, and the object built so far is returned.
        try {
            json.put(FILENAME, this.fileName);
            json.put(LASTMODIFIED, this.lastModified);
            json.put(LATESTUSEDTIME, this.latestUsedTime);
            json.put(PKGSIZE, this.pkgSize);
            json.put(STATE, this.state);
            json.put(FILECOUNT, this.fileCount);
        } catch (Throwable e) {

        }

        return json;
    }

    public JsPackckageInfoBean(String jsonStr) {
        // Set before parsing so that, if the string is not valid JSON, pkgSize still reads -1
        // while the other fields keep Java defaults (a null name and zeros).
        this.pkgSize = -1;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // For missing keys, the name becomes empty, the three long fields become -1 and state
            // becomes UNKONWN; for example, JSON holding only fn gives pkgSize -1.
            this.fileName = json.optString(FILENAME, "");
            this.pkgSize = json.optLong(PKGSIZE, -1);
            this.latestUsedTime = json.optLong(LATESTUSEDTIME, -1);
            this.lastModified = json.optLong(LASTMODIFIED, -1);
            this.state = json.optInt(STATE, UNKONWN);
            // fileCount falls back to its current value, which is still 0 at this point.
            this.fileCount = json.optInt(FILECOUNT, this.fileCount);
        } catch (Throwable e) {

        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileName, pkgSize, latestUsedTime, lastModified, state);
    }

    @Override
    public String toString() {
        return "JsPackckageInfoBean{" +
                "fileName='" + fileName + '\'' +
                ", pkgSize=" + pkgSize +
                ", latestUsedTime=" + latestUsedTime +
                ", lastModified=" + lastModified +
                ", state=" + state +
                ", fileCount=" + fileCount +
                '}';
    }
}
