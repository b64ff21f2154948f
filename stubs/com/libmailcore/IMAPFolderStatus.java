// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** What STATUS tells of a folder. */
public class IMAPFolderStatus {
    long uidNext;
    long uidValidity;
    long recentCount;
    long unseenCount;
    long messageCount;
    long highestModSeqValue;

    public long uidNext() { return uidNext; }
    public long uidValidity() { return uidValidity; }
    public long recentCount() { return recentCount; }
    public long unseenCount() { return unseenCount; }
    public long messageCount() { return messageCount; }
    public long highestModSeqValue() { return highestModSeqValue; }
}
