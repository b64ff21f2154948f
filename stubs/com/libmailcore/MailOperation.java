// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** An operation of a session: start(callback) runs it off the main thread; the callback is told on the main looper. */
public abstract class MailOperation {
    private final MailConnection session;

    MailOperation(MailConnection session) {
        this.session = session;
    }

    /** The work, on the session's thread. */
    abstract void run() throws Exception;

    public void start(OperationCallback callback) {
        session.run(this, callback);
    }
}
