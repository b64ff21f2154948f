// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import org.eclipse.angus.mail.imap.IMAPFolder;

/** SEARCH in a folder; the UIDs of the messages found. */
public class IMAPSearchOperation extends IMAPOperation {
    private final String path;
    private final IMAPSearchExpression expression;
    private final IndexSet uids = new IndexSet();

    IMAPSearchOperation(IMAPSession session, String path, IMAPSearchExpression expression) {
        super(session, null);
        this.path = path;
        this.expression = expression;
    }

    @Override
    void run() throws Exception {
        IMAPFolder folder = folder(path);
        folder.open(Folder.READ_ONLY);
        try {
            for (Message message : folder.search(expression.term)) uids.addIndex(folder.getUID(message));
        } finally {
            closeQuietly(folder);
        }
    }

    public IndexSet uids() {
        return uids;
    }
}
