package com.meituan.passport;

import com.meituan.passport.service.AccountLoginService;
import com.meituan.passport.service.BindMobileService;
import com.meituan.passport.service.BindPhoneService;
import com.meituan.passport.service.BindSmsCodeService;
import com.meituan.passport.service.IdentifyTicketService;
import com.meituan.passport.service.IdentifyVerificationService;
import com.meituan.passport.service.MobileLoginService;
import com.meituan.passport.service.RequestCodeService;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.service.ServiceType;

/**
 * The passport entry that makes the request services the screens send.
 */
public class Passport {

    private static final Passport INSTANCE = new Passport();

    public static Passport getInstance() {
        return INSTANCE;
    }

    /**
     * A new request of the given {@link ServiceType}.
     */
    @SuppressWarnings("unchecked")
    public <T, R> RequestService<T, R> getService(int serviceType) {
        switch (serviceType) {
            case ServiceType.TYPE_BIND_PHONE:
                return (RequestService<T, R>) new BindPhoneService();
            case ServiceType.TYPE_BP_SEND_SMS_CODE:
                return (RequestService<T, R>) new BindSmsCodeService();
            case ServiceType.TYPE_BIND_MOBILE_LOGIN:
                return (RequestService<T, R>) new BindMobileService();
            case ServiceType.TYPE_ACCOUNT_LOGIN:
                return (RequestService<T, R>) new AccountLoginService();
            case ServiceType.TYPE_REQUESTCODE:
                return (RequestService<T, R>) new RequestCodeService();
            case ServiceType.TYPE_IDENTIFY_VERIFICATION_SERVICE:
                return (RequestService<T, R>) new IdentifyVerificationService();
            case ServiceType.TYPE_IDENTIFY_VERIFICATION:
                return (RequestService<T, R>) new IdentifyTicketService();
            case ServiceType.TYPE_MOBILE_LOGIN:
                return (RequestService<T, R>) new MobileLoginService();
            default:
                throw new IllegalArgumentException("unknown service type " + serviceType);
        }
    }
}
