// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** Told on the main looper after each message of a fetch. */
public interface IMAPOperationItemProgressListener {
    void itemProgress(long current, long maximum);
}
