/*
 * Callbacks through which share results reach the presenter, with 400 meaning a bad request and
 * 1000 the catch-all error code.
 */
package app.prisavo;

import java.util.List;

public interface PrisaVoResultsView {
    int RESPONSE_CODE_BAD_REQUEST = 400;
    int RESPONSE_CODE_OTHER_ERROR = 1000;

    void showInvalidFields(List<String> fields);

    void showError(int errorCode);

    void showSuccess();

    void showForbiddenRecipients(List<String> recipients);
}
