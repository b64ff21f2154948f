// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** A folder as the server lists it: path, hierarchy delimiter and flags. */
public class IMAPFolder {
    private final String path;
    private final char delimiter;
    private final int flags;

    IMAPFolder(String path, char delimiter, int flags) {
        this.path = path;
        this.delimiter = delimiter;
        this.flags = flags;
    }

    public String path() {
        return path;
    }

    public char delimiter() {
        return delimiter;
    }

    /** Marked 1, Unmarked 2, NoSelect 4, NoInferiors 8, Inbox 16, Sent 32, Starred 64, All 128, Trash 256, Drafts 512, Spam 1024, Important 2048, Archive 4096. */
    public int flags() {
        return flags;
    }
}
