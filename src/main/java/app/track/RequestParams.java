/*
 * Parameter object built either from version, event id, query, tenant and a suggestions flag, or
 * from those plus a path, an updated query, a group count and a millisecond value.
 */
package app.track;

public class RequestParams {

    public RequestParams(String version,
                         String eventId,
                         String query,
                         String tenant,
                         boolean suggestions) {

    }

    public RequestParams(String version,
                         String eventId,
                         String query,
                         String tenant,
                         String path,
                         String updatedQuery,
                         boolean suggestions,
                         int groups,
                         int milliseconds) {

    }
}
