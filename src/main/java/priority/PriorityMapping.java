/*
 * Two-way mapping between Priority values and small integers, built once in a static block so that
 * toValue and fromValue agree.
 */
package priority;

import android.util.SparseArray;

import java.util.HashMap;

import transport.Priority;

public final class PriorityMapping {
  public static HashMap<Priority, Integer> priorityToValue = new HashMap<>();

  public static SparseArray<Priority> valueToPriority = new SparseArray<>();

  static {
    // Only these three priorities are mapped. toValue throws IllegalStateException for any other
    // priority, and fromValue throws IllegalArgumentException for any int other than 0, 1 or 2.
    priorityToValue.put(Priority.DEFAULT, 0);
    priorityToValue.put(Priority.VERY_LOW, 1);
    priorityToValue.put(Priority.HIGHEST, 2);

    // The reverse table is filled from the forward one, so an entry added above is mapped both
    // ways.
    for (Priority priority : priorityToValue.keySet()) {
      Integer value = priorityToValue.get(priority);
      valueToPriority.append(value, priority);
    }
  }

  public static int toValue(Priority priority) {
    Integer result = priorityToValue.get(priority);
    if (result == null) {
      throw new IllegalStateException(
          "PriorityMapping is missing known Priority value " + priority);
    }
    return result;
  }

  public static Priority fromValue(int priorityValue) {
    Priority priority = valueToPriority.get(priorityValue);
    if (priority == null) {
      throw new IllegalArgumentException("Unknown Priority for value " + priorityValue);
    }
    return priority;
  }
}
