// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** What selecting a folder tells. */
public class IMAPFolderInfo {
    long uidNext;
    long uidValidity;
    long modSequenceValue;
    int messageCount;
    boolean allowsNewPermanentFlags;

    public long uidNext() { return uidNext; }
    public long uidValidity() { return uidValidity; }
    public long modSequenceValue() { return modSequenceValue; }
    public int messageCount() { return messageCount; }
    public boolean allowsNewPermanentFlags() { return allowsNewPermanentFlags; }
}
