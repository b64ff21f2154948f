// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.internet.InternetAddress;

/** A mailbox with an optional display name. */
public class Address {
    private String displayName;
    private String mailbox;

    public static Address addressWithDisplayName(String displayName, String mailbox) {
        Address address = new Address();
        address.displayName = displayName;
        address.mailbox = mailbox;
        return address;
    }

    static Address of(jakarta.mail.Address address) {
        if (address instanceof InternetAddress) {
            InternetAddress internet = (InternetAddress) address;
            return addressWithDisplayName(internet.getPersonal(), internet.getAddress());
        }
        return address == null ? null : addressWithDisplayName(null, address.toString());
    }

    InternetAddress toInternetAddress() throws java.io.UnsupportedEncodingException {
        return new InternetAddress(mailbox, displayName == null || displayName.isEmpty() ? null : displayName, "UTF-8");
    }

    public String displayName() {
        return displayName;
    }

    public String mailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }
}
