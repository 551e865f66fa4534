package app.exception;

import encoding.IdEncoder;

/**
 * Exception whose detail message must not be empty.
 */
public class RequiredMessageException extends Exception {

    @Deprecated
    public RequiredMessageException() {
        super();
    }

    public RequiredMessageException(String detailMessage) {
        // The check runs in a static helper because a constructor can do nothing before calling
        // super.
        super(checkedMessage(detailMessage));
    }

    // Validates the message before it is handed to the superclass constructor
    private static String checkedMessage(String detailMessage) {
        IdEncoder.checkNotEmpty(detailMessage, "Detail message must not be empty");
        return detailMessage;
    }

}
