// Stands in for the CFCA certificate SDK (cn.com.cfca.sdk.hke; not served by any registry): one
// certificate, its serial number and its content in Base64.
package cn.com.cfca.sdk.hke.data;

public class CFCACertificate {

    private String serialNumber;
    private String contentBase64;

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getContentBase64() {
        return contentBase64;
    }
}
