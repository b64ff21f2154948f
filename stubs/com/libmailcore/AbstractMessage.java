// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** A message with its header. */
public abstract class AbstractMessage {
    public abstract MessageHeader header();
}
