/*
 * Maps int keys to entries by range: get returns the value of the last key at or below the query,
 * and put accepts keys only in non-decreasing order. A cursor is kept between calls, so a lookup
 * near the previous one moves only a few steps.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseRangeMap {
    public final SparseArray values = new SparseArray();
    public int index;

    public SparseRangeMap() {
        this.index = -1;
    }

    /**
     * Example with keys 0, 10 and 20 and the cursor at 0: get(15) steps to index 1, which holds
     * key 10, and returns its value. A key below the first key leaves the cursor at 0 and returns
     * the first value.
     */
    public final Object get(int key) {
        if (this.index == -1) {
            this.index = 0;
        }

        // Move the index to the last entry whose key is not above the given key
        while (this.index > 0 && key < this.values.keyAt(this.index)) {
            this.index--;
        }

        while (this.index < this.values.size() - 1 && key >= this.values.keyAt(this.index + 1)) {
            this.index++;
        }

        return this.values.valueAt(this.index);
    }

    public final void put(int key, SpanEntry entry) {
        int index = this.index;
        boolean inOrder = true;
        if (index == -1) {
            SparseArray values = this.values;
            // A cursor of -1 means nothing has been stored yet, which this check confirms.
            Checks.checkState(values.size() == 0);
            this.index = 0;
        }

        if (this.values.size() > 0) {
            SparseArray values = this.values;
            int lastKey = values.keyAt(values.size() - 1);
            if (key < lastKey) {
                inOrder = false;
            }

            // A key below the last key fails this check; an equal key passes, and
            // SparseArray.append then replaces the last entry instead of adding one.
            Checks.checkArgument(inOrder);
            if (lastKey == key) {
                SparseArray lastValues = this.values;
                // Values read but left unused
                SpanFormat lastFormat = ((SpanEntry) lastValues.valueAt(lastValues.size() - 1)).format;
                int defaultFormat = SpanFormats.DEFAULT;
            }
        }

        this.values.append(key, entry);
    }
}
