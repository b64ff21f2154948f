// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.FetchProfile;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.MimeMessage;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.angus.mail.imap.IMAPFolder;

/**
 * UID FETCH of envelopes, flags and the extra headers asked for. The request kind is taken as
 * given: the envelope, flags and UID are always fetched. Without QRESYNC on the server (or a
 * mod-sequence to sync from) vanishedMessages() is null.
 */
public class IMAPFetchMessagesOperation extends IMAPOperation {
    private final String path;
    private final IndexSet uids;
    private List<String> extraHeaders = new ArrayList<>();
    private IMAPOperationItemProgressListener progressListener;
    private final List<IMAPMessage> messages = new ArrayList<>();

    IMAPFetchMessagesOperation(IMAPSession session, String path, IndexSet uids) {
        super(session, null);
        this.path = path;
        this.uids = uids;
    }

    public void setExtraHeaders(List<String> extraHeaders) {
        this.extraHeaders = new ArrayList<>(extraHeaders);
    }

    public void setProgressListener(IMAPOperationItemProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    void run() throws Exception {
        IMAPFolder folder = folder(path);
        folder.open(Folder.READ_ONLY);
        try {
            Message[] found = byUids(folder, uids);
            FetchProfile profile = new FetchProfile();
            profile.add(FetchProfile.Item.ENVELOPE);
            profile.add(FetchProfile.Item.FLAGS);
            profile.add(UIDFolder.FetchProfileItem.UID);
            for (String header : extraHeaders) profile.add(header);
            folder.fetch(found, profile);
            for (int i = 0; i < found.length; i++) {
                MimeMessage message = (MimeMessage) found[i];
                messages.add(new IMAPMessage(folder.getUID(message), flagsOf(message.getFlags()),
                    MessageHeader.of(message, extraHeaders)));
                IMAPOperationItemProgressListener listener = progressListener;
                if (listener != null) {
                    long current = i + 1;
                    long maximum = found.length;
                    MailConnection.onMain(() -> listener.itemProgress(current, maximum));
                }
            }
        } finally {
            closeQuietly(folder);
        }
    }

    public List<IMAPMessage> messages() {
        return messages;
    }

    /**
     * Always null here, even when the server has QRESYNC, where MailCore2 reports the UIDs that
     * vanished since the given mod-sequence.
     */
    public IndexSet vanishedMessages() {
        return null;
    }
}
