// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Folder;
import java.util.ArrayList;
import java.util.List;

/** LIST of every folder. */
public class IMAPFetchFoldersOperation extends IMAPOperation {
    private final List<IMAPFolder> folders = new ArrayList<>();

    IMAPFetchFoldersOperation(IMAPSession session) {
        super(session, null);
    }

    @Override
    void run() throws Exception {
        for (Folder folder : session.store().getDefaultFolder().list("*")) {
            org.eclipse.angus.mail.imap.IMAPFolder listed = (org.eclipse.angus.mail.imap.IMAPFolder) folder;
            folders.add(new IMAPFolder(listed.getFullName(), listed.getSeparator(), folderFlagsOf(listed.getAttributes())));
        }
    }

    public List<IMAPFolder> folders() {
        return folders;
    }
}
