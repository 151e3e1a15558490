package com.meituan.crashreporter;

/**
 * The host's crash config in the form the app fills in; each value feeds the CrashConfig getter
 * that the reporter reads.
 */
public abstract class d extends CrashConfig {

    /** The app's token at the crash service. */
    public abstract String r();

    /** The build's channel. */
    public String i() {
        return "";
    }

    /** The hash of the build's channel package. */
    public String c() {
        return "";
    }

    /** The signed-in user's id. */
    public String s() {
        return "";
    }

    /** The city id; -1 when none is known. */
    public long j() {
        return -1;
    }

    /** The city's name. */
    public String k() {
        return "";
    }

    /** The app's name at the crash service. */
    public String d() {
        return "";
    }

    /** The build's info. */
    public String h() {
        return "";
    }

    /** The device's id. */
    public String t() {
        return "";
    }

    /** The app's version name. */
    public String f() {
        return "";
    }

    /** Extra environment text put into each crash record. */
    public String l() {
        return "";
    }

    @Override
    public String getAppToken() {
        return r();
    }

    @Override
    public String getChannel() {
        return i();
    }

    @Override
    public String getCityId() {
        return String.valueOf(j());
    }

    @Override
    public String getAccountKey() {
        return s();
    }

    @Override
    public String getBuildInfo() {
        return h();
    }

    @Override
    public String getUserKey() {
        return t();
    }

    @Override
    public String getCrashOption() {
        return l();
    }
}
