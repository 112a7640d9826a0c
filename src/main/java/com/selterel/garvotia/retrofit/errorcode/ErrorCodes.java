/*
 * Groups error-code classes: BasicErrorCode keeps the three ErrorCode values in public fields and
 * returns them from its getters, and LoginNotPermitError subclasses it to hold its own constant.
 * Each constant is a shared static instance whose fields remain writable, so assigning to one
 * changes it for every reader.
 */
package com.selterel.garvotia.retrofit.errorcode;

public class ErrorCodes {

    public static class BasicErrorCode implements ErrorCode {

        public static final BasicErrorCode ACCESS_TOKEN_INVALID =
                new BasicErrorCode(200, 50, "Access token invalid or no longer valid");

        public int httpStatus;
        public int code;
        public String message;

        public BasicErrorCode(int httpStatus, int code, String message) {
            this.httpStatus = httpStatus;
            this.code = code;
            this.message = message;
        }

        @Override
        public int getHttpStatus() {
            return httpStatus;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }


    public static class LoginNotPermitError extends BasicErrorCode {

        public LoginNotPermitError(int httpStatus, int code, String message) {
            super(httpStatus, code, message);
        }

        /**
         * Because it is built through the subclass, instanceof LoginNotPermitError tells it apart
         * from a plain BasicErrorCode that has the same values.
         */
        public static final LoginNotPermitError LOGIN_NOT_PERMIT =
                new LoginNotPermitError(200, 1058, "login not permit ");

    }

}
