// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** The error an operation hands to {@link OperationCallback#failed}. */
public class MailException extends Exception {
    public MailException(String message, Throwable cause) {
        super(message, cause);
    }

    static MailException of(Throwable error) {
        if (error instanceof MailException) return (MailException) error;
        String message = error.getMessage() != null ? error.getMessage() : error.toString();
        return new MailException(message, error);
    }
}
