/*
 * Describes where an environment's servers live: HTTP, LVS HTTP/TCP and fallback hosts with their
 * ports, the environment type, and a settable list of ProtoSignal server addresses. HostManager
 * serialises several of these getters to JSON.
 */
package com.sankuai.xm.network.setting;

import com.sankuai.xm.base.proto.protosingal.ProtoSignal;

import java.util.List;

public interface HostSetting {
    public String getLvsHttpHost();
    public short getHttpPort();
    public short getFallbackPort();
    public String getFallbackHost(int index);
    public String getHttpHost(boolean withPort);
    /**
     * The address that API paths are appended to.
     */
    String getBaseUrl(boolean withPort);
    public boolean isLvsSupported();
    public EnvType getType();
    public String getLvsTcpHost();
    List<ProtoSignal> getServerAddresses();
    void setServerAddresses(List<ProtoSignal> serverAddresses);
    public String getBackupHost();
}
