/** Stand-in for Realm's OrderedCollectionChangeSet: removed and inserted index ranges between two snapshots. */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * This is a class here, while Realm's OrderedCollectionChangeSet is an interface that also gives
 * change ranges for modified objects.
 */
public class OrderedCollectionChangeSet {

    public static class Range {
        public final int startIndex;
        public final int length;

        Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }

    private final Range[] deletions;
    private final Range[] insertions;

    /** Compares by object identity: deletions index into before, insertions into after. */
    OrderedCollectionChangeSet(List<?> before, List<?> after) {
        deletions = missing(before, after);
        insertions = missing(after, before);
    }

    public Range[] getDeletionRanges() {
        return deletions;
    }

    public Range[] getInsertionRanges() {
        return insertions;
    }

    boolean isEmpty() {
        return deletions.length == 0 && insertions.length == 0;
    }

    /** Runs of consecutive indices of from whose object is not in other. */
    private static Range[] missing(List<?> from, List<?> other) {
        Set<Object> present = Collections.newSetFromMap(new IdentityHashMap<>());
        present.addAll(other);
        List<Range> ranges = new ArrayList<>();
        int start = -1;
        for (int i = 0; i <= from.size(); i++) {
            boolean gone = i < from.size() && !present.contains(from.get(i));
            if (gone && start < 0) {
                start = i;
            } else if (!gone && start >= 0) {
                ranges.add(new Range(start, i - start));
                start = -1;
            }
        }
        return ranges.toArray(new Range[0]);
    }
}
