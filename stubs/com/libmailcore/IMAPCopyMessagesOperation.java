// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.angus.mail.imap.AppendUID;
import org.eclipse.angus.mail.imap.IMAPFolder;

/** UID COPY; with UIDPLUS on the server the new UID of each copied message is known. */
public class IMAPCopyMessagesOperation extends IMAPOperation {
    private final String from;
    private final IndexSet uids;
    private final String to;
    private final Map<Long, Long> uidMapping = new HashMap<>();

    IMAPCopyMessagesOperation(IMAPSession session, String from, IndexSet uids, String to) {
        super(session, null);
        this.from = from;
        this.uids = uids;
        this.to = to;
    }

    @Override
    void run() throws Exception {
        IMAPFolder source = folder(from);
        source.open(Folder.READ_ONLY);
        try {
            Message[] messages = byUids(source, uids);
            AppendUID[] copied = source.copyUIDMessages(messages, session.store().getFolder(to));
            for (int i = 0; copied != null && i < copied.length; i++) {
                if (copied[i] != null) uidMapping.put(source.getUID(messages[i]), copied[i].uid);
            }
        } finally {
            closeQuietly(source);
        }
    }

    /** Each copied message's UID in the source folder to its UID in the target folder. */
    public Map<Long, Long> uidMapping() {
        return uidMapping;
    }
}
