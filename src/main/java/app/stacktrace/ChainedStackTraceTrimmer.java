/*
 * Trims oversized call stacks by trying the given filters in order. If the result still exceeds
 * 1024 frames, a head-and-tail trimmer cuts it to maxStackTraceSize.
 */
package app.stacktrace;

public class ChainedStackTraceTrimmer implements StackTraceTrimmer {

  public final StackTraceTrimmer[] filters;
  public final HeadTailStackTraceTrimmer fallbackTrimmer;

  public ChainedStackTraceTrimmer(int maxStackTraceSize, StackTraceTrimmer... filters) {
    this.filters = filters;
    this.fallbackTrimmer = new HeadTailStackTraceTrimmer(maxStackTraceSize);
  }

  @Override
  public StackTraceElement[] trim(StackTraceElement[] callStack) {
    // The 1024 limit is fixed; maxStackTraceSize only sets the fallback's output length.
    if (callStack.length <= 1024) {
      return callStack;
    }

    StackTraceElement[] trimmedCallStack = callStack;
    for (StackTraceTrimmer filter : filters) {
      if (trimmedCallStack.length <= 1024) {
        return trimmedCallStack;
      }
      // Each filter receives the original callStack, so after the loop the result is the output of
      // the last filter that ran.
      trimmedCallStack = filter.trim(callStack);
    }

    if (trimmedCallStack.length <= 1024) {
      return trimmedCallStack;
    } else {
      return fallbackTrimmer.trim(trimmedCallStack);
    }
  }
}
