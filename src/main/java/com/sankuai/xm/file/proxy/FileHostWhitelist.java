/*
 * Builds four fixed sets of host names once, at class load, for other code to test a host against.
 * Matching is by exact, case-sensitive String equality. The first two sets hold the same eleven
 * hosts, and the test and dev sets hold one host each.
 */
package com.sankuai.xm.file.proxy;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.util.CollectionUtils;

import java.util.HashSet;
import java.util.Set;

public class FileHostWhitelist {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the reference is final: the HashSet itself stays mutable, so any caller can add or
     * remove entries for everyone.
     */
    public final static Set<String> fileHosts = new HashSet<>(CollectionUtils.asList(new String[]{
            "file.corp-im.example", "file.corp-host.example", "file.vip.corp-im.example", "pan.corp-im.example",
            "file2.corp-host.example", "api.corp-im.example", "webapp.corp-host.example", "file-st.corp-im.example",
            "mbox.im.st.corp-host.example", "api.st.corp-im.example", "api.im.st.corp-host.example"}));

    /**
     * Same eleven entries as fileHosts but a separate HashSet, so changing one set leaves the
     * other unchanged.
     */
    public final static Set<String> fileHostsAlt = new HashSet<>(CollectionUtils.asList(new String[]{
            "file.corp-im.example", "file.corp-host.example", "file.vip.corp-im.example", "pan.corp-im.example",
            "file2.corp-host.example", "api.corp-im.example", "webapp.corp-host.example", "file-st.corp-im.example",
            "mbox.im.st.corp-host.example", "api.st.corp-im.example", "api.im.st.corp-host.example"}));

    public final static Set<String> testHosts = new HashSet<>(CollectionUtils.asList(new String[]{
            "api.im.test.corp-host.example"}));

    /**
     * Holds a single entry, so a membership check passes for that one exact host name only.
     */
    public final static Set<String> devHosts = new HashSet<>(CollectionUtils.asList(new String[]{
            "api.im.dev.corp-host.example"}));

}
