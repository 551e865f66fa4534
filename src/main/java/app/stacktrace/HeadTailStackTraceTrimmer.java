/*
 * Shortens a call stack to at most maxLength frames by keeping its first and last frames and
 * dropping the middle.
 */
package app.stacktrace;

public class HeadTailStackTraceTrimmer implements StackTraceTrimmer {

  public final int maxLength;

  public HeadTailStackTraceTrimmer(int maxLength) {
    this.maxLength = maxLength;
  }

  @Override
  public StackTraceElement[] trim(StackTraceElement[] callStack) {
    if (callStack.length <= maxLength) {
      return callStack;
    }

    // For an odd limit the head gets the extra frame. Example: maxLength 5 with 10 frames copies
    // indexes 0 to 2 as the head and 8 to 9 as the tail.
    int secondPartLength = maxLength / 2;
    int firstPartLength = maxLength - secondPartLength;

    StackTraceElement[] trimmedCallStack = new StackTraceElement[maxLength];
    System.arraycopy(callStack, 0, trimmedCallStack, 0, firstPartLength);
    System.arraycopy(callStack, callStack.length - secondPartLength, trimmedCallStack, firstPartLength, secondPartLength);
    return trimmedCallStack;
  }
}
