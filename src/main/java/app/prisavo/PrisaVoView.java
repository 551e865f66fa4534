/*
 * Screen operations for the share flow: toggling the progress indicator and showing each kind of
 * result.
 */
package app.prisavo;

import java.util.List;

public interface PrisaVoView {
    void showProgress();

    void hideProgress();

    void showInvalidFields(List<String> fields);

    void showError(int errorCode);

    void showSuccess();

    void showForbiddenRecipients(List<String> recipients);
}
