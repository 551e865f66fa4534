/*
 * Declares one operation that takes a call stack and returns a shorter stack trace.
 */
package app.stacktrace;

/**
 * Shortens a stack trace that is too long to report.
 */
public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] callStack);
}
