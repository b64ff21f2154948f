// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import java.io.ByteArrayOutputStream;
import org.eclipse.angus.mail.imap.IMAPFolder;

/** UID FETCH of one whole message (BODY.PEEK[]). */
public class IMAPFetchContentOperation extends IMAPOperation {
    private final String path;
    private final long uid;
    private byte[] data;

    IMAPFetchContentOperation(IMAPSession session, String path, long uid) {
        super(session, null);
        this.path = path;
        this.uid = uid;
    }

    @Override
    void run() throws Exception {
        IMAPFolder folder = folder(path);
        folder.open(Folder.READ_ONLY);
        try {
            Message message = folder.getMessageByUID(uid);
            if (message == null) throw new MailException("No message with UID " + uid + " in " + path, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            message.writeTo(out);
            data = out.toByteArray();
        } finally {
            closeQuietly(folder);
        }
    }

    public byte[] data() {
        return data;
    }
}
