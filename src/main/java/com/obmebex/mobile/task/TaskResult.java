/*
 * Carries a task's outcome: a status that is SUCCESS unless set to ERROR, plus a string resource
 * id for the error message, which is 0 until set.
 */
package com.obmebex.mobile.task;

public class TaskResult {
    public static final int ERROR = -1;
    public static final int SUCCESS = 0;
    private int mStatus = SUCCESS;
    private int msgId;

    public TaskResult() {
        mStatus = SUCCESS;
    }

    public TaskResult(int status) {
        mStatus = status;
    }

    public int getErrorMessageId() {
        return msgId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setErrorMessageId(int id) {
        msgId = id;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
