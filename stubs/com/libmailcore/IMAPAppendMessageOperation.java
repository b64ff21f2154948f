// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;
import java.io.ByteArrayInputStream;
import org.eclipse.angus.mail.imap.AppendUID;

/** APPEND of a message with flags; with UIDPLUS on the server the new UID is known. */
public class IMAPAppendMessageOperation extends IMAPOperation {
    private final String path;
    private final byte[] data;
    private final int flags;
    private long createdUID;

    IMAPAppendMessageOperation(IMAPSession session, String path, byte[] data, int flags) {
        super(session, null);
        this.path = path;
        this.data = data;
        this.flags = flags;
    }

    @Override
    void run() throws Exception {
        MimeMessage message = new MimeMessage(session.mailSession(), new ByteArrayInputStream(data));
        message.setFlags(toFlags(flags), true);
        AppendUID[] appended = folder(path).appendUIDMessages(new Message[] {message});
        createdUID = appended != null && appended.length > 0 && appended[0] != null ? appended[0].uid : 0;
    }

    public long createdUID() {
        return createdUID;
    }
}
