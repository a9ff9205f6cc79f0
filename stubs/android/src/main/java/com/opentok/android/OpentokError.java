// Stand-in for the OpenTok SDK's OpentokError: an error domain, a numbered code and a message.
package com.opentok.android;

public class OpentokError {

    public enum Domain {
        SessionErrorDomain,
        PublisherErrorDomain,
        SubscriberErrorDomain
    }

    /**
     * Only six codes are defined here; the SDK's ErrorCode enum has many more.
     */
    public enum ErrorCode {
        UnknownError(-1),
        ConnectionFailed(1023),
        ConnectionTimedOut(1021),
        SessionDisconnected(1010),
        PublisherUnableToPublish(1500),
        SubscriberInternalError(2000);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getErrorCode() {
            return code;
        }
    }

    private final Domain errorDomain;
    private final ErrorCode errorCode;
    private final String message;

    public OpentokError(Domain errorDomain, ErrorCode errorCode, String message) {
        this.errorDomain = errorDomain;
        this.errorCode = errorCode;
        this.message = message;
    }

    public Domain getErrorDomain() {
        return errorDomain;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
