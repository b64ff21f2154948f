// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The header of a message: read from a parsed or fetched message, or set for one to build. */
public class MessageHeader {
    private String messageID;
    private Address from;
    private Address sender;
    private List<Address> to;
    private List<Address> cc;
    private Date date;
    private String subject;
    private String userAgent;
    private final Map<String, String> extraHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** Reads the header of message; names are the extra headers to keep (null: all of them). */
    static MessageHeader of(MimeMessage message, List<String> names) throws MessagingException {
        MessageHeader header = new MessageHeader();
        String id = message.getMessageID();
        header.messageID = id == null ? null : id.trim().replaceAll("^<|>$", "");
        jakarta.mail.Address[] from = message.getFrom();
        header.from = from == null || from.length == 0 ? null : Address.of(from[0]);
        header.sender = Address.of(message.getSender());
        header.to = addresses(message.getRecipients(Message.RecipientType.TO));
        header.cc = addresses(message.getRecipients(Message.RecipientType.CC));
        header.date = message.getSentDate() != null ? message.getSentDate() : message.getReceivedDate();
        header.subject = message.getSubject();
        header.userAgent = message.getHeader("User-Agent", null);
        if (names == null) {
            for (jakarta.mail.Header line : java.util.Collections.list(message.getAllHeaders())) {
                header.extraHeaders.putIfAbsent(line.getName(), line.getValue());
            }
        } else {
            for (String name : names) {
                String value = message.getHeader(name, null);
                if (value != null) header.extraHeaders.put(name, value.trim());
            }
        }
        return header;
    }

    private static List<Address> addresses(jakarta.mail.Address[] list) {
        if (list == null) return null;
        List<Address> result = new ArrayList<>();
        for (jakarta.mail.Address address : list) result.add(Address.of(address));
        return result;
    }

    /** Writes this header onto message, for the builder. */
    void writeTo(MimeMessage message) throws Exception {
        message.setSentDate(date != null ? date : new Date());
        if (from != null) message.setFrom(from.toInternetAddress());
        if (to != null) message.setRecipients(Message.RecipientType.TO, internet(to));
        if (cc != null) message.setRecipients(Message.RecipientType.CC, internet(cc));
        if (subject != null) message.setSubject(subject, "UTF-8");
        if (messageID != null) message.setHeader("Message-ID", "<" + messageID + ">");
        if (userAgent != null) message.setHeader("User-Agent", userAgent);
        for (Map.Entry<String, String> extra : extraHeaders.entrySet()) {
            message.setHeader(extra.getKey(), extra.getValue());
        }
    }

    private static InternetAddress[] internet(List<Address> list) throws Exception {
        InternetAddress[] result = new InternetAddress[list.size()];
        for (int i = 0; i < result.length; i++) result[i] = list.get(i).toInternetAddress();
        return result;
    }

    public String messageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public Address from() {
        return from;
    }

    public void setFrom(Address from) {
        this.from = from;
    }

    public Address sender() {
        return sender;
    }

    public List<Address> to() {
        return to;
    }

    public void setTo(List<Address> to) {
        this.to = to;
    }

    public List<Address> cc() {
        return cc;
    }

    public void setCc(List<Address> cc) {
        this.cc = cc;
    }

    public Date date() {
        return date;
    }

    public String subject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String extraHeaderValueForName(String name) {
        return extraHeaders.get(name);
    }

    public void setExtraHeader(String name, String value) {
        extraHeaders.put(name, value);
    }
}
