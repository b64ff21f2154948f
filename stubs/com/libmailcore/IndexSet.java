// Stand-in for the native MailCore2 library (com.libmailcore), which is not served: only the
// members this app calls, written from its callers, handing on to Jakarta Mail (Angus).
package com.libmailcore;

import java.util.ArrayList;
import java.util.List;

/** A set of UIDs kept as sorted, non-touching ranges. */
public class IndexSet {
    private final List<Range> ranges = new ArrayList<>();

    public static IndexSet indexSetWithRange(Range range) {
        IndexSet set = new IndexSet();
        set.ranges.add(new Range(range.location, range.length));
        return set;
    }

    public void addIndex(long index) {
        for (int i = 0; i < ranges.size(); i++) {
            Range r = ranges.get(i);
            if (index >= r.location && index <= r.last()) return;
            if (index == r.last() + 1) {
                r.length++;
                if (i + 1 < ranges.size() && ranges.get(i + 1).location == index + 1) {
                    r.length += ranges.remove(i + 1).length + 1;
                }
                return;
            }
            if (index + 1 == r.location) {
                r.location--;
                r.length++;
                return;
            }
            if (index < r.location) {
                ranges.add(i, new Range(index, 0));
                return;
            }
        }
        ranges.add(new Range(index, 0));
    }

    public Range[] allRanges() {
        return ranges.toArray(new Range[0]);
    }
}
