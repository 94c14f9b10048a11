/*
 * Orders android.util.Range<Integer> values by width (upper − lower), either smallest first or
 * largest first depending on the flag given to the constructor.
 */
package app.camera;

import android.util.Range;

import java.util.Comparator;

public final class RangeSizeComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        Range range = (Range) obj;
        Range range2 = (Range) obj2;
        // Example: [15,30] has width 15 and [30,30] width 0, so ascending order puts [30,30]
        // first; descending puts [15,30] first.
        return this.ascending ? (((Integer) range.getUpper()).intValue() - ((Integer) range.getLower()).intValue()) - (((Integer) range2.getUpper()).intValue() - ((Integer) range2.getLower()).intValue()) : (((Integer) range2.getUpper()).intValue() - ((Integer) range2.getLower()).intValue()) - (((Integer) range.getUpper()).intValue() - ((Integer) range.getLower()).intValue());
    }

    public RangeSizeComparator(boolean z) {
        this.ascending = z;
    }

    public final boolean ascending;
}
