// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

/** The numbers location .. location + length (both ends included). */
public class Range {
    /** A length that runs to the last message of the folder. */
    public static final long RangeMax = Long.MAX_VALUE;

    public long location;
    public long length;

    public Range(long location, long length) {
        this.location = location;
        this.length = length;
    }

    /** The last number of the range, or Long.MAX_VALUE when it runs to the end. */
    long last() {
        long last = location + length;
        return length == RangeMax || last < location ? Long.MAX_VALUE : last;
    }
}
