/*
 * Channel selector of a document stream; INVALID holds ordinal 0, ahead of the three channels.
 */
package app.explore2;

/**
 * Which channel a document stream shows. ExploreQuery.buildJson and ExploreDocumentsAdapter rely
 * on this declaration order (ordinal 1 news, 2 social, 3 broadcast).
 */
public enum DocStreamCallback {
    INVALID,
    NEWS,
    SOCIAL,
    BROADCAST
}
