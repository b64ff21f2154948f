// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** Told on the main looper when an operation started with start(callback) ends. */
public interface OperationCallback {
    void succeeded();

    void failed(MailException exception);
}
