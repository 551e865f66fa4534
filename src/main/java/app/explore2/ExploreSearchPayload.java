package app.explore2;

/**
 * Gson target for a stored explore search payload; no field of it is read.
 */
public class ExploreSearchPayload {
}
