// Stands in for the CFCA certificate SDK (cn.com.cfca.sdk.hke; not served by any registry): the
// answer of one SDK call, a result or an error.
package cn.com.cfca.sdk.hke;

public interface Callback<T> {
    void onResult(T result);

    void onError(HKEException e);
}
