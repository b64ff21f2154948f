// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** A fetched message: UID, flags and header. */
public class IMAPMessage {
    private final long uid;
    private final int flags;
    private final MessageHeader header;

    IMAPMessage(long uid, int flags, MessageHeader header) {
        this.uid = uid;
        this.flags = flags;
        this.header = header;
    }

    public long uid() {
        return uid;
    }

    /** Seen 1, Answered 2, Flagged 4, Deleted 8, Draft 16, MDNSent 32, Forwarded 64, SubmitPending 128, Submitted 256. */
    public int flags() {
        return flags;
    }

    public MessageHeader header() {
        return header;
    }
}
