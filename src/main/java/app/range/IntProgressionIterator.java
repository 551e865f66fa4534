package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An progression iterator
 *
 */
public final class IntProgressionIterator extends IntIterator {
	/**
	 * Does the sequence have more elements.
	 */
	public boolean hasMore;
	/**
	 * The end of the progression.
	 */
	public final int end;
	/**
	 * The next element in the progression.
	 */
	public int next;
	/**
	 * The step interval. The next element is previous element plus the step.
	 */
	public final int step;


	/**
	 * Creates a progression iterator
	 * @param start The start of the progression.
	 * @param end The end of the progression, inclusive.
	 * @param step The step.
	 */
	public IntProgressionIterator(final int start, final int end, final int step) {

		super();

		this.step = step;
		this.end = end;
		// Empty when start lies past end in the step's direction, e.g. start 5, end 3, step 1.
		hasMore = step > 0 ? start <= end : start >= end;
		// An empty progression parks next at end, so a() sees end with hasMore false and throws.
		next = hasMore ? start : end;
	}

	/**
	 * Does the sequence have more elements.
	 * @return True if more element exist, false otherwise.
	 */
	@Override
	public boolean hasNext() {

		return hasMore;
	}

	/**
	 * The next element in this progression.
	 * @return The next element.
	 */
	@Override
	public int nextInt() {

		int value = next;

		// Ending comes when no further step fits before end; next is then parked at end. For
		// example, 0..4 with step 2 yields 0, 2, 4 and 0..5 with step 2 yields 0, 2, 4.
		long remaining = (long) end - value;
		if (step > 0 ? remaining < step : remaining > step) {
			if (!hasMore) {
				throw new NoSuchElementException();
			}
			hasMore = false;
			next = end;
		} else {
			next += step;
		}

		return value;
	}
}
