// Stands in for the telecom operator's one-tap login SDK (cn.com.chinatelecom.account.api, request settings); not served by any registry.
package cn.com.chinatelecom.account.api;

public class CtSetting {
}
