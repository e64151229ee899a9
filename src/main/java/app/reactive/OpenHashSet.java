/*
 * Keeps a set of values in an open-addressed table that uses linear probing. The table length is a
 * power of two, so mask equals length minus one and a masked hash picks the home slot. When size
 * reaches three quarters of the table, add doubles the table. backshiftRemove closes the gap left
 * by a removed entry so that later probes still find every value.
 */
package app.reactive;

import d5.r_2;

public final class OpenHashSet<T> {
    public int mask;
    public int size;
    public int threshold;
    public T[] table;

    public OpenHashSet() {
        int n = r_2.I(16);
        this.mask = n - 1;
        // For a 16-slot table this gives a threshold of 12.
        this.threshold = (int) (((float) n) * 0.75f);
        this.table = (T[]) new Object[n];
    }

    public boolean add(T value) {
        Object[] a = this.table;
        int m = this.mask;
        // The value's hashCode is called, so null values cannot be stored.
        int pos = hash(value.hashCode()) & m;
        Object curr = a[pos];
        probe:
        {
            if (curr != null) {
                if (curr.equals(value)) {
                    return false;
                }
                do {
                    pos = (pos + 1) & m;
                    curr = a[pos];
                    if (curr == null) {
                        // a free slot ends the probe; the value goes there
                        break probe;
                    }
                } while (!curr.equals(value));
                return false;
            }
        }
        a[pos] = value;
        int s = this.size + 1;
        this.size = s;
        // The growth check runs after the insert, so the table is never left at or above the
        // threshold.
        if (s >= this.threshold) {
            Object[] a2 = this.table;
            int len = a2.length;
            int newLen = len << 1;
            int m2 = newLen - 1;
            Object[] b = new Object[newLen];
            // Scans downward from the end of the old table and skips empty slots. It stops once
            // all s stored values have been rehashed into the new table.
            int j = len;
            // move every stored value into the doubled table
            while (s-- != 0) {
                do {
                    j--;
                } while (a2[j] == null);
                pos = hash(a2[j].hashCode()) & m2;
                if (b[pos] != null) {
                    do {
                        pos = (pos + 1) & m2;
                    } while (b[pos] != null);
                }
                b[pos] = a2[j];
            }
            this.mask = m2;
            this.threshold = (int) (((float) newLen) * 0.75f);
            this.table = (T[]) b;
            return true;
        }
        return true;
    }

    /**
     * Multiplies the hash and then xors in its high 16 bits, so that masking off the low bits also
     * reflects the high bits.
     */
    public static int hash(int x) {
        x *= -1640531527;
        return x ^ (x >>> 16);
    }

    /**
     * The caller passes the slot of the entry being removed. size is decremented at once, and
     * later entries are pulled back until an empty slot ends the chain. Example with mask 15 and a
     * freed slot 3: an entry at slot 5 whose home is 2 moves to 3, while an entry whose home is 4
     * stays put.
     */
    public boolean backshiftRemove(int pos, T[] arr, int mask) {
        this.size--;
        while (true) {
            int next = pos + 1;
            while (true) {
                next &= mask;
                T c = arr[next];
                if (c == null) {
                    arr[pos] = null;
                    return true;
                }
                int f = hash(c.hashCode()) & mask;
                // move the entry back when its home slot does not lie between the freed slot and its position
                if (pos <= next ? pos >= f || f > next : pos >= f && f > next) {
                    arr[pos] = c;
                    pos = next;
                    break;
                }
                next++;
            }
        }
    }
}
