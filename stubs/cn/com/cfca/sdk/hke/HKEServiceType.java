// Stands in for the CFCA certificate SDK's service environment (cn.com.cfca.sdk.hke; not served by
// any registry): the production or the test service.
package cn.com.cfca.sdk.hke;

public enum HKEServiceType {
    PRODUCT, TEST
}
