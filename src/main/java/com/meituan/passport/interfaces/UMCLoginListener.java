/*
 * Listener for operator login results: onUmcResult delivers the returned ids, token and session in
 * a bean, and onFail delivers a code and a reason.
 */
package com.meituan.passport.interfaces;

/**
 * 运营商登录结果回调
 */

public interface UMCLoginListener {
    void onUmcResult(UMCLoginResultBean bean);

    void onFail(int code, String reason);

    class UMCLoginResultBean {
        public String uniqueId;
        public String accessToken;
        public String userId;
        public String sessionId;

        @Override
        public String toString() {
            // Only uniqueId and accessToken are printed; userId and sessionId are left out.
            return "UMCLoginResultBean{" +
                    "uniqueId='" + uniqueId + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    '}';
        }
    }
}
