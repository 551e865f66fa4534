/*
 * Session service that holds one MeasurementService and forwards every overridden call to it
 * unchanged. Arguments pass straight through and results come back as is, so behavior on missing
 * data or failure is whatever the delegate does. The constructor rejects a null delegate up front,
 * so later forwarded calls always have a target.
 */
package app.session;

import android.os.Bundle;

import app.measurement.MeasurementService;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ForwardingSessionService extends AbstractSessionService {

  /**
   * Final and set once in the constructor, so the forwarding target cannot change afterwards.
   */
  public final MeasurementService delegate;

  public ForwardingSessionService(MeasurementService delegate) {
    // Throws NullPointerException with the message "null reference" when the delegate is null.
    Objects.requireNonNull(delegate, "null reference");
    this.delegate = delegate;
  }

  @Override
  public long getLastUpdated() {
    return delegate.getLastUpdated();
  }

  @Override
  public String getToken() {
    return delegate.getToken();
  }

  @Override
  public String getUserId() {
    return delegate.getUserId();
  }

  @Override
  public String getCompanyId() {
    return delegate.getCompanyId();
  }

  @Override
  public String getRegion() {
    return delegate.getRegion();
  }

  @Override
  public void removeSession(String sessionId) {
    delegate.removeSession(sessionId);
  }

  @Override
  public void trackEvent(final String page, final String event, final Bundle bundle) {
    delegate.trackEvent(page, event, bundle);
  }

  @Override
  public List<Bundle> getEvents(String origin, String name) {
    return delegate.getEvents(origin, name);
  }

  @Override
  public Map<String, Object> getSettings(String origin, String name, boolean includeInternal) {
    return delegate.getSettings(origin, name, includeInternal);
  }

  @Override
  public void deleteSetting(String name) {
    delegate.deleteSetting(name);
  }

  @Override
  public int getCount(String name) {
    return delegate.getCount(name);
  }

  @Override
  public void saveState(Bundle bundle) {
    delegate.saveState(bundle);
  }

  @Override
  public void logEvent(String page, String event, Bundle bundle) {
    delegate.logEvent(page, event, bundle);
  }
}
