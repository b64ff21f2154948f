// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** One part of a parsed message: a leaf ({@link Attachment}) or a multipart. */
public abstract class AbstractPart {
    String mimeType = "application/octet-stream";

    public String mimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
