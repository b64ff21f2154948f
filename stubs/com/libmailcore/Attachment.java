// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** A leaf part of a message: its file name, MIME type and decoded data. */
public class Attachment extends AbstractPart {
    String filename;
    byte[] data = new byte[0];
    boolean inline;
    String charset;

    public static Attachment attachmentWithData(String filename, byte[] data) {
        Attachment attachment = new Attachment();
        attachment.filename = filename;
        attachment.data = data;
        return attachment;
    }

    public String filename() {
        return filename;
    }

    public byte[] data() {
        return data;
    }
}
