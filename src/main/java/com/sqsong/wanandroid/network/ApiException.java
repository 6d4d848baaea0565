package com.sqsong.wanandroid.network;

/**
 * A failed request: errorCode and the server's or transport's message, plus showMessage, the
 * text for the user.
 */
public class ApiException extends Exception {
    private final int errorCode;
    private final String showMessage;

    public ApiException(int errorCode, String message, String showMessage) {
        super(message);
        this.errorCode = errorCode;
        this.showMessage = showMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getShowMessage() {
        return showMessage;
    }
}
