// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.UIDFolder;
import java.util.LinkedHashMap;
import java.util.Map;
import org.eclipse.angus.mail.imap.IMAPFolder;
import org.eclipse.angus.mail.imap.IMAPStore;

/** An operation on the IMAP server of a session. */
public class IMAPOperation extends MailOperation {
    /** The work of a plain operation (create, delete, rename, expunge, store flags). */
    interface Work {
        void run(IMAPStore store) throws Exception;
    }

    final IMAPSession session;
    private final Work work;

    IMAPOperation(IMAPSession session, Work work) {
        super(session);
        this.session = session;
        this.work = work;
    }

    @Override
    void run() throws Exception {
        work.run(session.store());
    }

    IMAPFolder folder(String path) throws Exception {
        return (IMAPFolder) session.store().getFolder(path);
    }

    /** The messages of an open folder whose UIDs are in set, each once, by UID. */
    static Message[] byUids(IMAPFolder folder, IndexSet set) throws Exception {
        Map<Long, Message> found = new LinkedHashMap<>();
        for (Range range : set.allRanges()) {
            long last = range.last() == Long.MAX_VALUE ? UIDFolder.LASTUID : range.last();
            for (Message message : folder.getMessagesByUID(range.location, last)) {
                if (message != null) found.putIfAbsent(folder.getUID(message), message);
            }
        }
        return found.values().toArray(new Message[0]);
    }

    /** Message flags as numbers: seen 1, answered 2, flagged 4, deleted 8, draft 16, then keywords. */
    private static final Flags.Flag[] SYSTEM = {Flags.Flag.SEEN, Flags.Flag.ANSWERED, Flags.Flag.FLAGGED,
        Flags.Flag.DELETED, Flags.Flag.DRAFT};
    private static final String[] KEYWORDS = {"$MDNSent", "$Forwarded", "$SubmitPending", "$Submitted"};

    static int flagsOf(Flags flags) {
        int value = 0;
        for (int i = 0; i < SYSTEM.length; i++) if (flags.contains(SYSTEM[i])) value |= 1 << i;
        for (int i = 0; i < KEYWORDS.length; i++) if (flags.contains(KEYWORDS[i])) value |= 1 << (SYSTEM.length + i);
        return value;
    }

    static Flags toFlags(int value) {
        Flags flags = new Flags();
        for (int i = 0; i < SYSTEM.length; i++) if ((value & (1 << i)) != 0) flags.add(SYSTEM[i]);
        for (int i = 0; i < KEYWORDS.length; i++) if ((value & (1 << (SYSTEM.length + i))) != 0) flags.add(KEYWORDS[i]);
        return flags;
    }

    /** Folder flags from LIST attributes, as IMAPFolder.flags() gives them. */
    static int folderFlagsOf(String[] attributes) {
        String[] names = {"\\Marked", "\\Unmarked", "\\Noselect", "\\NoInferiors", "\\Inbox", "\\Sent",
            "\\Flagged", "\\All", "\\Trash", "\\Drafts", "\\Junk", "\\Important", "\\Archive"};
        int value = 0;
        for (String attribute : attributes) {
            for (int i = 0; i < names.length; i++) if (names[i].equalsIgnoreCase(attribute)) value |= 1 << i;
        }
        return value;
    }

    /**
     * A read-only folder is closed with CLOSE first (no expunge there): Angus logs a connection
     * out of a read-only folder without deselecting it, and GreenMail keeps such a mailbox
     * selected for the gone connection, so a later DELETE of it drops the deleting connection.
     */
    static void closeQuietly(Folder folder) {
        try {
            if (folder.isOpen() && folder.getMode() == Folder.READ_ONLY) {
                ((IMAPFolder) folder).doCommand(protocol -> { protocol.close(); return null; });
            }
            if (folder.isOpen()) folder.close(false);
        } catch (Exception ignored) {
            // the folder closes with the connection anyway
        }
    }

}
