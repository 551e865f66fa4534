package app.range;

import kotlin.ranges.IntProgression;

/**
 * A range of values that consists of integer numbers.
 *
 */
public final class IntRange extends IntProgression {
	/**
	 * Constructor for this IntRange.
	 * @param start The start and the first element in this range.
	 * @param end The end (inclusively) of this range.
	 */
	public IntRange(final int start, final int end) {

		// Step 1, so iteration visits every integer from start to end, inclusive.
		super(start, end, 1);
	}

    /**
     * Checks to see if the two ranges are equal. Two ranges are equal if both
     * are empty or start and ends are equal.
     * @param obj Object to compare to this range.
     * @return True if both are equals. False otherwise.
     */
    @Override
    public boolean equals(final Object obj) {

        if (obj instanceof IntRange) {
            // All empty ranges are equal whatever their bounds, e.g. 1..0 equals 5..2. hashCode
            // returns -1 for each to match.
            return isEmpty() && ((IntRange) obj).isEmpty() || (getFirst() == ((IntRange)obj).getFirst() && getLast() == ((IntRange)obj).getLast());
        }
        return false;
    }

	/**
	 * Calculates the hash code for this range. For empty ranges it return -1 and for all others
	 * (start * 31) + end
	 * @return The hash code.
	 */
	@Override
	public int hashCode() {

		// For example, 1..3 hashes to 31 * 1 + 3 = 34. Large bounds wrap on int overflow.
		return isEmpty() ? -1 : (31 * getFirst() + getLast());
	}

	/**
	 * Checks to see if this ranges is empty. A range that is empty is when the start value is larger than the end
	 * value.
	 * @return True if the range is empty, false otherwise.
	 */
	@Override
	public boolean isEmpty() {
		// A range with first equal to last is not empty and holds one value.
		return getFirst() > getLast();
	}

	/**
	 * Creates a string representation of the values like the following:
	 * {start}..{end}
	 */
	@Override
	public String toString() {

		return getFirst() + ".." + getLast();
	}

	/**
	 * The empty range.
	 */
	public static final IntRange EMPTY = new IntRange(1, 0);

	public static final IntRange Companion = null;
}
