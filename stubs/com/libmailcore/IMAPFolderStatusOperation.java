// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import org.eclipse.angus.mail.imap.IMAPFolder;
import org.eclipse.angus.mail.imap.protocol.Status;

/** STATUS of a folder. */
public class IMAPFolderStatusOperation extends IMAPOperation {
    private final String path;
    private final IMAPFolderStatus status = new IMAPFolderStatus();

    IMAPFolderStatusOperation(IMAPSession session, String path) {
        super(session, null);
        this.path = path;
    }

    @Override
    void run() throws Exception {
        IMAPFolder folder = folder(path);
        Status result = (Status) folder.doCommand(protocol -> {
            boolean modSeq = protocol.hasCapability("CONDSTORE");
            return protocol.status(folder.getFullName(), modSeq
                ? new String[] {"MESSAGES", "RECENT", "UNSEEN", "UIDNEXT", "UIDVALIDITY", "HIGHESTMODSEQ"}
                : new String[] {"MESSAGES", "RECENT", "UNSEEN", "UIDNEXT", "UIDVALIDITY"});
        });
        status.messageCount = Math.max(0, result.total);
        status.recentCount = Math.max(0, result.recent);
        status.unseenCount = Math.max(0, result.unseen);
        status.uidNext = Math.max(0, result.uidnext);
        status.uidValidity = Math.max(0, result.uidvalidity);
        status.highestModSeqValue = Math.max(0, result.highestmodseq);
    }

    public IMAPFolderStatus status() {
        return status;
    }
}
