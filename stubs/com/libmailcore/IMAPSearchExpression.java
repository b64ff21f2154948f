// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import jakarta.mail.search.ComparisonTerm;
import jakarta.mail.search.ReceivedDateTerm;
import jakarta.mail.search.SearchTerm;
import java.util.Date;

/** An IMAP SEARCH criterion. */
public class IMAPSearchExpression {
    final SearchTerm term;

    private IMAPSearchExpression(SearchTerm term) {
        this.term = term;
    }

    /** SINCE: messages whose internal date is on or after the day of date. */
    public static IMAPSearchExpression searchSinceDate(Date date) {
        return new IMAPSearchExpression(new ReceivedDateTerm(ComparisonTerm.GE, date));
    }
}
