// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** A message inside a message (message/rfc822); named by the renderer callback only. */
public abstract class AbstractMessagePart extends AbstractPart {
}
