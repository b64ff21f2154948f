// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.MimeMessage;
import java.io.ByteArrayInputStream;

/** An SMTP account and its send operation: the recipients are read from the message's To, Cc and Bcc. */
public class SMTPSession extends MailConnection {
    public MailOperation sendMessageOperation(byte[] data) {
        return new MailOperation(this) {
            @Override
            void run() throws Exception {
                Session session = Session.getInstance(properties("smtp"));
                MimeMessage message = new MimeMessage(session, new ByteArrayInputStream(data));
                try (Transport transport = session.getTransport(protocol("smtp"))) {
                    transport.connect(getHostname(), getPort(), getUsername(), getPassword());
                    transport.sendMessage(message, message.getAllRecipients());
                }
            }
        };
    }
}
