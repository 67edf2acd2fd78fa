/*
 * Walks an int sequence from a start value towards End, adding Increment on each call and
 * returning End itself as the last value. The flag named first is the has-next state: the
 * constructor sets it when the direction of the step can reach End, and it is cleared once End has
 * been returned.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class ProgressionIterator extends IntIterator {
    public final int End;
    public final int Increment;
    public boolean first;
    public int next;

    public ProgressionIterator(int start, int end, int step) {
        this.Increment = step;
        this.End = end;
        boolean hasElements = false;
        if (step > 0) {
            if (start <= end) {
                hasElements = true;
            }
        } else if (start >= end) {
            hasElements = true;
        }
        this.first = hasElements;
        // For an empty sequence, next is parked on End so that nothing is yielded.
        this.next = this.first ? start : this.End;
    }

    @Override
    public boolean hasNext() {
        return this.first;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Any value other than End advances; End clears the flag and is returned once. For
        // example, (1, 5, 2) yields 1, 3, 5, and a further call throws.
        if (value != this.End) {
            this.next += this.Increment;
        } else if (this.first) {
            this.first = false;
        } else {
            throw new NoSuchElementException();
        }
        return value;
    }
}
