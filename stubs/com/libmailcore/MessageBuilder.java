// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Session;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

/**
 * Builds a MIME message: the content to encrypt (an HTML body and attachments), and the
 * PGP/MIME message (RFC 3156) that carries the encrypted content under the header.
 */
public class MessageBuilder {
    private final MessageHeader header = new MessageHeader();
    private String htmlBody;
    private final List<Attachment> attachments = new ArrayList<>();

    public MessageBuilder() {
        header.setMessageID(UUID.randomUUID() + "@lockmail");
    }

    public MessageHeader header() {
        return header;
    }

    public void setHTMLBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    public void addAttachment(Attachment attachment) {
        attachments.add(attachment);
    }

    private static MimeMessage newMessage() {
        return new MimeMessage(Session.getInstance(new java.util.Properties()));
    }

    /** The content part (its Content-* headers and body) that gets encrypted. */
    public byte[] dataForEncryption() {
        try {
            MimeMessage message = newMessage();
            MimeBodyPart html = new MimeBodyPart();
            html.setText(htmlBody == null ? "" : htmlBody, "UTF-8", "html");
            if (attachments.isEmpty()) {
                message.setText(htmlBody == null ? "" : htmlBody, "UTF-8", "html");
            } else {
                MimeMultipart mixed = new MimeMultipart("mixed");
                mixed.addBodyPart(html);
                for (Attachment attachment : attachments) {
                    MimeBodyPart part = new MimeBodyPart();
                    part.setDataHandler(new jakarta.activation.DataHandler(
                        new jakarta.mail.util.ByteArrayDataSource(attachment.data(), attachment.mimeType())));
                    part.setFileName(attachment.filename());
                    part.setDisposition(MimeBodyPart.ATTACHMENT);
                    mixed.addBodyPart(part);
                }
                message.setContent(mixed);
            }
            message.saveChanges();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            message.writeTo(out, new String[] {"Message-ID", "MIME-Version"});
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("Could not build the message content", e);
        }
    }

    /**
     * The whole message: this header, then a multipart/encrypted body with the version part
     * ("Version: 1") and the encrypted data as application/octet-stream.
     */
    public byte[] openPGPEncryptedMessageDataWithEncryptedData(byte[] encryptedData) {
        try {
            MimeMessage message = newMessage();
            header.writeTo(message);
            String boundary = "lockmail-" + UUID.randomUUID();
            StringBuilder out = new StringBuilder();
            for (Enumeration<String> lines = message.getAllHeaderLines(); lines.hasMoreElements(); ) {
                out.append(lines.nextElement()).append("\r\n");
            }
            out.append("MIME-Version: 1.0\r\n")
                .append("Content-Type: multipart/encrypted; protocol=\"application/pgp-encrypted\";\r\n boundary=\"")
                .append(boundary).append("\"\r\n\r\n")
                .append("--").append(boundary).append("\r\n")
                .append("Content-Type: application/pgp-encrypted\r\n\r\n")
                .append("Version: 1\r\n\r\n")
                .append("--").append(boundary).append("\r\n")
                .append("Content-Type: application/octet-stream\r\n\r\n")
                .append(new String(encryptedData, StandardCharsets.UTF_8).replaceAll("\r?\n", "\r\n"))
                .append("\r\n--").append(boundary).append("--\r\n");
            return out.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("Could not build the encrypted message", e);
        }
    }
}
