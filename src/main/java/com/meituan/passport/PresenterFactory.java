/*
 * Builds a new presenter for an ActionType int, and a new CountryFormatter for a country code, on
 * each call; the shared factory keeps no state, so nothing is reused between calls.
 */
package com.meituan.passport;

import com.meituan.passport.country.formatter.CountryFormatter;
import com.meituan.passport.presenter.ActionType;
import com.meituan.passport.presenter.BindOAuthPresenter;
import com.meituan.passport.presenter.BindPhonePresenter;
import com.meituan.passport.presenter.BindPhoneSmsCodePresenter;
import com.meituan.passport.presenter.CheckNewMobilePresenter;
import com.meituan.passport.presenter.ModifyPasswordPresenter;
import com.meituan.passport.presenter.ModifyUserNamePresenter;
import com.meituan.passport.presenter.OAuthLoginPresenter;
import com.meituan.passport.presenter.OAuthPresenter;
import com.meituan.passport.presenter.RiskCheckPresenter;
import com.meituan.passport.presenter.UnbindOAuthPresenter;

/**
 * Makes the presenter of an account action (ActionType) and the formatter of a country's mobile
 * numbers.
 */
public class PresenterFactory {

    private static final PresenterFactory INSTANCE = new PresenterFactory();

    public static PresenterFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Unchecked cast: P and R come from the caller and are not checked against the chosen
     * presenter, so a wrong pairing fails later with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <P, R> OAuthPresenter<P, R> create(int type) {
        // These are ActionType constants, separate from the ServiceType ones that Passport
        // switches on even where a name such as TYPE_BIND_PHONE repeats, so each int must go to
        // its own factory.
        switch (type) {
            case ActionType.TYPE_MODIFY_USER_NAME:
                return (OAuthPresenter<P, R>) new ModifyUserNamePresenter();
            case ActionType.TYPE_MODIFY_PASSWORD:
                return (OAuthPresenter<P, R>) new ModifyPasswordPresenter();
            case ActionType.TYPE_BIND_PHONE:
                return (OAuthPresenter<P, R>) new BindPhonePresenter();
            case ActionType.TYPE_BP_SEND_SMS_CODE:
                return (OAuthPresenter<P, R>) new BindPhoneSmsCodePresenter();
            case ActionType.TYPE_BIND_OAUTH:
                return (OAuthPresenter<P, R>) new BindOAuthPresenter();
            case ActionType.TYPE_UNBIND_OAUTH:
                return (OAuthPresenter<P, R>) new UnbindOAuthPresenter();
            case ActionType.TYPE_RP_RISK_CHECK:
                return (OAuthPresenter<P, R>) new RiskCheckPresenter();
            case ActionType.TYPE_RP_CHECK_NEW_MOBILE:
                return (OAuthPresenter<P, R>) new CheckNewMobilePresenter();
            case ActionType.TYPE_OAUTH_LOGIN:
                return (OAuthPresenter<P, R>) new OAuthLoginPresenter();
            // Any other int throws here, so a caller never gets a null presenter.
            default:
                throw new IllegalArgumentException("no presenter for action type " + type);
        }
    }

    /**
     * The code is passed on unchanged with no range check; createFormatter(86) gives a new
     * CountryFormatter(86) each time.
     */
    public CountryFormatter createFormatter(int countryCode) {
        return new CountryFormatter(countryCode);
    }
}
