package com.meituan.passport.pojo;

/**
 * The messages of the account identity page's dialogs: what the server's error data tells about
 * the account (its property message or the reason it can't be used) and the sign-up offer.
 */
public class IdentityMessage {

    public abstract static class AbstractDialogMsg {
    }

    /** The account belongs to someone else; confirming answers "is me". */
    public static class PropertyMessage extends AbstractDialogMsg {
        public String propertyMessage;

        @Override
        public String toString() {
            return "PropertyMessage{propertyMessage='" + propertyMessage + "'}";
        }
    }

    /** Why the account can't be taken over; only acknowledged. */
    public static class PropertyReason extends AbstractDialogMsg {
        public String propertyReason;

        @Override
        public String toString() {
            return "PropertyReason{propertyReason='" + propertyReason + "'}";
        }
    }

    /** The offer to sign up a new account with the phone. */
    public static class SignUpMessage extends AbstractDialogMsg {
        public String signUpMessage;

        public SignUpMessage(String signUpMessage) {
            this.signUpMessage = signUpMessage;
        }
    }
}
