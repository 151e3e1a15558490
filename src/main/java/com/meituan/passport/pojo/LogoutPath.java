package com.meituan.passport.pojo;

/**
 * A request that carried the sign-in token: when it started, its path without the query, and
 * what the traffic report said about it. Two entries with the same path are equal.
 */
public class LogoutPath {
    public long time;
    public String path;
    public String detail;

    public LogoutPath(long time, String path, String detail) {
        this.time = time;
        this.path = path;
        this.detail = detail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LogoutPath)) {
            return false;
        }
        LogoutPath other = (LogoutPath) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return time + " " + path + (detail == null ? "" : " " + detail);
    }
}
