// Stand-in for Guava Splitter's SplittingIterator: yields the parts between separators, in order.
package splitting;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractIter implements Iterator<String> {
    final CharSequence toSplit;
    int offset = 0;
    private String next;

    protected AbstractIter(CharSequence toSplit) {
        this.toSplit = toSplit;
    }

    /** Start of the next separator at or after start, or -1. */
    protected abstract int separatorStart(int start);

    /** End of the separator that starts at position. */
    protected abstract int separatorEnd(int position);

    private String computeNext() {
        if (this.offset == -1) {
            return null;
        }
        int start = this.offset;
        int position = separatorStart(this.offset);
        int end;
        if (position == -1) {
            end = this.toSplit.length();
            this.offset = -1;
        } else {
            end = position;
            this.offset = separatorEnd(position);
        }
        return this.toSplit.subSequence(start, end).toString();
    }

    @Override
    public boolean hasNext() {
        if (this.next == null) {
            this.next = computeNext();
        }
        return this.next != null;
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String part = this.next;
        this.next = null;
        return part;
    }
}
