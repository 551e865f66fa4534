package app.document;

import com.obmebex.mobile.model.Document;

/**
 * Holds a document for 30 seconds past a timestamp, and drops it once that time has passed.
 */
public class ExpiringDocument {

  public long timestamp;
  public Document document;
  public boolean expired;

  public ExpiringDocument(long expiry, Document document) {
    this.timestamp = expiry;
    this.document = document;
  }

  public boolean isExpired() {
    if (!expired) {
      // With a timestamp of 1000 and a current time of 31001, the difference is 30001, so the
      // document expires; at exactly 30000 it does not. Once expired it stays expired.
      expired = (System.currentTimeMillis() - timestamp) > 30000;
      if (expired)
        document = null;
    }
    return expired;
  }
}
