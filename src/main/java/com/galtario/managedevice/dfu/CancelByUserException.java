/*
 * A checked exception with the four standard constructors, each passing its message and cause
 * straight to Exception.
 */
package com.galtario.managedevice.dfu;

public class CancelByUserException extends Exception {

    public CancelByUserException() {
        super();
    }

    public CancelByUserException(String message) {
        super(message);
    }

    public CancelByUserException(String message, Throwable cause) {
        super(message, cause);
    }

    public CancelByUserException(Throwable cause) {
        super(cause);
    }

}
