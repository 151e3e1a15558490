// Stands in for the CFCA certificate SDK (cn.com.cfca.sdk.hke; not served by any registry): the
// answer of an authentication, the PIN state and the certificates the key store holds.
package cn.com.cfca.sdk.hke.data;

import java.util.List;

public class AuthenticateInfo {

    private int pinState;
    private List<CFCACertificate> certificates;

    public int getPinState() {
        return pinState;
    }

    public List<CFCACertificate> getCertificates() {
        return certificates;
    }
}
