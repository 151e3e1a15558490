// Stands in for the telecom operator's one-tap login SDK (cn.com.chinatelecom.account.api); not served by any registry.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
