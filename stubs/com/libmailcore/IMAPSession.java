// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Folder;
import jakarta.mail.Session;
import org.eclipse.angus.mail.imap.IMAPStore;

/**
 * An IMAP account (hostname, port, username, password, connection type, TLS settings) and the
 * operations on it. One connection, opened by the first operation and reopened when lost; the
 * operations run one after another off the main thread.
 */
public class IMAPSession extends MailConnection {
    private Session session;
    private IMAPStore store;
    private volatile IMAPNamespace namespace;

    synchronized Session mailSession() throws Exception {
        if (session == null) session = Session.getInstance(properties("imap"));
        return session;
    }

    synchronized IMAPStore store() throws Exception {
        if (store == null || !store.isConnected()) {
            store = (IMAPStore) mailSession().getStore(protocol("imap"));
            store.connect(getHostname(), getPort(), getUsername(), getPassword());
            if (namespace == null) {
                Folder[] personal = store.getPersonalNamespaces();
                Folder root = personal.length > 0 ? personal[0] : store.getDefaultFolder();
                namespace = new IMAPNamespace(root.getFullName(), root.getSeparator());
            }
        }
        return store;
    }

    /** The personal namespace, known once the session has connected (null before). */
    public IMAPNamespace defaultNamespace() {
        return namespace;
    }

    public IMAPFetchFoldersOperation fetchAllFoldersOperation() {
        return new IMAPFetchFoldersOperation(this);
    }

    public IMAPOperation createFolderOperation(String path) {
        return new IMAPOperation(this, store -> {
            Folder folder = store.getFolder(path);
            if (!folder.create(Folder.HOLDS_MESSAGES | Folder.HOLDS_FOLDERS)) {
                throw new MailException("Could not create folder " + path, null);
            }
        });
    }

    public IMAPOperation deleteFolderOperation(String path) {
        return new IMAPOperation(this, store -> {
            if (!store.getFolder(path).delete(false)) throw new MailException("Could not delete folder " + path, null);
        });
    }

    public IMAPOperation renameFolderOperation(String path, String newPath) {
        return new IMAPOperation(this, store -> {
            if (!store.getFolder(path).renameTo(store.getFolder(newPath))) {
                throw new MailException("Could not rename folder " + path, null);
            }
        });
    }

    public IMAPOperation expungeOperation(String path) {
        return new IMAPOperation(this, store -> {
            Folder folder = store.getFolder(path);
            folder.open(Folder.READ_WRITE);
            try {
                folder.expunge();
            } finally {
                IMAPOperation.closeQuietly(folder);
            }
        });
    }

    /** Kind 0 adds the flags to the messages, 1 removes them, 2 sets them. */
    public IMAPOperation storeFlagsByUIDOperation(String path, IndexSet uids, int kind, int flags) {
        return new IMAPOperation(this, store -> {
            org.eclipse.angus.mail.imap.IMAPFolder folder = (org.eclipse.angus.mail.imap.IMAPFolder) store.getFolder(path);
            folder.open(Folder.READ_WRITE);
            try {
                jakarta.mail.Message[] messages = IMAPOperation.byUids(folder, uids);
                if (kind == 2) folder.setFlags(messages, IMAPOperation.toFlags(~flags), false);
                folder.setFlags(messages, IMAPOperation.toFlags(flags), kind != 1);
            } finally {
                IMAPOperation.closeQuietly(folder);
            }
        });
    }

    public IMAPAppendMessageOperation appendMessageOperation(String path, byte[] data, int flags) {
        return new IMAPAppendMessageOperation(this, path, data, flags);
    }

    public IMAPCopyMessagesOperation copyMessagesOperation(String from, IndexSet uids, String to) {
        return new IMAPCopyMessagesOperation(this, from, uids, to);
    }

    public IMAPFolderInfoOperation folderInfoOperation(String path) {
        return new IMAPFolderInfoOperation(this, path);
    }

    public IMAPFolderStatusOperation folderStatusOperation(String path) {
        return new IMAPFolderStatusOperation(this, path);
    }

    public IMAPFetchMessagesOperation fetchMessagesByUIDOperation(String path, int requestKind, IndexSet uids) {
        // The requestKind argument is ignored in this stub, and the same fetch runs whatever is
        // asked; in MailCore2 it selects which message attributes (flags, headers, structure and
        // so on) the fetch asks the server for.
        return new IMAPFetchMessagesOperation(this, path, uids);
    }

    /** As fetchMessagesByUIDOperation; the mod-sequence would only matter with QRESYNC. */
    public IMAPFetchMessagesOperation syncMessagesByUIDOperation(String path, int requestKind, IndexSet uids, long modSequence) {
        return new IMAPFetchMessagesOperation(this, path, uids);
    }

    public IMAPFetchContentOperation fetchMessageByUIDOperation(String path, long uid) {
        return new IMAPFetchContentOperation(this, path, uid);
    }

    public IMAPSearchOperation searchOperation(String path, IMAPSearchExpression expression) {
        return new IMAPSearchOperation(this, path, expression);
    }
}
