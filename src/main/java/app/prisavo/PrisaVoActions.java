package app.prisavo;

import java.util.List;

/**
 * The requester shown reports outcomes through PrisaVoResultsView, not through a return
 * value.
 */
public interface PrisaVoActions {
    void share(String shareId, List<String> recipients, String subject, String message);
}
