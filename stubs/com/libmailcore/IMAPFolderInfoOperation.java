// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Flags;
import jakarta.mail.Folder;
import org.eclipse.angus.mail.imap.IMAPFolder;

/** SELECT (read-only) of a folder for its UIDNEXT, UIDVALIDITY, HIGHESTMODSEQ, count and flags. */
public class IMAPFolderInfoOperation extends IMAPOperation {
    private final String path;
    private final IMAPFolderInfo info = new IMAPFolderInfo();

    IMAPFolderInfoOperation(IMAPSession session, String path) {
        super(session, null);
        this.path = path;
    }

    @Override
    void run() throws Exception {
        IMAPFolder folder = folder(path);
        folder.open(Folder.READ_ONLY);
        try {
            info.uidNext = folder.getUIDNext();
            info.uidValidity = folder.getUIDValidity();
            info.modSequenceValue = Math.max(0, folder.getHighestModSeq());
            info.messageCount = folder.getMessageCount();
            Flags permanent = folder.getPermanentFlags();
            info.allowsNewPermanentFlags = permanent != null && permanent.contains(Flags.Flag.USER);
        } finally {
            closeQuietly(folder);
        }
    }

    public IMAPFolderInfo info() {
        return info;
    }
}
